/*
 * Holds one appointment's data (person, doctor, appointment and inclusion dates, observation, age
 * and medicine list) as plain fields behind getters and setters, with no validation or logic
 * between them.
 */
package net.telnofen.doctorsappointments.to;

import java.util.Date;
import java.util.List;

import net.telnofen.doctorsappointments.model.Doctor;
import net.telnofen.doctorsappointments.model.Medicine;
import net.telnofen.doctorsappointments.model.People;

public class AppointmentTO{

	/**
	 * Primitive, so it reads 0 until set, while the boxed ageAppointment below stays null until
	 * set.
	 */
	private long identificador;
	private People people;
	private Date dtAppointment;
	private String observation;
	private Integer ageAppointment;
	/**
	 * Setters store the given list and Date references and getters hand back the same objects, so
	 * a caller changing them also changes this object.
	 */
	private List<Medicine> medicineList;
	private Date dtInclude;
	private Doctor doctor;

	public long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(long identificador) {
		this.identificador = identificador;
	}

	public People getPeople() {
		return people;
	}

	public void setPeople(People people) {
		this.people = people;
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

	public Integer getAgeAppointment() {
		return ageAppointment;
	}

	public void setAgeAppointment(Integer ageAppointment) {
		this.ageAppointment = ageAppointment;
	}

	public List<Medicine> getMedicineList() {
		return medicineList;
	}

	public void setMedicineList(List<Medicine> medicineList) {
		this.medicineList = medicineList;
	}
	
	public Date getDtInclude() {
		return dtInclude;
	}

	public void setDtInclude(Date dtInclude) {
		this.dtInclude = dtInclude;
	}

	public Doctor getDoctor() {
		return doctor;
	}

	public void setDoctor(Doctor doctor) {
		this.doctor = doctor;
	}
}
