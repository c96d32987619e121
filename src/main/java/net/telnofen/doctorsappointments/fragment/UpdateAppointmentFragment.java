/*
 * Lets the user edit an appointment taken from the hosting MainActivity and save it back through
 * AppointmentService. onCreateView creates the services, wires each widget through the configure
 * methods, and then calls fillDetail to copy the appointment's person, doctor, date, age,
 * observation and medicines into those widgets. As the user edits, the spinner listeners, the date
 * dialog and the add and delete buttons update the shared fields appointment, dtAppointment, drug
 * and listDrug. The save button validates those fields, stores them, and asks the bound
 * ScheduleClient to set a notification alarm at the appointment date.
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

public class UpdateAppointmentFragment extends Fragment {

    private MainActivity activity;
    private PeopleService peopleService;
    ArrayAdapter<People> peopleAdapter;
    private MedicineService drugService;
    ArrayAdapter<Medicine> drugAdapter;
    Spinner spPeople;
    Spinner spDrug;
    private Button cmdClean;
    private Button cmdSave;
    private DatePickerDialog dialog = null;
    /**
     * Date written into the appointment on save. It starts as the current date, fillDetail
     * replaces it with the stored date (which may be null), and PickDate replaces it when the user
     * picks a date.
     */
    private Date dtAppointment;
    /**
     * The appointment being edited. The spinner listeners write the selected person and doctor ids
     * straight into this object, so it changes before save is pressed.
     */
    private Appointment appointment;
    private People people;
    /**
     * Medicine currently selected in spDrug; the add and delete buttons act on this object, not on
     * the text shown in txtDrugList.
     */
    private Medicine drug;
    /**
     * Medicines saved together with the appointment; fillDetail replaces the empty list created in
     * onCreateView with the stored list.
     */
    private List<Medicine> listDrug;
    private TextView txtAppointment;
    private TextView txtAge;
    private EditText txtObservation;
    private EditText txtDrugList;
    private Button cmdBack;
    private Button cmdAddDrug;
    private Button cmdDeleteDrug;
    /**
     * Day, month and year tokens read from txtAppointment when the picker opens; the month here is
     * 1-based, as displayed.
     */
    private String initialDate;
    private String initialMonth;
    private String initialYear;
    private DoctorService doctorService;
    ArrayAdapter<Doctor> doctorAdapter;
    Spinner spDoctor;
    private Doctor doctor;
    private AppointmentService appointmentService;
    private ScheduleClient scheduleClient;
    Context context;
    
  	// Ad unit ID for the banner ad.
  	private static final String AD_UNIT_ID = "";

  	// Banner ad view
  	private AdView adView;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_update_appointment, container, false);
        
        context = getActivity();
        
        // The cast throws ClassCastException unless the hosting activity is a MainActivity, whose
        // getAppointment, screen navigation and counter methods this fragment uses.
        activity = (MainActivity) getActivity();
        scheduleClient = new ScheduleClient(activity);
        // This bind is paired with the unbind in onDestroyView, so each created view binds and
        // unbinds once.
        scheduleClient.doBindService();
        peopleService = new PeopleService(context);
        drugService = new MedicineService(context);
        appointmentService = new AppointmentService(context);
        doctorService = new DoctorService(context);
        people = new People();
        drug = new Medicine();
        listDrug = new ArrayList<Medicine>();
        // Must be read before the configure methods run, because their listeners and fillDetail
        // use this object.
        appointment = activity.getAppointment();
        txtObservation = (EditText) rootView.findViewById(R.id.txtObservation);
        txtDrugList = (EditText) rootView.findViewById(R.id.txtDrugList);
        txtAge = (TextView) rootView.findViewById(R.id.txtAge);
        
        // configureAppointmentDate must run before fillDetail because it assigns txtAppointment,
        // and configurePeople and configureDoctor build the adapters that fillDetail searches.
        configureAppointmentDate(rootView);
        configurePeople(rootView);
        configureDrug(rootView);
        configureDoctor(rootView);
        configureBackAction(rootView);
        configureSaveAction(rootView);
        configureCleanAction(rootView);
        configureAddDrugAction(rootView);
        configureDeleteDrugAction(rootView);
        // Runs last so the stored values overwrite defaults set above, such as the current date
        // shown in txtAppointment.
        fillDetail();
        
        // Configure an ad view and add it to the screen.
      	adView = new AdView(getActivity());
      	// Set the ad size and ad unit ID for the banner ad.
      	adView.setAdSize(AdSize.BANNER);
      	adView.setAdUnitId(AD_UNIT_ID);
      	// Add the banner to the layout and load a request.
      	LinearLayout layout = (LinearLayout) rootView.findViewById(R.id.viewPropaganda);
      	// Requires a LinearLayout with id viewPropaganda in the inflated layout; otherwise addView
      	// throws NullPointerException.
      	layout.addView(adView);
      	AdRequest adRequest = new AdRequest.Builder().build();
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
            public void onClick(View v) {
                activity.callDetailAppointmentScreen();
            }
        });
    }

    private void configureCleanAction(View rootView) {
        cmdClean = (Button) rootView.findViewById(R.id.cmdClean);
        cmdClean.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // A fresh Appointment separates the form from the loaded one. The setSelection
                // calls below let the spinner listeners write person and doctor ids into it again.
                appointment = new Appointment();
                dtAppointment = DateUtil.getDataAtual();
                txtAppointment.setText(DateUtil.parseDate2String(dtAppointment));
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
            public void onClick(View v) {
                // Observation and date are copied before validation, so the object reflects the
                // form even when a message blocks the save.
                appointment.setObservation(txtObservation.getText().toString());
                appointment.setDtAppointment(dtAppointment);
                // An id of zero or less counts as nothing selected. The checks run as person, then
                // doctor, then date, so only the first problem is reported.
                if (appointment.getIdPeople() <= 0) {
                    DoctorsAppointmentsUtil.showMessage(getResources().getString(R.string.lblSelectPeople), context);
                }
                else if (appointment.getIdDoctor() <= 0) {
                    DoctorsAppointmentsUtil.showMessage(getResources().getString(R.string.lblSelectDoctor), context);
                }
                else if (dtAppointment == null) {
                    DoctorsAppointmentsUtil.showMessage(getResources().getString(R.string.lblFillAppointmentDate), context);
                }
                else {
                    // Saves the appointment with the current listDrug. The alarm is then set at
                    // dtAppointment, converted to a Calendar, using this appointment's identifier.
                    appointmentService.save(appointment, listDrug);
                    scheduleClient.setAlarmForNotification(DoctorsAppointmentsUtil.convertDateToCalendar(dtAppointment), 
                    		appointment.getIdentificador());
                    DoctorsAppointmentsUtil.showMessage(
                            getResources().getString(R.string.lblSuccessfullySaved), context);
                    // Each successful save adds one to the activity's interstitial counter.
                    activity.incrementTimesToIntersticial();
                    // Hides the soft keyboard for each text field's window after a successful
                    // save.
                    InputMethodManager imm = (InputMethodManager)activity.getSystemService(
              		      Context.INPUT_METHOD_SERVICE);
              		imm.hideSoftInputFromWindow(txtAppointment.getWindowToken(), 0);
              		imm.hideSoftInputFromWindow(txtObservation.getWindowToken(), 0);
              		imm.hideSoftInputFromWindow(txtDrugList.getWindowToken(), 0);
                }
            }
        });
    }

    private void configureAddDrugAction(View rootView) {
        cmdAddDrug = (Button) rootView.findViewById(R.id.cmdAddDrug);
        cmdAddDrug.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Adds only a medicine that is not already listed (by List.contains, which uses
                // Medicine.equals) and whose identificador is above zero, so duplicates and
                // entries with id zero or less stay out.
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
            public void onClick(View v) {
                if (containsDrungList(drug) && drug.getIdentificador() > 0) {
                    // List.remove takes out the first element equal to drug; the text is then
                    // rebuilt from what remains.
                    listDrug.remove(drug);
                    txtDrugList.setText(fillListDrug());
                }
            }
        });
    }

    private void configureAppointmentDate(View view) {
        final Button cmdSelectDate = (Button) view.findViewById(R.id.cmdSelectDate);
        txtAppointment = (TextView) view.findViewById(R.id.txtAppointment);
        dtAppointment = DateUtil.getDataAtual();
        txtAppointment.setText(DateUtil.parseDate2String(dtAppointment));
        cmdSelectDate.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The text is expected as day/month/year separated by '/'. The month token is
                // decreased by one because DatePickerDialog months are 0-based, so a month token
                // of 4 is passed as 3.
                String preExistingDate = txtAppointment.getText().toString();
                if (preExistingDate != null && !preExistingDate.equals("")) {
                    StringTokenizer st = new StringTokenizer(preExistingDate, "/");
                    initialDate = st.nextToken();
                    initialMonth = st.nextToken();
                    initialYear = st.nextToken();
                    // This branch builds a new dialog on every click, so it always starts from the
                    // displayed date.
                    dialog = new DatePickerDialog(v.getContext(), new PickDate(),
                            Integer.parseInt(initialYear), Integer.parseInt(initialMonth) - 1, Integer.parseInt(initialDate));
                    dialog.updateDate(Integer.parseInt(initialYear), Integer.parseInt(initialMonth) - 1, Integer.parseInt(initialDate));
                }
                else {
                    Calendar dtTxt = Calendar.getInstance();
                    dtTxt.setTime(DateUtil.getDataAtual());
                    // When the text is empty, an existing dialog is reused, and updateDate resets
                    // it to today.
                    if (dialog == null) {
                        dialog = new DatePickerDialog(v.getContext(), new PickDate(),
                                dtTxt.get(Calendar.YEAR), dtTxt.get(Calendar.MONTH), dtTxt.get(Calendar.DAY_OF_MONTH));
                    }
                    dialog.updateDate(dtTxt.get(Calendar.YEAR), dtTxt.get(Calendar.MONTH), dtTxt.get(Calendar.DAY_OF_MONTH));
                }
                dialog.show();
            }
        });
    }

    /**
     * Receives the date chosen in the dialog and writes it to both the label and dtAppointment,
     * converting the picker's 0-based month back to 1-based.
     */
    private class PickDate implements DatePickerDialog.OnDateSetListener {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            view.updateDate(year, monthOfYear, dayOfMonth);
            // Writes the text in day/month/year form, the format the select-date click later
            // splits on '/'. For example, picker month 0 becomes "1" in the text.
            txtAppointment.setText(new StringBuilder().append(dayOfMonth).append("/")
                    .append((monthOfYear + 1)).append("/").append(year));
            dtAppointment = DateUtil.getDate(dayOfMonth, (monthOfYear + 1), year);

            // Hides the dialog held in the dialog field, which is the one that reported this date.
            dialog.hide();
        }
    }
    
    private void configurePeople(View view) {
        spPeople = (Spinner) view.findViewById(R.id.spPeople);
        peopleAdapter = new ArrayAdapter<People>(context, android.R.layout.simple_spinner_item, peopleService.listSpinner());
        peopleAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spPeople.setAdapter(peopleAdapter);
        
        spPeople.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The selected item is the People object at position; a null result leaves the
                // appointment untouched.
                people = (People) parent.getSelectedItem();
                if (people != null) {
                	appointment.setIdPeople(people.getIdentificador());
                	// Age is recomputed from today's date and the birth date only when a birth
                	// date exists; otherwise txtAge and the stored age keep their earlier values.
                	if (people.getDtBorn() != null) {
                		Integer age = DateUtil.getIdade(DateUtil.getDataAtual(), people.getDtBorn());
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
    	spDoctor = (Spinner) view.findViewById(R.id.spDoctor);
    	doctorAdapter = new ArrayAdapter<Doctor>(context, android.R.layout.simple_spinner_item, doctorService.listSpinner());
    	doctorAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    	spDoctor.setAdapter(doctorAdapter);
    	
    	spDoctor.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                doctor = (Doctor) parent.getSelectedItem();
                if (doctor != null) {
                	// Only the doctor's id is stored; save rejects the form while this id is zero
                	// or less.
                	appointment.setIdDoctor(doctor.getIdentificador());
                }
            }

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
        });
    }
    
    private void configureDrug(View view) {
        spDrug = (Spinner) view.findViewById(R.id.spDrug);
        drugAdapter = new ArrayAdapter<Medicine>(context, android.R.layout.simple_spinner_item, drugService.listSpinner());
        drugAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spDrug.setAdapter(drugAdapter);
        
        spDrug.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Only records the choice; listDrug changes only through the add and delete
                // buttons.
                drug = (Medicine) parent.getSelectedItem();
            }

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
        });
    }
    
    /**
     * Returns false for a null or empty list, and otherwise returns the result of List.contains.
     */
    private boolean containsDrungList(Medicine drug) {
        boolean retorno = Boolean.FALSE;

        if (listDrug != null && listDrug.size() > 0) {
            if (listDrug.contains(drug)) {
                retorno = Boolean.TRUE;
            }
        }

        return retorno;
    }
    
    /**
     * Builds one name per line, each ending in a newline, so medicines A and B give "A\nB\n". A
     * null or empty list gives an empty string.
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
    
    /**
     * Searches each adapter for the item whose identificador equals the stored id and selects it.
     * If none matches, the spinner keeps its default selection.
     */
    private void fillDetail() {
        for (int i = 0; i < peopleAdapter.getCount(); i++) {
            if (appointment.getIdPeople() == peopleAdapter.getItem(i).getIdentificador()) {
                spPeople.setSelection(i);
                break;
            }
        }
        for (int i = 0; i < doctorAdapter.getCount(); i++) {
            if (appointment.getIdDoctor() == doctorAdapter.getItem(i).getIdentificador()) {
            	spDoctor.setSelection(i);
                break;
            }
        }
        // The stored date replaces the current date set by configureAppointmentDate.
        dtAppointment = appointment.getDtAppointment();
        txtAppointment.setText(DateUtil.parseDate2String(dtAppointment));
        txtAge.setText("" + appointment.getAgeAppointment());
        txtObservation.setText(appointment.getObservation());
        // Replaces listDrug with the stored medicines, so later add, delete and save actions work
        // on that list.
        listDrug = appointmentService.listDrugsByAppointment(appointment.getIdentificador());
        txtDrugList.setText(fillListDrug());
    }
}
