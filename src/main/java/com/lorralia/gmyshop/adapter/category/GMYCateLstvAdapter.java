/*
 * Adapts a list of maps into text rows for a list view, showing each map's "name" entry and
 * colouring one row by the public selected index. The caller owns both the list and the selected
 * field, and rows only pick up a change to either when getView runs again.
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

public class GMYCateLstvAdapter  extends BaseAdapter {
    private LayoutInflater layoutInflater;
    private ArrayList<HashMap<String, Object>> dataList;
    /**
     * Position of the highlighted row, matched against the position in getView; any value outside
     * 0..size-1 leaves every row unhighlighted.
     */
    public int selected = 1;

    public GMYCateLstvAdapter(ArrayList<HashMap<String, Object>> dataList,Context context){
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
        ViewHolder viewHolder= null;
        if(view==null){
            // Inflating with no parent drops the root's layout parameters. The holder is stored as
            // the view's tag, so recycled views skip findViewById.
            view = layoutInflater.inflate(R.layout.category_lstv_item, null);
            viewHolder = new ViewHolder();
            viewHolder.textView= (TextView)view.findViewById(R.id.category_lstv_item_txt);
            view.setTag(viewHolder);
        }
        viewHolder = (ViewHolder)view.getTag();
        // Each map must hold a non-null "name" entry, or toString throws.
        String str = dataList.get(i).get("name").toString();
        viewHolder.textView.setText(str);
        viewHolder.textView.setTextSize(13);
        // Only the selected row (position 1 until another is picked) gets the category_click
        // colour. Both branches set a colour, so a recycled row never keeps the colour of the row
        // it showed before.
        if(i == selected){
            viewHolder.textView.setTextColor(view.getResources().getColor(R.color.category_click));
        }else {
            viewHolder.textView.setTextColor(view.getResources().getColor(R.color.category_clicknot));
        }
        return view;
    }

    private class ViewHolder{
        TextView textView;
    }
}
