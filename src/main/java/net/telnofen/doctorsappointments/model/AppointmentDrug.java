/*
 * Link row that joins one appointment id to one drug id, so an appointment can carry several
 * drugs. AppointmentDrugRepository builds these objects from cursor rows in the order of columns,
 * and writes back the identificador of each row it inserts.
 */
package net.telnofen.doctorsappointments.model;

import android.provider.BaseColumns;

import java.io.Serializable;
import java.util.Date;

/**
 * TABELA UTILIZADA PARA ASSOCIAR UMA CONSULTA A VARIOS MEDICAMENTOS 
 *
 */
public class AppointmentDrug implements Serializable  {
	
	/**
	 * AppointmentDrugRepository.preencherLocalCursor reads positions 0 to 3 of a query built from
	 * this array. Reordering the array changes which value lands in which field.
	 */
	public static final String[] columns = new String[] {AppointmentDrug.Columns.ID,
		AppointmentDrug.Columns.ID_APPOINTMENT, AppointmentDrug.Columns.ID_DRUG,  
		AppointmentDrug.Columns.DT_INCLUDE};

	public static final class Columns implements BaseColumns {
		private Columns(){
		}
		
		public static final String ID = "_id";
		public static final String ID_APPOINTMENT = "id_appointment";
		public static final String ID_DRUG = "id_drug";
		
		//Data Utilizado na ordenacao 
		public static final String DT_INCLUDE = "dt_include";	
		
	}
	
	private static final long serialVersionUID = -1472926936960479716L;
	
	/**
	 * Identificador LOCAL
	 */
	private long identificador;
	
	
	/**
	 * Holds an appointment's identificador. The repository's listarPorConsulta and
	 * excluirPorConsulta select rows by this value.
	 */
	private long idAppointment;
	
	private long idDrug;
	
	
	/**
	 * Data de Inclusão
	 */
	private Date dtInclude;
	
	public AppointmentDrug() {
	}

	public long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(long identificador) {
		this.identificador = identificador;
	}

	public long getIdAppointment() {
		return idAppointment;
	}

	public void setIdAppointment(long idAppointment) {
		this.idAppointment = idAppointment;
	}

	public long getIdDrug() {
		return idDrug;
	}

	public void setIdDrug(long idDrug) {
		this.idDrug = idDrug;
	}

	public Date getDtInclude() {
		return dtInclude;
	}

	public void setDtInclude(Date dtInclude) {
		this.dtInclude = dtInclude;
	}

	
	
}
