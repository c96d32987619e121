package net.telnofen.doctorsappointments.model;

import android.provider.BaseColumns;

import java.io.Serializable;
import java.util.Date;

/**
 * Medicine record; two medicines are equal when they have the same identifier, so a medicine read
 * from the database matches the same one taken from a spinner.
 */
public class Medicine implements Serializable {

	/**
	 * Column positions in this array must match how repositories read Medicine cursors.
	 */
	public static final String[] columns = new String[] {Medicine.Columns.ID,
		Medicine.Columns.NAME, Medicine.Columns.DT_INCLUDE };

	/**
	 * Column names of the Medicine table. ID is "_id", the same value as BaseColumns._ID.
	 */
	public static final class Columns implements BaseColumns {
		private Columns(){
		}

		public static final String ID = "_id";
		public static final String NAME = "name";
		//Data Utilizado na ordenacao
		public static final String DT_INCLUDE = "dt_include";
	}

	/**
	 * Changing this makes Medicine objects serialized under the old value unreadable.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Identificador LOCAL
	 */
	private long identificador;

	private String name;

	/**
	 * Data de Inclusão
	 */
	private Date dtInclude;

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
	public boolean equals(Object other) {
		// Only the identifier counts; name and inclusion date are ignored.
		return other instanceof Medicine && ((Medicine) other).identificador == identificador;
	}

	@Override
	public int hashCode() {
		// Same as Long.hashCode of the identifier, so equal medicines hash alike. For example,
		// identifier 5 gives 5, and 2^32 + 5 gives 1 ^ 5 = 4.
		return (int) (identificador ^ (identificador >>> 32));
	}

	@Override
	public String toString() {
		// List rows and spinners show a Medicine by this name.
		return this.name;
	}

}
