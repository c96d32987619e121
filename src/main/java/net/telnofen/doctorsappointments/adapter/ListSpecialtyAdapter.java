/*
 * All row building is inherited from ListNameAdapter, which puts each Specialty's toString in
 * txtName and alternates two background colors by row position.
 */
package net.telnofen.doctorsappointments.adapter;

import android.content.Context;

import java.util.List;

import net.telnofen.doctorsappointments.model.Specialty;

/**
 * One row per Specialty, showing its name.
 */
public class ListSpecialtyAdapter extends ListNameAdapter<Specialty> {

    public ListSpecialtyAdapter(Context mContext, int layoutResourceId, List<Specialty> data) {
        super(mContext, layoutResourceId, data);
    }
}
