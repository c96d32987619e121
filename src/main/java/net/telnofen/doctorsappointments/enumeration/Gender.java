/*
 * Two genders, each paired with a numeric code. getByCode maps a stored code back to its constant,
 * and toString gives the display name.
 */
package net.telnofen.doctorsappointments.enumeration;

public enum Gender
{

	MALE(1), FEMALE(2);
	
	private Integer code;

	private Gender(Integer code)
	{
		this.code = code;
	}

	/**
	 * @return the code
	 */
	public Integer getCode()
	{
		return code;
	}

	/**
	 * @param code the code to set
	 */
	public void setCode(Integer code)
	{
		this.code = code;
	}

	/**
	 * Scans every constant and returns the one whose code matches, or null for an unknown code
	 * such as 3.
	 */
	public static Gender getByCode(int code)
	{
		Gender gender = null;
		for (Gender item : values())
		{
			if (item.getCode() == code)
			{
				gender = item;
			}
		}
		return gender;
	}

	@Override
	public String toString() {
		String s;
		switch (this) {
			case MALE:   s = "Male";   break;
			case FEMALE: s = "Female"; break;
			default: throw new IllegalArgumentException();
		}
		return s;
	}
	
}
