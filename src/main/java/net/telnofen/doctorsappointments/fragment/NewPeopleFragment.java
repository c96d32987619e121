/*
 * Builds the form for a new person, with a name, a birth date picked from a dialog and a gender
 * from a spinner, and saves it through PeopleService. onCreateView first creates the service and a
 * blank People. configureBorn and configureGender then set defaults and listeners that write into
 * shared fields. The Back, Save and Clean handlers read or reset those fields. The birth date is
 * held twice: txtBorn shows it and dtBorn stores it, and both are assigned together at start, on
 * Clean and when the picker returns. The gender code goes onto entity from the spinner listener,
 * while the name is copied only on Save.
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

public class NewPeopleFragment extends Fragment {

	Context context;
	private MainActivity activity;
	private PeopleService service;
	private People entity;
	private EditText txtName;

	private Button cmdBack;
	private Button cmdSave;
	private Button cmdClean;
	private AdView adView;
	private static final String AD_UNIT_ID = "";

	// to add DatePicker support
	private DatePickerDialog dialog = null;
	private TextView txtBorn;
	/**
	 * Assigned together with txtBorn's text in configureBorn, on Clean and in PickDate, so the
	 * shown and stored dates match.
	 */
	private Date dtBorn;
	/**
	 * These three hold the tokens of txtBorn's text in day, month, year order, refreshed on each
	 * Select Date click that finds text.
	 */
	private String initialDate;
	private String initialMonth;
	private String initialYear;

	// to add Spinner support
	Spinner spGender;
	ArrayAdapter<Gender> genderAdapter;
	private Gender gender;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// inflate the layout for this fragment
		View rootView = inflater.inflate(R.layout.fragment_new_people,
				container, false);

		// get fields
		txtName = (EditText) rootView.findViewById(R.id.txtName);

		context = getActivity();
		activity = (MainActivity) getActivity();
		service = new PeopleService(context);
		// Must exist before configureGender runs, because the spinner listener writes the gender
		// code into it.
		entity = new People();

		configureBorn(rootView);
		configureGender(rootView);

		configureBackAction(rootView);
		configureSaveAction(rootView);
		configureCleanAction(rootView);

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
				activity.callListPeopleScreen();
			}
		});
	}

	private void configureCleanAction(View rootView) {
		cmdClean = (Button) rootView.findViewById(R.id.cmdClean);
		cmdClean.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// clean fields
				entity = new People();
				txtName.setText("");
				// A Spinner does not call onItemSelected when the same position is selected again.
				// The gender code is therefore set on the new People directly rather than left to
				// the listener.
				spGender.setSelection(0);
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
				// get values in the fields
				String name = txtName.getText().toString();

				// validations
				entity.setName(name);
				// Both values are copied before validation, so an entry rejected below still
				// leaves them on the entity.
				entity.setDtBorn(dtBorn);

				if (name == null || name.trim().equals("")) {
					DoctorsAppointmentsUtil
							.showMessage(
									getResources().getString(
											R.string.lblFillName), context);

				} else if (dtBorn == null) {
					DoctorsAppointmentsUtil
							.showMessage(
									getResources().getString(
											R.string.lblFillBornDate), context);
				} else if (entity.getGender() == null ||entity.getGender() == 0) {
					DoctorsAppointmentsUtil.showMessage(getResources()
							.getString(R.string.lblFillGender), context);
				} else{
					try {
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
						imm.hideSoftInputFromWindow(txtBorn.getWindowToken(), 0);
						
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

	private void configureBorn(View view) {
		Button cmdSelectDate = (Button) view.findViewById(R.id.cmdSelectDate);
		txtBorn = (TextView) view.findViewById(R.id.txtBorn);

		// put current date as default
		dtBorn = DateUtil.getDataAtual();
		txtBorn.setText(DateUtil.parseDate2String(dtBorn));

		cmdSelectDate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String preExistingDate = txtBorn.getText().toString();

				// An empty text opens the picker on today's date, and the dialog built there is
				// reused on later clicks.
				if (preExistingDate == null || preExistingDate.equals("")) {
					Calendar dtTxt = Calendar.getInstance();
					dtTxt.setTime(DateUtil.getDataAtual());

					if (dialog == null) {
						dialog = new DatePickerDialog(v.getContext(),
								new PickDate(), dtTxt.get(Calendar.YEAR), dtTxt.get(Calendar.MONTH), dtTxt.get(Calendar.DAY_OF_MONTH));
					}
					dialog.updateDate(dtTxt.get(Calendar.YEAR), dtTxt.get(Calendar.MONTH), dtTxt.get(Calendar.DAY_OF_MONTH));
				} else {
					// Text such as "7/3/1990" gives day 7, month 3 and year 1990. Text with fewer
					// than three slash-separated tokens throws NoSuchElementException, and a
					// non-numeric token throws NumberFormatException at parseInt.
					StringTokenizer st = new StringTokenizer(preExistingDate,
							"/");
					initialDate = st.nextToken();
					initialMonth = st.nextToken();
					initialYear = st.nextToken();

					// This branch builds a new dialog on every click, replacing whatever dialog
					// held. The month is lowered by one because the picker counts months from 0,
					// so month 3 opens on index 2.
					dialog = new DatePickerDialog(v.getContext(),
							new PickDate(), Integer.parseInt(initialYear),
							Integer.parseInt(initialMonth) - 1,
							Integer.parseInt(initialDate));
					dialog.updateDate(Integer.parseInt(initialYear),
							Integer.parseInt(initialMonth) - 1,
							Integer.parseInt(initialDate));
				}

				dialog.show();
			}
		});
	}

	private void configureGender(View view) {
		spGender = (Spinner) view.findViewById(R.id.spGender);
		genderAdapter = new ArrayAdapter<Gender>(context,
				android.R.layout.simple_spinner_item,
				Arrays.asList(Gender.values()));
		genderAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spGender.setAdapter(genderAdapter);
		spGender.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// A Spinner normally reports its initial selection once after layout, so entity
				// usually gets the first item's code without any user choice.
				gender = (Gender) parent.getSelectedItem();
				if (gender != null) {
					entity.setGender(gender.getCode());
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	/**
	 * Receives the picked date with a zero-based month. Picking 7 March 1990 arrives as month 2
	 * and is both shown and stored as "7/3/1990" and month 3.
	 */
	private class PickDate implements DatePickerDialog.OnDateSetListener {

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			view.updateDate(year, monthOfYear, dayOfMonth);
			txtBorn.setText(dayOfMonth + "/" + (monthOfYear + 1) + "/" + year);
			dtBorn = DateUtil.getDate(dayOfMonth, (monthOfYear + 1), year);
			// hide() keeps the dialog instance, which the empty-text branch of the click handler
			// can show again.
			dialog.hide();
		}
	}

}
