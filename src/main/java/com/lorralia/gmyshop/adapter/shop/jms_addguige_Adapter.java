/*
 * Lists the entries of a map list as jms_add_guige_item2 rows, each showing its value and tips
 * fields as text. getCount and getItem read the list passed to the constructor directly. A row is
 * inflated only when no recycled view is supplied, and its two text views are cached in a
 * ViewHolder kept as the view's tag, so later binds skip the findViewById lookups.
 */
package com.lorralia.gmyshop.adapter.shop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.lorralia.gmyshop.global.GMYMobileApplication;
import com.lorralia.gmyshop.R;

import java.util.ArrayList;
import java.util.HashMap;

import rennevia.myTools.VolleyCacheApis;

public class jms_addguige_Adapter extends BaseAdapter {

    private RequestQueue queue;
    private ImageLoader imageLoader;

    private LayoutInflater layoutInflater;
    private ArrayList<HashMap<String, Object>> dataList;

    public jms_addguige_Adapter(ArrayList<HashMap<String, Object>> ml, Context c) {
        queue = GMYMobileApplication.getRequestQueue(c);
        imageLoader = new ImageLoader(queue, new VolleyCacheApis());

        this.layoutInflater = LayoutInflater.from(c);
        this.dataList = ml;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int pos) {
        return dataList.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        // The id is simply the position, so it moves with the entry's place in the list.
        return pos;
    }

    @Override
    public View getView(int pos, View v, ViewGroup vg) {
        if (v == null) {

            v = layoutInflater.inflate(R.layout.jms_add_guige_item2, null);


            ViewHolder holder = new ViewHolder();

            holder.m_value = (TextView) v.findViewById(R.id.m_value);
            holder.m_tips = (TextView) v.findViewById(R.id.m_tips);

            v.setTag(holder);
        }

        ViewHolder holder = (ViewHolder) v.getTag();


        // Both value and tips must be present in every map, since toString is called on each one.
        // Values of any type show their string form, so the number 12 shows as "12".
        holder.m_value.setText(dataList.get(pos).get("value").toString());
        holder.m_tips.setText(dataList.get(pos).get("tips").toString());


        return v;
    }

    private class ViewHolder {

        TextView m_value;
        TextView m_tips;

    }


}
