/*
 * Adapts a list of shop-category maps to list rows showing each map's name. It reuses recycled
 * rows and sets the text on every call; getItem returns the whole map and getItemId the position.
 */
package com.lorralia.gmyshop.adapter.category;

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
 * 店铺分类列表：每行显示分类的 "name"。
 */
public class DianpuGetNavAdapter extends BaseAdapter {
    private LayoutInflater layoutInflater;
    private ArrayList<HashMap<String, Object>> dataList;

    public DianpuGetNavAdapter(ArrayList<HashMap<String, Object>> dataList, Context context) {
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
        // Inflation happens only when no recycled row is given. Each map needs a non-null name
        // value, since toString is called on it.
        if (view == null) {
            // A null root means the layout attributes of the row's root are not applied from the
            // XML.
            view = layoutInflater.inflate(R.layout.category_lstv_item, null);
        }
        ((TextView) view.findViewById(R.id.category_lstv_item_txt)).setText(dataList.get(i).get("name").toString());
        return view;
    }
}
