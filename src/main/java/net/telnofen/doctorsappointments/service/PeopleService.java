/*
 * Wraps PeopleRepository for saving, listing and lookup, and checks AppointmentRepository before a
 * delete so that a person with appointments is kept. listSpinner returns the stored people behind
 * a placeholder entry.
 */
package net.telnofen.doctorsappointments.service;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import net.telnofen.doctorsappointments.exception.MaxQuantityFreeVersionException;
import net.telnofen.doctorsappointments.exception.PeopleWithAppointmentException;
import net.telnofen.doctorsappointments.model.Appointment;
import net.telnofen.doctorsappointments.model.People;
import net.telnofen.doctorsappointments.repository.AppointmentRepository;
import net.telnofen.doctorsappointments.repository.PeopleRepository;

public class PeopleService {

    private PeopleRepository repository;

    private AppointmentRepository appointmentRepository;

    public PeopleService(Context context) {
        repository = new PeopleRepository(context);
        appointmentRepository = new AppointmentRepository(context);
    }

    public void save(People entity) throws MaxQuantityFreeVersionException {
        repository.salvar(entity);
    }

    /**
     * listarPorPessoa is the same query findByPeopleDoctor uses when only a person is given. Any
     * result blocks deletion with PeopleWithAppointmentException, while null or empty lets excluir
     * run.
     */
    public void remove(People entity) throws PeopleWithAppointmentException {
        List<Appointment> listAppointment = appointmentRepository.listarPorPessoa(entity.getIdentificador());
        if (listAppointment != null && listAppointment.size() > 0) {
            throw new PeopleWithAppointmentException();
        }
        repository.excluir(entity.getIdentificador());
    }

    public List<People> list() {
        return repository.listar();
    }

    /**
     * The result size is the stored count plus one, because a Select entry with identificador 0
     * always comes first. For example, two stored people give three entries.
     */
    public List<People> listSpinner() {
        List<People> retorno = new ArrayList<People>();
        List<People> databaseList = repository.listar();
        People people = new People();
        people.setIdentificador(0);
        people.setName("Select");
        retorno.add(people);
        if (databaseList != null && databaseList.size() > 0) {
            retorno.addAll(databaseList);
        }
        return retorno;
    }

    public People getPeopleById(long id) {
        return repository.pesquisarPorCodigo(id);
    }
}
