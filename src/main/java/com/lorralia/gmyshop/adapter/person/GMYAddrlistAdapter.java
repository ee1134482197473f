/*
 * Supplies the rows of a list widget from a list of string maps. Each map becomes one
 * person_addrlist_item row that shows its NAME, PHONE and ADDRESS values. The constructor keeps
 * the caller's list itself, so any later changes to it decide what getCount, getItem and getView
 * return. getView inflates a row only when it is given no recycled view, and it keeps the three
 * text views in a ViewHolder tag so they are found only once.
 */
package com.lorralia.gmyshop.adapter.person;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorralia.gmyshop.R;

import java.util.ArrayList;
import java.util.HashMap;

public class GMYAddrlistAdapter extends BaseAdapter {

    private static final String TAG = "GMYAddrlistAdapter";
    
    private LayoutInflater layoutInflater;
    private ArrayList<HashMap<String, String>> dataList;

    public GMYAddrlistAdapter(ArrayList<HashMap<String, String>> dataList, Context context) {
        this.layoutInflater = LayoutInflater.from(context);
        this.dataList = dataList;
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
        // The id is just the position and does not come from the data, so removing an entry shifts
        // the ids of every row after it.
        return pos;
    }

    @Override
    public View getView(int pos, View v, ViewGroup vg) {
        // A recycled view already carries the ViewHolder tag set in this branch, so only newly
        // inflated rows run the findViewById lookups.
        if (v == null) {
            v = layoutInflater.inflate(R.layout.person_addrlist_item, null);

            ViewHolder holder = new ViewHolder();
            holder.nameTxt = (TextView) v.findViewById(R.id.person_addrlist_item_name);
            holder.phoneTxt = (TextView) v.findViewById(R.id.person_addrlist_item_phone);
            holder.addrTxt = (TextView) v.findViewById(R.id.person_addrlist_item_addr);
            v.setTag(holder);
        }

        ViewHolder holder = (ViewHolder) v.getTag();
        HashMap<String, String> hashMap = dataList.get(pos);
        
        holder.nameTxt.setText(hashMap.get("NAME"));
        holder.phoneTxt.setText(hashMap.get("PHONE"));
        holder.addrTxt.setText(hashMap.get("ADDRESS"));


        return v;
    }

    private class ViewHolder {
        TextView nameTxt;
        TextView phoneTxt;
        TextView addrTxt;

    }

}
