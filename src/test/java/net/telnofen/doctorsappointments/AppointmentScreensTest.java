/*
 * Drives the appointment screens end to end under Robolectric. Before each test, start builds a
 * new Screens harness and saves two people, one specialty, two doctors and two medicines. Each
 * test then works through lists, the new and update forms, detail, removal, search, PDF reports
 * and reminders. It checks both what the views show and what AppointmentService reads back.
 * Appointments saved through stored skip the new-appointment form, so a test can check what a
 * screen displays apart from how the form saves.
 */
package net.telnofen.doctorsappointments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.widget.DatePicker;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.File;
import java.time.LocalDate;
import java.time.Period;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;

import net.telnofen.doctorsappointments.fragment.DetailAppointmentFragment;
import net.telnofen.doctorsappointments.fragment.ListAppointmentFragment;
import net.telnofen.doctorsappointments.fragment.RemoveAppointmentFragment;
import net.telnofen.doctorsappointments.model.Appointment;
import net.telnofen.doctorsappointments.model.Doctor;
import net.telnofen.doctorsappointments.model.Medicine;
import net.telnofen.doctorsappointments.model.People;
import net.telnofen.doctorsappointments.model.Specialty;
import net.telnofen.doctorsappointments.service.AppointmentService;
import net.telnofen.doctorsappointments.service.DoctorService;
import net.telnofen.doctorsappointments.service.MedicineService;
import net.telnofen.doctorsappointments.service.NotifyService;
import net.telnofen.doctorsappointments.service.PeopleService;
import net.telnofen.doctorsappointments.service.ScheduleService;
import net.telnofen.doctorsappointments.service.SpecialtyService;
import net.telnofen.doctorsappointments.util.DateUtil;
import net.telnofen.doctorsappointments.util.DoctorsAppointmentsUtil;

@RunWith(RobolectricTestRunner.class)
public class AppointmentScreensTest {

    /**
     * The harness's step methods return an object that takes the next step, so actions chain in
     * one expression.
     */
    private Screens app;
    /**
     * Reads stored appointments and their medicines directly, independent of the screens.
     */
    private AppointmentService appointments;
    /**
     * The records' names are also the text the spinners, rows and detail views show, so the
     * assertions compare against these names.
     */
    private People ana;
    private People bruno;
    private Doctor house;
    private Doctor wilson;
    private Medicine aspirin;
    private Medicine ibuprofen;

    @Before
    public void start() throws Exception {
        app = new Screens();
        appointments = new AppointmentService(app.activity);
        ana = person("Ana");
        bruno = person("Bruno");
        // The specialty is saved before the doctors are built, because doctor copies its
        // identifier into idSpecialty.
        Specialty cardiology = new Specialty();
        cardiology.setName("Cardiology");
        new SpecialtyService(app.activity).save(cardiology);
        house = doctor("House", cardiology);
        wilson = doctor("Wilson", cardiology);
        aspirin = medicine("Aspirin");
        ibuprofen = medicine("Ibuprofen");
    }

    /**
     * Every person is born on 15 June 1990 with gender 1. The new-appointment test derives the
     * expected age from this date.
     */
    private People person(String name) throws Exception {
        People person = new People(name);
        person.setDtBorn(DateUtil.getDate(15, 6, 1990));
        person.setGender(1);
        new PeopleService(app.activity).save(person);
        return person;
    }

    /**
     * The phone and address set here reappear in the detail screen's information text.
     */
    private Doctor doctor(String name, Specialty specialty) {
        Doctor doctor = new Doctor();
        doctor.setName(name);
        doctor.setIdSpecialty(specialty.getIdentificador());
        doctor.setPhone("555-0101");
        doctor.setEmail("");
        doctor.setAddress("1 Main Street");
        doctor.setObservation("");
        new DoctorService(app.activity).save(doctor);
        return doctor;
    }

    private Medicine medicine(String name) throws Exception {
        Medicine medicine = new Medicine();
        medicine.setName(name);
        new MedicineService(app.activity).save(medicine);
        return medicine;
    }

