/*
 * Static helpers: database name and version constants, a short toast, external storage state
 * checks, one lazily built ReportPdfUtil and Date-to-Calendar conversion.
 */
package net.telnofen.doctorsappointments.util;

import android.content.Context;
import android.os.Environment;
import android.widget.Toast;

import java.util.Calendar;
import java.util.Date;

public class DoctorsAppointmentsUtil {
	public static final String CATEGORY = "Consultas M\u00c3\u00a9dicas";
	public static final String DATABASE_APP = "consultas_medicas.db";
	public static int DATABASE_VERSION = 1;
	public static final Integer MAX_INSERTS = 25;
	
	private static ReportPdfUtil relatorioPdfUtil;
	
	public static void showMessage(String texto, Context contexto) {
		Toast toast = Toast.makeText(contexto, texto, Toast.LENGTH_SHORT);
		toast.show();
	}
	
	/**
	 * True when storage is mounted read-write or read-only, so check isExternalStorageWriteable
	 * before writing.
	 */
	public static boolean isExternalStorageAvailable() {
		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
			return true;
		} else {
			return false;
		}
	}
	
	public static boolean isExternalStorageWriteable () {
	    String state = Environment.getExternalStorageState();
	    if (Environment.MEDIA_MOUNTED.equals(state)) {
	        return true;
	    }
	    return false;
	}
	
	/**
	 * Builds the instance on the first call only; later calls get the same one and their context
	 * is ignored.
	 */
	public static ReportPdfUtil getReportPdfUtil(Context context) {
		if(relatorioPdfUtil == null){
			relatorioPdfUtil = new ReportPdfUtil(context);
		}
		return relatorioPdfUtil;
	}

	/**
	 * The Calendar uses the default time zone and locale from getInstance.
	 */
	public static Calendar convertDateToCalendar(Date date) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		return cal;
	}
}
