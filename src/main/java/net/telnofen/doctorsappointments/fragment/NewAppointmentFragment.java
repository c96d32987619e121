/*
 * Runs the screen for booking a new appointment: a person, a doctor, a date, an observation and a
 * list of medicines. The three spinners' listeners write the chosen person and doctor ids and the
 * current medicine into fields. The Save handler checks those ids and the date, stores the
 * appointment with its medicine list and asks the bound ScheduleClient for a notification alarm at
 * the appointment date. The services and the Appointment object are created in onCreateView before
 * any spinner is set up, because the spinner listeners write into them. The schedule service bound
 * there is unbound again in onDestroyView.
 */
package net.telnofen.doctorsappointments.fragment;

import android.app.DatePickerDialog;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.StringTokenizer;

import net.telnofen.doctorsappointments.MainActivity;
import net.telnofen.doctorsappointments.R;
import net.telnofen.doctorsappointments.model.Appointment;
import net.telnofen.doctorsappointments.model.Doctor;
import net.telnofen.doctorsappointments.model.Medicine;
import net.telnofen.doctorsappointments.model.People;
import net.telnofen.doctorsappointments.service.AppointmentService;
import net.telnofen.doctorsappointments.service.DoctorService;
import net.telnofen.doctorsappointments.service.MedicineService;
import net.telnofen.doctorsappointments.service.PeopleService;
import net.telnofen.doctorsappointments.service.ScheduleClient;
import net.telnofen.doctorsappointments.util.DateUtil;
import net.telnofen.doctorsappointments.util.DoctorsAppointmentsUtil;

public class NewAppointmentFragment extends Fragment {

	private EditText txtObservation;
	private EditText txtDrugList;
	private TextView txtAge;

	private PeopleService peopleService;
	private MedicineService drugService;
	private AppointmentService appointmentService;
	private DoctorService doctorService;

	private People people;
	private Medicine drug;
	/**
	 * Medicines gathered with the Add and Delete buttons; it is passed to save() with the
	 * appointment and shown one name per line in txtDrugList.
	 */
	private List<Medicine> listDrug;

	private Appointment appointment;
	private Doctor doctor;

	private Button cmdSave;
	private Button cmdClean;
	private Button cmdBack;
	private Button cmdAddDrug;
	private Button cmdDeleteDrug;

	private TextView txtAppointment;
	/**
	 * Day, month and year parsed from txtAppointment's text when the date dialog opens; only used
	 * to seed the dialog.
	 */
	private String initialDate, initialMonth, initialYear;
	/**
	 * Kept across clicks so the else branch of the date button can reuse it, and so PickDate can
	 * hide it once a date is set.
	 */
	private DatePickerDialog dialog = null;

	/**
	 * Date that Save stores and schedules the alarm for; it starts as the current date and is
	 * replaced by PickDate.
	 */
	private Date dtAppointment;

	private ScheduleClient scheduleClient;

	Spinner spPeople;
	ArrayAdapter<People> peopleAdapter;

	Spinner spDoctor;
	ArrayAdapter<Doctor> doctorAdapter;

	Spinner spDrug;
	ArrayAdapter<Medicine> drugAdapter;

	private MainActivity activity;

	Context context;

	private static final String AD_UNIT_ID = "";

	private AdView adView;

