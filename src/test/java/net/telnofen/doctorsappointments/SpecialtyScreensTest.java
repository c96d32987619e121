/*
 * Robolectric tests for the specialty screens. They also check the free-version cap enforced by
 * SpecialtyRepository and the rule that a specialty in use by a doctor cannot be removed. Each
 * test builds a new Screens and a SpecialtyService on its activity. Specialties are stored
 * directly or created through the New form. The tests then compare toasts, rows and the fragment
 * shown.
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

import net.telnofen.doctorsappointments.exception.MaxQuantityFreeVersionException;
import net.telnofen.doctorsappointments.fragment.DetailSpecialtyFragment;
import net.telnofen.doctorsappointments.fragment.ListSpecialtyFragment;
import net.telnofen.doctorsappointments.model.Doctor;
import net.telnofen.doctorsappointments.model.Specialty;
import net.telnofen.doctorsappointments.repository.SpecialtyRepository;
import net.telnofen.doctorsappointments.service.DoctorService;
import net.telnofen.doctorsappointments.service.SpecialtyService;

@RunWith(RobolectricTestRunner.class)
public class SpecialtyScreensTest {

    private Screens app;
    private SpecialtyService specialties;

    @Before
    public void start() {
        app = new Screens();
        specialties = new SpecialtyService(app.activity);
    }

    private Specialty stored(String name) throws Exception {
        Specialty specialty = new Specialty();
        specialty.setName(name);
        specialties.save(specialty);
        return specialty;
    }

    @Test
    public void newRefusesAnEmptyNameThenSaves() {
        // A name of only spaces is refused the same way an empty one is.
        app.menu(R.id.menuSpecialty).click(R.id.cmdNew).type(R.id.txtName, "  ").click(R.id.cmdSave);
        assertEquals(app.string(R.string.lblFillName), app.toast());
        assertTrue(specialties.list().isEmpty());

        app.type(R.id.txtName, "Cardiology").click(R.id.cmdSave);
        assertEquals(app.string(R.string.lblSuccessfullySaved), app.toast());
        assertEquals("Cardiology", specialties.list().get(0).getName());
    }

    @Test
    public void theFreeVersionStopsAtMaxInsertsSpecialties() throws Exception {
        // Stores 25 specialties, up to the cap, so the repository and the form can both be checked
        // against a 26th.
        for (int i = 0; i < 25; i++) {
            stored("Specialty " + i);
        }
        SpecialtyRepository repository = new SpecialtyRepository(app.activity);
        assertEquals(25, repository.quantidadeRegistros());
        Specialty another = new Specialty();
        another.setName("Another");
        try {
            // The repository itself rejects the 26th save by throwing
            // MaxQuantityFreeVersionException; returning normally fails the test.
            repository.salvar(another);
            throw new AssertionError("a 26th specialty was saved");
        } catch (MaxQuantityFreeVersionException expected) {
        }

        app.menu(R.id.menuSpecialty).click(R.id.cmdNew).type(R.id.txtName, "Another").click(R.id.cmdSave);
        // Through the form, the same limit shows the max-quantity toast, and the count stays 25.
        assertEquals(app.string(R.string.lblMaxQuantityFreeVersion), app.toast());
        assertEquals(25, repository.quantidadeRegistros());
    }

    @Test
    public void listShowsRowsByNameAndATapOpensTheDetail() throws Exception {
        stored("Neurology");
        stored("Cardiology");
        app.menu(R.id.menuSpecialty);
        // Stored Neurology then Cardiology, listed Cardiology then Neurology: the list is ordered
        // by name.
        assertEquals(Arrays.asList("Cardiology", "Neurology"), app.rows(R.id.txtName));

        app.row("Neurology");
        assertTrue(app.screen() instanceof DetailSpecialtyFragment);
        assertEquals("Neurology", app.text(R.id.txtName));
    }

    @Test
    public void updateRewritesTheSameRowAndBackShowsTheNewName() throws Exception {
        Specialty cardiology = stored("Cardiology");
        app.menu(R.id.menuSpecialty).row("Cardiology").click(R.id.cmdUpdate);
        assertEquals("Cardiology", app.text(R.id.txtName));

        app.type(R.id.txtName, "Pediatrics").click(R.id.cmdSave);
        assertEquals(app.string(R.string.lblSuccessfullySaved), app.toast());
        List<Specialty> list = specialties.list();
        assertEquals(1, list.size());
        // The identifier is unchanged and there is one row, so Save updated rather than inserted.
        assertEquals(cardiology.getIdentificador(), list.get(0).getIdentificador());
        assertEquals("Pediatrics", list.get(0).getName());

        // Back from the edit form shows the detail with the new name; a second Back shows the
        // list.
        app.click(R.id.cmdBack);
        assertEquals("Pediatrics", app.text(R.id.txtName));
        app.click(R.id.cmdBack);
        assertEquals(Arrays.asList("Pediatrics"), app.rows(R.id.txtName));
    }

    @Test
    public void removeAfterYesDeletesTheRowAndShowsTheList() throws Exception {
        stored("Cardiology");
        app.menu(R.id.menuSpecialty).row("Cardiology").click(R.id.cmdRemove).yes();
        assertEquals(app.string(R.string.lblSuccessfullyRemoved), app.toast());
        assertTrue(specialties.list().isEmpty());
        assertTrue(app.screen() instanceof ListSpecialtyFragment);
    }

    @Test
    public void removeIsRefusedWhileADoctorHasTheSpecialty() throws Exception {
        Specialty cardiology = stored("Cardiology");
        Doctor doctor = new Doctor();
        doctor.setName("House");
        // The doctor refers to the specialty by identifier, and this reference blocks the removal
        // below.
        doctor.setIdSpecialty(cardiology.getIdentificador());
        doctor.setPhone("");
        doctor.setAddress("");
        doctor.setEmail("");
        doctor.setObservation("");
        new DoctorService(app.activity).save(doctor);

        app.menu(R.id.menuSpecialty).row("Cardiology").click(R.id.cmdRemove).yes();
        assertEquals(app.string(R.string.lblExclusionIsNotPossible), app.toast());
        // After the refusal toast the specialty is still stored.
        assertEquals(1, specialties.list().size());
    }

    @Test
    public void reportWritesThePdfListAndOpensIt() throws Exception {
        app.menu(R.id.menuSpecialty).click(R.id.cmdReport);
        // With no specialties, Report shows the no-records toast and writes no PDF.
        app.assertNoReport("specialtyList.pdf");

        stored("Neurology");
        stored("Cardiology");
        app.menu(R.id.menuSpecialty).click(R.id.cmdReport);
        // The report numbers entries in name order.
        app.assertReportOpened("specialtyList.pdf", "1. Cardiology", "2. Neurology");
    }

    @Test
    public void shareSendsThePdfList() throws Exception {
        stored("Cardiology");
        app.menu(R.id.menuSpecialty).click(R.id.cmdShare);
        app.assertReportShared("specialtyList.pdf", "1. Cardiology");
    }
}
