package net.telnofen.doctorsappointments.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import java.util.Random;

import net.telnofen.doctorsappointments.MainActivity;
import net.telnofen.doctorsappointments.R;
import net.telnofen.doctorsappointments.model.Appointment;
import net.telnofen.doctorsappointments.model.Doctor;
import net.telnofen.doctorsappointments.util.DateUtil;

/**
 * Posts a single appointment reminder per start command, then stops itself.
 */
public class NotifyService extends Service {

    public static final String INTENT_NOTIFY = "com.example.tut.service.INTENT_NOTIFY";

    private AppointmentService appointmentService;

    private DoctorService doctorService;

    private NotificationManager mNM;

    @Override
    public void onCreate() {
        Log.i("NotifyService", "onCreate()");

        appointmentService = new AppointmentService(this);
        doctorService = new DoctorService(this);
        mNM = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i("LocalService", "Received start id " + startId + ": " + intent);

        // A notification is shown only when the extra is present and true. The intent is
        // dereferenced, so a null intent would throw here.
        Boolean showNotification = intent.getBooleanExtra(NotifyService.INTENT_NOTIFY, false);
        if (showNotification) {
            showNotification(intent);
        }
        // With START_NOT_STICKY the system does not recreate the service after it is killed unless
        // there are pending starts.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    // This is the object that receives interactions from clients.
    private final IBinder mBinder = new ServiceBinder();

    /**
     * Class for clients to access.  Because we know this service always
     * runs in the same process as its clients, we don't need to deal with
     * IPC.
     */
    public class ServiceBinder extends Binder {
        /**
         * Hands out the service instance directly. Clients must be in the same process.
         */
        NotifyService getService() {
            return NotifyService.this;
        }
    }

    @SuppressWarnings("deprecation")
    private void showNotification(Intent intentParam) {

        // In this sample, we'll use the same text for the ticker and the expanded notification
        // Set the icon, scrolling text and timestamp
        CharSequence title = "Notification";
        int icon = R.drawable.icon;
        CharSequence message = "You have a medical apointment";
        long when = System.currentTimeMillis();

        Bundle extras = intentParam.getExtras();
        // getLong gives 0 when "idAppointment" is absent, and that 0 is then passed to
        // getAppointmentById.
        long idAppointment = extras.getLong("idAppointment");
        Appointment appointment = appointmentService.getAppointmentById(idAppointment);

        title += " - " + DateUtil.parseDate2String(appointment.getDtAppointment());

        Doctor doctor = doctorService.getDoctorById(appointment.getIdDoctor());
        // Appends the doctor through its string conversion.
        message += " Dr." + doctor;

        // The PendingIntent to launch our activity if the user selects this notification
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("idAppointment", idAppointment);
        intent.putExtra("fromNotification", true);
        // A time-based action makes each Intent differ in its action. Because PendingIntent
        // matching compares actions, FLAG_UPDATE_CURRENT then cannot overwrite the extras of an
        // earlier reminder's PendingIntent.
        intent.setAction("actionstring" + System.currentTimeMillis());

        Random gerador = new Random();
        // The request code is random in 0..499.
        PendingIntent contentIntent = PendingIntent.getActivity(this, gerador.nextInt(500), intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // Set the info for the views that show in the notification panel.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
        Notification notification=builder.setContentIntent(contentIntent)
                .setSmallIcon(icon)
                .setTicker(message)
                .setWhen(when)
                .setAutoCancel(true)
                .setContentTitle(title)
                .setContentText(message)
                .build();

        // Auto-cancel is set on the builder and set again on the built notification's flags.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;

        // Send the notification under the appointment's id, so each appointment keeps its own.
        mNM.notify((int) idAppointment, notification);
        // The service lives only for this one command.
        this.stopSelf();
    }
}
