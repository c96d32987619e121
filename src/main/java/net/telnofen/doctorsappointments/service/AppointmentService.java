/*
 * Stores appointments together with the medicines attached to them, and builds AppointmentTO views
 * for display. Saving with a drug list, and removing, call both the appointment repository and the
 * AppointmentDrug repository in a fixed order. listDrugsByAppointment turns the AppointmentDrug
 * records into Medicine objects. toAppontmentTO reuses it alongside doctor and people lookups. All
 * repositories are created from one Context in the constructor.
 */
package net.telnofen.doctorsappointments.service;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import net.telnofen.doctorsappointments.model.Appointment;
import net.telnofen.doctorsappointments.model.AppointmentDrug;
import net.telnofen.doctorsappointments.model.Medicine;
import net.telnofen.doctorsappointments.repository.AppointmentDrugRepository;
import net.telnofen.doctorsappointments.repository.AppointmentRepository;
import net.telnofen.doctorsappointments.repository.DoctorRepository;
import net.telnofen.doctorsappointments.repository.MedicineRepository;
import net.telnofen.doctorsappointments.repository.PeopleRepository;
import net.telnofen.doctorsappointments.repository.SpecialtyRepository;
import net.telnofen.doctorsappointments.to.AppointmentTO;

public class AppointmentService {

    private AppointmentRepository repository;

    private AppointmentDrugRepository repositoryAppointmentDrug;

    private MedicineRepository repositoryDrug;

    private SpecialtyRepository repositorySpecialty;

    private PeopleRepository repositoryPeople;

    private DoctorRepository doctorRepository;

    /**
     * Each repository is created once here from the same Context and kept for the service's
     * lifetime.
     */
    public AppointmentService(Context context) {
        repository = new AppointmentRepository(context);
        repositoryAppointmentDrug = new AppointmentDrugRepository(context);
        repositoryDrug = new MedicineRepository(context);
        repositorySpecialty = new SpecialtyRepository(context);
        repositoryPeople = new PeopleRepository(context);
        doctorRepository = new DoctorRepository(context);
    }

    public void save(Appointment entity) {
        repository.salvar(entity);
    }

    /**
     * Calls salvar on the appointment, then passes its identificador to excluirPorConsulta, then
     * saves one AppointmentDrug per medicine. getIdentificador is read only after salvar has run,
     * so the new records use the identifier the appointment holds at that point. A null or empty
     * drugList still runs the first two calls but adds no records. Medicines with ids 4 and 9
     * yield two AppointmentDrug records, each pairing one of those ids with the appointment.
     */
    public void save(Appointment entity, List<Medicine> drugList) {
        repository.salvar(entity);
        repositoryAppointmentDrug.excluirPorConsulta(entity.getIdentificador());

        if (drugList != null && drugList.size() > 0) {
            for (Medicine drug : drugList) {
                AppointmentDrug appointmentDrug = new AppointmentDrug();
                appointmentDrug.setIdDrug(drug.getIdentificador());
                appointmentDrug.setIdAppointment(entity.getIdentificador());

                repositoryAppointmentDrug.salvar(appointmentDrug);
            }
        }
    }

    /**
     * Makes one pesquisarPorCodigo lookup per record from listarPorConsulta and keeps that order;
     * an appointment with no records gives an empty list rather than null.
     */
    public List<Medicine> listDrugsByAppointment(long idAppointment) {
        List<AppointmentDrug> listAppointmentDrug = repositoryAppointmentDrug.listarPorConsulta(idAppointment);
        List<Medicine> drugList = new ArrayList<Medicine>();
        for (AppointmentDrug appointmentDrug : listAppointmentDrug) {
            Medicine drug = repositoryDrug.pesquisarPorCodigo(appointmentDrug.getIdDrug());
            drugList.add(drug);
        }
        return drugList;
    }

    /**
     * excluirPorConsulta runs first and excluir last, both with the same identificador.
     */
    public void remove(Appointment appointment) {
        repositoryAppointmentDrug.excluirPorConsulta(appointment.getIdentificador());
        repository.excluir(appointment.getIdentificador());
    }

    /**
     * Picks the query from which ids are positive: both uses listarPorPessoaMedico, and only one
     * uses the matching single-key query. For example, idPeople 3 and idDoctor 0 calls
     * listarPorPessoa(3). When neither is positive the method returns null, not an empty list.
     */
    public List<Appointment> findByPeopleDoctor(long idPeople, long idDoctor) {
        List<Appointment> appointmentList = null;
        if (idPeople > 0 && idDoctor > 0) {
            appointmentList = repository.listarPorPessoaMedico(idPeople, idDoctor);
        } else if (idPeople > 0) {
            appointmentList = repository.listarPorPessoa(idPeople);
        } else if (idDoctor > 0) {
            appointmentList = repository.listarPorMedico(idDoctor);
        }
        return appointmentList;
    }

    public List<Appointment> list() {
        return repository.listar();
    }

    public List<AppointmentTO> toListAppontmentTO(List<Appointment> list) {
        List<AppointmentTO> listAppointmentTO = new ArrayList<AppointmentTO>();
        for (Appointment appointment : list) {
            listAppointmentTO.add(toAppontmentTO(appointment));
        }
        return listAppointmentTO;
    }

    /**
     * Copies the plain fields and looks up the doctor, the person and the medicines by id, so each
     * conversion makes two lookups plus one per linked medicine. toListAppontmentTO repeats this
     * for every element and keeps the input order.
     */
    public AppointmentTO toAppontmentTO(Appointment appointment) {
        AppointmentTO appointmentTO = new AppointmentTO();
        appointmentTO.setDtAppointment(appointment.getDtAppointment());
        appointmentTO.setDtInclude(appointment.getDtInclude());
        appointmentTO.setAgeAppointment(appointment.getAgeAppointment());

        appointmentTO.setDoctor(doctorRepository.pesquisarPorCodigo(appointment.getIdDoctor()));
        appointmentTO.setPeople(repositoryPeople.pesquisarPorCodigo(appointment.getIdPeople()));
        appointmentTO.setMedicineList(listDrugsByAppointment(appointment.getIdentificador()));
        appointmentTO.setObservation(appointment.getObservation());
        return appointmentTO;
    }

    public Appointment getAppointmentById(long id) {
        return repository.pesquisarPorCodigo(id);
    }
}
