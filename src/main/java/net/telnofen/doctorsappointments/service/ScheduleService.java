/*
 * Hands itself to in-process clients through ServiceBinder. setAlarm runs an AlarmTask
 * synchronously on the caller's thread rather than starting a new thread.
 */
package net.telnofen.doctorsappointments.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import java.util.Calendar;

import net.telnofen.doctorsappointments.service.task.AlarmTask;

/**
 * Bound by ScheduleClient; sets the alarm that later starts NotifyService for an appointment.
 */
public class ScheduleService extends Service {

	public class ServiceBinder extends Binder {
		/**
		 * This method is package-private, so only classes in this package, such as ScheduleClient,
		 * can reach the service object through the binder.
		 */
		ScheduleService getService() {
			return ScheduleService.this;
		}
	}

	private final IBinder binder = new ServiceBinder();

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	public void setAlarm(Calendar date, long idAppointment) {
		new AlarmTask(this, date, idAppointment).run();
	}
}
