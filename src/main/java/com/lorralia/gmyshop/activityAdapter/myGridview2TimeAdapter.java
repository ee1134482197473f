/*
 * Fills a grid of products with a title and a Volley NetworkImageView thumbnail. Inflated cells
 * are reused through a ViewHolder kept in each view's tag. All cells load through one ImageLoader
 * built on the app's request queue, and a tap opens ProductDetail with the row's id as "pro_id".
 * Rows with an empty image URL get their image cleared instead of loaded.
 */
package com.lorralia.gmyshop.activityAdapter;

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
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.Volley;
import com.lorralia.gmyshop.global.GMYMobileApplication;
import com.lorralia.gmyshop.R;
import com.lorralia.gmyshop.activity.base.ProductDetail;

import java.util.ArrayList;
import java.util.HashMap;

import rennevia.myTools.VolleyCacheApis;

public class myGridview2TimeAdapter extends BaseAdapter {

     public Context context;

    //网络相关
    private RequestQueue queue;
    private ImageLoader imageLoader;
    //网络列表
    private ArrayList<HashMap<String, Object>> dataList = new ArrayList<>();
    private LayoutInflater layoutInflater; // 视图容器


    /**
     * The list is kept by reference; later changes to it need a notifyDataSetChanged from the
     * caller.
     */
    public myGridview2TimeAdapter(ArrayList<HashMap<String, Object>> dataList, Context Mcontext) {
        this.context=Mcontext;

        // One ImageLoader per adapter on the app's queue, shared by all cells.
        queue = GMYMobileApplication.getRequestQueue(context);
        imageLoader = new ImageLoader(queue, new VolleyCacheApis());

        this.layoutInflater = LayoutInflater.from(context);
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
        // Position doubles as the item id.
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Only new cells inflate my_gridview_forhome_item and look up their views; recycled ones
        // reuse the tagged holder.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.my_gridview_forhome_item, null);
            holder = new ViewHolder();
            holder.click_item = (LinearLayout) convertView.findViewById(R.id.click_item);

            holder.m_title=(TextView) convertView.findViewById(R.id.m_title);
            holder.cc_thumbnail = (NetworkImageView) convertView.findViewById(R.id.cc_thumbnail);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        // Each row needs non-null "name", "id" and "img" values, since toString is called on them.
        holder.m_title.setText(dataList.get(position).get("name").toString());  //属性绑定

        //每一项的点击事件
        holder.click_item.setOnClickListener(new View.OnClickListener() {

            //每一项的点击事件
            @Override
            public void onClick(View view) {
                String pro_id=dataList.get(position).get("id").toString();

                Intent mIntent = new Intent(context, ProductDetail.class);
                mIntent.putExtra("pro_id", pro_id);

                context.startActivity(mIntent);
            }

        });

        String imgUrl=dataList.get(position).get("img").toString();
        // 获取图片加载实例
        if(imgUrl != null && !imgUrl.equals("")){
            // 设置网络图片,此处imageUrl就是图片的url
            holder.cc_thumbnail.setDefaultImageResId(R.drawable.image_error);
            holder.cc_thumbnail.setErrorImageResId(R.drawable.image_error);
            holder.cc_thumbnail.setImageUrl(imgUrl, imageLoader);
        } else {
            holder.cc_thumbnail.setImageUrl(null, imageLoader);
        }


        return convertView;
    }


    private class ViewHolder {
        LinearLayout click_item;
        TextView m_title;
        NetworkImageView cc_thumbnail;
    }

}
