/*
 * Wraps a bind to ScheduleService. doBindService starts an asynchronous bind, the connection
 * callback stores the service once connected, and setAlarmForNotification forwards to it.
 * boundService is null until onServiceConnected runs and again after a disconnect, so a call to
 * setAlarmForNotification needs a completed bind first.
 */
package net.telnofen.doctorsappointments.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.Calendar;

/**
 * Binds ScheduleService so that a screen can ask it for an appointment's alarm.
 */
public class ScheduleClient {

	private final Context context;
	private ScheduleService boundService;

	/**
	 * The cast holds only because ScheduleService returns its ServiceBinder from onBind.
	 */
	private final ServiceConnection connection = new ServiceConnection() {
		public void onServiceConnected(ComponentName className, IBinder service) {
			boundService = ((ScheduleService.ServiceBinder) service).getService();
		}

		public void onServiceDisconnected(ComponentName className) {
			boundService = null;
		}
	};

	public ScheduleClient(Context context) {
		this.context = context;
	}

	/**
	 * BIND_AUTO_CREATE creates the service if it is not already running.
	 */
	public void doBindService() {
		context.bindService(new Intent(context, ScheduleService.class), connection, Context.BIND_AUTO_CREATE);
	}

	public void doUnbindService() {
		context.unbindService(connection);
	}

	public void setAlarmForNotification(Calendar date, long idAppointment) {
		boundService.setAlarm(date, idAppointment);
	}
}
