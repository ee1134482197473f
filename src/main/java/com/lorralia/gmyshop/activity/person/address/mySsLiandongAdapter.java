/*
 * Adapts a list of region maps to list rows, one row per map, each showing that map's area_name
 * text. getItem hands back the whole map, so callers can read its other keys, and getItemId is
 * just the position.
 */
package com.lorralia.gmyshop.activity.person.address;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorralia.gmyshop.R;

import java.util.ArrayList;
import java.util.HashMap;

/** The rows of one level of the region picker: each shows its area_name; the list handles taps. */
public class mySsLiandongAdapter extends BaseAdapter {
    private ArrayList<HashMap<String, Object>> dataList;
    private LayoutInflater layoutInflater;

    public mySsLiandongAdapter(ArrayList<HashMap<String, Object>> dataList, Context context) {
        this.layoutInflater = LayoutInflater.from(context);
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when the list offers none to recycle, so the title below is set
        // on every call. Each map needs a non-null area_name, since toString is called on it.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.mmshengshiliandong_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.m_title)).setText(dataList.get(position).get("area_name").toString());
        return convertView;
    }
}