    /**
     * Saves an appointment in January 2027 on the given day, with a fixed age of 36 and the
     * observation "Fasting". The medicines keep the order in which they are passed.
     */
    private Appointment stored(People person, Doctor doctor, int day, Medicine... medicines) {
        Appointment appointment = new Appointment();
        appointment.setIdPeople(person.getIdentificador());
        appointment.setIdDoctor(doctor.getIdentificador());
        appointment.setDtAppointment(DateUtil.getDate(day, 1, 2027));
        appointment.setAgeAppointment(36);
        appointment.setObservation("Fasting");
        appointments.save(appointment, Arrays.asList(medicines));
        return appointment;
    }

    /**
     * Keeps list order, so the assertions also check ordering and duplicates.
     */
    private List<String> names(List<Medicine> medicines) {
        String[] names = new String[medicines.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = medicines.get(i).getName();
        }
        return Arrays.asList(names);
    }

    /**
     * The appointments are saved out of date order.
     */
    @Test
    public void listShowsTheAppointmentsByDateAndATapOpensTheDetail() {
        stored(ana, house, 20);
        stored(bruno, wilson, 5);
        app.menu(R.id.menuAppointment);
        // The 5 January appointment was saved second but is listed first, so the list is ordered
        // by appointment date, with dates padded as dd/MM/yyyy.
        assertEquals(Arrays.asList("05/01/2027", "20/01/2027"), app.rows(R.id.txtAppointment));
        assertEquals(Arrays.asList("Wilson", "House"), app.rows(R.id.txtDoctor));
        assertEquals(Arrays.asList("Bruno", "Ana"), app.rows(R.id.txtPeople));

        // Row 1 is the second row, the 20 January appointment, which belongs to Ana.
        app.rowAt(1);
        assertTrue(app.screen() instanceof DetailAppointmentFragment);
        assertEquals("Ana", app.text(R.id.txtPeople));
    }

    /**
     * Exercises the new-appointment form step by step.
     */
    @Test
    public void newAsksForPersonAndDoctorThenStoresTheAppointmentAndItsMedicines() {
        // Saving with nothing chosen reports a missing person first. Once a person is set, it
        // reports a missing doctor.
        app.click(R.id.cmdNew).click(R.id.cmdSave);
        assertEquals(app.string(R.string.lblSelectPeople), app.toast());
        app.select(R.id.spPeople, "Ana").click(R.id.cmdSave);
        assertEquals(app.string(R.string.lblSelectDoctor), app.toast());
        // Choosing a person fills the age from the birth date in whole years. For example, on 1
        // June 2030 this gives 39, and on 15 June 2030 it gives 40.
        int age = Period.between(LocalDate.of(1990, 6, 15), LocalDate.now()).getYears();
        assertEquals(String.valueOf(age), app.text(R.id.txtAge));

        // pickDate takes a zero-based month, so 0 is January. The form echoes the date unpadded as
        // day/month/year.
        app.select(R.id.spDoctor, "House").click(R.id.cmdSelectDate).pickDate(2027, 0, 20);
        assertEquals("20/1/2027", app.text(R.id.txtAppointment));
        // Aspirin is added twice but listed once, so adding a medicine already in the list changes
        // nothing.
        app.select(R.id.spDrug, "Aspirin").click(R.id.cmdAddDrug).click(R.id.cmdAddDrug)
                .select(R.id.spDrug, "Ibuprofen").click(R.id.cmdAddDrug);
        assertEquals("Aspirin\nIbuprofen\n", app.text(R.id.txtDrugList));
        // Delete removes the medicine currently selected in the spinner from the list.
        app.select(R.id.spDrug, "Aspirin").click(R.id.cmdDeleteDrug);
        assertEquals("Ibuprofen\n", app.text(R.id.txtDrugList));
        app.type(R.id.txtObservation, "Fasting").click(R.id.cmdSave);

        assertEquals(app.string(R.string.lblSuccessfullySaved), app.toast());
        List<Appointment> list = appointments.list();
        assertEquals(1, list.size());
        Appointment saved = list.get(0);
        assertEquals(ana.getIdentificador(), saved.getIdPeople());
        assertEquals(house.getIdentificador(), saved.getIdDoctor());
        assertEquals(DateUtil.getDate(20, 1, 2027), saved.getDtAppointment());
        assertEquals(Integer.valueOf(age), saved.getAgeAppointment());
        assertEquals("Fasting", saved.getObservation());
        assertEquals(Arrays.asList("Ibuprofen"), names(appointments.listDrugsByAppointment(saved.getIdentificador())));

        // Clean resets the form. A second save with no medicines stores an empty medicine list.
        // pickDate(2027, 1, 14) is 14 February, which sorts after 20 January, so the new
        // appointment is list index 1.
        app.click(R.id.cmdClean).select(R.id.spPeople, "Bruno").select(R.id.spDoctor, "Wilson")
                .click(R.id.cmdSelectDate).pickDate(2027, 1, 14).click(R.id.cmdSave);
        assertEquals("", app.text(R.id.txtDrugList));
        Appointment second = appointments.list().get(1);
        assertEquals(bruno.getIdentificador(), second.getIdPeople());
        assertTrue(appointments.listDrugsByAppointment(second.getIdentificador()).isEmpty());
    }

