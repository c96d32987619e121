package net.telnofen.doctorsappointments.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import net.telnofen.doctorsappointments.MainActivity;
import net.telnofen.doctorsappointments.R;
import net.telnofen.doctorsappointments.enumeration.Gender;
import net.telnofen.doctorsappointments.exception.PeopleWithAppointmentException;
import net.telnofen.doctorsappointments.model.People;
import net.telnofen.doctorsappointments.service.PeopleService;
import net.telnofen.doctorsappointments.util.DateUtil;
import net.telnofen.doctorsappointments.util.DoctorsAppointmentsUtil;

/**
 * Tela de detalhes da pessoa.
 */
@SuppressLint("NewApi")
public class DetailPeopleFragment extends Fragment {

	/**
	 * Set from getActivity() in onCreateView and used for dialogs, messages and the service, so it
	 * is null before the view exists.
	 */
	Context context;
	private MainActivity activity;
	/**
	 * The person comes from the activity's current selection, not from fragment arguments.
	 */
	private People entity;
	private PeopleService service;

	// TextView
	private TextView txtName;
	private TextView txtBornDate;
	private TextView txtGender;
	private Button cmdUpdate;
	private Button cmdRemove;
	private Button cmdBack;
	/**
	 * Declared but never bound in this class; gender is shown as text through txtGender instead.
	 */
	Spinner spGender;
	ArrayAdapter<Gender> genderAdapter;

    /* Definição dos parâmetros do AdMob */

    /** Unidade Id do AdMob fata configurar */
    private static final String AD_UNIT_ID = "";

    /** AdMob */
    private AdView adView;

	public DetailPeopleFragment() {}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false since the framework attaches the returned view.
		View rootView = inflater.inflate(R.layout.fragment_detail_people, container, false);
		// Iniciando as TextView
		txtName = (TextView) rootView.findViewById(R.id.txtName);
		txtBornDate = (TextView) rootView.findViewById(R.id.txtBornDate);
		txtGender = (TextView) rootView.findViewById(R.id.txtGender);
		
		//Obtendo o contexto dessa TELA
		this.context = getActivity();
		
		//Obtendo o activity principal
		this.activity = (MainActivity) getActivity();
		
		//Obtendo o apoio ao cadastro
		this.service = new PeopleService(this.context);
		
		//Obtendo a entidade recebida
		this.entity = this.activity.getPeople();
		
		// Needs entity and all three text views assigned first; a null entity or null gender code
		// throws here.
		this.fillDetail();
		
		//Botão de retorno para a tela de listagem
		this.configureBackAction(rootView);
		
		//Botão para fazer a atualização dos dados
		this.configureUpdateAction(rootView);
		
		//Botão para fazer a exclusão dos dados
		this.configureRemoveAction(rootView);

        /**
         * Criar a view
         */
        adView = new AdView(getActivity());

        /** Definir o tamanho */
        adView.setAdSize(AdSize.BANNER);

        /** Definir o unidade ID */
        adView.setAdUnitId(AD_UNIT_ID);

        // The layout must contain a LinearLayout with id viewPropaganda for the banner.
        LinearLayout layout = (LinearLayout) rootView.findViewById(R.id.viewPropaganda);
        layout.addView(adView);

        /** Obter solicitação */
        AdRequest adRequest = new AdRequest.Builder().build();

        /** Starta */
        adView.loadAd(adRequest);
		
		return rootView;
	}

	/**
	 * Fills name, birth date and gender. getGender() is unboxed with intValue, so a null gender
	 * throws, and the looked-up Gender must be non-null for toString.
	 */
	private void fillDetail(){
		//Nome
		this.txtName.setText(this.entity.getName());
		
		//Data de nascimento
		this.txtBornDate.setText(DateUtil.parseDate2String(this.entity.getDtBorn()));
		
		//Sexo
		Gender gender = Gender.getByCode(this.entity.getGender().intValue());
		
		// Shows the enum's toString, so the displayed label is whatever Gender.toString returns
		// for that code.
		this.txtGender.setText(gender.toString());
	}
	
	/**
	 * Botão de Retorno da Tela de Listagem
	 * @param rootView
	 */
	private void configureBackAction(View rootView){
		this.cmdBack = (Button) rootView.findViewById(R.id.cmdBack);
		
		this.cmdBack.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Returns to the people list; needs the fragment still attached to MainActivity.
				activity.callListPeopleScreen();
			}
		});
	}
	
	/**
	 * Configura o botão de atualização da pessoa
	 * @param rootView
	 */
	private void configureUpdateAction(View rootView){
		this.cmdUpdate = (Button) rootView.findViewById(R.id.cmdUpdate);
		
		this.cmdUpdate.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Opens the edit screen and then counts one action toward the interstitial; only
				// the update button counts, back and remove do not.
				activity.callUpdatePeopleScreen();

                //Incrementa o número de vezes que uma ação é feita.
                activity.incrementTimesToIntersticial();
			}
		});
	}
	
	/**
	 * Asks for confirmation before deleting the person.
	 */
	private void configureRemoveAction(View rootView){
		this.cmdRemove = (Button) rootView.findViewById(R.id.cmdRemove);

		this.cmdRemove.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				// Built with the activity context so the dialog can attach to its window.
				AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);

				// Definir o título
				alertDialog.setTitle(getResources().getString(R.string.lblConfirmRemove));

				// Definir a mensagem
				alertDialog.setMessage(getResources().getString(R.string.lblDoYouWantRemove));

				// Opções de sim
				alertDialog.setPositiveButton(getResources().getString(R.string.lblYes),new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						try {
							// A person with registered appointments cannot be removed; the service
							// signals this with PeopleWithAppointmentException and the screen
							// stays open.
							service.remove(entity);
							
							//Mensagem de sucesso
							DoctorsAppointmentsUtil.showMessage(getResources().getString(R.string.lblSuccessfullyRemoved), context);
							
							//Chamar a listagem novamente
							activity.callListPeopleScreen();
						} catch (PeopleWithAppointmentException e) {
							// Other exceptions from remove are not caught here.
							Log.e(DoctorsAppointmentsUtil.CATEGORY, e.getMessage(), e);
							//A pessoa possui consultas cadastradas, então a exclusão não é possível
							DoctorsAppointmentsUtil.showMessage(getResources().getString(R.string.lblExclusionIsNotPossible), context);
						}
					}
				});

				// Opções de não
				alertDialog.setNegativeButton(getResources().getString(R.string.lblNo), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Cancelar
						dialog.cancel();
					}
				});

				// Exibir a mensagem
				alertDialog.show();
			}
		});
	}
}
