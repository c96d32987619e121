/*
 * Shows the stored Specialty records in a list with buttons to add a specialty, share a PDF report
 * and open that report, plus a banner ad at the bottom. onCreateView casts the host activity to
 * MainActivity and keeps it, since the click handlers navigate and show messages through it.
 * fillList loads the records once into listEntity, and both report actions hand that list to the
 * PDF generator. gerarPDF returns null whenever generation throws, and the share and view paths
 * each show a message on null rather than launching an activity.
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
import net.telnofen.doctorsappointments.adapter.ListSpecialtyAdapter;
import net.telnofen.doctorsappointments.model.Specialty;
import net.telnofen.doctorsappointments.service.SpecialtyService;
import net.telnofen.doctorsappointments.util.DoctorsAppointmentsUtil;

public class ListSpecialtyFragment extends Fragment {

	/**
	 * Set in onCreateView; the cast there throws ClassCastException if another activity hosts this
	 * fragment.
	 */
	MainActivity mainActivity;

	private AdView adView;

	private Button cmdNew;
	private Button cmdShare;
	private Button cmdReport;

	/**
	 * Loaded once per view creation; specialties added later reach the report only after fillList
	 * runs again.
	 */
	private List<Specialty> listEntity;

	private SpecialtyService specialtyService;
	/**
	 * Last row tapped, passed to MainActivity before the detail screen opens.
	 */
	private Specialty specialty;

	private ListView listView;

	// Insert your Ad Unit ID
	private static final String AD_UNIT_ID = "";

	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mainActivity = (MainActivity)getActivity();
				
		View view = inflater.inflate(R.layout.fragment_list_specialty, container, false);
		
		// Built after the cast so the service gets the activity as its context.
		specialtyService = new SpecialtyService(mainActivity);
		// Has to exist before fillList, which attaches the adapter and item listener to it.
		listView = (ListView) view.findViewById(R.id.list);
		
		// Configure action button NEW
		configureNewAction(view);
		
		// Configure action button SHARE
		configureShareAction(view);
				
		// Configure action button REPORT
		configureReportAction(view);
		
		// Fill list results
		fillList();
				
		// The banner is created in code and added to the viewPropaganda container; loading starts
		// without blocking the returned view.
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
				mainActivity.callNewSpecialtyScreen();				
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
				sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.lblSpecialtyReport));
				sharingIntent.setType("application/pdf");

				// Each tap writes a new PDF; a null URI means generation failed and the user was
				// already told, so the chooser is skipped.
				Uri uri = obterUriRelatorio();

				if (uri != null) {
					sharingIntent.putExtra(Intent.EXTRA_STREAM, uri);
					startActivity(Intent.createChooser(sharingIntent, getResources().getString(R.string.lblShareSpecialtyList)));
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
				
				// With a null or empty list, e.g. no specialties saved yet, lblNoRecords is shown
				// and no file is generated.
				if (listEntity != null && listEntity.size() > 0 ) {
					gerarRelatorio();					
				} else {
					DoctorsAppointmentsUtil.showMessage(getResources().getString(R.string.lblNoRecords), mainActivity);
				}
				
			}
		});
	}
	
	/**
	 * Load all the Specialty objects and fill the Specialty objects on adapter
	 *
	 */
	private void fillList() {
		// The adapter and the report generator share this list object, so the PDF holds the rows
		// on screen.
		listEntity = specialtyService.list();
		ListSpecialtyAdapter adapter = new ListSpecialtyAdapter(mainActivity, R.layout.row_item_list_specialty, listEntity);

		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				specialty = (Specialty) parent.getItemAtPosition(position);
				// The selection is put on the activity before switching screens so the detail
				// screen can find it.
				mainActivity.setSpecialty(specialty);
				mainActivity.callDetailSpecialtyScreen();
			}
		});
	}
	
	private void gerarRelatorio(){
		try {	
			Intent target = new Intent(Intent.ACTION_VIEW);
			target.setType("application/pdf");
			
			String relatorioPath = gerarPDF();
	
			// A null path comes from an exception caught in gerarPDF; the reader message replaces
			// the viewer.
			if (relatorioPath == null){
				DoctorsAppointmentsUtil.showMessage(getResources().getString(R.string.lblCheckReader), mainActivity);
			} else {
				File file = new File(relatorioPath);
				
				try {
				    Intent intent = new Intent();
				    intent.setAction(Intent.ACTION_VIEW);

				    // Pairing the file URI with the PDF MIME type lets the system resolve a PDF
				    // viewer.
				    Uri data = Uri.fromFile(file);
				    intent.setDataAndType(data, "application/pdf");
				    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				    
				    startActivity(intent);
				  } catch (ActivityNotFoundException ne) {
				    // Reached when startActivity finds no app able to open the PDF.
				    DoctorsAppointmentsUtil.showMessage(getResources().getString(R.string.lblCheckReader), mainActivity);
				    Log.e(DoctorsAppointmentsUtil.CATEGORY, ne.getMessage(), ne);
				  }
			}
		
		} catch (Exception e) {
			// Other failures are logged only, with no message to the user.
			Log.e(DoctorsAppointmentsUtil.CATEGORY, e.getMessage(), e);
		}
	}
	
	private String gerarPDF(){
		String relatorioPath = null;
		
		try {
			// Exceptions stop here and become a null return, which both callers test for.
			relatorioPath = DoctorsAppointmentsUtil.getReportPdfUtil(mainActivity).generateFileSpecialtyList(listEntity);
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
