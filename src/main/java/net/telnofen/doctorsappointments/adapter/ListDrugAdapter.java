/*
 * All row building is inherited from ListNameAdapter, which puts each Medicine's toString in
 * txtName and alternates two background colors by position.
 */
package net.telnofen.doctorsappointments.adapter;

import android.content.Context;

import java.util.List;

import net.telnofen.doctorsappointments.model.Medicine;

/**
 * One row per Medicine, showing its name.
 */
public class ListDrugAdapter extends ListNameAdapter<Medicine> {

    public ListDrugAdapter(Context mContext, int layoutResourceId, List<Medicine> data) {
        super(mContext, layoutResourceId, data);
    }
}