    /**
     * Follows a saved appointment through its alarm, the NotifyService notification, and the tap
     * that reopens it.
     */
    @Test
    public void savingSetsAnAlarmWhoseNotificationOpensTheAppointment() {
        app.click(R.id.cmdNew).select(R.id.spPeople, "Ana").select(R.id.spDoctor, "House")
                .click(R.id.cmdSelectDate).pickDate(2027, 0, 20).click(R.id.cmdSave);
        long id = appointments.list().get(0).getIdentificador();

        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.activity.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        // The alarm fires at the start of the appointment's day, midnight of 20 January 2027 in
        // the local time zone.
        assertEquals(DateUtil.getDate(20, 1, 2027).getTime(), alarm.getTriggerAtMs());
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(NotifyService.class.getName(), fired.getComponent().getClassName());
        // Running NotifyService with the alarm's intent is what posts the notification.
        Robolectric.buildService(NotifyService.class, fired).create().startCommand(0, 1);

        NotificationManager manager = (NotificationManager) app.activity.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Notification - 20/01/2027", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("You have a medical apointment Dr.House", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // The notification's tap intent carries the appointment id that MainActivity.onCreate
        // reads.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(id, tap.getLongExtra("idAppointment", 0));
        MainActivity opened = Robolectric.buildActivity(MainActivity.class, tap).setup().get();
        // The fragment commit is asynchronous, so the main looper must run before the container
        // holds the detail screen.
        Screens.idle();
        assertTrue(opened.getFragmentManager().findFragmentById(R.id.container) instanceof DetailAppointmentFragment);
        assertEquals("20/01/2027", ((TextView) opened.findViewById(R.id.txtAppointment)).getText().toString());

        app.click(R.id.cmdClean).select(R.id.spPeople, "Bruno").select(R.id.spDoctor, "Wilson")
                .click(R.id.cmdSelectDate).pickDate(2027, 0, 21).click(R.id.cmdSave);
        // The second appointment's alarm is taken from the same alarm manager shadow.
        Intent second = shadowOf(alarms.getNextScheduledAlarm().operation).getSavedIntent();
        Robolectric.buildService(NotifyService.class, second).create().startCommand(0, 1);
        // Two notifications are present, so the second one did not replace the first.
        assertEquals(2, shadowOf(manager).getAllNotifications().size());

        // Calls setAlarm directly for 100 different ids at the same moment and expects 100
        // scheduled alarms, so alarms for different appointments do not overwrite each other.
        ScheduleService schedule = Robolectric.setupService(ScheduleService.class);
        for (long other = 100; other < 200; other++) {
            schedule.setAlarm(DoctorsAppointmentsUtil.convertDateToCalendar(DateUtil.getDate(22, 1, 2027)), other);
        }
        assertEquals(100, alarms.getScheduledAlarms().size());
    }

