/*
 * Shows one appointment in full and offers back, edit and delete actions. onCreateView binds the
 * text views, builds the services, takes the current appointment from the hosting MainActivity and
 * then fills the screen. The doctor, person, specialty and medicine list are each fetched by id
 * through their services. Every navigation goes through MainActivity, and deleting asks for
 * confirmation before returning to the appointment list.
 */
package net.telnofen.doctorsappointments.fragment;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.List;

import net.telnofen.doctorsappointments.MainActivity;
import net.telnofen.doctorsappointments.R;
import net.telnofen.doctorsappointments.model.Appointment;
import net.telnofen.doctorsappointments.model.Doctor;
import net.telnofen.doctorsappointments.model.Medicine;
import net.telnofen.doctorsappointments.model.People;
import net.telnofen.doctorsappointments.model.Specialty;
import net.telnofen.doctorsappointments.service.AppointmentService;
import net.telnofen.doctorsappointments.service.DoctorService;
import net.telnofen.doctorsappointments.service.PeopleService;
import net.telnofen.doctorsappointments.service.SpecialtyService;
import net.telnofen.doctorsappointments.util.DateUtil;
import net.telnofen.doctorsappointments.util.DoctorsAppointmentsUtil;

public class DetailAppointmentFragment extends Fragment {
	
	private static final String AD_UNIT_ID = "";
	
	private AppointmentService service;
	/**
	 * Same object as context, cast to MainActivity so its navigation methods and the shared
	 * selected appointment can be reached.
	 */
	private MainActivity activity;
	Context context;
	private Button cmdBack;

	private Button cmdUpdate;
	private Button cmdRemove;
	private AdView adView;
	/**
	 * Appointment shown on this screen, read once from the activity when the view is created; the
	 * remove action deletes this same object.
	 */
	private Appointment entity;
	private TextView txtDoctor;
	private TextView txtAppointment;
	private TextView txtPeople;
    private TextView txtAge;
	private TextView txtDrugList;
    private TextView txtObservation;
    private TextView txtInformation;
    PeopleService peopleService;
	DoctorService doctorService;
	SpecialtyService specialtyService;

