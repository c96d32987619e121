/*
 * Edits a doctor record that the hosting MainActivity supplies. The form is filled from that
 * Doctor object, and the specialty spinner and the text fields write back into it. The save button
 * persists it through DoctorService. onCreateView creates the services, binds the fields and wires
 * the handlers before calling fillDetail, which needs the spinner adapter that configureSpecialty
 * builds. The spinner listener, the save handler and the clean handler all share the same doctor
 * field, and a banner ad is added under the form.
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

public class UpdateDoctorFragment extends Fragment {

	private Button cmdSave, cmdClean, cmdBack;
	private EditText txtName, txtPhone, txtEmail, txtAddress, txtObservation;
	/**
	 * Object being edited. It is loaded from the activity, updated by the spinner listener and the
	 * save handler, and replaced by a new instance when the clean button is pressed.
	 */
	private Doctor doctor;
	private Specialty specialty;
	Spinner spSpecialty;
	ArrayAdapter<Specialty> specialtyAdapter;
	Context context;
	private SpecialtyService specialtyService;
	private DoctorService doctorService;
	private MainActivity activity;

	private AdView adView;
	/* Your ad unit id. Replace with your actual ad unit id. */
	private static final String AD_UNIT_ID = "";

	public UpdateDoctorFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_update_doctor,
				container, false);
		context = getActivity();
		activity = (MainActivity) getActivity();
		specialtyService = new SpecialtyService(context);
		doctorService = new DoctorService(context);
		specialty = new Specialty();

		txtObservation = (EditText) rootView.findViewById(R.id.txtObservation);

		txtName = (EditText) rootView.findViewById(R.id.txtName);
		txtPhone = (EditText) rootView.findViewById(R.id.txtPhone);
		txtEmail = (EditText) rootView.findViewById(R.id.txtEmail);
		txtAddress = (EditText) rootView.findViewById(R.id.txtAddress);

		// Must be assigned before fillDetail runs and before any spinner selection fires, because
		// both read this field without a null check.
		doctor = activity.getDoctor();

		// The spinner must be configured before fillDetail, which walks specialtyAdapter to
		// preselect the doctor's specialty.
		configureSpecialty(rootView);
		configureBackAction(rootView);
		configureSaveAction(rootView);
		configureCleanAction(rootView);

		fillDetail();

		// Create an ad.
		adView = new AdView(getActivity());
		adView.setAdSize(AdSize.BANNER);
		adView.setAdUnitId(AD_UNIT_ID);
		LinearLayout layout = (LinearLayout)rootView.findViewById(R.id.viewPropaganda);
		layout.addView(adView);

		// Initiate a generic request to load it with an ad.
		AdRequest adRequest = new AdRequest.Builder().build();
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
				// Swaps in a new empty Doctor, so later spinner selections and saves apply to it
				// instead of the record loaded from the activity.
				doctor = null;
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
				// The typed values are copied into doctor before validation, so the object holds
				// them even when the save is then rejected.
				doctor.setObservation(txtObservation.getText().toString());
				String name = txtName.getText().toString();
				String phone = txtPhone.getText().toString();
				String email = txtEmail.getText().toString();
				String address = txtAddress.getText().toString();
				doctor.setName(name);
				doctor.setPhone(phone);
				doctor.setEmail(email);
				doctor.setAddress(address);

				// A name made only of spaces, such as "   ", trims to "" and takes the lblFillName
				// branch.
				if(name != null && !name.trim().equals("")){
					// The specialty id is only set by the spinner listener, so a value of zero or
					// less means no valid specialty has reached the doctor.
					if(doctor.getIdSpecialty() <= 0){
						DoctorsAppointmentsUtil.showMessage(getResources().getString(R.string.lblSelectSpecialty), context);
					}else{
						// The doctor is saved first, and only then are the success message shown
						// and the keyboard hidden.
						doctorService.save(doctor);
						DoctorsAppointmentsUtil.showMessage(getResources().getString(R.string.lblSuccessfullySaved), context);
						//depois de salvo fecha o teclado para nao atrapalhar a listagem
						InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
						// Hides the soft keyboard through the window tokens of the edited fields.
						imm.hideSoftInputFromWindow(txtName.getWindowToken(), 0);
						imm.hideSoftInputFromWindow(txtObservation.getWindowToken(), 0);
						imm.hideSoftInputFromWindow(txtObservation.getWindowToken(), 0);
					}
				}else{
					DoctorsAppointmentsUtil.showMessage(getResources().getString(R.string.lblFillName), context);
				}
			}
		});
	}

	private void configureSpecialty(View view) {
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
				// getSelectedItem returns the Specialty at the chosen position, and its
				// identificador becomes the doctor's specialty id.
				specialty = (Specialty) parent.getSelectedItem();
				if(specialty != null){
					doctor.setIdSpecialty(specialty.getIdentificador());
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	private void fillDetail(){
		txtName.setText(doctor.getName());
		txtAddress.setText(doctor.getAddress());
		txtEmail.setText(doctor.getEmail());
		txtPhone.setText(doctor.getPhone());
		txtObservation.setText(doctor.getObservation());
		// This is a linear search for the adapter entry whose identificador equals the doctor's
		// specialty id. If the id is 3 and that entry sits at index 2, the spinner is set to 2. If
		// nothing matches, the spinner keeps its current selection.
		for(int i = 0; i < specialtyAdapter.getCount(); i++){
			if(doctor.getIdSpecialty() == specialtyAdapter.getItem(i).getIdentificador()){
				spSpecialty.setSelection(i);
				break;
			}
		}
	}

}
