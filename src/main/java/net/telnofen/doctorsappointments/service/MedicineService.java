/*
 * Wraps MedicineRepository for saving, listing and lookup, and refuses to delete a medicine that
 * any AppointmentDrug record still points to. listSpinner builds a selection list headed by a
 * placeholder.
 */
package net.telnofen.doctorsappointments.service;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import net.telnofen.doctorsappointments.exception.DrugWithAppointmentException;
import net.telnofen.doctorsappointments.exception.MaxQuantityFreeVersionException;
import net.telnofen.doctorsappointments.model.AppointmentDrug;
import net.telnofen.doctorsappointments.model.Medicine;
import net.telnofen.doctorsappointments.repository.AppointmentDrugRepository;
import net.telnofen.doctorsappointments.repository.MedicineRepository;

public class MedicineService {

    private MedicineRepository repository;

    /**
     * Despite its name, this holds an AppointmentDrugRepository, whose AppointmentDrug records
     * pair an appointment id with a medicine id.
     */
    private AppointmentDrugRepository appointmentRepository;

    public MedicineService(Context context) {
        repository = new MedicineRepository(context);
        appointmentRepository = new AppointmentDrugRepository(context);
    }

    public void save(Medicine entity) throws MaxQuantityFreeVersionException {
        repository.salvar(entity);
    }

    /**
     * If listarPorMedicamento returns any AppointmentDrug for this medicine,
     * DrugWithAppointmentException is raised before excluir. A null or empty result lets the
     * deletion go ahead.
     */
    public void remove(Medicine entity) throws DrugWithAppointmentException{
        List<AppointmentDrug> listAppointmentDrug = appointmentRepository.listarPorMedicamento(entity.getIdentificador());
        if (listAppointmentDrug != null && listAppointmentDrug.size() > 0) {
            throw new DrugWithAppointmentException();
        }
        repository.excluir(entity.getIdentificador());
    }

    public List<Medicine> list() {
        return repository.listar();
    }

    /**
     * The placeholder at index 0 has identificador 0 and the name Select. A null or empty
     * repository result leaves it as the only entry, and otherwise the stored medicines follow it
     * in repository order.
     */
    public List<Medicine> listSpinner() {
        List<Medicine> retorno = new ArrayList<Medicine>();
        List<Medicine> databaseList = repository.listar();
        Medicine drug = new Medicine();
        drug.setIdentificador(0);
        drug.setName("Select");
        retorno.add(drug);
        if (databaseList != null && databaseList.size() > 0) {
            retorno.addAll(databaseList);
        }
        return retorno;
    }

    public Medicine getDrugById(long id) {
        return repository.pesquisarPorCodigo(id);
    }
}
