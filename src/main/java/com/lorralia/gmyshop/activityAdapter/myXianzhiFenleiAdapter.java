/*
 * A ListView adapter that shows one text row for each map, taken from its "name" value. Tapping a
 * row reads that map's "id" and "name" and logs them. It then returns both as extras to the caller
 * with Xianzhi_select_fenlei.result_code and finishes the hosting activity. The activity is
 * reached through the stored context, so that context must be an Activity.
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
import com.lorralia.gmyshop.global.GMYMobileApplication;
import com.lorralia.gmyshop.R;
import com.lorralia.gmyshop.activity.person.Xianzhi_select_fenlei;

import java.util.ArrayList;
import java.util.HashMap;

import rennevia.myTools.VolleyCacheApis;
import rennevia.myTools.print;

public class myXianzhiFenleiAdapter extends BaseAdapter {
    private LayoutInflater layoutInflater;
    /**
     * This must be an Activity, since the click handler casts it to call setResult and finish. Any
     * other Context throws ClassCastException on the first tap.
     */
    private Context context;
    private ArrayList<HashMap<String, Object>> dataList;

    private RequestQueue queue;
    private ImageLoader imageLoader;


    // 构造器
    public myXianzhiFenleiAdapter(ArrayList<HashMap<String, Object>> dataList,Context mcontext){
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
        // The id equals the position, so it is not stable across list changes.
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // The layout is inflated and its views looked up only when no recycled view is given.
        // Otherwise the holder comes back from the view's tag.
        if (convertView == null) {
            //加载布局
            convertView = layoutInflater.inflate(R.layout.select_xianzhi_select_fenlei_item, null);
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
            // A new listener is attached on each bind and captures the final position. A recycled
            // row therefore always reports the row it now shows.
            public void onClick(View v) {
                // The values are read from dataList at click time, not bind time. "id" and "name"
                // must be non-null there.
                String fenlei_id=dataList.get(position).get("id").toString();
                String fenlei_name=dataList.get(position).get("name").toString();
                print.string("fenlei_id="+fenlei_id);
                print.string("fenlei_name="+fenlei_name);
                // The caller reads the strings "fenlei_id" and "fenlei_name" together with
                // Xianzhi_select_fenlei.result_code. Renaming a key breaks the receiving side.
                Intent intent = new Intent();
                intent.putExtra("fenlei_id",fenlei_id);
                intent.putExtra("fenlei_name",fenlei_name);
                ((Activity) context).setResult(Xianzhi_select_fenlei.result_code,intent);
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
