/*
 * Data holder for a person row: name, birth date, gender and inclusion date. Columns gives the
 * SQLite column names, and columns gives the order they are read in. Both natural ordering and
 * toString go through name, so sorted lists and any widget that prints the object show the name.
 */
package net.telnofen.doctorsappointments.model;

import android.provider.BaseColumns;

import java.io.Serializable;
import java.util.Comparator;
import java.util.Date;

public class People implements Serializable, Comparable<People> {
	
	/**
	 * Query column order: 0 _id, 1 name, 2 dt_born, 3 cs_gender, 4 dt_include.
	 */
	public static final String[] columns = new String[] {People.Columns.ID,
		People.Columns.NAME, People.Columns.BORN, 
		People.Columns.GENDER, People.Columns.DT_INCLUDE };

	
	public static final class Columns implements BaseColumns {
		private Columns(){
		}
		
		public static final String ID = "_id";
		public static final String NAME = "name";
		public static final String BORN = "dt_born";
		public static final String GENDER = "cs_gender";	
		//Data Utilizado na ordenacao 
		public static final String DT_INCLUDE = "dt_include";		
	}
	
	
	private static final long serialVersionUID = -5210197478121376772L;
	
	/**
	 * Identificador LOCAL
	 */
	private long identificador;
	
	
	private String name;
	
	private Date dtBorn;
	
	/**
	 * Boxed, so it stays null until set; the codes it may hold are not defined here.
	 */
	private Integer gender;
	
	
	/**
	 * Data de Inclusão
	 */
	private Date dtInclude;
	
	/**
	 * construtor 
	 * @param name
	 */
	public People(String name) {
		this.name = name;
	}

	/**
	 * construtor 
	 */
	public People() {
	}

	/**
	 * Uses String.compareTo, which is case-sensitive: uppercase letters come before lowercase
	 * ones, so "b" sorts after "Z".
	 */
	public int compareTo(People another) {
		return People.Comparators.NAME.compare(this, another);
	}
	
	public static class Comparators {
		 
        public static Comparator<People> NAME = new Comparator<People>() {
          public int compare(People o1, People o2) {
                // Throws NullPointerException if either person has a null name.
                return o1.getName().compareTo(o2.getName());
          }
        };
   }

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

	public Integer getGender() {
		return gender;
	}

	public void setGender(Integer gender) {
		this.gender = gender;
	}

	public Date getDtInclude() {
		return dtInclude;
	}

	public void setDtInclude(Date dtInclude) {
		this.dtInclude = dtInclude;
	}

	public Date getDtBorn() {
		return dtBorn;
	}

	public void setDtBorn(Date dtBorn) {
		this.dtBorn = dtBorn;
	}

	/**
	 * Returns null when no name was set.
	 */
	@Override
	public String toString() {
		return this.name;
	}
	
}
