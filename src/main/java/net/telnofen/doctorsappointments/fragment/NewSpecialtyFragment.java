/*
 * Builds a form for entering one specialty name, saving it through SpecialtyService and returning
 * to the specialty list. onCreateView creates the service and a blank Specialty, wires the Back,
 * Save and Clean buttons, and appends a banner ad. The entity field is shared by the handlers:
 * Save copies the name onto it before the service call, and Clean replaces it. MainActivity
 * receives the navigation request and the post-save call.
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
import net.telnofen.doctorsappointments.model.Specialty;
import net.telnofen.doctorsappointments.service.SpecialtyService;
import net.telnofen.doctorsappointments.util.DoctorsAppointmentsUtil;

public class NewSpecialtyFragment extends Fragment {

	Context context;
	private MainActivity activity;
	private SpecialtyService service;
	/**
	 * Replaced only by Clean, so saving twice without cleaning passes the same instance to the
	 * service both times.
	 */
	private Specialty entity;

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
		View rootView = inflater.inflate(R.layout.fragment_new_specialty,
				container, false);

		// get fields
		txtName = (EditText) rootView.findViewById(R.id.txtName);

		context = getActivity();
		activity = (MainActivity) getActivity();
		service = new SpecialtyService(context);
		entity = new Specialty();

		configureBackAction(rootView);
		configureSaveAction(rootView);
		configureCleanAction(rootView);
		
		adView = new AdView(getActivity());

		// The LinearLayout with id viewPropaganda in fragment_new_specialty must exist, or
		// layout.addView throws NullPointerException.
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
				activity.callListSpecialtyScreen();
			}
		});
	}

	private void configureCleanAction(View rootView) {
		cmdClean = (Button) rootView.findViewById(R.id.cmdClean);
		cmdClean.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// clean fields
				entity = new Specialty();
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

				// The check runs after setName, so a blank name still ends up on the entity. Text
				// of only spaces trims to "" and shows the fill-name message instead of saving.
				if (name == null || name.trim().equals("")) {
					DoctorsAppointmentsUtil.showMessage(
							getResources().getString(R.string.lblFillName),
							context);
				} else {
					try {
						// When the free-version limit is hit, MaxQuantityFreeVersionException
						// skips the success message, the activity call and the keyboard hiding.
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
						// Flag 0 places no restriction on the hide request. The name field's token
						// identifies the window whose keyboard is closed.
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
