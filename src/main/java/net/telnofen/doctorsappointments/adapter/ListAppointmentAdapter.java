/*
 * Binds a list of appointments to the rows of a list view. For each row, getView reuses or
 * inflates the row layout and colors it by position. It then looks up the appointment's doctor and
 * person through the two services and writes the formatted date and both names into the row's
 * three text views. The services are built once in the constructor but queried again every time a
 * row is drawn.
 */
package net.telnofen.doctorsappointments.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import net.telnofen.doctorsappointments.R;
import net.telnofen.doctorsappointments.model.Appointment;
import net.telnofen.doctorsappointments.model.Doctor;
import net.telnofen.doctorsappointments.model.People;
import net.telnofen.doctorsappointments.service.DoctorService;
import net.telnofen.doctorsappointments.service.PeopleService;
import net.telnofen.doctorsappointments.util.DateUtil;

public class ListAppointmentAdapter extends ArrayAdapter<Appointment> 
{

    Context mContext;
    int layoutResourceId;
    List<Appointment> data = null;
    PeopleService peopleService;
    DoctorService doctorService;
    private int[] colors;

    public ListAppointmentAdapter(Context mContext, int layoutResourceId,
            List<Appointment> data) {
        super(mContext, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
        this.mContext = mContext;
        this.data = data;
        this.peopleService = new PeopleService(mContext);
        this.doctorService = new DoctorService(mContext);
        // Row colors alternate by index: position 0 gets the first color, position 1 the second,
        // and position 2 the first again.
        this.colors = new int[] { mContext.getResources().getColor(R.color.amarelo_claro), mContext.getResources().getColor(R.color.branco)};
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            // Inflating through the activity's inflater requires the context given to the
            // constructor to be an Activity; any other Context fails this cast.
            LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
            convertView = inflater.inflate(layoutResourceId, parent, false);
        }
        // Recycled rows must take the color of their new position.
        int colorPos = position % colors.length;
        convertView.setBackgroundColor(colors[colorPos]);


        Appointment appointment = data.get(position);
        Doctor doctor = doctorService.getDoctorById(appointment.getIdDoctor());
        People people = peopleService.getPeopleById(appointment.getIdPeople());
        
        TextView txtAppointment = (TextView) convertView.findViewById(R.id.txtAppointment);
        TextView txtDoctor = (TextView) convertView.findViewById(R.id.txtDoctor);
        TextView txtPeople = (TextView) convertView.findViewById(R.id.txtPeople);

        txtAppointment.setText(DateUtil.parseDate2String(appointment.getDtAppointment()));
        
        // A name is written only when its lookup returns a record.
        if(doctor != null)
        	txtDoctor.setText(doctor.getName());
        if(people != null)
        	txtPeople.setText(people.getName());
        
        return convertView;

    }

}