    /**
     * Checks that the detail screen shows every stored field of the appointment.
     */
    @Test
    public void detailShowsTheAppointmentWithItsMedicinesAndTheDoctorsInformation() {
        stored(ana, house, 20, aspirin, ibuprofen);
        app.menu(R.id.menuAppointment).rowAt(0);

        assertEquals("Ana", app.text(R.id.txtPeople));
        assertEquals("House", app.text(R.id.txtDoctor));
        assertEquals("20/01/2027", app.text(R.id.txtAppointment));
        assertEquals("36", app.text(R.id.txtAge));
        assertEquals("Aspirin\nIbuprofen\n", app.text(R.id.txtDrugList));
        assertEquals("Fasting", app.text(R.id.txtObservation));
        // The information line combines the doctor's address, the specialty name reached through
        // idSpecialty, and the phone number.
        assertEquals("Address: 1 Main Street\nSpecialty: Cardiology\nPhone: 555-0101", app.text(R.id.txtInformation));
    }

    /**
     * Checks that updating an appointment rewrites the stored one instead of adding another.
     */
    @Test
    public void updateOpensWithTheStoredValuesAndRewritesTheSameAppointment() {
        Appointment stored = stored(ana, house, 20, aspirin);
        app.menu(R.id.menuAppointment).rowAt(0).click(R.id.cmdUpdate);
        // The update form opens with its spinners already set to the stored person and doctor.
        assertEquals("Ana", ((Spinner) app.activity.findViewById(R.id.spPeople)).getSelectedItem().toString());
        assertEquals("House", ((Spinner) app.activity.findViewById(R.id.spDoctor)).getSelectedItem().toString());
        assertEquals("20/01/2027", app.text(R.id.txtAppointment));
        assertEquals("Aspirin\n", app.text(R.id.txtDrugList));

        app.select(R.id.spDrug, "Aspirin").click(R.id.cmdDeleteDrug)
                .select(R.id.spDrug, "Ibuprofen").click(R.id.cmdAddDrug)
                .select(R.id.spDoctor, "Wilson").type(R.id.txtObservation, "After lunch").click(R.id.cmdSave);

        assertEquals(app.string(R.string.lblSuccessfullySaved), app.toast());
        List<Appointment> list = appointments.list();
        assertEquals(1, list.size());
        Appointment saved = list.get(0);
        // The same identifier and a single stored row show that saving from the update form
        // rewrites the existing appointment.
        assertEquals(stored.getIdentificador(), saved.getIdentificador());
        assertEquals(wilson.getIdentificador(), saved.getIdDoctor());
        assertEquals(DateUtil.getDate(20, 1, 2027), saved.getDtAppointment());
        assertEquals("After lunch", saved.getObservation());
        assertEquals(Arrays.asList("Ibuprofen"), names(appointments.listDrugsByAppointment(saved.getIdentificador())));
    }

    /**
     * Checks that confirming removal deletes the appointment together with its medicines.
     */
    @Test
    public void removeAfterYesDeletesTheAppointmentAndItsMedicines() {
        Appointment stored = stored(ana, house, 20, aspirin);
        // yes confirms the removal dialog. Without it nothing is deleted.
        app.menu(R.id.menuAppointment).rowAt(0).click(R.id.cmdRemove).yes();

        assertEquals(app.string(R.string.lblSuccessfullyRemoved), app.toast());
        assertTrue(appointments.list().isEmpty());
        // The appointment's medicine links are deleted along with it, and the app returns to the
        // list.
        assertTrue(appointments.listDrugsByAppointment(stored.getIdentificador()).isEmpty());
        assertTrue(app.screen() instanceof ListAppointmentFragment);
    }

