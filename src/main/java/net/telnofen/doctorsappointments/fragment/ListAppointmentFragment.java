/*
 * Shows every appointment from AppointmentService, or a one-time set of search results held by
 * MainActivity, in a ListView. It can also turn that same list into a PDF that is either opened in
 * a viewer or sent through a share chooser. onCreateView must run first: it takes the host
 * MainActivity, builds the service, wires the four buttons and fills the list, and every handler
 * later reads the listEntity and mainActivity it set. Report and share both go through gerarPDF,
 * which yields a file path or null, and a null path shows the lblCheckReader message instead of
 * starting an activity.
 */
package net.telnofen.doctorsappointments.fragment;

import android.app.Fragment;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.util.List;

import net.telnofen.doctorsappointments.MainActivity;
import net.telnofen.doctorsappointments.R;
import net.telnofen.doctorsappointments.adapter.ListAppointmentAdapter;
import net.telnofen.doctorsappointments.model.Appointment;
import net.telnofen.doctorsappointments.service.AppointmentService;
import net.telnofen.doctorsappointments.util.DoctorsAppointmentsUtil;

public class ListAppointmentFragment extends Fragment {

	private static final String AD_UNIT_ID = "";

	private ListView listView;
	private Button cmdNew;
	private Button cmdReport;

	MainActivity mainActivity;
	/**
	 * Set by fillList each time the view is created; the report check, gerarPDF and the share
	 * handler all read this same list, so the PDF matches what the ListView shows.
	 */
	private List<Appointment> listEntity;
	private Appointment appointment;
	private AppointmentService appointmentService;
	private Button cmdFind;
	private Button cmdShare;
	
	private AdView adView;



	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The cast requires the fragment to be hosted by MainActivity; navigation, the shared
		// search results and message display all go through this reference.
		mainActivity = (MainActivity) getActivity();

		// Inflate the layout for this fragment
		View rootView = inflater.inflate(R.layout.fragment_list_appointment,
				container, false);

		appointmentService = new AppointmentService(mainActivity);

		// Recuperando a instancia do ListView
		listView = (ListView) rootView.findViewById(R.id.list);

		// Recuperando a instancia do Button Nova Consulta
		configureNewAction(rootView);

		// Recuperando a instancia do Button Pesquisa Avancada
		configureFindAction(rootView);

		// Recuperando a instancia do Button Compartilhar
		configureShareAction(rootView);

		// Recuperando a instancia do Button Relatorio
		configureReportAction(rootView);

		// Preencher a lista com dados
		fillList();
		
		// Configurar propaganda
		adView = new AdView(this.getActivity());
		adView.setAdSize(AdSize.BANNER);
		adView.setAdUnitId(AD_UNIT_ID);
		// The banner goes into the viewPropaganda container of the inflated layout, so that layout
		// must hold a LinearLayout with this id or the cast fails.
		LinearLayout layout = (LinearLayout)rootView.findViewById(R.id.viewPropaganda);
		layout.addView(adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);

