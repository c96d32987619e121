/*
 * Runs the app as one activity whose screens are fragments swapped into a single container, with
 * every call method building a new fragment. Because no fragment is reused, the activity carries
 * what must outlive a screen: the selected appointment, doctor, medicine, person and specialty,
 * plus the latest appointment search results, each behind a setter and getter. At start-up the
 * launching intent picks the first screen. The options menu jumps to any entity's list.
 */
package net.telnofen.doctorsappointments;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import java.util.List;

import net.telnofen.doctorsappointments.fragment.DetailAppointmentFragment;
import net.telnofen.doctorsappointments.fragment.DetailDoctorFragment;
import net.telnofen.doctorsappointments.fragment.DetailMedicineFragment;
import net.telnofen.doctorsappointments.fragment.DetailPeopleFragment;
import net.telnofen.doctorsappointments.fragment.DetailSpecialtyFragment;
import net.telnofen.doctorsappointments.fragment.FindAppointmentFragment;
import net.telnofen.doctorsappointments.fragment.ListAppointmentFragment;
import net.telnofen.doctorsappointments.fragment.ListDoctorFragment;
import net.telnofen.doctorsappointments.fragment.ListDrugFragment;
import net.telnofen.doctorsappointments.fragment.ListPeopleFragment;
import net.telnofen.doctorsappointments.fragment.ListSpecialtyFragment;
import net.telnofen.doctorsappointments.fragment.NewAppointmentFragment;
import net.telnofen.doctorsappointments.fragment.NewDoctorFragment;
import net.telnofen.doctorsappointments.fragment.NewMedicineFragment;
import net.telnofen.doctorsappointments.fragment.NewPeopleFragment;
import net.telnofen.doctorsappointments.fragment.NewSpecialtyFragment;
import net.telnofen.doctorsappointments.fragment.UpdateAppointmentFragment;
import net.telnofen.doctorsappointments.fragment.UpdateDoctorFragment;
import net.telnofen.doctorsappointments.fragment.UpdateMedicineFragment;
import net.telnofen.doctorsappointments.fragment.UpdatePeopleFragment;
import net.telnofen.doctorsappointments.fragment.UpdateSpecialtyFragment;
import net.telnofen.doctorsappointments.model.Appointment;
import net.telnofen.doctorsappointments.model.Doctor;
import net.telnofen.doctorsappointments.model.Medicine;
import net.telnofen.doctorsappointments.model.People;
import net.telnofen.doctorsappointments.model.Specialty;
import net.telnofen.doctorsappointments.service.AppointmentService;

/**
 * Hosts every screen in one container and holds what the screens hand each other. Opens on the
 * appointment list, or on an appointment's detail when started from its reminder.
 */
public class MainActivity extends Activity {

	/**
	 * Selected appointment. onCreate fills it from the database when the activity starts from a
	 * reminder; otherwise it holds whatever was last passed to setAppointment, or null.
	 */
	private Appointment appointment;
	/**
	 * Like appointment, each of these holds the last record of its kind passed to its setter, and
	 * stays null until one is set.
	 */
	private Doctor doctor;
	private Medicine drug;
	private People people;
	private Specialty specialty;
	/**
	 * Appointment search results and their companion flag live here rather than in a screen,
	 * because showScreen discards the search screen's fragment when the next one replaces it.
	 */
	private List<Appointment> listFindAppointment;
	private boolean showListFindAppointment;
	/** Saves counted for the interstitial ad, which this build does not show. */
	private int timesToIntersticial;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout provides the R.id.container view that every showScreen transaction targets,
		// so it must be set before a screen is chosen.
		setContentView(R.layout.activity_main);