	public DetailAppointmentFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_detail_appointment, container, false);
		txtPeople = (TextView) rootView.findViewById(R.id.txtPeople);
		txtDoctor = (TextView) rootView.findViewById(R.id.txtDoctor);
		txtAppointment = (TextView) rootView.findViewById(R.id.txtAppointment);
		txtAge = (TextView) rootView.findViewById(R.id.txtAge);
        txtDrugList = (TextView) rootView.findViewById(R.id.txtDrugList);
        txtObservation = (TextView) rootView.findViewById(R.id.txtObservation);
        txtInformation = (TextView) rootView.findViewById(R.id.txtInformation);

		context = this.getActivity();
		// The cast requires this fragment to be hosted by MainActivity.
		activity = (MainActivity) this.getActivity();
		service = new AppointmentService(context);
		peopleService = new PeopleService(context);
		doctorService = new DoctorService(context);
		specialtyService = new SpecialtyService(context);
		this.entity = activity.getAppointment();

		// Runs after the services and entity are set just above, because it reads both; calling it
		// earlier would dereference fields that are still null.
		this.fillDetail();
		this.configureBackAction(rootView);
		this.configureUpdateAction(rootView);
		this.configureRemoveAction(rootView);
		// Criação do ADVIEW
		adView = new AdView(this.getActivity());
		adView.setAdSize(AdSize.BANNER);
		adView.setAdUnitId(AD_UNIT_ID);
		// Recupera o LinearLayout
		LinearLayout layout = (LinearLayout) rootView.findViewById(R.id.viewPropaganda);
		// Adiciona a nossa propaganda ao layout
		layout.addView(adView);
		// A request built with no options; the ad loads into the view already placed in the
		// layout.
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);

		return rootView;
	}

	/**
	 * Builds the doctor's contact block: an Address line, a Specialty line only when the doctor's
	 * specialty id resolves, and a Phone line, joined by newlines. With a specialty the result has
	 * three lines and without one it has two; a null doctor yields an empty string.
	 */
	private String getInformationDoctor(Doctor doctor){
		String information = "";
		if(doctor != null){
			StringBuffer buffer = new StringBuffer();
			buffer.append(getResources().getString(R.string.lblAddress) + ": " + doctor.getAddress());
			Specialty specialty = specialtyService.getSpecialtyById(doctor.getIdSpecialty());
			if (specialty != null){
				buffer.append("\n");
				buffer.append(getResources().getString(R.string.lblSpecialty) + ": " + specialty.getName());
			}

			buffer.append("\n");
			buffer.append(getResources().getString(R.string.lblPhone) + ": " + doctor.getPhone());
			information = buffer.toString();

		}
		return information;
	}
	private void fillDetail(){
		// Either lookup may return null, and then that name field is left as it is. The date, age,
		// drugs and observation come from the appointment itself and are always set.
		Doctor doctor = doctorService.getDoctorById(entity.getIdDoctor());
		People people = peopleService.getPeopleById(entity.getIdPeople());

		if(doctor != null){
			txtDoctor.setText(doctor.getName());
			txtInformation.setText(getInformationDoctor(doctor));
		}
		if(people != null)
			txtPeople.setText(people.getName());

		txtAppointment.setText(DateUtil.parseDate2String(entity.getDtAppointment()));
		// Appending an empty string turns the age into text; a bare int passed to setText would be
		// read as a string resource id instead.
		txtAge.setText(entity.getAgeAppointment()+ "" );
        // Medicines linked to this appointment, rendered one name per line by fillListDrug.
        txtDrugList.setText(this.fillListDrug(this.service.listDrugsByAppointment(entity.getIdentificador())));
		txtObservation.setText(entity.getObservation());

	}

	private void configureBackAction(View rootView) {
		cmdBack = (Button) rootView.findViewById(R.id.cmdBack);
		cmdBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.callListAppointmentScreen();
			}

		});
	}

	private void configureUpdateAction(View rootView) {
		cmdUpdate = (Button) rootView.findViewById(R.id.cmdUpdate);
		cmdUpdate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.callUpdateAppointmentScreen();
			}	
		});
	}

	private void configureRemoveAction(View rootView) {
		cmdRemove = (Button) rootView.findViewById(R.id.cmdRemove);
		cmdRemove.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
				// Setting Dialog Title
				alertDialog.setTitle(getResources().getString(R.string.lblConfirmRemove));
				// Setting Dialog Message
				alertDialog.setMessage(getResources().getString(R.string.lblDoYouWantRemove));
				// Setting Positive "Yes" Button
				alertDialog.setPositiveButton(getResources().getString(R.string.lblYes),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								// Removal happens only after Yes. The success message is then
								// shown and the list screen is requested from the activity.
								service.remove(entity);
								DoctorsAppointmentsUtil.showMessage(getResources().getString(R.string.lblSuccessfullyRemoved), context);
								activity.callListAppointmentScreen();
							}
						});
				// Setting Negative "NO" Button
				alertDialog.setNegativeButton(getResources().getString(R.string.lblNo),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								// No leaves the appointment untouched and only closes the dialog.
								dialog.cancel();
							}
						});
				// Showing Alert Message
				alertDialog.show();
			}
		});
	}

	/**
	 * Puts a newline after each medicine name, so two items A and B give "A\nB\n" with a trailing
	 * newline; a null or empty list gives an empty string.
	 */
	private String fillListDrug(List<Medicine> listDrug)
	{
		String retorno = "";
		if (listDrug != null && listDrug.size() > 0)
		{
			StringBuffer buffer = new StringBuffer();
			for (Medicine item : listDrug)
			{
				buffer.append(item.getName());
				buffer.append("\n");
			}
			retorno = buffer.toString();

			return retorno;
		}
		return retorno;
	}
}
