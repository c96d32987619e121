/*
 * Robolectric tests for the medicine screens, reached through the menu's drug item. Each test uses
 * a new Screens and a MedicineService on its activity. Medicines are either created through the
 * screens or stored directly. The tests then compare the toasts, the screen shown and the rows the
 * service returns.
 */
package net.telnofen.doctorsappointments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import net.telnofen.doctorsappointments.fragment.DetailMedicineFragment;
import net.telnofen.doctorsappointments.fragment.ListDrugFragment;
import net.telnofen.doctorsappointments.model.Appointment;
import net.telnofen.doctorsappointments.model.Medicine;
import net.telnofen.doctorsappointments.service.AppointmentService;
import net.telnofen.doctorsappointments.service.MedicineService;
import net.telnofen.doctorsappointments.util.DateUtil;

@RunWith(RobolectricTestRunner.class)
public class MedicineScreensTest {

    private Screens app;
    private MedicineService medicines;

    @Before
    public void start() {
        app = new Screens();
        medicines = new MedicineService(app.activity);
    }

    /**
     * A medicine needs only a name here; it is saved directly through the service.
     */
    private Medicine stored(String name) throws Exception {
        Medicine medicine = new Medicine();
        medicine.setName(name);
        medicines.save(medicine);
        return medicine;
    }

    @Test
    public void newRefusesAnEmptyNameThenSaves() {
        // Save with the name left empty is refused, and the service list stays empty.
        app.menu(R.id.menuDrug).click(R.id.cmdNew).click(R.id.cmdSave);
        assertEquals(app.string(R.string.lblFillName), app.toast());
        assertTrue(medicines.list().isEmpty());

        app.type(R.id.txtName, "Aspirin").click(R.id.cmdSave);
        assertEquals(app.string(R.string.lblSuccessfullySaved), app.toast());
        assertEquals("Aspirin", medicines.list().get(0).getName());
    }

    @Test
    public void listShowsRowsByNameAndATapOpensTheDetail() throws Exception {
        stored("Ibuprofen");
        stored("Aspirin");
        app.menu(R.id.menuDrug);
        // Ibuprofen was stored before Aspirin, yet Aspirin comes first, so the list is sorted by
        // name.
        assertEquals(Arrays.asList("Aspirin", "Ibuprofen"), app.rows(R.id.txtName));

        app.row("Ibuprofen");
        assertTrue(app.screen() instanceof DetailMedicineFragment);
        assertEquals("Ibuprofen", app.text(R.id.txtName));
    }

    @Test
    public void updateRewritesTheSameRowAndBackShowsTheNewName() throws Exception {
        Medicine aspirin = stored("Aspirin");
        app.menu(R.id.menuDrug).row("Aspirin").click(R.id.cmdUpdate);
        assertEquals("Aspirin", app.text(R.id.txtName));

        app.type(R.id.txtName, "Paracetamol").click(R.id.cmdSave);
        assertEquals(app.string(R.string.lblSuccessfullySaved), app.toast());
        List<Medicine> list = medicines.list();
        assertEquals(1, list.size());
        // The identifier is kept and the count is still one, so editing updated the medicine
        // rather than inserting another.
        assertEquals(aspirin.getIdentificador(), list.get(0).getIdentificador());
        assertEquals("Paracetamol", list.get(0).getName());

        // From the medicine edit form, Back first returns to the detail, which already shows the
        // new name; a second Back reaches the list.
        app.click(R.id.cmdBack);
        assertEquals("Paracetamol", app.text(R.id.txtName));
        app.click(R.id.cmdBack);
        assertEquals(Arrays.asList("Paracetamol"), app.rows(R.id.txtName));
    }

    @Test
    public void removeAfterYesDeletesTheRowAndShowsTheList() throws Exception {
        stored("Aspirin");
        app.menu(R.id.menuDrug).row("Aspirin").click(R.id.cmdRemove).yes();
        assertEquals(app.string(R.string.lblSuccessfullyRemoved), app.toast());
        assertTrue(medicines.list().isEmpty());
        // A confirmed removal puts the list fragment back in the container.
        assertTrue(app.screen() instanceof ListDrugFragment);
    }

    @Test
    public void removeIsRefusedWhileAnAppointmentHasTheMedicine() throws Exception {
        Medicine aspirin = stored("Aspirin");
        Appointment appointment = new Appointment();
        appointment.setDtAppointment(DateUtil.getDataAtual());
        // The medicine is linked through the list passed to save, not through a field of the
        // appointment; no doctor or person is set.
        new AppointmentService(app.activity).save(appointment, Arrays.asList(aspirin));

        app.menu(R.id.menuDrug).row("Aspirin").click(R.id.cmdRemove).yes();
        // The existing link makes the removal fail with a toast, and the medicine is still stored.
        assertEquals(app.string(R.string.lblExclusionIsNotPossible), app.toast());
        assertEquals(1, medicines.list().size());
    }

    @Test
    public void reportWritesThePdfListAndOpensIt() throws Exception {
        app.menu(R.id.menuDrug).click(R.id.cmdReport);
        // On an empty list the report gives the no-records toast and creates no file.
        app.assertNoReport("medicineList.pdf");

        stored("Ibuprofen");
        stored("Aspirin");
        app.menu(R.id.menuDrug).click(R.id.cmdReport);
        // Entries are numbered in name order.
        app.assertReportOpened("medicineList.pdf", "1. Aspirin", "2. Ibuprofen");
    }

    @Test
    public void shareSendsThePdfList() throws Exception {
        stored("Aspirin");
        app.menu(R.id.menuDrug).click(R.id.cmdShare);
        app.assertReportShared("medicineList.pdf", "1. Aspirin");
    }
}
