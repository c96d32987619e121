/*
 * Sets up a screen with a date field filled from a picker dialog and a gender spinner, with no
 * save or navigation action. onCreateView records the context and then wires the date button and
 * the spinner. The picker callback writes the chosen date back into the text field in
 * month/day/year order, and the spinner listener stores the chosen Gender in a field. The date
 * text serves as both the picker's input and its output, so reopening the picker starts from the
 * last date chosen or typed.
 */
package net.telnofen.doctorsappointments.fragment;

import android.app.DatePickerDialog;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;

import java.util.Arrays;
import java.util.Calendar;
import java.util.StringTokenizer;

import net.telnofen.doctorsappointments.R;
import net.telnofen.doctorsappointments.enumeration.Gender;

public class RemoveAppointmentFragment extends Fragment {

	Context context;

	// to add DatePicker support
	private DatePickerDialog dialog = null;
	private EditText txtBorn;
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
		View rootView = inflater.inflate(
				R.layout.fragment_remove_appointment, container, false);

		// Must be set before configureGender, which passes it to the ArrayAdapter.
		context = getActivity();

		configureBorn(rootView);
		configureGender(rootView);

		return rootView;
	}

	private void configureBorn(View view) {
		Button cmdSelectDate = (Button) view.findViewById(R.id.cmdSelectDate);
		txtBorn = (EditText) view.findViewById(R.id.textView1);
		cmdSelectDate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				String preExistingDate = txtBorn.getText().toString();

				// Empty text, or text that is not three slash-separated numbers, opens on today.
				if (preExistingDate == null || !preExistingDate.matches("\\d+/\\d+/\\d+")) {
					// set date as current date
					Calendar dtTxt = Calendar.getInstance();
					// One dialog is built on the first click, from whichever branch runs, and
					// kept. Later clicks only move it to a new date with updateDate.
					if (dialog == null) {
						dialog = new DatePickerDialog(v.getContext(),
								new PickDate(),
								dtTxt.get(Calendar.YEAR),
								dtTxt.get(Calendar.MONTH),
								dtTxt.get(Calendar.DAY_OF_MONTH));
					}
					dialog.updateDate(dtTxt.get(Calendar.YEAR),
							dtTxt.get(Calendar.MONTH),
							dtTxt.get(Calendar.DAY_OF_MONTH));
				} else {
					// text is in month/day/year order
					StringTokenizer st = new StringTokenizer(preExistingDate, "/");
					// Text such as "3/7/1990" gives month 3, day 7 and year 1990.
					initialMonth = st.nextToken();
					initialDate = st.nextToken();
					initialYear = st.nextToken();

					if (dialog == null) {
						dialog = new DatePickerDialog(v.getContext(),
								new PickDate(), Integer.parseInt(initialYear),
								Integer.parseInt(initialMonth) - 1,
								Integer.parseInt(initialDate));
					}

					// The picker counts months from 0, so the month 3 from the example above is
					// passed as 2.
					dialog.updateDate(Integer.parseInt(initialYear),
							Integer.parseInt(initialMonth) - 1,
							Integer.parseInt(initialDate));
				}
				dialog.show();
			}
		});
	}

	private class PickDate implements DatePickerDialog.OnDateSetListener {

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			view.updateDate(year, monthOfYear, dayOfMonth);
			// Adding one to the zero-based month writes text in the same month/day/year order the
			// click handler parses back, for example "3/7/1990" for 7 March 1990.
			txtBorn.setText((monthOfYear + 1) + "/" + dayOfMonth + "/" + year);
			// hide() keeps the dialog alive, so the next click reuses it instead of building
			// another.
			dialog.hide();
		}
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
				// A Spinner normally reports its initial selection once after layout, so this
				// field usually holds the first Gender before the user picks one.
				gender = (Gender) parent.getSelectedItem();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}
}