	/**
	 * Empty constructor so the framework can recreate the fragment.
	 */
	public NewAppointmentFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_new_appointment,
				container, false);
		// Both fields hold the same host activity; the cast to MainActivity is needed for the
		// screen-switching calls made by the Back handler.
		context = getActivity();

		activity = ((MainActivity) getActivity());

		// Bound here and unbound in onDestroyView, so the Save handler can only set an alarm while
		// this view exists.
		scheduleClient = new ScheduleClient(activity);
		scheduleClient.doBindService();

		// INSTANCIA
		peopleService = new PeopleService(context);
		drugService = new MedicineService(context);
		appointmentService = new AppointmentService(context);
		doctorService = new DoctorService(context);

		people = new People();
		drug = new Medicine();
		listDrug = new ArrayList<Medicine>();
		// Must exist before configurePeople and configureDoctor, since their spinner listeners
		// call setIdPeople and setIdDoctor on it.
		appointment = new Appointment();

		txtObservation = ((EditText) rootView.findViewById(R.id.txtObservation));
		txtDrugList = ((EditText) rootView.findViewById(R.id.txtDrugList));

		txtAge = ((TextView) rootView.findViewById(R.id.txtAge));

		// DATA BOOKING APPOINTMENT
		configureAppointmentDate(rootView);

		// PEOPLE
		configurePeople(rootView);

		// DRUG
		configureDrug(rootView);

		// DOCTOR
		configureDoctor(rootView);

		// CONFIGURE TOOL BAR ITEM CLICK
		configureBackAction(rootView);

		// CONFIGURE TOOL BAR ITEM CLICK
		configureSaveAction(rootView);

		// CONFIGURE TOOL BAR ITEM CLICK
		configureCleanAction(rootView);

		// CONFIGURE TOOL BAR ITEM CLICK
		configureAddDrugAction(rootView);

		// CONFIGURE TOOL BAR ITEM CLICK
		configureDeleteDrugAction(rootView);

		// Adds a banner ad to the viewPropaganda container and starts loading it.
		adView = new AdView(this.getActivity());
		adView.setAdSize(AdSize.BANNER);
		adView.setAdUnitId(AD_UNIT_ID);
		LinearLayout layout = (LinearLayout) rootView
				.findViewById(R.id.viewPropaganda);
		layout.addView(adView);

		AdRequest adRequest = new AdRequest.Builder().build();
		// Start loading the ad in the background.
		adView.loadAd(adRequest);

		return rootView;
	}

	@Override
	public void onDestroyView() {
		// The view bound the scheduling service, so leaving the screen unbinds it.
		scheduleClient.doUnbindService();
		super.onDestroyView();
	}

	private void configureBackAction(View rootView) {
		cmdBack = (Button) rootView.findViewById(R.id.cmdBack);
		cmdBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				activity.callListAppointmentScreen();
			}
		});
	}

	private void configureCleanAction(View rootView) {
		cmdClean = (Button) rootView.findViewById(R.id.cmdClean);
		cmdClean.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A fresh Appointment drops the person and doctor ids. They are written again by
				// the spinner listeners when the selections below change.
				appointment = new Appointment();
				// The date goes back to today, both the field and the text that the date dialog
				// parses.
				dtAppointment = DateUtil.getDataAtual();
				txtAppointment.setText(DateUtil
						.parseDate2String(dtAppointment));
				txtObservation.setText("");
				listDrug = new ArrayList<Medicine>();
				txtDrugList.setText("");
				txtAge.setText("");
				spDrug.setSelection(0);
				spPeople.setSelection(0);
				spDoctor.setSelection(0);
			}
		});
	}

	private void configureSaveAction(View rootView) {
		cmdSave = (Button) rootView.findViewById(R.id.cmdSave);
		cmdSave.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Observation and date are copied before validation, so the Appointment holds them
				// even when a check fails.
				appointment.setObservation(txtObservation.getText().toString());
				appointment.setDtAppointment(dtAppointment);
				
				// Checks run in a fixed order and show only the first failure: person, then
				// doctor, then date. An id of zero or less means no spinner choice has been
				// written since the Appointment was created.
				if (appointment.getIdPeople() <= 0) {
					DoctorsAppointmentsUtil.showMessage(getResources()
							.getString(R.string.lblSelectPeople), context);
				} else if (appointment.getIdDoctor() <= 0) {
					DoctorsAppointmentsUtil.showMessage(getResources()
							.getString(R.string.lblSelectDoctor), context);
				} else if (dtAppointment == null) {
					DoctorsAppointmentsUtil.showMessage(getResources()
							.getString(R.string.lblFillAppointmentDate),
							context);
				} else {
					// The medicine list goes to save() together with the appointment. Afterwards
					// the id read from the appointment keys the notification alarm, at the
					// appointment date turned into a Calendar.
					appointmentService.save(appointment, listDrug);

					scheduleClient.setAlarmForNotification(
							DoctorsAppointmentsUtil
									.convertDateToCalendar(dtAppointment),
							appointment.getIdentificador());

					DoctorsAppointmentsUtil.showMessage(getResources()
							.getString(R.string.lblSuccessfullySaved), context);

					// Hides the soft keyboard from each input field once the save has gone
					// through.
					InputMethodManager imm = (InputMethodManager) activity
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(txtAppointment.getWindowToken(),
							0);
					imm.hideSoftInputFromWindow(txtObservation.getWindowToken(), 0);
					imm.hideSoftInputFromWindow(txtDrugList.getWindowToken(), 0);
				}
			}
		});
	}

	private void configureAddDrugAction(View rootView) {
		cmdAddDrug = (Button) rootView.findViewById(R.id.cmdAddDrug);
		cmdAddDrug.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Adds the current spinner medicine only if it is not already in the list and has
				// an id above zero. Clicking Add twice on the same medicine therefore lists it
				// once.
				if (!containsDrungList(drug) && drug.getIdentificador() > 0) {
					listDrug.add(drug);
					txtDrugList.setText(fillListDrug());
				}
			}
		});
	}

	private void configureDeleteDrugAction(View rootView) {
		cmdDeleteDrug = (Button) rootView.findViewById(R.id.cmdDeleteDrug);
		cmdDeleteDrug.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Removes the current spinner medicine only if it is listed and has an id above
				// zero, then rebuilds the text so it matches listDrug.
				if (containsDrungList(drug) && drug.getIdentificador() > 0) {
					listDrug.remove(drug);
					txtDrugList.setText(fillListDrug());
				}
			}
		});
	}

	private void configureAppointmentDate(View view) {
		// Initialize the date button and the appointment date text view.

		Button cmdSelectDate = (Button) view.findViewById(R.id.cmdSelectDate);
		txtAppointment = (TextView) view.findViewById(R.id.txtAppointment);

		dtAppointment = DateUtil.getDataAtual();
		txtAppointment.setText(DateUtil.parseDate2String(dtAppointment));
		// Set the date button's OnClick listener ( displays a dialog popup ).
		cmdSelectDate.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// The date text is expected to be three parts split by "/", day/month/year as
				// PickDate writes them. For "5/3/2024" the dialog opens at year 2024, month index
				// 2 and day 5, because DatePickerDialog counts months from 0.
				String preExistingDate = txtAppointment.getText().toString();
				if (preExistingDate != null && !preExistingDate.equals("")) {
					StringTokenizer st = new StringTokenizer(preExistingDate,
							"/");
					initialDate = st.nextToken();
					initialMonth = st.nextToken();
					initialYear = st.nextToken();
					// On this path a new dialog is built on every click, replacing any earlier
					// one.
					dialog = new DatePickerDialog(v.getContext(),
							new PickDate(), Integer.parseInt(initialYear),
							Integer.parseInt(initialMonth) - 1,
							Integer.parseInt(initialDate));

					dialog.updateDate(Integer.parseInt(initialYear),
							Integer.parseInt(initialMonth) - 1,
							Integer.parseInt(initialDate));
				} else {

					// Empty text falls back to today's date. The dialog is built only the first
					// time and after that just moved to today.
					Calendar dtTxt = Calendar.getInstance();
					dtTxt.setTime(DateUtil.getDataAtual());

					if (dialog == null) {
						dialog = new DatePickerDialog(v.getContext(),
								new PickDate(), dtTxt.get(Calendar.YEAR), dtTxt.get(Calendar.MONTH), dtTxt.get(Calendar.DAY_OF_MONTH));
					}
					dialog.updateDate(dtTxt.get(Calendar.YEAR), dtTxt.get(Calendar.MONTH), dtTxt.get(Calendar.DAY_OF_MONTH));
				}
				dialog.show();
			}
		});
	}

	private void configurePeople(View view) {
		// PEOPLE
		spPeople = (Spinner) view.findViewById(R.id.spPeople);

		peopleAdapter = new ArrayAdapter<People>(context,
				android.R.layout.simple_spinner_item,
				peopleService.listSpinner());

		peopleAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		spPeople.setAdapter(peopleAdapter);
		spPeople.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View itemView,
					int position, long id) {
				// The item is read from the adapter; its id becomes the appointment's person id.
				people = (People) (parent.getSelectedItem());
				if (people != null) {
					appointment.setIdPeople(people.getIdentificador());
					if (people.getDtBorn() != null) {
						// Age is computed from today and the birth date, stored on the appointment
						// and shown. With no birth date the age field keeps its previous text.
						Integer age = DateUtil.getIdade(DateUtil.getDataAtual(),
								people.getDtBorn());
						appointment.setAgeAppointment(age);
						txtAge.setText("" + age);
					}
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	private void configureDoctor(View view) {
		// DOCTOR
		spDoctor = (Spinner) view.findViewById(R.id.spDoctor);

		doctorAdapter = new ArrayAdapter<Doctor>(context,
				android.R.layout.simple_spinner_item,
				doctorService.listSpinner());

		doctorAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		spDoctor.setAdapter(doctorAdapter);
		spDoctor.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View itemView,
					int position, long id) {
				// Writes the chosen doctor's id into the appointment; Save rejects ids of zero or
				// less.
				doctor = (Doctor) (parent.getSelectedItem());
				if (doctor != null) {
					appointment.setIdDoctor(doctor.getIdentificador());
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	private void configureDrug(View view) {
		// DRUG
		spDrug = (Spinner) view.findViewById(R.id.spDrug);

		drugAdapter = new ArrayAdapter<Medicine>(context,
				android.R.layout.simple_spinner_item, drugService.listSpinner());

		drugAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		spDrug.setAdapter(drugAdapter);
		spDrug.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View itemView,
					int position, long id) {
				// Only remembers the medicine; it joins listDrug when Add is clicked.
				drug = (Medicine) (parent.getSelectedItem());
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	// when a date is set in the dialog, below method will be called.
	private class PickDate implements DatePickerDialog.OnDateSetListener {

		/**
		 * Writes the text as day/month/year with a 1-based month, the same form the date button
		 * parses. For year 2024, monthOfYear 2 and day 5 the text is "5/3/2024". DateUtil.getDate
		 * also gets the month as 3.
		 */
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			view.updateDate(year, monthOfYear, dayOfMonth);
			txtAppointment.setText(new StringBuilder()
					.append(dayOfMonth)
					.append("/")
					.append(monthOfYear + 1)// Month is 0 based so add 1
					.append("/").append(year));
			dtAppointment = DateUtil.getDate(dayOfMonth, monthOfYear + 1, year);
			dialog.hide();
		}
	}

	/**
	 * True only when listDrug is non-null, non-empty and holds an element that equals() the given
	 * medicine.
	 */
	private boolean containsDrungList(Medicine drug) {
		boolean retorno = Boolean.FALSE;
		if (listDrug != null && listDrug.size() > 0 && listDrug.contains(drug)) {
			retorno = Boolean.TRUE;
		}
		return retorno;
	}

	/**
	 * Joins the medicine names, each followed by a newline, so two items give "A\nB\n". A null or
	 * empty list gives "".
	 */
	private String fillListDrug() {
		String retorno = "";
		if (listDrug != null && listDrug.size() > 0) {
			StringBuffer buffer = new StringBuffer();
			for (Medicine item : listDrug) {
				buffer.append(item.getName());
				buffer.append("\n");
			}
			retorno = buffer.toString();
		}
		return retorno;
	}
}