		return rootView;

	}

	private void configureNewAction(View rootView) {

		cmdNew = (Button) rootView.findViewById(R.id.cmdNew);
		cmdNew.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mainActivity.callNewAppointmentScreen();
			}
		});
	}

	private void configureFindAction(View rootView) {

		cmdFind = (Button) rootView.findViewById(R.id.cmdFind);
		cmdFind.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mainActivity.callFindAppointmentScreen();
			}
		});
	}

	private void configureShareAction(View rootView) {

		cmdShare = (Button) rootView.findViewById(R.id.cmdShare);
		cmdShare.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent share = new Intent(Intent.ACTION_SEND);
				share.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(
						R.string.lblAppointmentReport));
				share.setType("application/pdf");

				// A fresh PDF is generated on every share tap; when generation fails,
				// obterUriRelatorio has already shown lblCheckReader and returns null, so no
				// chooser opens.
				Uri uri = obterUriRelatorio();

				if (uri != null) {
					share.putExtra(Intent.EXTRA_STREAM, uri);
					startActivity(Intent.createChooser(share, getResources()
							.getString(R.string.lblShareAppointmentList)));
				}

			}
		});
	}

	private void configureReportAction(View rootView) {

		cmdReport = (Button) rootView.findViewById(R.id.cmdReport);
		cmdReport.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A null or empty list shows lblNoRecords instead of building a report, e.g. a
				// search that matched nothing.
				if (listEntity != null && listEntity.size() > 0) {
					gerarRelatorio();
				} else {
					DoctorsAppointmentsUtil.showMessage(getResources()
							.getString(R.string.lblNoRecords), mainActivity);
				}
			}
		});
	}

	private void fillList() {

		// Search results from the find screen are shown exactly once: the flag is cleared right
		// after they are read, so the next time this view is created the full list from
		// appointmentService is loaded again.
		if (mainActivity.isShowListFindAppointment()) {

			listEntity = mainActivity.getListFindAppointment();

			// Setar o ulimo find default
			mainActivity.setShowListFindAppointment(false);

		} else {

			listEntity = appointmentService.list();
		}

		final ListAppointmentAdapter adapter = new ListAppointmentAdapter(
				mainActivity, R.layout.row_item_list_appointment, listEntity);

		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// The tapped row's Appointment is stored on the activity before the detail screen
				// is called, so that screen is opened after the selection is in place.
				appointment = (Appointment) parent.getItemAtPosition(position);
				mainActivity.setAppointment(appointment);
				mainActivity.callDetailAppointmentScreen();
			}
		});

	}

	private void gerarRelatorio() {

		try {

			File file = null;
			Intent target = new Intent(Intent.ACTION_VIEW);
			target.setType("application/pdf");
			// gerarPDF returns null when generation throws, and that case reuses the
			// lblCheckReader message shown when no viewer is installed.
			final String arq = gerarPDF();

			if (arq == null) {
				DoctorsAppointmentsUtil.showMessage(getResources().getString(
						R.string.lblCheckReader), mainActivity);
			} else {

				file = new File(arq);
				// A device without a PDF viewer raises ActivityNotFoundException here, caught so
				// the user sees lblCheckReader; any other failure reaches the outer catch and is
				// only logged.
				try {
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_VIEW);
					Uri uri = Uri.fromFile(file);
					intent.setDataAndType(uri, "application/pdf");
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				} catch (ActivityNotFoundException ne) {
					DoctorsAppointmentsUtil.showMessage(getResources()
							.getString(R.string.lblCheckReader), mainActivity);
					Log.e(DoctorsAppointmentsUtil.CATEGORY, ne.getMessage(), ne);
				}

			}

		} catch (Exception e) {
			Log.e(DoctorsAppointmentsUtil.CATEGORY, e.getMessage(), e);
		}

	}

	/**
	 * Builds the PDF from listEntity through the report utility and returns its path, or null
	 * after logging if anything throws, so callers only need a null check.
	 */
	private String gerarPDF() {
		String arq = null;

		try {
			arq = DoctorsAppointmentsUtil.getReportPdfUtil(mainActivity)
					.generateFileAppointmentList(listEntity);

		} catch (Exception e) {
			Log.e(DoctorsAppointmentsUtil.CATEGORY, e.getMessage(), e);
		}

		return arq;
	}

	/**
	 * Turns the generated PDF path into a file Uri for EXTRA_STREAM; it returns null after showing
	 * lblCheckReader when no path came back, or after logging when an exception occurs.
	 */
	private Uri obterUriRelatorio() {

		File file = null;
		Uri resultadoUri = null;

		try {

			String arq = gerarPDF();

			if (arq == null) {
				DoctorsAppointmentsUtil.showMessage(getResources().getString(
						R.string.lblCheckReader), mainActivity);
			} else {
				file = new File(arq);
				Uri uri = Uri.fromFile(file);
				resultadoUri = uri;
			}

		} catch (Exception e) {
			Log.e(DoctorsAppointmentsUtil.CATEGORY, e.getMessage(), e);

		}

		return resultadoUri;

	}

}
