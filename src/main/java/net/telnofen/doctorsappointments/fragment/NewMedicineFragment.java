/*
 * Builds a form for entering one medicine name, saving it through MedicineService and returning to
 * the medicine list. onCreateView inflates the layout, creates the service and a blank Medicine,
 * and wires the Back, Save and Clean buttons. It then appends a banner ad below the form. Save and
 * Clean share the entity field: Save writes the typed name into it and passes it to the service,
 * and Clean swaps in a fresh object. The host must be a MainActivity, because navigation and the
 * post-save call go through that cast.
 */
package net.telnofen.doctorsappointments.fragment;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import net.telnofen.doctorsappointments.MainActivity;
import net.telnofen.doctorsappointments.R;
import net.telnofen.doctorsappointments.exception.MaxQuantityFreeVersionException;
import net.telnofen.doctorsappointments.model.Medicine;
import net.telnofen.doctorsappointments.service.MedicineService;
import net.telnofen.doctorsappointments.util.DoctorsAppointmentsUtil;

public class NewMedicineFragment extends Fragment {

	Context context;
	private MainActivity activity;
	private MedicineService service;
	/**
	 * The object the form fills. It is created once per view and replaced only by Clean, so
	 * repeated Save clicks hand the same instance to the service.
	 */
	private Medicine entity;

	private EditText txtName;

	private Button cmdBack;
	private Button cmdSave;
	private Button cmdClean;
	private AdView adView;
	private static final String AD_UNIT_ID = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// inflate the layout for this fragment
		View rootView = inflater.inflate(R.layout.fragment_new_drug, container,
				false);

		// get fields
		txtName = (EditText) rootView.findViewById(R.id.txtName);

		context = getActivity();
		activity = (MainActivity) getActivity();
		service = new MedicineService(context);
		entity = new Medicine();

		configureBackAction(rootView);
		configureSaveAction(rootView);
		configureCleanAction(rootView);

		// The banner is built in code and appended to the LinearLayout with id viewPropaganda. Its
		// request starts loading as soon as the view is created.
		adView = new AdView(getActivity());

		adView.setAdSize(AdSize.BANNER);
		adView.setAdUnitId(AD_UNIT_ID);
		LinearLayout layout = (LinearLayout) rootView
				.findViewById(R.id.viewPropaganda);
		layout.addView(adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		return rootView;
	}

	private void configureBackAction(View rootView) {
		cmdBack = (Button) rootView.findViewById(R.id.cmdBack);
		cmdBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.callListDrugScreen();
			}
		});
	}

	private void configureCleanAction(View rootView) {
		cmdClean = (Button) rootView.findViewById(R.id.cmdClean);
		cmdClean.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// clean fields
				entity = new Medicine();
				txtName.setText("");
			}
		});
	}

	private void configureSaveAction(View rootView) {
		cmdSave = (Button) rootView.findViewById(R.id.cmdSave);
		cmdSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// get values in the fields
				String name = txtName.getText().toString();

				// validations
				entity.setName(name);

				// The name is copied onto the entity before this check, so a rejected name still
				// sits on the object. Whitespace-only text such as "   " trims to empty and is
				// rejected.
				if (name == null || name.trim().equals("")) {
					DoctorsAppointmentsUtil.showMessage(
							getResources().getString(R.string.lblFillName),
							context);
				} else {
					try {
						// Hitting the free-version limit raises MaxQuantityFreeVersionException.
						// In that case the success message, the activity call and the keyboard
						// hiding below are all skipped.
						service.save(entity);
						DoctorsAppointmentsUtil
								.showMessage(
										getResources()
												.getString(
														R.string.lblSuccessfullySaved),
										context);
						activity.incrementTimesToIntersticial();
						// to hide the keyboard
						InputMethodManager imm = (InputMethodManager) activity
								.getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(txtName.getWindowToken(), 0);

					} catch (MaxQuantityFreeVersionException e) {
						DoctorsAppointmentsUtil
								.showMessage(
										getResources()
												.getString(
														R.string.lblMaxQuantityFreeVersion),
										context);

					}
				}
			}
		});
	}
}
