/*
 * Adapts order maps of String values to rows showing title and state. The two TextViews are kept
 * in a ViewHolder stored as the row tag, so recycled rows skip view lookups.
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

/**
 * 订单行：每个 map 提供 "title"（商品名）和 "state"（订单状态）。
 */
public class OrderForMyorder_listAdapter extends BaseAdapter {
    private LayoutInflater layoutInflater;
    private ArrayList<HashMap<String, String>> dataList;

    public OrderForMyorder_listAdapter(ArrayList<HashMap<String, String>> ml, Context c) {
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
        return pos;
    }

    @Override
    public View getView(int pos, View v, ViewGroup vg) {
        // A new row gets its holder tagged here. The tag is read back below for both new and
        // reused rows, so every row this adapter makes must pass through this branch first.
        if (v == null) {
            v = layoutInflater.inflate(R.layout.orders_myorder_item, null);
            ViewHolder holder = new ViewHolder();
            holder.titleTxt = (TextView) v.findViewById(R.id.order_item_title);
            holder.stateTxt = (TextView) v.findViewById(R.id.order_item_state);
            v.setTag(holder);
        }
        ViewHolder holder = (ViewHolder) v.getTag();
        HashMap<String, String> hashMap = dataList.get(pos);
        // A missing key gives null from the map, and TextView.setText shows null as empty text
        // rather than throwing.
        holder.titleTxt.setText(hashMap.get("title"));
        holder.stateTxt.setText(hashMap.get("state"));
        return v;
    }

    private class ViewHolder {
        TextView titleTxt;
        TextView stateTxt;
    }
}
