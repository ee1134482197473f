/*
 * Binds a list of string maps to my_pinglun_item rows, writing the NAME, DATE and EVA values of
 * each map into three text views. getCount and getItem read the same list the caller passed in, so
 * its size and order drive the rows directly. A row is inflated only when no recycled view is
 * offered. The views it looks up are cached in a ViewHolder stored as the row's tag, and later
 * binds reuse that holder.
 */
package com.lorralia.gmyshop.adapter.person;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorralia.gmyshop.R;

import java.util.ArrayList;
import java.util.HashMap;

public class MyPinglunForDaiAdapter extends BaseAdapter {
    private LayoutInflater layoutInflater;
    private ArrayList<HashMap<String, String>> dataList;
    
    public MyPinglunForDaiAdapter(ArrayList<HashMap<String, String>> ml,Context c) {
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
        // Row ids equal positions, so they follow the list order and not the entries themselves.
        return pos;
    }

    @Override
    public View getView(int pos, View v, ViewGroup vg) {
        if (v == null) {
            v = layoutInflater.inflate(R.layout.my_pinglun_item, null);
            
            ViewHolder holder = new ViewHolder();
            holder.nameTxt = (TextView) v.findViewById(R.id.person_eva_item_nametxt);
            holder.dateTxt = (TextView) v.findViewById(R.id.person_eva_item_datetxt);
            holder.evaTxt = (TextView) v.findViewById(R.id.person_eva_item_evatxt);

            holder.nameImg = (ImageView) v.findViewById(R.id.person_eva_item_userimg);
            holder.starImg = (ImageView) v.findViewById(R.id.person_eva_item_starimg);
            
            
            
            v.setTag(holder);
        }

        ViewHolder holder = (ViewHolder) v.getTag();
        HashMap<String, String> hashMap = dataList.get(pos);
        
        // Every bind rewrites all three texts, because a recycled view still holds the previous
        // row's text. A key missing from the map gives null, which a TextView shows as empty text.
        holder.nameTxt.setText(hashMap.get("NAME"));
        holder.dateTxt.setText(hashMap.get("DATE"));
        holder.evaTxt.setText(hashMap.get("EVA"));

        return v;
    }

    private class ViewHolder {
        TextView nameTxt;
        ImageView nameImg;
        TextView dateTxt;
        ImageView starImg;
        TextView evaTxt;


    }
}
