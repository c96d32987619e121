package net.telnofen.doctorsappointments.service.task;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

import net.telnofen.doctorsappointments.service.NotifyService;

// Run on a separate thread
public class AlarmTask implements Runnable {
  // The date selected for the alarm
	private final Calendar date;
	private long idAppointment;
  // The android system alarm manager
	private final AlarmManager am; 
  // Your context to retrieve the alarm manager from
	private final Context context;

	public AlarmTask(Context context, Calendar date, long idAppointment) {
		this.context = context;
		this.idAppointment = idAppointment;
		am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		this.date = date;
	}

	@Override
	public void run() {
	    // Put in extra to tell the service it was started by the alarm
		Intent intent = new Intent(context, NotifyService.class);
		intent.putExtra(NotifyService.INTENT_NOTIFY, true);
		intent.putExtra("idAppointment", idAppointment);
	    // The request code is the appointment's id, so each appointment has its own PendingIntent,
	    // and setting an appointment's alarm again replaces its earlier one.
	    PendingIntent pendingIntent = PendingIntent.getService(context, (int) idAppointment, intent, PendingIntent.FLAG_UPDATE_CURRENT);
	    // RTC uses wall-clock time and does not wake the device, so a due alarm fires only once
	    // the device is awake.
	    am.set(AlarmManager.RTC, date.getTimeInMillis(), pendingIntent);
	}

}
