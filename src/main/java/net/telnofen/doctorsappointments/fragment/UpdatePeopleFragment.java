/*
 * Edits a person record (name, birth date and gender) supplied by MainActivity.getPeople and saves
 * it through PeopleService. The birth date lives in dtBorn and is mirrored as day/month/year text
 * in txtBorn. The date button parses that text to seed a DatePickerDialog, whose PickDate listener
 * writes both values back. The gender spinner covers every Gender value and stores the chosen code
 * in the entity. configureBorn and configureGender run before fillDetail, which replaces their
 * defaults with the entity's values. Save checks the name, then the date, then the gender, and
 * catches the free-version limit exception.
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

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.StringTokenizer;

import net.telnofen.doctorsappointments.MainActivity;
import net.telnofen.doctorsappointments.R;
import net.telnofen.doctorsappointments.enumeration.Gender;
import net.telnofen.doctorsappointments.exception.MaxQuantityFreeVersionException;
import net.telnofen.doctorsappointments.model.People;
import net.telnofen.doctorsappointments.service.PeopleService;
import net.telnofen.doctorsappointments.util.DateUtil;
import net.telnofen.doctorsappointments.util.DoctorsAppointmentsUtil;

public class UpdatePeopleFragment extends Fragment {

	private Button cmdSave, cmdClean, cmdBack;
	private EditText txtName;
	/**
	 * Selected birth date. The save handler copies it into the entity, and it is kept in step with
	 * the text shown in txtBorn.
	 */
	private Date dtBorn;
	private People entity;
	private Gender gender;
	Context context;
	private PeopleService service;
	private MainActivity activity;
	private TextView txtBorn;
	Spinner spGender;
	ArrayAdapter<Gender> genderAdapter;
	/**
	 * Stays null until the date button is first pressed. The empty-text branch reuses it, while
	 * the parsed-text branch replaces it each time.
	 */
	private DatePickerDialog dialog = null;
	/**
	 * Day, month and year strings taken from txtBorn, with the month 1-based as displayed.
	 */
	private String initialDate, initialMonth, initialYear;

	private AdView adView;
	/* Your ad unit id. Replace with your actual ad unit id. */
	private static final String AD_UNIT_ID = "";

	public UpdatePeopleFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_update_people, container,
				false);

		txtName = (EditText) rootView.findViewById(R.id.txtName);
		context = getActivity();
		activity = (MainActivity) getActivity();
		service = new PeopleService(context);
		// Must be set before fillDetail and before the gender listener fires, since both read it
		// without a null check.
		entity = activity.getPeople();

		// These must run before fillDetail, because they create txtBorn and genderAdapter, which
		// fillDetail uses.
		configureBorn(rootView);
		configureGender(rootView);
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
		// Replaces the current-date default that configureBorn set. If the entity has no date,
		// dtBorn becomes null and a save reports lblFillBornDate.
		dtBorn = entity.getDtBorn();
		txtBorn.setText(DateUtil.parseDate2String(entity.getDtBorn()));
		// Selects the spinner entry whose code equals the entity's gender code. If none matches,
		// the selection is left unchanged.
		for(int i = 0; i < genderAdapter.getCount(); i++){
			if(entity.getGender() == genderAdapter.getItem(i).getCode()){
				spGender.setSelection(i);
				break;
			}
		}
	}

	private void configureBackAction(View rootView) {
		cmdBack = (Button) rootView.findViewById(R.id.cmdBack);
		cmdBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.callDetailPeopleScreen();
			}
		});
	}

	private void configureCleanAction(View rootView) {
		cmdClean = (Button) rootView.findViewById(R.id.cmdClean);
		cmdClean.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				entity = new People();
				txtName.setText("");
				spGender.setSelection(0);
				// The gender code is set directly instead of relying on the spinner listener, and
				// the birth date resets to today.
				entity.setGender(Gender.MALE.getCode());
				dtBorn = DateUtil.getDataAtual();
				txtBorn.setText(DateUtil.parseDate2String(dtBorn));
			}
		});
	}

	private void configureSaveAction(View rootView) {
		cmdSave = (Button) rootView.findViewById(R.id.cmdSave);
		cmdSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String name = txtName.getText().toString();
				entity.setName(name);
				// dtBorn is copied over before validation, so the entity holds it even when the
				// save is rejected.
				entity.setDtBorn(dtBorn);

				if(name != null && !name.trim().equals("")){
					if(dtBorn == null){
						DoctorsAppointmentsUtil.showMessage(getResources().getString(R.string.lblFillBornDate), context);
					}else if(entity.getGender() == null || entity.getGender().intValue() == 0){
						DoctorsAppointmentsUtil.showMessage(getResources().getString(R.string.lblFillGender), context);
					}else{
						try{
							// On success the interstitial counter is incremented and the keyboard
							// is hidden. Those steps are skipped if the free-version limit
							// exception is thrown.
							service.save(entity);
							DoctorsAppointmentsUtil.showMessage(getResources().getString(R.string.lblSuccessfullySaved), context);
							//verifica se pode chamar o intersticial
							activity.incrementTimesToIntersticial();
							//depois de salvo fecha o teclado para nao atrapalhar a listagem
							InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow(txtName.getWindowToken(), 0);
							imm.hideSoftInputFromWindow(txtBorn.getWindowToken(), 0);
						}catch (MaxQuantityFreeVersionException e) {
							DoctorsAppointmentsUtil.showMessage(getResources().getString(R.string.lblMaxQuantityFreeVersion), context);
						}
					}
				}else{
					DoctorsAppointmentsUtil.showMessage(getResources().getString(R.string.lblFillName), context);
				}
			}
		});
	}

	private void configureBorn(View view) {
		Button cmdSelectDate = (Button) view.findViewById(R.id.cmdSelectDate);
		txtBorn = (TextView) view.findViewById(R.id.txtBorn);
		dtBorn = DateUtil.getDataAtual();
		txtBorn.setText(DateUtil.parseDate2String(dtBorn));
		cmdSelectDate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String preExistingDate = txtBorn.getText().toString();
				// The text must hold three numeric parts separated by "/". For example, "5/3/1990"
				// gives day 5, month 3 and year 1990.
				if (preExistingDate != null && !preExistingDate.equals("")) {
					StringTokenizer st = new StringTokenizer(preExistingDate,
							"/");
					initialDate = st.nextToken();
					initialMonth = st.nextToken();
					initialYear = st.nextToken();

					// The month is reduced by 1 because DatePickerDialog months are zero-based, so
					// March is passed as 2.
					dialog = new DatePickerDialog(v.getContext(),
							new PickDate(),
							Integer.parseInt(initialYear), Integer
									.parseInt(initialMonth) - 1, Integer
									.parseInt(initialDate));
					dialog.updateDate(Integer.parseInt(initialYear), Integer
							.parseInt(initialMonth) - 1, Integer
							.parseInt(initialDate));
				} else {
					// With no text to parse, the dialog is seeded with the current date from
					// DateUtil.
					Calendar dtTxt = Calendar.getInstance();
					dtTxt.setTime(DateUtil.getDataAtual());

					if (dialog == null) {
						dialog = new DatePickerDialog(v.getContext(),
								new PickDate(),
								dtTxt.get(Calendar.YEAR), dtTxt.get(Calendar.MONTH), dtTxt.get(Calendar.DAY_OF_MONTH));
					}
					dialog.updateDate(dtTxt.get(Calendar.YEAR), dtTxt.get(Calendar.MONTH), dtTxt.get(Calendar.DAY_OF_MONTH));
				}
				// Whichever branch ran, dialog now holds a DatePickerDialog, so show is reached
				// with a non-null dialog.
				dialog.show();
			}
		});
	}

	/**
	 * Writes the picked date back to both txtBorn and dtBorn, in the same d/m/y text that
	 * configureBorn tokenizes.
	 */
	private class PickDate implements DatePickerDialog.OnDateSetListener {

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			view.updateDate(year, monthOfYear, dayOfMonth);
			// monthOfYear is zero-based, so 1 is added. Picking index 2 of 1990 on day 5 shows
			// "5/3/1990" and calls DateUtil.getDate(5, 3, 1990).
			txtBorn.setText(new StringBuilder().append(dayOfMonth).append("/")
					.append(monthOfYear + 1).append("/").append(year));
			dtBorn = DateUtil.getDate(dayOfMonth, monthOfYear + 1,
					year);
			dialog.hide();
		}
	}

	private void configureGender(View view) {
		spGender = (Spinner) view.findViewById(R.id.spGender);
		// The adapter lists every Gender constant in declaration order, and fillDetail matches
		// entries by code.
		genderAdapter = new ArrayAdapter<Gender>(context,
				android.R.layout.simple_spinner_item,
				Arrays.asList(Gender.values()));
		genderAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spGender.setAdapter(genderAdapter);
		spGender.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View itemView,
					int position, long id) {
				// The selected Gender's code is copied into the current entity, which may be the
				// one created by the clean button.
				gender = (Gender) parent.getSelectedItem();
				if(gender != null){
					entity.setGender(gender.getCode());
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}
}
