/*
 * A ListView adapter that shows one checkbox row for each map in dataList. The row's label comes
 * from "name", and its checked state comes from the "checkbox_state" string. Each checkbox carries
 * its row position as a tag. The adapter is itself the click handler and passes every click to the
 * listener given to setOnItemCheckClickListener, which finds the row from the tag. The caller's
 * list is stored by reference, so rows show its contents at each bind.
 */
package com.lorralia.gmyshop.activityAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.lorralia.gmyshop.global.GMYMobileApplication;
import com.lorralia.gmyshop.R;

import java.util.ArrayList;
import java.util.HashMap;

import rennevia.myTools.VolleyCacheApis;

public class myJMSFenleiAdapter extends BaseAdapter implements View.OnClickListener {
    private LayoutInflater layoutInflater;
    private Context context;
    /**
     * Each map needs non-null "name" and "checkbox_state" values, since getView calls toString on
     * both.
     */
    private ArrayList<HashMap<String, Object>> dataList;

    private RequestQueue queue;
    private ImageLoader imageLoader;


    // 构造器
    public myJMSFenleiAdapter(ArrayList<HashMap<String, Object>> dataList, Context mcontext){
        this.context=mcontext;
        queue= GMYMobileApplication.getRequestQueue(context);
        imageLoader = new ImageLoader(queue, new VolleyCacheApis());

        this.layoutInflater=LayoutInflater.from(context);
        this.dataList=dataList;
    }

    public int getCount() {
        return dataList.size();
    }

    public Object getItem(int position) {
        return dataList.get(position);
    }

    public long getItemId(int position) {
        // The id is the position itself, so ids follow index order and do not stay fixed to a row
        // when the list is reordered.
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            //加载布局
            convertView = layoutInflater.inflate(R.layout.my_xianzhi_fenlei_item, null);
            holder = new ViewHolder();
            holder.click_item = (LinearLayout) convertView.findViewById(R.id.click_item);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.shop_lstv_item_cb);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }

        //数据绑定
        holder.checkBox.setText(dataList.get(position).get("name").toString());
        HashMap<String, Object> mapx = dataList.get(position);
        // parseBoolean returns true only for "true", ignoring case, so "1" or "yes" shows
        // unchecked. The state is set on every bind because a recycled checkbox keeps the previous
        // row's state.
        holder.checkBox.setChecked(Boolean.parseBoolean(mapx.get("checkbox_state").toString()));
        // The position is boxed to an Integer tag and replaced on each bind, so a recycled
        // checkbox never reports an old row.
        holder.checkBox.setTag(position);
        holder.checkBox.setOnClickListener(this);

        return convertView;
    }

    private class ViewHolder {
        LinearLayout click_item;
        CheckBox checkBox;
    }

    /**
     * This must be set before any checkbox is clicked, because onClick calls it directly.
     */
    private myJMSFenleiAdapter.onItemCheckListener mOnItemCheckListener;

    public void setOnItemCheckClickListener(myJMSFenleiAdapter.onItemCheckListener mOnItemCheckListener) {
        this.mOnItemCheckListener = mOnItemCheckListener;
    }

    public interface onItemCheckListener {
        /**
         * v is the clicked CheckBox, already toggled, with its Integer position as tag. The
         * adapter does not write the new state back to "checkbox_state", so the receiver must do
         * that or the next bind restores the old value.
         */
        void itemClick(View v);
    }

    public void onClick(View v) {
        mOnItemCheckListener.itemClick(v);
    }


}
