/*
 * Shows one doctor's record and offers back, edit and delete actions. onCreateView binds the text
 * views, builds the doctor and specialty services, and takes the selected doctor from the hosting
 * MainActivity. It then fills the screen from a fresh lookup by that doctor's id. Deletion is
 * confirmed in a dialog. When the service throws DoctorWithAppointmentException, the error is
 * logged, a message is shown and the user stays on this screen.
 */
package net.telnofen.doctorsappointments.fragment;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import net.telnofen.doctorsappointments.MainActivity;
import net.telnofen.doctorsappointments.R;
import net.telnofen.doctorsappointments.exception.DoctorWithAppointmentException;
import net.telnofen.doctorsappointments.model.Doctor;
import net.telnofen.doctorsappointments.model.Specialty;
import net.telnofen.doctorsappointments.service.DoctorService;
import net.telnofen.doctorsappointments.service.SpecialtyService;
import net.telnofen.doctorsappointments.util.DoctorsAppointmentsUtil;

public class DetailDoctorFragment extends Fragment {

    private DoctorService doctorService;
    private SpecialtyService specialtyService;
    /**
     * Same object as context, cast to MainActivity for navigation and for reading the selected
     * doctor.
     */
    private MainActivity activity;
    Context context;
    private Button cmdBack;
    private Button cmdUpdate;
    private Button cmdRemove;
    /**
     * Doctor chosen on the previous screen; its id drives the lookup in fillDetail, and it is the
     * object passed to remove.
     */
    private Doctor entity;
    private TextView txtName;
    private TextView txtSpecialty;
    private TextView txtAddress;
    private TextView txtObservation;
    private TextView txtPhone;
    private TextView txtEmail;
    private AdView adView;
    private static final String AD_UNIT_ID = "";

    public DetailDoctorFragment(){}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_detail_doctor, container, false);
        txtName = (TextView) rootView.findViewById(R.id.txtName);
        txtSpecialty = (TextView) rootView.findViewById(R.id.txtSpecialty);
        txtPhone = (TextView) rootView.findViewById(R.id.txtPhone);
        txtEmail = (TextView) rootView.findViewById(R.id.txtEmail);
        txtAddress = (TextView) rootView.findViewById(R.id.txtAddress);
        txtObservation = (TextView) rootView.findViewById(R.id.txtObservation);

        context = this.getActivity();
        // The hosting activity must be MainActivity or this cast fails.
        activity = (MainActivity) this.getActivity();
        specialtyService = new SpecialtyService(context);
        doctorService = new DoctorService(context);
        // Must be set before fillDetail runs below, because fillDetail reads its id.
        this.entity = activity.getDoctor();

        this.fillDetail();
        this.configureBackAction(rootView);
        this.configureUpdateAction(rootView);
        this.configureRemoveAction(rootView);

        // Criação do ADVIEW
        adView = new AdView(this.getActivity());
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(AD_UNIT_ID);
        //Recupera o LinearLayout
        LinearLayout layout = (LinearLayout)rootView.findViewById(R.id.viewPropaganda);
        // Adiciona a nossa propaganda ao layout
        layout.addView(adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        // A default request with no options; the banner loads into the view already added to the
        // layout.
        adView.loadAd(adRequest);


        return rootView;
    }

    private void fillDetail(){
        // Reloads the doctor through the service using the selected doctor's id. The specialty
        // name is then resolved from the loaded record and shown only when found.
        Doctor doctor = doctorService.getDoctorById(entity.getIdentificador());
        Specialty specialty = specialtyService.getSpecialtyById(doctor.getIdSpecialty());
        if(specialty != null)
            txtSpecialty.setText(specialty.getName());
        txtName.setText(doctor.getName());
        txtAddress.setText(doctor.getAddress());
        txtEmail.setText(doctor.getEmail());
        txtPhone.setText(doctor.getPhone());
        txtObservation.setText(doctor.getObservation());
        txtObservation.setText(entity.getObservation());

    }

    /**
     * Each button hands navigation to the activity, which decides which screen comes next.
     */
    private void configureBackAction(View rootView){
        cmdBack = (Button) rootView.findViewById(R.id.cmdBack);
        cmdBack.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                activity.callListDoctorScreen();
            }

        });
    }

    private void  configureUpdateAction(View rootView){
        cmdUpdate = (Button) rootView.findViewById(R.id.cmdUpdate);
        cmdUpdate.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                activity.callUpdateDoctorScreen();
            }
        });
    }

    private void configureRemoveAction(View rootView){
        cmdRemove = (Button)rootView.findViewById(R.id.cmdRemove);
        cmdRemove.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
 
                // Setting Dialog Title
                alertDialog.setTitle(getResources().getString(R.string.lblConfirmRemove));
 
                // Setting Dialog Message
                alertDialog.setMessage(getResources().getString(R.string.lblDoYouWantRemove));
 
                // Setting Positive "Yes" Button
                alertDialog.setPositiveButton(getResources().getString(R.string.lblYes), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int which) {
                        // On success the confirmation message is shown and the list screen is
                        // requested; both steps are skipped when remove throws.
                        try {
                            doctorService.remove(entity);
                            DoctorsAppointmentsUtil.showMessage(getResources().getString(R.string.lblSuccessfullyRemoved), context);
                            activity.callListDoctorScreen();
                        } catch (DoctorWithAppointmentException e) {
                            // A refused removal is logged under the app's log category, and the
                            // user gets a message instead of leaving this screen.
                            Log.e(DoctorsAppointmentsUtil.CATEGORY, e.getMessage(), e);
                            DoctorsAppointmentsUtil.showMessage(getResources().getString(R.string.lblExclusionIsNotPossible), context);
                        }
                    }
                });
 
                // Setting Negative "NO" Button
                alertDialog.setNegativeButton(getResources().getString(R.string.lblNo), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // No leaves the doctor untouched and only closes the dialog.
                        dialog.cancel();
                    }
                });
 
                // Showing Alert Message
                alertDialog.show();
            }
        });
    }
}
