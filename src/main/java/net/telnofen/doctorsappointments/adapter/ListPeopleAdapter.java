/*
 * All row building is inherited from ListNameAdapter, which puts each People's toString in txtName
 * and alternates two background colors by row position.
 */
package net.telnofen.doctorsappointments.adapter;

import android.content.Context;

import java.util.List;

import net.telnofen.doctorsappointments.model.People;

/**
 * One row per People, showing its name.
 */
public class ListPeopleAdapter extends ListNameAdapter<People> {

    public ListPeopleAdapter(Context mContext, int layoutResourceId, List<People> data) {
        super(mContext, layoutResourceId, data);
    }
}
