/*
 * Fills grid cells from a list of maps, each cell showing a drawable chosen by the map's "IMG"
 * entry and two texts from "TAG" and "DISCOUNT". The adapter keeps the caller's list reference and
 * reads it on each call, so the list's size and order at that moment decide what appears.
 */
package com.lorralia.gmyshop.adapter.category;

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

public class GMYCatgGdvvAdapter extends BaseAdapter {

    private LayoutInflater layoutInflater;
    private ArrayList<HashMap<String, Object>> dataList;

    public GMYCatgGdvvAdapter(ArrayList<HashMap<String, Object>> dataList,Context context){
        this.layoutInflater = LayoutInflater.from(context);
        this.dataList = dataList;
    }


    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int i) {
        return dataList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder=null;
        if(view==null){
            // The holder is built once per inflated cell and kept as its tag; recycled cells reuse
            // it.
            view = layoutInflater.inflate(R.layout.category_gdvv_item, null);
            viewHolder = new ViewHolder();
            viewHolder.imageView = (ImageView)view.findViewById(R.id.category_gdvv_item_img);
            viewHolder.tagTxt= (TextView)view.findViewById(R.id.category_gdvv_item_discountamount);
            viewHolder.discountTxt = (TextView)view.findViewById(R.id.category_gdvv_item_tagprice);
            view.setTag(viewHolder);
        }
        viewHolder = (ViewHolder)view.getTag();
        HashMap<String,Object> hashMap = dataList.get(i);
        // "IMG" holds a drawable resource id as a number or numeric text. An Integer entry becomes
        // its decimal string and is parsed back, while non-numeric text throws
        // NumberFormatException.
        viewHolder.imageView.setImageResource(Integer.parseInt(hashMap.get("IMG").toString()));
        // All three keys must be present with non-null values, since each is read with toString.
        viewHolder.tagTxt.setText(hashMap.get("TAG").toString());
        viewHolder.discountTxt.setText(hashMap.get("DISCOUNT").toString());

        return view;
    }

    private  class ViewHolder{
        ImageView imageView;
        TextView tagTxt;
        TextView discountTxt;
    }
}
