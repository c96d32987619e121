/*
 * All row building is inherited from ListNameAdapter, which puts each Doctor's toString in txtName
 * and alternates two background colors by position.
 */
package net.telnofen.doctorsappointments.adapter;

import android.content.Context;

import java.util.List;

import net.telnofen.doctorsappointments.model.Doctor;

/**
 * One row per Doctor, showing its name.
 */
public class ListDoctorAdapter extends ListNameAdapter<Doctor> {

    public ListDoctorAdapter(Context mContext, int layoutResourceId, List<Doctor> data) {
        super(mContext, layoutResourceId, data);
    }
}
