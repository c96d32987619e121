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
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import net.telnofen.doctorsappointments.MainActivity;
import net.telnofen.doctorsappointments.R;
import net.telnofen.doctorsappointments.exception.SpecialtyWithAppointmentException;
import net.telnofen.doctorsappointments.model.Specialty;
import net.telnofen.doctorsappointments.service.SpecialtyService;
import net.telnofen.doctorsappointments.util.DoctorsAppointmentsUtil;

/**
 * Tela de detalhes da especialidade.
 */
@SuppressLint("NewApi")
public class DetailSpecialtyFragment extends Fragment {

	/**
	 * Assigned in onCreateView from getActivity(); used as the context for dialogs and messages.
	 */
	Context context;
	private MainActivity activity;
	/**
	 * The specialty shown is the one the activity holds when the view is created.
	 */
	private Specialty entity;
	private SpecialtyService service;

	// TextView
	private TextView txtName;
	private Button cmdUpdate;
	private Button cmdRemove;
	private Button cmdBack;

    /* Definição dos parâmetros do AdMob */

    /** Unidade Id do AdMob fata configurar */
    private static final String AD_UNIT_ID = "";

    /** AdMob */
    private AdView adView;

	public DetailSpecialtyFragment() {}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the framework adds the view to the container.
		View rootView = inflater.inflate(R.layout.fragment_detail_specialty, container, false);
		// Iniciando as TextView
		txtName = (TextView) rootView.findViewById(R.id.txtName);
		
		//Obtendo o contexto dessa TELA
		this.context = getActivity();
		
		//Obtendo o activity principal
		this.activity = (MainActivity) getActivity();

		//Obtendo o apoio ao cadastro
		this.service = new SpecialtyService(this.context);

		//Obtendo a entidade recebida
		this.entity = this.activity.getSpecialty();

		// Runs after entity is set; a null specialty from the activity throws here.
		fillDetail();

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

        // Requires a LinearLayout with id viewPropaganda in this layout.
        LinearLayout layout = (LinearLayout) rootView.findViewById(R.id.viewPropaganda);
        layout.addView(adView);

        /** Obter solicitação */
        AdRequest adRequest = new AdRequest.Builder().build();

        /** Starta */
        adView.loadAd(adRequest);
		
		return rootView;
	}

	/**
	 * Only the name is displayed.
	 */
	private void fillDetail(){
		//Nome
		this.txtName.setText(this.entity.getName());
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
				// Back goes to the specialty list through the host activity.
				activity.callListSpecialtyScreen();
			}
		});
	}
	
	/**
	 * Configura o botão de atualização do especialidade
	 * @param rootView
	 */
	private void configureUpdateAction(View rootView){
		this.cmdUpdate = (Button) rootView.findViewById(R.id.cmdUpdate);
		
		this.cmdUpdate.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The update screen takes the specialty from the activity, so nothing is passed
				// here.
				activity.callUpdateSpecialtyScreen();
			}
		});
	}
	
	/**
	 * Deletion is confirmed by a yes or no dialog before the service is called.
	 */
	private void configureRemoveAction(View rootView){
		this.cmdRemove = (Button) rootView.findViewById(R.id.cmdRemove);

		this.cmdRemove.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);

				// Definir o título
				alertDialog.setTitle(getResources().getString(R.string.lblConfirmRemove));

				// Definir a mensagem
				alertDialog.setMessage(getResources().getString(R.string.lblDoYouWantRemove));

				// Opções de sim
				alertDialog.setPositiveButton(getResources().getString(R.string.lblYes),new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						try {
							// Removal fails with SpecialtyWithAppointmentException while
							// appointments still use this specialty; the user then sees a message
							// and stays here.
							service.remove(entity);
							
							//Mensagem de sucesso
							DoctorsAppointmentsUtil.showMessage(getResources().getString(R.string.lblSuccessfullyRemoved), context);
							
							//Chamar a listagem novamente
							activity.callListSpecialtyScreen();
						} catch (SpecialtyWithAppointmentException e) {
							// Only that exception is handled; anything else escapes the click
							// handler.
							Log.e(DoctorsAppointmentsUtil.CATEGORY, e.getMessage(), e);
							//A especialidade possui consultas cadastradas, então a exclusão não é possível
							DoctorsAppointmentsUtil.showMessage(getResources().getString(R.string.lblExclusionIsNotPossible), context);
						}
					}
				});

				// Opções de não
				alertDialog.setNegativeButton(getResources().getString(R.string.lblNo), new DialogInterface.OnClickListener() {
					// Choosing no just dismisses the dialog.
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
