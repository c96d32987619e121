/*
 * Robolectric tests for the people screens covering name validation, birth-date picking, the
 * gender spinner, list order, detail display, update, removal and the PDF list. Gender is stored
 * as an integer that the screens label: 1 shows as "Male" and 2 as "Female", as the assertions
 * here require. stored gives every person the birth date 7 March 1990. Both the date picker and
 * the detail screens are checked against that date.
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

import net.telnofen.doctorsappointments.fragment.DetailPeopleFragment;
import net.telnofen.doctorsappointments.fragment.ListPeopleFragment;
import net.telnofen.doctorsappointments.model.Appointment;
import net.telnofen.doctorsappointments.model.People;
import net.telnofen.doctorsappointments.service.AppointmentService;
import net.telnofen.doctorsappointments.service.PeopleService;
import net.telnofen.doctorsappointments.util.DateUtil;

@RunWith(RobolectricTestRunner.class)
public class PeopleScreensTest {

    private Screens app;
    private PeopleService people;

    @Before
    public void start() {
        app = new Screens();
        people = new PeopleService(app.activity);
    }

    /**
     * DateUtil.getDate takes day, month counted from 1, and year, so (7, 3, 1990) is 7 March 1990.
     * The form test picks that same date with a month counted from 0.
     */
    private People stored(String name, int gender) throws Exception {
        People person = new People(name);
        person.setDtBorn(DateUtil.getDate(7, 3, 1990));
        person.setGender(gender);
        people.save(person);
        return person;
    }

    @Test
    public void newRefusesAnEmptyNameThenSavesNameBirthDateAndGender() {
        app.menu(R.id.menuPeople).click(R.id.cmdNew).click(R.id.cmdSave);
        assertEquals(app.string(R.string.lblFillName), app.toast());
        assertTrue(people.list().isEmpty());

        // pickDate(1990, 2, 7) uses the picker's month counted from 0, so 2 is March, and the
        // stored value equals DateUtil.getDate(7, 3, 1990).
        app.type(R.id.txtName, "Ana").click(R.id.cmdSelectDate).pickDate(1990, 2, 7);
        // Right after picking, the form field shows the date without zero padding. The detail and
        // the reopened edit form show "07/03/1990".
        assertEquals("7/3/1990", app.text(R.id.txtBorn));
        app.select(R.id.spGender, "Female").click(R.id.cmdSave);

        assertEquals(app.string(R.string.lblSuccessfullySaved), app.toast());
        List<People> list = people.list();
        assertEquals(1, list.size());
        assertEquals("Ana", list.get(0).getName());
        assertEquals(DateUtil.getDate(7, 3, 1990), list.get(0).getDtBorn());
        // Choosing "Female" stores gender 2.
        assertEquals(Integer.valueOf(2), list.get(0).getGender());
    }

    @Test
    public void listShowsRowsByNameAndATapOpensTheDetail() throws Exception {
        stored("Bruno", 1);
        stored("Ana", 2);
        app.menu(R.id.menuPeople);
        assertEquals(Arrays.asList("Ana", "Bruno"), app.rows(R.id.txtName));

        app.row("Bruno");
        assertTrue(app.screen() instanceof DetailPeopleFragment);
        assertEquals("Bruno", app.text(R.id.txtName));
        assertEquals("07/03/1990", app.text(R.id.txtBornDate));
        // Gender 1 is shown as "Male" in the detail.
        assertEquals("Male", app.text(R.id.txtGender));
    }

    @Test
    public void updateRewritesTheSameRowAndBackShowsTheNewValues() throws Exception {
        People ana = stored("Ana", 1);
        app.menu(R.id.menuPeople).row("Ana").click(R.id.cmdUpdate);
        assertEquals("Ana", app.text(R.id.txtName));
        // The edit form fills the birth field with the padded form of the stored date.
        assertEquals("07/03/1990", app.text(R.id.txtBorn));

        app.type(R.id.txtName, "Ana Maria").select(R.id.spGender, "Female").click(R.id.cmdSave);
        assertEquals(app.string(R.string.lblSuccessfullySaved), app.toast());
        List<People> list = people.list();
        assertEquals(1, list.size());
        assertEquals(ana.getIdentificador(), list.get(0).getIdentificador());
        assertEquals("Ana Maria", list.get(0).getName());
        assertEquals(Integer.valueOf(2), list.get(0).getGender());

        app.click(R.id.cmdBack);
        assertEquals("Ana Maria", app.text(R.id.txtName));
        // The detail reached by Back shows the new gender's label.
        assertEquals("Female", app.text(R.id.txtGender));
        app.click(R.id.cmdBack);
        assertEquals(Arrays.asList("Ana Maria"), app.rows(R.id.txtName));
    }

    @Test
    public void removeAfterYesDeletesTheRowAndShowsTheList() throws Exception {
        stored("Ana", 1);
        app.menu(R.id.menuPeople).row("Ana").click(R.id.cmdRemove).yes();
        assertEquals(app.string(R.string.lblSuccessfullyRemoved), app.toast());
        assertTrue(people.list().isEmpty());
        assertTrue(app.screen() instanceof ListPeopleFragment);
    }

    @Test
    public void removeIsRefusedWhileThePersonHasAnAppointment() throws Exception {
        People ana = stored("Ana", 1);
        Appointment appointment = new Appointment();
        appointment.setIdPeople(ana.getIdentificador());
        appointment.setDtAppointment(DateUtil.getDataAtual());
        new AppointmentService(app.activity).save(appointment);

        app.menu(R.id.menuPeople).row("Ana").click(R.id.cmdRemove).yes();
        assertEquals(app.string(R.string.lblExclusionIsNotPossible), app.toast());
        assertEquals(1, people.list().size());
        // Unlike a successful removal, a refused one leaves the person's detail on screen.
        assertTrue(app.screen() instanceof DetailPeopleFragment);
    }

    @Test
    public void reportWritesThePdfListAndOpensIt() throws Exception {
        app.menu(R.id.menuPeople).click(R.id.cmdReport);
        app.assertNoReport("peopleList.pdf");

        stored("Ana", 1);
        stored("Bruno", 1);
        app.menu(R.id.menuPeople).click(R.id.cmdReport);
        // Besides the numbered names, the extracted PDF text must contain "1 de 1".
        app.assertReportOpened("peopleList.pdf", "1. Ana", "2. Bruno", "1 de 1");
    }

    @Test
    public void shareSendsThePdfList() throws Exception {
        stored("Ana", 1);
        app.menu(R.id.menuPeople).click(R.id.cmdShare);
        app.assertReportShared("peopleList.pdf", "1. Ana");
    }
}
