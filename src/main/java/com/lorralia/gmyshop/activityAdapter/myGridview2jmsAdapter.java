/*
 * Fills a grid of sellers: each cell shows the row's "true_name" and its "logo" through a Volley
 * NetworkImageView. Cells are reused via a ViewHolder in the view's tag. Tapping a cell saves the
 * seller's id locally under "local_seller_id" and then opens DianpuMainActivity. One ImageLoader
 * on the app's request queue serves every cell.
 */
package com.lorralia.gmyshop.activityAdapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.Volley;
import com.lorralia.gmyshop.global.GMYMobileApplication;
import com.lorralia.dianpu.DianpuMainActivity;
import com.lorralia.gmyshop.R;

import java.util.ArrayList;
import java.util.HashMap;

import rennevia.myTools.QQLocalSave;
import rennevia.myTools.VolleyCacheApis;
import rennevia.my_view.CustomDigitalClock;

public class myGridview2jmsAdapter extends BaseAdapter {

     public Context context;

    //网络相关
    private RequestQueue queue;
    private ImageLoader imageLoader;
    //网络列表
    private ArrayList<HashMap<String, Object>> dataList = new ArrayList<>();
    private LayoutInflater layoutInflater; // 视图容器


    public myGridview2jmsAdapter(ArrayList<HashMap<String, Object>> dataList, Context Mcontext) {
        this.context=Mcontext;

        // One ImageLoader per adapter on the app's queue, shared by all cells.
        queue = GMYMobileApplication.getRequestQueue(context);
        // Built once here, so every cell shares the same loader and its cache.
        imageLoader = new ImageLoader(queue, new VolleyCacheApis());

        this.layoutInflater = LayoutInflater.from(context);
        // Stored by reference, not copied; callers that change it must notify the adapter.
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
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            // Only new cells inflate my_jms_gridview_forhome_item; its holder is filled with
            // click_item, m_title and cc_thumbnail.
            convertView = layoutInflater.inflate(R.layout.my_jms_gridview_forhome_item, null);
            holder = new ViewHolder();
            holder.click_item = (RelativeLayout) convertView.findViewById(R.id.click_item);

            holder.m_title=(TextView) convertView.findViewById(R.id.m_title);
            holder.cc_thumbnail = (NetworkImageView) convertView.findViewById(R.id.cc_thumbnail);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        // Each row needs non-null "true_name", "id" and "logo" values, as toString is called on
        // each.
        holder.m_title.setText(dataList.get(position).get("true_name").toString());  //属性绑定

        //每一项的点击事件
        holder.click_item.setOnClickListener(new View.OnClickListener() {

            //每一项的点击事件
            @Override
            public void onClick(View view) {
                String seller_id=dataList.get(position).get("id").toString();

                // The Intent below carries no extras. The chosen id is handed on only by this
                // saved "local_seller_id" value, written before the activity is started.
                QQLocalSave.save(context, "local_seller_id", seller_id);

                Intent mIntent = new Intent(context, DianpuMainActivity.class);

                context.startActivity(mIntent);
            }

        });

        String imgUrl=dataList.get(position).get("logo").toString();
        // 获取图片加载实例
        // 设置网络图片,此处imageUrl就是图片的url
         holder.cc_thumbnail.setDefaultImageResId(R.drawable.image_error);
         holder.cc_thumbnail.setErrorImageResId(R.drawable.image_error);
         holder.cc_thumbnail.setImageUrl(imgUrl, imageLoader);


        return convertView;
    }


    private class ViewHolder {
        RelativeLayout click_item;
        TextView m_title;
        NetworkImageView cc_thumbnail;
        CustomDigitalClock m_remainTime;
        TextView m_remainTime_text;
    }

}
