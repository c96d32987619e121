/*
 * Holds one doctor row. The columns array and the Columns constants name the table columns, and
 * the fields carry the matching values through plain getters and setters. idSpecialty links the
 * doctor to a specialty by that record's identifier rather than holding the Specialty itself.
 * toString returns only the name, which is the text ListNameAdapter puts in list rows.
 */
package net.telnofen.doctorsappointments.model;

import android.provider.BaseColumns;

import java.io.Serializable;
import java.util.Date;

/**
 * Doctor record with its specialty, contact data and observation.
 */
public class Doctor implements Serializable {

	/**
	 * Column positions in this array must match how repositories read Doctor cursors.
	 */
	public static final String[] columns = new String[] {Doctor.Columns.ID,
		Doctor.Columns.NAME, Doctor.Columns.ID_SPECIALTY, Doctor.Columns.PHONE,
		Doctor.Columns.ADDRESS, Doctor.Columns.EMAIL, Doctor.Columns.OBSERVATION,
		Doctor.Columns.DT_INCLUDE };

	/**
	 * BaseColumns declares _ID as "_id", the same text as ID, which is the column name Android
	 * cursor adapters expect.
	 */
	public static final class Columns implements BaseColumns {
		/**
		 * The private constructor means Columns is never instantiated; it only carries constants.
		 */
		private Columns(){
		}

		public static final String ID = "_id";
		public static final String NAME = "name";
		public static final String ID_SPECIALTY = "id_specialty";
		public static final String PHONE = "nu_phone";
		public static final String ADDRESS = "te_address";
		public static final String EMAIL = "te_email";
		public static final String OBSERVATION = "te_observation";
		//Data Utilizado na ordenacao
		public static final String DT_INCLUDE = "dt_include";
	}

	/**
	 * Changing this value makes Doctors serialized under the old value fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Identificador LOCAL
	 */
	private long identificador;

	private String name;

	/**
	 * Identificador Tabela Specialty
	 */
	private long idSpecialty;

	/**
	 * Phone, address, email and observation are free text with no format check in this class. An
	 * empty string is accepted as readily as null.
	 */
	private String phone;

	private String address;

	private String email;

	private String observation;

	/**
	 * Data de Inclusão
	 */
	private Date dtInclude;

	/**
	 * The identifier is 0, the long default, until something sets it.
	 */
	public long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(long identificador) {
		this.identificador = identificador;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public long getIdSpecialty() {
		return idSpecialty;
	}

	public void setIdSpecialty(long idSpecialty) {
		this.idSpecialty = idSpecialty;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getObservation() {
		return observation;
	}

	public void setObservation(String observation) {
		this.observation = observation;
	}

	public Date getDtInclude() {
		return dtInclude;
	}

	public void setDtInclude(Date dtInclude) {
		this.dtInclude = dtInclude;
	}

	/**
	 * Returns the name alone, so an ArrayAdapter row shows just the name. The result is null if no
	 * name was set.
	 */
	@Override
	public String toString() {
		return this.name;
	}

}
