/*
 * Robolectric tests that drive the doctor screens from the main menu through Screens and then
 * check the toast shown and what DoctorService has stored. Before each test, start builds a new
 * Screens and saves two specialties, Cardiology and Neurology. This gives the specialty spinner
 * entries to pick and gives doctors saved by stored a specialty name to show. The tests cover New
 * validation, list order and the detail view, update in place, removal after confirmation, refused
 * removal while an appointment exists, and the PDF report and share actions.
 */
package net.telnofen.doctorsappointments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.Spinner;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import net.telnofen.doctorsappointments.fragment.DetailDoctorFragment;
import net.telnofen.doctorsappointments.fragment.ListDoctorFragment;
import net.telnofen.doctorsappointments.model.Appointment;
import net.telnofen.doctorsappointments.model.Doctor;
import net.telnofen.doctorsappointments.model.Specialty;
import net.telnofen.doctorsappointments.service.AppointmentService;
import net.telnofen.doctorsappointments.service.DoctorService;
import net.telnofen.doctorsappointments.service.SpecialtyService;
import net.telnofen.doctorsappointments.util.DateUtil;

@RunWith(RobolectricTestRunner.class)
public class DoctorScreensTest {

    private Screens app;
    private DoctorService doctors;
    /**
     * Saved in start and read back through getIdentificador. Doctors made by stored point at
     * cardiology, and the form tests move a doctor to neurology.
     */
    private Specialty cardiology;
    private Specialty neurology;

    @Before
    public void start() throws Exception {
        app = new Screens();
        doctors = new DoctorService(app.activity);
        SpecialtyService specialties = new SpecialtyService(app.activity);
        cardiology = new Specialty();
        cardiology.setName("Cardiology");
        specialties.save(cardiology);
        neurology = new Specialty();
        neurology.setName("Neurology");
        specialties.save(neurology);
    }

    private Doctor stored(String name) {
        Doctor doctor = new Doctor();
        doctor.setName(name);
        doctor.setIdSpecialty(cardiology.getIdentificador());
        doctor.setPhone("555-0101");
        doctor.setEmail(name.toLowerCase() + "@clinic.test");
        doctor.setAddress("1 Main Street");
        doctor.setObservation("Mornings only");
        doctors.save(doctor);
        return doctor;
    }

    @Test
    public void newRefusesAnEmptyNameAndAMissingSpecialtyThenSavesEveryField() {
        // On a blank form the name check wins: the toast asks for the name, not the specialty,
        // even though neither is set.
        app.menu(R.id.menuDoctor).click(R.id.cmdNew).click(R.id.cmdSave);
        assertEquals(app.string(R.string.lblFillName), app.toast());
        // With a name present, the missing specialty is the next refusal, and after both refusals
        // nothing has been stored.
        app.type(R.id.txtName, "House").click(R.id.cmdSave);
        assertEquals(app.string(R.string.lblSelectSpecialty), app.toast());
        assertTrue(doctors.list().isEmpty());

        // select finds the spinner entry by its label and fails if "Neurology" is absent, so it
        // relies on start having saved it.
        app.select(R.id.spSpecialty, "Neurology").type(R.id.txtPhone, "555-0101")
                .type(R.id.txtEmail, "house@clinic.test").type(R.id.txtAddress, "1 Main Street")
                .type(R.id.txtObservation, "Mornings only").click(R.id.cmdSave);
        assertEquals(app.string(R.string.lblSuccessfullySaved), app.toast());
        Doctor saved = doctors.list().get(0);
        assertEquals("House", saved.getName());
        assertEquals(neurology.getIdentificador(), saved.getIdSpecialty());
        assertEquals("555-0101", saved.getPhone());
        assertEquals("house@clinic.test", saved.getEmail());
        assertEquals("1 Main Street", saved.getAddress());
        assertEquals("Mornings only", saved.getObservation());
    }

