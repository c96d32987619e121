package net.telnofen.doctorsappointments.fragment;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.List;

import net.telnofen.doctorsappointments.MainActivity;
import net.telnofen.doctorsappointments.R;
import net.telnofen.doctorsappointments.model.Appointment;
import net.telnofen.doctorsappointments.model.Doctor;
import net.telnofen.doctorsappointments.model.People;
import net.telnofen.doctorsappointments.service.AppointmentService;
import net.telnofen.doctorsappointments.service.DoctorService;
import net.telnofen.doctorsappointments.service.PeopleService;
import net.telnofen.doctorsappointments.util.DoctorsAppointmentsUtil;

/**
 * Tela de busca das consultas.
 */
@SuppressLint("NewApi")
public class FindAppointmentFragment extends Fragment {

	/**
	 * Set from getActivity() in onCreateView; adapters, services and messages use it.
	 */
	Context context;
	Spinner spPeople;
	Spinner spDoctor;
	private MainActivity activity;
	ArrayAdapter<People> peopleAdapter;
	private PeopleService peopleService;
	ArrayAdapter<Doctor> doctorAdapter;
	private DoctorService doctorService;
	/**
	 * Holds the last item picked in spPeople; may be null if the adapter has no selection.
	 */
	private People people;
	private Doctor doctor;

	private AppointmentService appointmentService;
	/**
	 * Used only as a holder for the selected person and doctor ids that drive the search, not as a
	 * stored appointment.
	 */
	private Appointment appointment;

	// Definindo os botões
	private Button cmdFind;
	private Button cmdClean;
	private Button cmdBack;

    /* Definição dos parâmetros do AdMob */

    /** Unidade Id do AdMob fata configurar */
    private static final String AD_UNIT_ID = "";

    /** AdMob */
    private AdView adView;

	public FindAppointmentFragment() {}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_find_appointment, container, false);

		// Obtendo o contexto dessa TELA
		this.context = getActivity();

		//Obtendo o activity principal
		this.activity = (MainActivity) getActivity();

		//Setando os services necessários
		this.peopleService = new PeopleService(this.context);
		this.appointmentService = new AppointmentService(this.context);
		this.doctorService = new DoctorService(this.context);

		// Fresh objects each time the view is created, so earlier selections are not carried over.
		this.people = new People();
		this.appointment = new Appointment();

		//Configurando a pessoa
		this.configurePeople(rootView);

		//Configurando o Doctor
		this.configureDoctor(rootView);

		//Configurando o voltar
		this.configureBackAction(rootView);

		//Configurando o procurar
		this.configureFindAction(rootView);

		//Configurando a limpar a tela
		this.configureCleanAction(rootView);

        /**
         * Criar a view
         */
        adView = new AdView(getActivity());

        /** Definir o tamanho */
        adView.setAdSize(AdSize.BANNER);

        /** Definir o unidade ID */
        adView.setAdUnitId(AD_UNIT_ID);

        LinearLayout layout = (LinearLayout) rootView.findViewById(R.id.viewPropaganda);
        layout.addView(adView);

        /** Obter solicitação */
        AdRequest adRequest = new AdRequest.Builder().build();

        /** Starta */
        adView.loadAd(adRequest);

		return rootView;
	}

	/**
	 * Configura o botão para voltar para a tela de listagem
	 * @param rootView
	 */
	private void configureBackAction(View rootView){
		this.cmdBack = (Button) rootView.findViewById(R.id.cmdBack);
		
		this.cmdBack.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				activity.callListAppointmentScreen();
			}
		});
	}

	/**
	 * Ao clicar no botão irá limpar a tela de localização.
	 * @param rootView
	 */
	private void configureCleanAction(View rootView){
		this.cmdClean = (Button) rootView.findViewById(R.id.cmdClean);
		
		this.cmdClean.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Selecting position 0 fires onItemSelected, which copies that item's id into the
				// search filter. Clearing therefore relies on item 0 of each list carrying an id
				// of zero or less.
				spPeople.setSelection(0);
				spDoctor.setSelection(0);
			}
		});
	}

	/**
	 * Configura a ação a ser feita ao clicar no botão de pesquisa.
	 * @param rootView
	 */
	private void configureFindAction(View rootView){
		this.cmdFind = (Button) rootView.findViewById(R.id.cmdFind);

		this.cmdFind.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// At least one filter must have a positive id. With both at zero or below, for
				// example both spinners on the first item, no search runs.
				if(appointment.getIdPeople() <= 0 && appointment.getIdDoctor() <= 0) {
					DoctorsAppointmentsUtil.showMessage(getResources().getString(R.string.lblSelectPeopleOrDoctor), context);
					return;
				}

				//Realiza a busca
				List<Appointment> listAppointment = appointmentService.findByPeopleDoctor(appointment.getIdPeople(), appointment.getIdDoctor());

				// A null or empty result shows a message and stays on this screen.
				if(listAppointment == null || listAppointment.size() == 0) {
					DoctorsAppointmentsUtil.showMessage(getResources().getString(R.string.lblNoRecords), context);
					return;
				}

				// The results and the flag are set before the screen change so the list screen
				// shows the search results instead of the full list.
				activity.setListFindAppointment(listAppointment);
				activity.setShowListFindAppointment(true);

				//Chamar a tela de listagem.
				activity.callListAppointmentScreen();
			}
		});
	}

	/**
	 * Configura o spPeople Spinner
	 * @param view
	 */
	private void configurePeople(View view){
		spPeople = (Spinner)view.findViewById(R.id.spPeople);

		// The spinner holds whatever peopleService.listSpinner returns, in that order; position 0
		// is also the position the clean action resets to.
		peopleAdapter = new ArrayAdapter<People>(context, android.R.layout.simple_spinner_item, peopleService.listSpinner());

		peopleAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		spPeople.setAdapter(peopleAdapter);

		spPeople.setOnItemSelectedListener(new OnItemSelectedListener() {
			// Fires for the initial selection as well, so the filter takes item 0's id as soon as
			// the adapter is set.
			public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
				people = (People)adapterView.getSelectedItem();

				if(people != null) {
					// The id is only updated when an item exists; a null selection leaves the
					// previous id in place.
					appointment.setIdPeople(people.getIdentificador());
				}
			}

			// With nothing selected, the last chosen id stays in the filter.
			public void onNothingSelected(AdapterView<?> parent) {
				//Não esta sendo usado
			}
		});
	}
	
	/**
	 * Configura o spDoctor Spinner
	 * @param view
	 */
	private void configureDoctor(View view){
		spDoctor = (Spinner)view.findViewById(R.id.spDoctor);
		
		doctorAdapter = new ArrayAdapter<Doctor>(context, android.R.layout.simple_spinner_item, doctorService.listSpinner());

		doctorAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		
		spDoctor.setAdapter(doctorAdapter);
		
		spDoctor.setOnItemSelectedListener(new OnItemSelectedListener() {
			// Like the people spinner, this also runs for the initial selection at position 0.
			public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
				doctor = (Doctor)adapterView.getSelectedItem();
				
				if(doctor != null){
					// A null selection keeps the previous doctor id.
					appointment.setIdDoctor(doctor.getIdentificador());
				}
			} 
			// No reset happens here, so a vanished selection keeps its old id.
			public void onNothingSelected(AdapterView<?> parent) {
				//Não esta sendo usado
			}
		});
	}
}
