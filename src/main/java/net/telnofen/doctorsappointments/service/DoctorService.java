/*
 * Wraps DoctorRepository for saving, listing and lookup, and uses AppointmentRepository to refuse
 * deleting a doctor who has appointments. listSpinner puts a placeholder entry in front of the
 * stored doctors.
 */
package net.telnofen.doctorsappointments.service;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import net.telnofen.doctorsappointments.exception.DoctorWithAppointmentException;
import net.telnofen.doctorsappointments.model.Appointment;
import net.telnofen.doctorsappointments.model.Doctor;
import net.telnofen.doctorsappointments.repository.AppointmentRepository;
import net.telnofen.doctorsappointments.repository.DoctorRepository;

public class DoctorService {

    private DoctorRepository doctorRepository;

    private AppointmentRepository appointmentRepository;

    public DoctorService(Context context) {
        doctorRepository = new DoctorRepository(context);
        appointmentRepository = new AppointmentRepository(context);
    }

    public void save(Doctor entity) {
        doctorRepository.salvar(entity);
    }

    /**
     * Deletion goes ahead only when listarPorMedico returns null or an empty list. Any appointment
     * for this doctor raises DoctorWithAppointmentException, and excluir is not called.
     */
    public void remove(Doctor entity) throws DoctorWithAppointmentException {
        List<Appointment> listAppointment = appointmentRepository.listarPorMedico(entity.getIdentificador());
        if (listAppointment != null && listAppointment.size() > 0) {
            throw new DoctorWithAppointmentException();
        }
        doctorRepository.excluir(entity.getIdentificador());
    }

    public List<Doctor> list() {
        return doctorRepository.listar();
    }

    /**
     * Index 0 is always a placeholder with identificador 0 named Select, followed by the stored
     * doctors, so three stored doctors give four entries. findByPeopleDoctor treats identificador
     * 0 as no doctor filter.
     */
    public List<Doctor> listSpinner() {
        List<Doctor> retorno = new ArrayList<Doctor>();
        List<Doctor> databaseList = doctorRepository.listar();
        Doctor doctor = new Doctor();
        doctor.setIdentificador(0);
        doctor.setName("Select");
        retorno.add(doctor);
        if (databaseList != null && databaseList.size() > 0) {
            retorno.addAll(databaseList);
        }
        return retorno;
    }

    public Doctor getDoctorById(long id) {
        return doctorRepository.pesquisarPorCodigo(id);
    }
}