    /**
     * Checks search results, how the filters combine, and that the full list returns afterwards.
     */
    @Test
    public void findShowsTheMatchesOnceThenTheFullListAgain() {
        stored(ana, house, 20);
        stored(ana, wilson, 21);
        stored(bruno, wilson, 22);
        // The first cmdFind click leaves the list for the search form. The second click searches
        // with nothing chosen.
        app.click(R.id.cmdFind).click(R.id.cmdFind);
        assertEquals(app.string(R.string.lblSelectPeopleOrDoctor), app.toast());
        // Both filters must match: Bruno has no appointment with House.
        app.select(R.id.spPeople, "Bruno").select(R.id.spDoctor, "House").click(R.id.cmdFind);
        assertEquals(app.string(R.string.lblNoRecords), app.toast());

        // House is still selected, so only Ana's appointment with House is found.
        app.select(R.id.spPeople, "Ana").click(R.id.cmdFind);
        assertEquals(Arrays.asList("20/01/2027"), app.rows(R.id.txtAppointment));
        // Each return to the search form starts with nothing chosen, so this search is by doctor
        // alone. It finds Ana's 21st and Bruno's 22nd.
        app.click(R.id.cmdFind).select(R.id.spDoctor, "Wilson").click(R.id.cmdFind);
        assertEquals(Arrays.asList("21/01/2027", "22/01/2027"), app.rows(R.id.txtAppointment));
        app.click(R.id.cmdFind).select(R.id.spPeople, "Ana").click(R.id.cmdFind);
        assertEquals(Arrays.asList("20/01/2027", "21/01/2027"), app.rows(R.id.txtAppointment));

        // After one showing of the results, the menu's list shows all three appointments again.
        app.menu(R.id.menuAppointment);
        assertEquals(3, app.rows(R.id.txtAppointment).size());
    }

    /**
     * Checks when the PDF report is produced, opened, or refused.
     */
    @Test
    public void reportWritesThePdfListAndOpensIt() throws Exception {
        // With no appointments, no report file is produced.
        app.click(R.id.cmdReport);
        app.assertNoReport("appointmentList.pdf");

        stored(ana, house, 20);
        app.menu(R.id.menuAppointment).click(R.id.cmdReport);
        app.assertReportOpened("appointmentList.pdf", "1. Appointment: 20/01/2027", "Doctor: House", "Person: Ana");

        // Replacing the PDF file with a directory of the same name makes writing fail. The app
        // then shows lblCheckReader and starts no viewer.
        File unwritable = new File(Environment.getExternalStorageDirectory(), "appointmentList.pdf");
        assertTrue(unwritable.delete() && unwritable.mkdir());
        app.click(R.id.cmdReport);
        assertEquals(app.string(R.string.lblCheckReader), app.toast());
        assertNull(shadowOf(app.activity).getNextStartedActivity());
    }

    /**
     * Checks that sharing sends a PDF with the same contents as the report.
     */
    @Test
    public void shareSendsThePdfList() throws Exception {
        stored(ana, house, 20);
        app.menu(R.id.menuAppointment).click(R.id.cmdShare);
        app.assertReportShared("appointmentList.pdf", "1. Appointment: 20/01/2027", "Doctor: House", "Person: Ana");
    }

    /**
     * Checks the remove-appointment screen's date picker, date format and gender spinner.
     */
    @Test
    public void removeAppointmentScreenPicksAMonthDayYearDateAndOffersBothGenders() {
        app.activity.getFragmentManager().beginTransaction()
                .replace(R.id.container, new RemoveAppointmentFragment()).commit();
        Screens.idle();
        // Typed text in textView1 does not seed the picker: it opens on today.
        app.type(R.id.textView1, "next week").click(R.id.cmdSelectDate);
        DatePicker picker = ((DatePickerDialog) ShadowAlertDialog.getLatestAlertDialog()).getDatePicker();
        assertEquals(LocalDate.now(), LocalDate.of(picker.getYear(), picker.getMonth() + 1, picker.getDayOfMonth()));
        app.pickDate(1990, 2, 7);
        // pickDate(1990, 2, 7) is 7 March. The screen shows it unpadded as month/day/year, unlike
        // the day-first format elsewhere.
        assertEquals("3/7/1990", app.text(R.id.textView1));
        Spinner gender = (Spinner) app.activity.findViewById(R.id.spGender);
        assertEquals(2, gender.getCount());
        assertEquals("Male", gender.getItemAtPosition(0).toString());
        assertEquals("Female", gender.getItemAtPosition(1).toString());
    }
}
