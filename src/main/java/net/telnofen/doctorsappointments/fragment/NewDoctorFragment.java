/*
 * Runs the screen for registering a new doctor: name, phone, email, address, observation and a
 * specialty picked from a spinner. The spinner listener writes the chosen specialty id into the
 * Doctor being edited. The Save handler copies the text fields into that same object, requires a
 * non-blank name and a positive specialty id, then passes it to DoctorService. Clean replaces the
 * Doctor and empties the fields, and Back returns to the doctor list through MainActivity.
 */
package net.telnofen.doctorsappointments.fragment;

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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import net.telnofen.doctorsappointments.MainActivity;
import net.telnofen.doctorsappointments.R;
import net.telnofen.doctorsappointments.model.Doctor;
import net.telnofen.doctorsappointments.model.Specialty;
import net.telnofen.doctorsappointments.service.DoctorService;
import net.telnofen.doctorsappointments.service.SpecialtyService;
import net.telnofen.doctorsappointments.util.DoctorsAppointmentsUtil;

public class NewDoctorFragment extends Fragment {

	private EditText txtObservation;
	private EditText txtName;
	private EditText txtPhone;
	private EditText txtEmail;
	private EditText txtAddress;

	private SpecialtyService specialtyService;
	private DoctorService doctorService;

	private Specialty specialty;
	private Doctor doctor;

	private Button cmdSave;
	private Button cmdClean;
	private Button cmdBack;

	Spinner spSpecialty;
	ArrayAdapter<Specialty> specialtyAdapter;

	private MainActivity activity;

	Context context;

	private static final String AD_UNIT_ID = "";

	private AdView adView;

	public NewDoctorFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_new_doctor,
				container, false);
		context = getActivity();
		activity = ((MainActivity) getActivity());

		// INSTANCIA
		specialtyService = new SpecialtyService(context);
		doctorService = new DoctorService(context);

		specialty = new Specialty();
		// Created before configureSpecialty, because the spinner listener calls setIdSpecialty on
		// it.
		doctor = new Doctor();

		txtObservation = ((EditText) rootView.findViewById(R.id.txtObservation));
		txtName = ((EditText) rootView.findViewById(R.id.txtName));
		txtPhone = ((EditText) rootView.findViewById(R.id.txtPhone));
		txtEmail = ((EditText) rootView.findViewById(R.id.txtEmail));
		txtAddress = ((EditText) rootView.findViewById(R.id.txtAddress));

		// SPECIALTY
		configureSpecialty(rootView);

		// CONFIGURE TOOL BAR ITEM CLICK
		configureBackAction(rootView);

		// CONFIGURE TOOL BAR ITEM CLICK
		configureSaveAction(rootView);

		// CONFIGURE TOOL BAR ITEM CLICK
		configureCleanAction(rootView);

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

	private void configureBackAction(View rootView) {
		cmdBack = (Button) rootView.findViewById(R.id.cmdBack);
		cmdBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				activity.callListDoctorScreen();
			}
		});
	}

	private void configureCleanAction(View rootView) {
		cmdClean = (Button) rootView.findViewById(R.id.cmdClean);
		cmdClean.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				doctor = null;
				// The new Doctor has no specialty id of its own. It gets one when the spinner
				// listener fires on a selection change.
				doctor = new Doctor();
				txtObservation.setText("");
				spSpecialty.setSelection(0);
				txtName.setText("");
				txtAddress.setText("");
				txtEmail.setText("");
				txtPhone.setText("");
				txtObservation.setText("");

			}
		});
	}

	private void configureSaveAction(View rootView) {
		cmdSave = (Button) rootView.findViewById(R.id.cmdSave);
		cmdSave.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// All fields are copied into the Doctor before validation, so it keeps them even
				// when a check fails.
				doctor.setObservation(txtObservation.getText().toString());
				String name = txtName.getText().toString();
				String phone = txtPhone.getText().toString();
				String email = txtEmail.getText().toString();
				String address = txtAddress.getText().toString();
				doctor.setName(name);
				doctor.setPhone(phone);
				doctor.setEmail(email);
				doctor.setAddress(address);
				// The name is trimmed before the empty check, so a name of only spaces is
				// rejected. The specialty check runs only after the name passes.
				if (name == null || name.trim().equals("")) {
					DoctorsAppointmentsUtil.showMessage(getResources()
							.getString(R.string.lblFillName), context);
				} else if (doctor.getIdSpecialty() <= 0) {
					DoctorsAppointmentsUtil.showMessage(getResources()
							.getString(R.string.lblSelectSpecialty), context);
				} else {
					// Saves the same Doctor object the fields were copied into; it is not replaced
					// afterwards, so a second Save click passes that object again.
					doctorService.save(doctor);

					DoctorsAppointmentsUtil.showMessage(getResources()
							.getString(R.string.lblSuccessfullySaved), context);

					InputMethodManager imm = (InputMethodManager) activity
							.getSystemService(Context.INPUT_METHOD_SERVICE);

					imm.hideSoftInputFromWindow(txtName.getWindowToken(), 0);
					imm.hideSoftInputFromWindow(txtObservation.getWindowToken(), 0);
					imm.hideSoftInputFromWindow(txtObservation.getWindowToken(), 0);
				}
			}
		});
	}

	private void configureSpecialty(View view) {
		// SPECIALTY
		spSpecialty = (Spinner) view.findViewById(R.id.spSpecialty);

		specialtyAdapter = new ArrayAdapter<Specialty>(context,
				android.R.layout.simple_spinner_item,
				specialtyService.listSpinner());

		specialtyAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		spSpecialty.setAdapter(specialtyAdapter);
		spSpecialty.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View itemView,
					int position, long id) {
				// Reads the chosen item and writes its id into whichever Doctor is current at that
				// moment, including one created by Clean.
				specialty = (Specialty) (parent.getSelectedItem());
				if (specialty != null) {
					doctor.setIdSpecialty(specialty.getIdentificador());
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}
}
