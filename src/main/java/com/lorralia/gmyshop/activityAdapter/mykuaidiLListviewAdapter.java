/*
 * Adapts a list of parcel-tracking maps to list rows showing each entry's time, context and
 * location. A ViewHolder kept as the row's tag holds the three TextViews, so recycled rows skip
 * findViewById.
 */
package com.lorralia.gmyshop.activityAdapter;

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
 * 物流跟踪列表：每行一条快递记录，读 time、context、location。
 */
public class mykuaidiLListviewAdapter extends BaseAdapter {
    private LayoutInflater layoutInflater;
    private ArrayList<HashMap<String, Object>> dataList;

    public mykuaidiLListviewAdapter(ArrayList<HashMap<String, Object>> dataList, Context context) {
        this.layoutInflater = LayoutInflater.from(context);
        this.dataList = dataList;
    }

    public int getCount() {
        return dataList.size();
    }

    public Object getItem(int position) {
        return dataList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // With a null root, the layout attributes on the item's root element are not applied
            // from the XML.
            convertView = layoutInflater.inflate(R.layout.orders_kuaidi_item, null);
            holder = new ViewHolder();
            holder.kd_time = (TextView) convertView.findViewById(R.id.kd_time);
            holder.kd_context = (TextView) convertView.findViewById(R.id.kd_context);
            holder.kd_location = (TextView) convertView.findViewById(R.id.kd_location);
            convertView.setTag(holder);
        } else {
            // A reused row always carries the holder that was set when it was inflated, so this
            // cast holds.
            holder = (ViewHolder) convertView.getTag();
        }
        HashMap<String, Object> map = dataList.get(position);
        // All three keys must map to non-null values; toString on a missing key throws
        // NullPointerException.
        holder.kd_time.setText(map.get("time").toString());
        holder.kd_context.setText(map.get("context").toString());
        holder.kd_location.setText(map.get("location").toString());
        return convertView;
    }

    /**
     * Holds the TextViews of one row and is created once per inflated row.
     */
    private class ViewHolder {
        TextView kd_time;
        TextView kd_context;
        TextView kd_location;
    }
}