		// Reminder taps arrive with fromNotification set. The id falls back to 0 when the extra is
		// absent. The loaded appointment is stored in the shared field before the detail screen is
		// created, because the detail fragment is given no argument here. This branch runs on
		// every creation, including recreation with a saved state, so the starting screen is
		// chosen again each time.
		if (getIntent().getBooleanExtra("fromNotification", false)) {
			appointment = new AppointmentService(this).getAppointmentById(getIntent().getLongExtra("idAppointment", 0));
			callDetailAppointmentScreen();
		} else {
			callListAppointmentScreen();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning true lets the inflated menu be shown.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Each of the five menu entries opens its entity's list screen and consumes the event by
		// returning true. Any other item goes to the default handling.
		switch (item.getItemId()) {
			case R.id.menuAppointment: callListAppointmentScreen(); return true;
			case R.id.menuDoctor: callListDoctorScreen(); return true;
			case R.id.menuPeople: callListPeopleScreen(); return true;
			case R.id.menuDrug: callListDrugScreen(); return true;
			case R.id.menuSpecialty: callListSpecialtyScreen(); return true;
			default: return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * Replaces whatever fragment is in the container. No back-stack entry is added, so the system
	 * Back key does not step back through earlier screens.
	 */
	private void showScreen(Fragment fragment) {
		// commit only schedules the transaction, so the new screen is in place after the main
		// thread runs it, not when this method returns.
		getFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
	}

	/**
	 * A new fragment on every call means a screen keeps nothing between visits beyond what this
	 * activity's fields hold.
	 */
	public void callListAppointmentScreen() { showScreen(new ListAppointmentFragment()); }
	public void callNewAppointmentScreen() { showScreen(new NewAppointmentFragment()); }
	public void callDetailAppointmentScreen() { showScreen(new DetailAppointmentFragment()); }
	public void callUpdateAppointmentScreen() { showScreen(new UpdateAppointmentFragment()); }
	public void callFindAppointmentScreen() { showScreen(new FindAppointmentFragment()); }

	public void callListDoctorScreen() { showScreen(new ListDoctorFragment()); }
	public void callNewDoctorScreen() { showScreen(new NewDoctorFragment()); }
	public void callDetailDoctorScreen() { showScreen(new DetailDoctorFragment()); }
	public void callUpdateDoctorScreen() { showScreen(new UpdateDoctorFragment()); }

	/**
	 * The drug screens are the Medicine fragments, and the drug field holds a Medicine.
	 */
	public void callListDrugScreen() { showScreen(new ListDrugFragment()); }
	public void callNewDrugScreen() { showScreen(new NewMedicineFragment()); }
	public void callDetailDrugScreen() { showScreen(new DetailMedicineFragment()); }
	public void callUpdateDrugScreen() { showScreen(new UpdateMedicineFragment()); }

	public void callListPeopleScreen() { showScreen(new ListPeopleFragment()); }
	public void callNewPeopleScreen() { showScreen(new NewPeopleFragment()); }
	public void callDetailPeopleScreen() { showScreen(new DetailPeopleFragment()); }
	public void callUpdatePeopleScreen() { showScreen(new UpdatePeopleFragment()); }

	public void callListSpecialtyScreen() { showScreen(new ListSpecialtyFragment()); }
	public void callNewSpecialtyScreen() { showScreen(new NewSpecialtyFragment()); }
	public void callDetailSpecialtyScreen() { showScreen(new DetailSpecialtyFragment()); }
	public void callUpdateSpecialtyScreen() { showScreen(new UpdateSpecialtyFragment()); }

	public void incrementTimesToIntersticial() {
		timesToIntersticial++;
	}

	/**
	 * The accessors hand out the stored reference itself, so a change made through a returned
	 * object is seen by any later screen that reads it.
	 */
	public Appointment getAppointment() {
		return appointment;
	}

	public void setAppointment(Appointment appointment) {
		this.appointment = appointment;
	}

	public Doctor getDoctor() {
		return doctor;
	}

	public void setDoctor(Doctor doctor) {
		this.doctor = doctor;
	}

	public Medicine getDrug() {
		return drug;
	}

	public void setDrug(Medicine drug) {
		this.drug = drug;
	}

	public People getPeople() {
		return people;
	}

	public void setPeople(People people) {
		this.people = people;
	}

	public Specialty getSpecialty() {
		return specialty;
	}

	public void setSpecialty(Specialty specialty) {
		this.specialty = specialty;
	}

	/**
	 * The search results are returned as the same list object, not a copy.
	 */
	public List<Appointment> getListFindAppointment() {
		return listFindAppointment;
	}

	public void setListFindAppointment(List<Appointment> listFindAppointment) {
		this.listFindAppointment = listFindAppointment;
	}

	public boolean isShowListFindAppointment() {
		return showListFindAppointment;
	}

	public void setShowListFindAppointment(boolean showListFindAppointment) {
		this.showListFindAppointment = showListFindAppointment;
	}
}
