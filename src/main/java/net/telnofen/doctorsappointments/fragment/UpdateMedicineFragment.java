/*
 * Edits a medicine's name. The Medicine comes from MainActivity.getDrug, is shown in one text
 * field and is saved through MedicineService, while the back button returns to the drug detail
 * screen. A save can throw MaxQuantityFreeVersionException, which is caught and reported in place
 * of the success message. After a successful save, the activity's interstitial counter is
 * incremented. Clean swaps in a new Medicine.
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

public class UpdateMedicineFragment extends Fragment {

	private Button cmdSave, cmdClean, cmdBack;
	private EditText txtName;
	/**
	 * Medicine being edited. It comes from the activity in onCreateView, and the clean button
	 * replaces it with a new instance.
	 */
	private Medicine entity;
	Context context;
	private MedicineService service;
	private MainActivity activity;

	private AdView adView;
	/* Your ad unit id. Replace with your actual ad unit id. */
	private static final String AD_UNIT_ID = "";

	public UpdateMedicineFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_update_drug, container,
				false);

		txtName = (EditText) rootView.findViewById(R.id.txtName);
		context = getActivity();
		activity = (MainActivity) getActivity();
		service = new MedicineService(context);
		// Must be set before fillDetail, which reads its name without a null check.
		entity = activity.getDrug();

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

	private void fillDetail() {
		txtName.setText(entity.getName());
	}

	private void configureBackAction(View rootView) {
		cmdBack = (Button) rootView.findViewById(R.id.cmdBack);
		cmdBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.callDetailDrugScreen();
			}
		});
	}

	private void configureCleanAction(View rootView) {
		cmdClean = (Button) rootView.findViewById(R.id.cmdClean);
		cmdClean.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Later saves use this new object rather than the one loaded from the activity.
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
				String name = txtName.getText().toString();
				// The name is stored before validation, so the entity holds it even when the save
				// is refused.
				entity.setName(name);

				// A name that is blank after trimming shows lblFillName and skips the service
				// call.
				if(name != null && !name.trim().equals("")){
					try{
						// If save throws, the counter increment and the keyboard hiding below are
						// skipped, because they sit inside the same try.
						service.save(entity);
						DoctorsAppointmentsUtil.showMessage(getResources().getString(R.string.lblSuccessfullySaved), context);
						//verifica se pode chamar o intersticial
						activity.incrementTimesToIntersticial();
						InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(txtName.getWindowToken(), 0);
					}catch (MaxQuantityFreeVersionException e) {
						DoctorsAppointmentsUtil.showMessage(getResources().getString(R.string.lblMaxQuantityFreeVersion), context);
					}
				}else{
					DoctorsAppointmentsUtil.showMessage(getResources().getString(R.string.lblFillName), context);
				}
			}
		});
	}
}
