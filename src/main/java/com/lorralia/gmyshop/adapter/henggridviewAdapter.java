/*
 * Adapts category maps to cells of a horizontal grid, each showing its name above an underline
 * view. When a cell is first inflated, position 0 gets the my_cc002021 text colour and a visible
 * underline, and any other position gets my_cc002020 and a hidden underline.
 */
package com.lorralia.gmyshop.adapter;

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
 * 横向二级分类导航：每项显示 "name"，下面一条选中下划线；第一项（全部）初始为选中，选中的变化由页面自己着色。
 */
public class henggridviewAdapter extends BaseAdapter {
    private LayoutInflater layoutInflater;
    private ArrayList<HashMap<String, Object>> dataList;

    public henggridviewAdapter(ArrayList<HashMap<String, Object>> dataList, Context context) {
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
        // Colour and underline are set only here, when a cell is inflated. A recycled cell keeps
        // the state it already had, while the name is set on every call.
        if (view == null) {
            view = layoutInflater.inflate(R.layout.henggridview_item, null);
            TextView line = (TextView) view.findViewById(R.id.category_lstv_item_txt_line);
            ((TextView) view.findViewById(R.id.category_lstv_item_txt)).setTextColor(view.getResources().getColor(i == 0 ? R.color.my_cc002021 : R.color.my_cc002020));
            // INVISIBLE rather than GONE keeps the underline's space, so selected and unselected
            // cells take the same height.
            line.setVisibility(i == 0 ? View.VISIBLE : View.INVISIBLE);
        }
        ((TextView) view.findViewById(R.id.category_lstv_item_txt)).setText(dataList.get(i).get("name").toString());
        return view;
    }
}
