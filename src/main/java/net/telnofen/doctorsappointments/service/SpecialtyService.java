/*
 * Wraps SpecialtyRepository for saving, listing and lookup, and checks DoctorRepository before a
 * delete. listSpinner returns the stored specialties behind a placeholder entry.
 */
package net.telnofen.doctorsappointments.service;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import net.telnofen.doctorsappointments.exception.MaxQuantityFreeVersionException;
import net.telnofen.doctorsappointments.exception.SpecialtyWithAppointmentException;
import net.telnofen.doctorsappointments.model.Doctor;
import net.telnofen.doctorsappointments.model.Specialty;
import net.telnofen.doctorsappointments.repository.DoctorRepository;
import net.telnofen.doctorsappointments.repository.SpecialtyRepository;

public class SpecialtyService {

    private SpecialtyRepository repository;

    /**
     * Used only by remove, to find the doctors attached to a specialty.
     */
    private DoctorRepository doctorRepository;

    public SpecialtyService(Context context) {
        repository = new SpecialtyRepository(context);
        doctorRepository = new DoctorRepository(context);
    }

    public void save(Specialty entity) throws MaxQuantityFreeVersionException {
        repository.salvar(entity);
    }

    /**
     * The check is on doctors, not appointments. Any doctor returned by listarPorEspecialidade
     * raises SpecialtyWithAppointmentException and excluir is skipped, while null or empty lets
     * the delete proceed.
     */
    public void remove(Specialty entity) throws SpecialtyWithAppointmentException {
        List<Doctor> listDoctor = doctorRepository.listarPorEspecialidade(entity.getIdentificador());
        if (listDoctor != null && listDoctor.size() > 0) {
            throw new SpecialtyWithAppointmentException();
        }
        repository.excluir(entity.getIdentificador());
    }

    public List<Specialty> list() {
        return repository.listar();
    }

    /**
     * A Specialty with identificador 0 named Select is always at index 0, followed by the
     * repository list unchanged. When nothing is stored, the placeholder is the only element.
     */
    public List<Specialty> listSpinner() {
        List<Specialty> retorno = new ArrayList<Specialty>();
        List<Specialty> databaseList = repository.listar();
        Specialty specialty = new Specialty();
        specialty.setIdentificador(0);
        specialty.setName("Select");
        retorno.add(specialty);
        if (databaseList != null && databaseList.size() > 0) {
            retorno.addAll(databaseList);
        }
        return retorno;
    }

    public Specialty getSpecialtyById(long id) {
        return repository.pesquisarPorCodigo(id);
    }
}
