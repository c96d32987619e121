/*
 * Data holder for a specialty row, with a name and an inclusion date. Columns and columns give its
 * SQLite column names and their read order. It sorts by name, and toString returns the name.
 * UpdateSpecialtyFragment edits instances of this class.
 */
package net.telnofen.doctorsappointments.model;

import android.provider.BaseColumns;

import java.io.Serializable;
import java.util.Comparator;
import java.util.Date;

public class Specialty implements Serializable, Comparable<Specialty> {
	
	/**
	 * Query column order: 0 _id, 1 name, 2 dt_include.
	 */
	public static final String[] columns = new String[] {Specialty.Columns.ID,
		Specialty.Columns.NAME, Specialty.Columns.DT_INCLUDE };

	
	public static final class Columns implements BaseColumns {
		private Columns(){
		}
		
		public static final String ID = "_id";
		public static final String NAME = "name";	
		//Data Utilizado na ordenacao 
		public static final String DT_INCLUDE = "dt_include";		
	}
	
	
	private static final long serialVersionUID = 4429973541928702076L;
	
	/**
	 * Identificador LOCAL
	 */
	private long identificador;
	
	private String name;
	
	
	/**
	 * Data de Inclusão
	 */
	private Date dtInclude;
	
	public Specialty() {
	}

	/**
	 * Case-sensitive name comparison; a null name on either side throws NullPointerException.
	 */
	public int compareTo(Specialty another) {
		return Specialty.Comparators.NAME.compare(this, another);
	}
	
	public static class Comparators {
		 
        public static Comparator<Specialty> NAME = new Comparator<Specialty>() {
          public int compare(Specialty o1, Specialty o2) {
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

	public Date getDtInclude() {
		return dtInclude;
	}

	public void setDtInclude(Date dtInclude) {
		this.dtInclude = dtInclude;
	}

	@Override
	public String toString() {
		// Returns null when no name was set.
		return this.name;
	}
	
}
