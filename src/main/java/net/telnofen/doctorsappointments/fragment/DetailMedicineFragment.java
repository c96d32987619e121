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
import net.telnofen.doctorsappointments.exception.DrugWithAppointmentException;
import net.telnofen.doctorsappointments.model.Medicine;
import net.telnofen.doctorsappointments.service.MedicineService;
import net.telnofen.doctorsappointments.util.DoctorsAppointmentsUtil;

/**
 * Tela de detalhes do remédio.
 */
@SuppressLint("NewApi")
public class DetailMedicineFragment extends Fragment {

	/**
	 * Set from getActivity() in onCreateView; used as the dialog and toast context, so it is null
	 * until the view is created.
	 */
	Context context;
	private MainActivity activity;
	/**
	 * Taken from the activity when the view is created, not from arguments; this screen shows
	 * whatever medicine the activity holds at that moment.
	 */
	private Medicine entity;
	private MedicineService service;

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

	public DetailMedicineFragment() {}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment framework adds the returned view to the
		// container itself.
		View rootView = inflater.inflate(R.layout.fragment_detail_drug, container, false);
		// Iniciando as TextView
		txtName = (TextView) rootView.findViewById(R.id.txtName);
		
		//Obtendo o contexto dessa TELA
		this.context = getActivity();
		
		//Obtendo o activity principal
		this.activity = (MainActivity) getActivity();

		//Obtendo o apoio ao cadastro
		this.service = new MedicineService(this.context);

		//Obtendo a entidade recebida
		this.entity = this.activity.getDrug();

		// Must run after entity is assigned; a null entity from the activity throws here.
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

        // The layout must contain a LinearLayout with id viewPropaganda, or this cast or addView
        // fails.
        LinearLayout layout = (LinearLayout) rootView.findViewById(R.id.viewPropaganda);
        layout.addView(adView);

        /** Obter solicitação */
        AdRequest adRequest = new AdRequest.Builder().build();

        /** Starta */
        adView.loadAd(adRequest);
		
		return rootView;
	}

	/**
	 * Only the name is shown; txtName must already be bound by onCreateView.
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
				// The activity field is read when the button is clicked, so the fragment must
				// still be attached to the same MainActivity.
				activity.callListDrugScreen();
			}
		});
	}
	
	/**
	 * Configura o botão de atualização do remédio
	 * @param rootView
	 */
	private void configureUpdateAction(View rootView){
		this.cmdUpdate = (Button) rootView.findViewById(R.id.cmdUpdate);
		
		this.cmdUpdate.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				activity.callUpdateDrugScreen();
			}
		});
	}
	
	/**
	 * Deleting asks for confirmation first; nothing is removed unless the user picks yes.
	 */
	private void configureRemoveAction(View rootView){
		this.cmdRemove = (Button) rootView.findViewById(R.id.cmdRemove);

		this.cmdRemove.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				// Uses the activity context because a dialog needs a window token that an
				// application context does not have.
				AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);

				// Definir o título
				alertDialog.setTitle(getResources().getString(R.string.lblConfirmRemove));

				// Definir a mensagem
				alertDialog.setMessage(getResources().getString(R.string.lblDoYouWantRemove));

				// Opções de sim
				alertDialog.setPositiveButton(getResources().getString(R.string.lblYes),new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						try {
							// The service refuses to delete a medicine that still has appointments
							// and throws instead; on that path the screen stays open.
							service.remove(entity);
							
							//Mensagem de sucesso
							DoctorsAppointmentsUtil.showMessage(getResources().getString(R.string.lblSuccessfullyRemoved), context);
							
							//Chamar a listagem novamente
							activity.callListDrugScreen();
						} catch (DrugWithAppointmentException e) {
							// Only DrugWithAppointmentException is caught; any other failure from
							// remove propagates out of the click handler.
							Log.e(DoctorsAppointmentsUtil.CATEGORY, e.getMessage(), e);
							//O remédio possui consultas cadastradas, então a exclusão não é possível
							DoctorsAppointmentsUtil.showMessage(getResources().getString(R.string.lblExclusionIsNotPossible), context);
						}
					}
				});

				// Opções de não
				alertDialog.setNegativeButton(getResources().getString(R.string.lblNo), new DialogInterface.OnClickListener() {
					// Cancel only closes the dialog; the entity is left untouched.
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
