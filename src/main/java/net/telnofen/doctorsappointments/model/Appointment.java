/*
 * Plain data holder for an appointment row, referring to a person and a doctor by id. Columns
 * names the SQLite column for each field, and columns fixes the order in which a query built from
 * it returns them. Natural ordering delegates to Comparators.DATE, so sorting a list of
 * appointments puts the earliest appointment date first.
 */
package net.telnofen.doctorsappointments.model;

import android.provider.BaseColumns;

import java.io.Serializable;
import java.util.Comparator;
import java.util.Date;

public class Appointment implements Serializable, Comparable<Appointment> {
	
	/**
	 * A query built from this array returns columns in this order, so positional reads depend on
	 * it: index 0 is _id, 1 id_people, 2 dt_appointment, 3 id_doctor, 4 nu_age, 5 te_observation,
	 * 6 dt_include.
	 */
	public static final String[] columns = new String[] {Appointment.Columns.ID,
		Appointment.Columns.ID_PEOPLE, Appointment.Columns.DT_APPOINTMENT, Appointment.Columns.ID_DOCTOR, 
			Appointment.Columns.NU_AGE, Appointment.Columns.TE_OBSERVATION,  Appointment.Columns.DT_INCLUDE};

	
	/**
	 * The private constructor keeps this a pure holder of constants. The BaseColumns interface it
	 * extends defines _ID with the same "_id" value used by ID.
	 */
	public static final class Columns implements BaseColumns {
		private Columns(){
		}
		
		public static final String ID = "_id";
		
		public static final String ID_PEOPLE = "id_people";
		
		public static final String DT_APPOINTMENT = "dt_appointment";	
		
		public static final String ID_DOCTOR = "id_doctor";
		
		public static final String NU_AGE = "nu_age";
		
		public static final String TE_OBSERVATION = "te_observation";	
		
		//Data Utilizado na ordenacao 
		public static final String DT_INCLUDE = "dt_include";		
	}
	
	
	private static final long serialVersionUID = 4429973541928702076L;
	
	/**
	 * Identificador Tabela LOCAL
	 */
	private long identificador;
	
	/**
	 * Identificador Tabela People
	 */
	private long idPeople;
	
	/**
	 * DATA DA CONSULTA
	 */
	private Date dtAppointment;
	
	/**
	 * ID MEDICO
	 */
	private long idDoctor;
	
	/**
	 * Idade do Paciente na consulta
	 */
	private Integer ageAppointment;
	
	/**
	 * Observation
	 */
	private String observation;
	
	/**
	 * Data de Inclusão
	 */
	private Date dtInclude;
	
	public Appointment() {
	}

	/**
	 * Returns a negative value when this appointment's date is earlier. Two appointments on the
	 * same date compare as 0, so a sorted set would keep only one of them.
	 */
	public int compareTo(Appointment another) {
		return Appointment.Comparators.DATE.compare(this, another);
	}
	
	public static class Comparators {
		 
        /**
         * Compares dtAppointment; a null date on either side throws a NullPointerException.
         */
        public static Comparator<Appointment> DATE = new Comparator<Appointment>() {
          public int compare(Appointment o1, Appointment o2) {
                return o1.getDtAppointment().compareTo(o2.getDtAppointment());
          }
        };
   }

	public long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(long identificador) {
		this.identificador = identificador;
	}

	public Date getDtAppointment() {
		return dtAppointment;
	}

	public void setDtAppointment(Date dtAppointment) {
		this.dtAppointment = dtAppointment;
	}

	public String getObservation() {
		return observation;
	}

	public void setObservation(String observation) {
		this.observation = observation;
	}

	/**
	 * Boxed Integer, so it can be null when no age was recorded, unlike the long ids, which
	 * default to 0.
	 */
	public Integer getAgeAppointment() {
		return ageAppointment;
	}

	public void setAgeAppointment(Integer ageAppointment) {
		this.ageAppointment = ageAppointment;
	}

	public Date getDtInclude() {
		return dtInclude;
	}

	public void setDtInclude(Date dtInclude) {
		this.dtInclude = dtInclude;
	}

	public long getIdPeople() {
		return idPeople;
	}

	public void setIdPeople(long idPeople) {
		this.idPeople = idPeople;
	}

	public long getIdDoctor() {
		return idDoctor;
	}

	public void setIdDoctor(long idDoctor) {
		this.idDoctor = idDoctor;
	}

}
