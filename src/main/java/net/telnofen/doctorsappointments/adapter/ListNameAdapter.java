package net.telnofen.doctorsappointments.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.List;

import net.telnofen.doctorsappointments.R;

/**
 * Shows each item's name (its toString) in the row's txtName, with the same two alternating
 * background colors as ListAppointmentAdapter.
 */
public class ListNameAdapter<T> extends ArrayAdapter<T> {

    private int[] colors;

    public ListNameAdapter(Context mContext, int layoutResourceId, List<T> data) {
        // ArrayAdapter writes each item's toString into txtName, so every row layout given here
        // needs that id.
        super(mContext, layoutResourceId, R.id.txtName, data);
        this.colors = new int[] { mContext.getResources().getColor(R.color.amarelo_claro), mContext.getResources().getColor(R.color.branco)};
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        // Even rows get amarelo_claro and odd rows branco. Recycled views keep their old color, so
        // it is set on every call.
        view.setBackgroundColor(colors[position % colors.length]);
        return view;
    }
}
