/*
 * Binds a list of area maps to rows that each show an area_name and a select control. getView
 * reuses recycled rows through the ViewHolder stored in each row's tag. It re-attaches the select
 * listener on every bind, so a click always uses the row's current position. Clicking select ends
 * the hosting Activity with result code 1001, sending the row's id and name as level 1 and empty
 * level-2 values.
 */
package com.lorralia.gmyshop.activity.person.address;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.lorralia.gmyshop.global.GMYMobileApplication;
import com.lorralia.gmyshop.R;

import java.util.ArrayList;
import java.util.HashMap;

import rennevia.myTools.VolleyCacheApis;

public class mySsLiandong222Adapter extends BaseAdapter {
    private ArrayList<HashMap<String,Object>> dataList;
    private RequestQueue queue;
    private ImageLoader imageLoader;
    private Context context;
    private LayoutInflater layoutInflater;

    /**
     * context must be an Activity, because the select click casts it in order to set a result and
     * finish.
     */
    public  mySsLiandong222Adapter(ArrayList<HashMap<String,Object>> dataList, Context context)
    {
        this.context=context;
        this.queue= GMYMobileApplication.getRequestQueue(this.context);
        this.imageLoader = new ImageLoader(this.queue, new VolleyCacheApis());
        this.layoutInflater = LayoutInflater.from(this.context);
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are row positions, not area ids.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // New rows are inflated and their view lookups cached; recycled rows reuse the holder from
        // their tag.
        if(convertView==null)
        {
            convertView=layoutInflater.inflate(R.layout.mmshengshiliandong_item222, null);//加载布局
            holder=new ViewHolder();
            //---向holder中装填 textview部件
            holder.m_title = (TextView)convertView.findViewById(R.id.m_title);
            holder.m_select = (TextView)convertView.findViewById(R.id.m_select);

            convertView.setTag(holder);//设置Tag
        }
        else
        {
            holder=(ViewHolder)convertView.getTag();
        }

        //-----------------------------以下把数据适配到值-----------------------------------
        holder.m_title.setText(dataList.get(position).get("area_name").toString());


        //---------------------以下控件的点击事件------------------------
        holder.m_select.setOnClickListener(new View.OnClickListener() {
            // This listener is created on every bind, since a recycled row would otherwise keep a
            // listener tied to its old position.
            @Override
            public void onClick(View v)
            {
                Intent intent_success = new Intent();
                intent_success.putExtra("return_name_1", dataList.get(position).get("area_name").toString());
                intent_success.putExtra("return_id_1", dataList.get(position).get("area_id").toString());
                // Level 2 is sent empty, so a pick here ends the choice at level 1.
                intent_success.putExtra("return_name_2","");
                intent_success.putExtra("return_id_2","");
                ((Activity)context).setResult(TestActivity_shengLiandong_3.result_code, intent_success);
                ((Activity)context).finish();
            }
        });

        return convertView;
    }


    //-----------------以下为view holder
    private class ViewHolder
    {
        TextView m_title;
        TextView m_select;
    }
}
