/*
 * Screen for editing the name of one specialty. onCreateView takes the Specialty the host
 * MainActivity currently holds, shows its name in txtName and wires three buttons. Back returns to
 * the activity's specialty detail screen. Clean swaps in a fresh Specialty and empties the field.
 * Save copies the typed name into whichever entity is current, passes it to SpecialtyService, and
 * reports the result through DoctorsAppointmentsUtil.showMessage. A banner AdView is added to the
 * viewPropaganda container after the form is set up.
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

public class UpdateSpecialtyFragment extends Fragment {

	private static final String AD_UNIT_ID = "";
	private AdView adView;

	/**
	 * Set in onCreateView and read by the click listeners when a button is pressed, so these
	 * fields only hold usable values once the view has been created.
	 */
	Context context;
	private MainActivity activity;
	private SpecialtyService service;
	/**
	 * Starts as the activity's current specialty and is replaced by Clean, so Save always works on
	 * the object held at the moment of the click.
	 */
	private Specialty entity;

	private Button cmdBack;
	private Button cmdClean;
	private Button cmdSave;

	private EditText txtName;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
								 Bundle savedInstanceState) {

		View rootView = inflater.inflate(
				R.layout.fragment_update_specialty, container, false);

		txtName = (EditText) rootView.findViewById(R.id.txtName);

		context = getActivity();
		// context and activity point to the same host; the cast requires that host to be a
		// MainActivity.
		activity = (MainActivity) getActivity();
		service = new SpecialtyService(context);
		entity = activity.getSpecialty();
		
		configureBackAction(rootView);
		configureSaveAction(rootView);
		configureCleanAction(rootView);
		
		// Reads entity.getName(), so it must run after entity has been taken from the activity.
		fillDetail();

		adView = new AdView(getActivity());
		adView.setAdSize(AdSize.BANNER);
		adView.setAdUnitId(AD_UNIT_ID);
		LinearLayout layout = (LinearLayout) rootView.findViewById(R.id.viewPropaganda);
		layout.addView(adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		
		return rootView;
	}
	
	private void fillDetail(){
		txtName.setText(entity.getName());
	}
	
	private void configureBackAction(View rootView){
		cmdBack = (Button) rootView.findViewById(R.id.cmdBack);
		cmdBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				activity.callDetailSpecialtyScreen();
			}
		});
	}
	
	private void configureCleanAction(View rootView){
		cmdClean = (Button) rootView.findViewById(R.id.cmdClean);
		cmdClean.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Replaces the object instead of clearing its name, so a later Save writes into a
				// new Specialty rather than the one loaded from the activity.
				entity = new Specialty();
				txtName.setText("");
			}
		});
	}
	
	private void configureSaveAction(View rootView){
		cmdSave = (Button) rootView.findViewById(R.id.cmdSave);
		cmdSave.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String name = txtName.getText().toString();
				// The name is stored on the entity before it is checked, so even a blank name that
				// is refused ends up on the entity.
				entity.setName(name);
				
				// Whitespace-only input such as "   " trims to "" and shows the fill-name message
				// instead of saving.
				if(name == null || name.trim().equals("")){
					DoctorsAppointmentsUtil.showMessage(getResources().getString(
							R.string.lblFillName),context);
				}
				else{
					
					try {
						service.save(entity);
						DoctorsAppointmentsUtil.showMessage(getResources().getString(
								R.string.lblSuccessfullySaved),context);
						// The keyboard is hidden only after a successful save; on the exception
						// below it stays open.
						InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE); 
    					imm.hideSoftInputFromWindow(txtName.getWindowToken(), 0);
					} catch (MaxQuantityFreeVersionException e) {
						DoctorsAppointmentsUtil.showMessage(getResources().getString(
								R.string.lblMaxQuantityFreeVersion),context);
					}
				}
				
			}
		});
	}
}
