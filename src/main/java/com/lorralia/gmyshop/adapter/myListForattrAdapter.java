/*
 * Shows each entry's "goods_no" as a row title and recycles rows through a holder stored as the
 * view's tag. Tapping a row's click_item area opens JMS_addpro_selectAttrUpdate. The entry's
 * "index_num" is passed as a string extra, so the target page can tell which entry was picked.
 */
package com.lorralia.gmyshop.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.lorralia.gmyshop.global.GMYMobileApplication;
import com.lorralia.gmyshop.R;
import com.lorralia.gmyshop.activity.person.JMS_addpro_selectAttrUpdate;

import java.util.ArrayList;
import java.util.HashMap;

import rennevia.myTools.VolleyCacheApis;

public class myListForattrAdapter extends BaseAdapter {
    private Context context;
    /**
     * Each map must hold "goods_no" for the title and "index_num" for the click. A missing key
     * makes toString fail on null.
     */
    private ArrayList<HashMap<String, Object>> dataList;
    //图片缓存
    private RequestQueue queue;
    private ImageLoader imageLoader;
    private LayoutInflater layoutInflater;

    public myListForattrAdapter(ArrayList<HashMap<String, Object>> dataList, Context mcontext) {
        this.context = mcontext;
        queue = GMYMobileApplication.getRequestQueue(this.context);
        imageLoader = new ImageLoader(queue, new VolleyCacheApis());
        this.layoutInflater = LayoutInflater.from(this.context);
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        return this.dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return this.dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the plain row index.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Rows are inflated only when the list has none to recycle.
        if (convertView == null) {
            convertView = this.layoutInflater.inflate(R.layout.mmforattr_item, null);
            holder = new ViewHolder();
            holder.m_title = (TextView) convertView.findViewById(R.id.m_title);

            holder.click_item= (LinearLayout)convertView.findViewById(R.id.click_item);

            // Store the holder with the view.
            convertView.setTag(holder);

        } else {
            // A reused row carries its holder as the tag set at inflation.
            holder = (ViewHolder) convertView.getTag();
        }
        //绑定数据
        holder.m_title.setText(this.dataList.get(position).get("goods_no").toString());

        //去选择规格详情
        holder.click_item.setOnClickListener(new View.OnClickListener() {
            // The listener is replaced on every bind, so the click uses this row's current entry.
            @Override
            public void onClick(View v) {
                //先到选择规格页面去
                Intent intent = new Intent(context, JMS_addpro_selectAttrUpdate.class);
                //这里准备传的是一条条item的索引值
                intent.putExtra("index_num", dataList.get(position).get("index_num").toString());
                // The page is started without waiting for a result, so no choice made there comes
                // back to this adapter.
                context.startActivity(intent);
            }
        });

        return convertView;
    }

    /**
     * Keeps the title view and the clickable layout of one row.
     */
    private class ViewHolder {
        TextView m_title;
        LinearLayout click_item;
    }
}