    @Test
    public void listShowsRowsByNameAndATapOpensTheDetailWithTheSpecialtyName() {
        stored("Wilson");
        stored("House");
        app.menu(R.id.menuDoctor);
        // Wilson was stored first, but the rows come back House then Wilson, so the list is
        // ordered by name, not by insertion.
        assertEquals(Arrays.asList("House", "Wilson"), app.rows(R.id.txtName));

        app.row("Wilson");
        assertTrue(app.screen() instanceof DetailDoctorFragment);
        assertEquals("Wilson", app.text(R.id.txtName));
        // The detail shows the specialty's name, resolved from the doctor's stored specialty
        // identifier.
        assertEquals("Cardiology", app.text(R.id.txtSpecialty));
        assertEquals("555-0101", app.text(R.id.txtPhone));
        assertEquals("wilson@clinic.test", app.text(R.id.txtEmail));
        assertEquals("1 Main Street", app.text(R.id.txtAddress));
        assertEquals("Mornings only", app.text(R.id.txtObservation));
    }

    @Test
    public void updateRewritesTheSameRowAndBackShowsTheListWithTheNewName() {
        Doctor house = stored("House");
        app.menu(R.id.menuDoctor).row("House").click(R.id.cmdUpdate);
        assertEquals("House", app.text(R.id.txtName));
        // The edit form preselects the doctor's current specialty in the spinner.
        assertEquals("Cardiology", ((Spinner) app.activity.findViewById(R.id.spSpecialty)).getSelectedItem().toString());

        app.type(R.id.txtName, "Gregory House").select(R.id.spSpecialty, "Neurology").click(R.id.cmdSave);
        assertEquals(app.string(R.string.lblSuccessfullySaved), app.toast());
        List<Doctor> list = doctors.list();
        assertEquals(1, list.size());
        // A single row with the original identifier shows that Save rewrote the doctor instead of
        // adding a second one.
        assertEquals(house.getIdentificador(), list.get(0).getIdentificador());
        assertEquals("Gregory House", list.get(0).getName());
        assertEquals(neurology.getIdentificador(), list.get(0).getIdSpecialty());

        // From the doctor edit form, one Back leads straight to the list.
        app.click(R.id.cmdBack);
        assertEquals(Arrays.asList("Gregory House"), app.rows(R.id.txtName));
    }

    @Test
    public void removeAfterYesDeletesTheRowAndShowsTheList() {
        stored("House");
        app.menu(R.id.menuDoctor).row("House").click(R.id.cmdRemove).yes();
        assertEquals(app.string(R.string.lblSuccessfullyRemoved), app.toast());
        assertTrue(doctors.list().isEmpty());
        // After a confirmed removal the container holds the list fragment again.
        assertTrue(app.screen() instanceof ListDoctorFragment);
    }

    @Test
    public void removeIsRefusedWhileTheDoctorHasAnAppointment() {
        Doctor house = stored("House");
        Appointment appointment = new Appointment();
        // The appointment refers to the doctor only by identifier; this link alone is enough to
        // block the removal.
        appointment.setIdDoctor(house.getIdentificador());
        appointment.setDtAppointment(DateUtil.getDataAtual());
        new AppointmentService(app.activity).save(appointment);

        app.menu(R.id.menuDoctor).row("House").click(R.id.cmdRemove).yes();
        assertEquals(app.string(R.string.lblExclusionIsNotPossible), app.toast());
        assertEquals(1, doctors.list().size());
    }

    @Test
    public void reportWritesThePdfListAndOpensIt() throws Exception {
        app.menu(R.id.menuDoctor).click(R.id.cmdReport);
        // With no doctors, Report gives the no-records toast, writes no file and starts no
        // activity.
        app.assertNoReport("doctorList.pdf");

        stored("Wilson");
        stored("House");
        app.menu(R.id.menuDoctor).click(R.id.cmdReport);
        // The PDF numbers its entries in name order, as the list does.
        app.assertReportOpened("doctorList.pdf", "1. House", "2. Wilson");
    }

    @Test
    public void shareSendsThePdfList() throws Exception {
        stored("House");
        app.menu(R.id.menuDoctor).click(R.id.cmdShare);
        app.assertReportShared("doctorList.pdf", "1. House");
    }
}
