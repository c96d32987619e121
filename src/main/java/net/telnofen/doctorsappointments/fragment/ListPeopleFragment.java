/*
 * Shows the stored People records in a list with buttons to add a record, share a PDF report and
 * open that report, plus a banner ad at the bottom. onCreateView casts the host activity to
 * MainActivity and keeps it, because every click handler navigates or shows messages through it.
 * fillList loads the records once into listEntity, which the report and share actions later pass
 * to the PDF generator. Both actions build a new PDF through gerarPDF, which returns null when
 * generation throws, and each caller turns that null into a message instead of launching an
 * activity.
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
import net.telnofen.doctorsappointments.adapter.ListPeopleAdapter;
import net.telnofen.doctorsappointments.model.People;
import net.telnofen.doctorsappointments.service.PeopleService;
import net.telnofen.doctorsappointments.util.DoctorsAppointmentsUtil;

public class ListPeopleFragment extends Fragment {

	/**
	 * Set in onCreateView; the cast there throws ClassCastException if the fragment is hosted by
	 * any other activity.
	 */
	MainActivity mainActivity;

	private AdView adView;

	private Button cmdNew;
	private Button cmdShare;
	private Button cmdReport;

	/**
	 * Rows loaded by fillList when the view is created; reports are generated from this list, so
	 * records added later appear only after the view is rebuilt.
	 */
	private List<People> listEntity;

	private PeopleService peopleService;
	/**
	 * Last row tapped, handed to MainActivity before the detail screen opens.
	 */
	private People people;

	private ListView listView;

	// Insert your Ad Unit ID
	private static final String AD_UNIT_ID = "";

	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mainActivity = (MainActivity)getActivity();
				
		View view = inflater.inflate(R.layout.fragment_list_people, container, false);
		
		// The service needs the activity as its context, so it is built after the cast above.
		peopleService = new PeopleService(mainActivity);
		// Must be found before fillList runs, since fillList sets the adapter and click listener
		// on it.
		listView = (ListView) view.findViewById(R.id.list);
		
		// Configure action button NEW
		configureNewAction(view);
		
		// Configure action button SHARE
		configureShareAction(view);
				
		// Configure action button REPORT
		configureReportAction(view);
		
		// Fill list results
		fillList();
				
		// Built in code and appended to the viewPropaganda container; the view is returned without
		// waiting for the ad to load.
		adView = new AdView(getActivity());
		adView.setAdSize(AdSize.BANNER);
		adView.setAdUnitId(AD_UNIT_ID);

		LinearLayout layout = (LinearLayout) view
				.findViewById(R.id.viewPropaganda);
		layout.addView(adView);

		AdRequest adRequest = new AdRequest.Builder().build();

		adView.loadAd(adRequest);

		return view;
	}

	private void configureNewAction(View view){
		// Configure action button NEW
		cmdNew = (Button) view.findViewById(R.id.cmdNew);
		cmdNew.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mainActivity.callNewPeopleScreen();				
			}
		});
	}
	
	private void configureShareAction(View view){
		// Configure action button SHARE
		cmdShare = (Button) view.findViewById(R.id.cmdShare);
		cmdShare.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent sharingIntent = new Intent(Intent.ACTION_SEND);
				sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.lblPeopleReport));
				sharingIntent.setType("application/pdf");

				// Generates a new PDF on every tap; a null result means generation failed and a
				// message was already shown, so no chooser opens.
				Uri uri = obterUriRelatorio();

				if (uri != null) {
					sharingIntent.putExtra(Intent.EXTRA_STREAM, uri);
					startActivity(Intent.createChooser(sharingIntent, getResources().getString(R.string.lblSharePeopleList)));
				}
				
			}
		});
	}
	
	private void configureReportAction(View view){
		// Configure action button REPORT
		cmdReport = (Button) view.findViewById(R.id.cmdReport);
		cmdReport.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Covers both a list never loaded and an empty one: with zero rows the user sees
				// lblNoRecords and no PDF is built.
				if (listEntity != null && listEntity.size() > 0 ) {
					gerarRelatorio();					
				} else {
					DoctorsAppointmentsUtil.showMessage(getResources().getString(R.string.lblNoRecords), mainActivity);
				}
				
			}
		});
	}
	
	
	/**
	 * Load all the People objects and fill the People objects on adapter
	 *
	 */
	private void fillList() {
		// The same list object backs the adapter and the report, so both show the same rows.
		listEntity = peopleService.list();
		ListPeopleAdapter adapter = new ListPeopleAdapter(mainActivity, R.layout.row_item_list_people, listEntity);

		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				people = (People) parent.getItemAtPosition(position);
				// Stored on the activity first so the detail screen can read the chosen record
				// when it opens.
				mainActivity.setPeople(people);
				mainActivity.callDetailPeopleScreen();
			}
		});
	}
	
	private void gerarRelatorio(){
		try {	
			Intent target = new Intent(Intent.ACTION_VIEW);
			target.setType("application/pdf");
			
			String relatorioPath = gerarPDF();
	
			// Null means gerarPDF caught an exception, so the reader message is shown instead of
			// opening a viewer.
			if (relatorioPath == null){
				DoctorsAppointmentsUtil.showMessage(getResources().getString(R.string.lblCheckReader), mainActivity);
			} else {
				File file = new File(relatorioPath);
				
				try {
				    Intent intent = new Intent();
				    intent.setAction(Intent.ACTION_VIEW);

				    // A file URI with the PDF MIME type lets Android pick an installed PDF viewer.
				    Uri data = Uri.fromFile(file);
				    intent.setDataAndType(data, "application/pdf");
				    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				    
				    startActivity(intent);
				  } catch (ActivityNotFoundException ne) {
				    // Thrown by startActivity when no installed app handles PDFs.
				    DoctorsAppointmentsUtil.showMessage(getResources().getString(R.string.lblCheckReader), mainActivity);
				    Log.e(DoctorsAppointmentsUtil.CATEGORY, ne.getMessage(), ne);
				  }
			}
		
		} catch (Exception e) {
			// Any other failure is only logged; the user sees nothing.
			Log.e(DoctorsAppointmentsUtil.CATEGORY, e.getMessage(), e);
		}
	}
	
	private String gerarPDF(){
		String relatorioPath = null;
		
		try {
			// Exceptions are logged here and turned into a null return, which both callers check.
			relatorioPath = DoctorsAppointmentsUtil.getReportPdfUtil(mainActivity).generateFilePeopleList(listEntity);
		} catch (Exception e) {
			Log.e(DoctorsAppointmentsUtil.CATEGORY, e.getMessage(), e);
		}
		
		return relatorioPath;
	}
	
	private Uri obterUriRelatorio() {
		Uri resultadoUri = null;
		
		try {
			String relatorioPath = gerarPDF();
	
			if (relatorioPath == null) {
				DoctorsAppointmentsUtil.showMessage(
						getResources().getString(R.string.lblCheckReader), mainActivity);
			} else {
				File file = new File(relatorioPath);
			    Uri uri = Uri.fromFile(file);
			    resultadoUri = uri;
			}
			
		} catch (Exception e) {
			Log.e(DoctorsAppointmentsUtil.CATEGORY, e.getMessage(), e);
		}
		
		return resultadoUri;
	}
	
}
