/*
 * A ListView adapter that lists one choice per map, showing its "name". Tapping a row reads that
 * map's "id", "name" and "org_price" and logs them. It then returns them as extras to the caller
 * with Buy_select_kuaidi.result_code and finishes the hosting activity. It reaches that activity
 * through the stored context, so the adapter must be built with an Activity.
 */
package com.lorralia.gmyshop.activityAdapter;

import android.app.Activity;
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
import com.lorralia.gmyshop.activity.person.Buy_select_kuaidi;

import java.util.ArrayList;
import java.util.HashMap;

import rennevia.myTools.VolleyCacheApis;
import rennevia.myTools.print;

public class selectKuaidiAdapter extends BaseAdapter {
    private LayoutInflater layoutInflater;
    /**
     * The click handler casts this to Activity. A non-Activity context throws ClassCastException
     * when a row is tapped.
     */
    private Context context;
    private ArrayList<HashMap<String, Object>> dataList;

    private RequestQueue queue;
    private ImageLoader imageLoader;


    // 构造器
    public selectKuaidiAdapter(ArrayList<HashMap<String, Object>> dataList, Context context){
        this.context=context;
        queue= GMYMobileApplication.getRequestQueue(context);
        imageLoader = new ImageLoader(queue, new VolleyCacheApis());

        this.layoutInflater=LayoutInflater.from(context);
        // The list is kept by reference, so later changes to it show after the ListView rebinds.
        this.dataList=dataList;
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

    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // The view is inflated and looked up once. Recycled views return their holder from the
        // tag.
        if (convertView == null) {
            //加载布局
            convertView = layoutInflater.inflate(R.layout.select_kuaidi_item, null);
            holder = new ViewHolder();
            holder.fenlei_text = (TextView) convertView.findViewById(R.id.fenlei_text);
            holder.click_item = (LinearLayout) convertView.findViewById(R.id.click_item);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }

        //数据绑定
        holder.fenlei_text.setText(dataList.get(position).get("name").toString());

        // 设置事件
        holder.click_item.setOnClickListener(new View.OnClickListener() {
            // A fresh listener per bind captures this bind's final position, so a reused row
            // always reports the row it currently shows.
            public void onClick(View v) {
                // All three values are read when the row is tapped and must be non-null.
                String kuaidi_id=dataList.get(position).get("id").toString();
                String kuaidi_name=dataList.get(position).get("name").toString();
                // The price stays a String, and the receiver must parse it if it needs a number.
                String org_price=dataList.get(position).get("org_price").toString();
                print.string("kuaidi_id="+kuaidi_id);
                print.string("kuaidi_name="+kuaidi_name);
                print.string("org_price="+org_price);
                // The price is sent as "kuaidi_org_price" although the map key is "org_price". The
                // caller reads these three keys with Buy_select_kuaidi.result_code.
                Intent intent = new Intent();
                intent.putExtra("kuaidi_id",kuaidi_id);
                intent.putExtra("kuaidi_name",kuaidi_name);
                intent.putExtra("kuaidi_org_price",org_price);
                ((Activity) context).setResult(Buy_select_kuaidi.result_code,intent);
                ((Activity) context).finish();
            }
        });


        return convertView;
    }

    private class ViewHolder {
        TextView fenlei_text;
        LinearLayout click_item;
    }



}
