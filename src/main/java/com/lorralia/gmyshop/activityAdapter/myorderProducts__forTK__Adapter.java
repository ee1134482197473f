/*
 * A ListView adapter for order products in which each row's checkbox is the only bound view. Its
 * label comes from "name", and its checked state comes from "checkbox_state". Each checkbox is
 * tagged with its position and handled by the adapter, which forwards every click to the listener
 * set through setOnItemCheckClickListener. That receiver uses the tag to find the row in dataList.
 */
package com.lorralia.gmyshop.activityAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.lorralia.gmyshop.global.GMYMobileApplication;
import com.lorralia.gmyshop.R;

import java.util.ArrayList;
import java.util.HashMap;

import rennevia.myTools.VolleyCacheApis;

public class myorderProducts__forTK__Adapter extends BaseAdapter implements View.OnClickListener {
    private LayoutInflater layoutInflater;
    /**
     * Each map needs non-null "name" and "checkbox_state", since both are turned into strings on
     * every bind.
     */
    private ArrayList<HashMap<String, Object>> dataList;

    private RequestQueue queue;
    /**
     * This loader is built over the application's shared request queue with VolleyCacheApis as its
     * image cache.
     */
    private ImageLoader imageLoader;


    // 构造器
    public myorderProducts__forTK__Adapter(ArrayList<HashMap<String, Object>> dataList, Context context){
        queue= GMYMobileApplication.getRequestQueue(context);
        imageLoader = new ImageLoader(queue, new VolleyCacheApis());

        this.layoutInflater=LayoutInflater.from(context);
        this.dataList=dataList; // 数据
    }

    public int getCount() {
        return dataList.size();
    }

    public Object getItem(int position) {
        return dataList.get(position);
    }

    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when rows are inserted or removed.
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            //加载布局
            convertView = layoutInflater.inflate(R.layout.mmlistview_item2_for_tuikuan, null);
            holder = new ViewHolder();
            holder.my_order_title = (TextView) convertView.findViewById(R.id.my_order_title);
            holder.my_order_attr = (TextView) convertView.findViewById(R.id.my_order_attr);
            holder.my_order_num = (TextView) convertView.findViewById(R.id.my_order_num);
            holder.my_order_price = (TextView) convertView.findViewById(R.id.my_order_price);
            holder.shop_lstv_item_cb = (CheckBox) convertView.findViewById(R.id.shop_lstv_item_cb);
            holder.cc_thumbnail = (NetworkImageView) convertView.findViewById(R.id.cc_thumbnail);
            // The holder is stored on the view so a recycled row skips the findViewById lookups.
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }

        //数据绑定
        holder.shop_lstv_item_cb.setText(dataList.get(position).get("name").toString());
        HashMap<String, Object> row = dataList.get(position);
        // Only "true", in any case, checks the box, and any other text leaves it unchecked. This
        // is set again each time because the recycled CheckBox keeps its last state.
        holder.shop_lstv_item_cb.setChecked(Boolean.parseBoolean(row.get("checkbox_state").toString()));
        // The tag is reset on each bind so it matches the row shown, not the row the view held
        // before.
        holder.shop_lstv_item_cb.setTag(position);
        holder.shop_lstv_item_cb.setOnClickListener(this);
        return convertView;
    }

    private class ViewHolder {
        TextView my_order_title;
        TextView my_order_attr;
        TextView my_order_num;
        TextView my_order_price;
        CheckBox shop_lstv_item_cb;
        NetworkImageView cc_thumbnail;
    }


    /**
     * This must be set before the first click, since onClick uses it without a check.
     */
    private onItemCheckListener mOnItemCheckListener;

    public void setOnItemCheckClickListener(onItemCheckListener mOnItemCheckListener) {
        this.mOnItemCheckListener = mOnItemCheckListener;
    }

    public interface onItemCheckListener {
        /**
         * v is the CheckBox after its state has toggled, and its tag is the Integer row position.
         * The adapter leaves "checkbox_state" unchanged, so the receiver must update it to keep
         * the change after rebinding.
         */
        void itemClick(View v);
    }

    public void onClick(View v) {
        mOnItemCheckListener.itemClick(v);
    }


}
