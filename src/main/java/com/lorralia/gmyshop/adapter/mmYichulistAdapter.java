/*
 * Shows one row per item in a list of maps, with the text under "name", a network thumbnail from
 * "img" and a remove button. getView reuses rows through a holder kept as the view's tag, and
 * fills the row from the map at its position. Tapping remove sends the item's "goods_id" to
 * MyComFunction.volley_shoucang_del_for_yichu. It then drops the entry from the shared list and
 * redraws the list.
 */
package com.lorralia.gmyshop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.lorralia.gmyshop.global.GMYMobileApplication;
import com.lorralia.gmyshop.R;

import java.util.ArrayList;
import java.util.HashMap;

import rennevia.myConfig.MyComFunction;
import rennevia.myTools.VolleyCacheApis;
import rennevia.myTools.print;

public class mmYichulistAdapter extends BaseAdapter {
    private Context context;
    /**
     * Each map is one row's fields by key. The field refers to the caller's own list, so the
     * removals made here show up in the caller's list too.
     */
    private ArrayList<HashMap<String, Object>> dataList;
    //图片缓存
    private RequestQueue queue;
    private ImageLoader imageLoader;
    private LayoutInflater layoutInflater;

    public mmYichulistAdapter(ArrayList<HashMap<String, Object>> dataList, Context mcontext) {
        this.context = mcontext;
        // Each adapter instance makes its own image loader on the app's request queue.
        queue = GMYMobileApplication.getRequestQueue(this.context);
        // The loader draws images through the app-wide request queue and uses VolleyCacheApis as
        // its image cache.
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
        // The id is just the index, so after a removal every later row's id moves down by one.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new row is inflated only when the list has no scrolled-off row to hand back, so the
        // findViewById lookups run once per inflated row.
        if (convertView == null) {
            convertView = this.layoutInflater.inflate(R.layout.yichulist_item, null);
            holder = new ViewHolder();
            holder.mm_title = (TextView) convertView.findViewById(R.id.mm_title);
            //移除收藏
            holder.rem_btn = (ImageView) convertView.findViewById(R.id.rem_btn);

            //加载图片
            holder.cc_thumbnail = (NetworkImageView) convertView.findViewById(R.id.cc_thumbnail);

            // Store the holder with the view.
            convertView.setTag(holder);

        } else {
            // A recycled row: its holder is the one stored as the tag when the row was first
            // inflated.
            holder = (ViewHolder) convertView.getTag();
        }
        //绑定数据
        holder.mm_title.setText(this.dataList.get(position).get("name").toString());

        //移除收藏
        holder.rem_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //先获取选中条目的内容
                String goods_id = dataList.get(position).get("goods_id").toString();
                // The position here is the one captured when this row was last bound. Each bind
                // replaces the listener, so a recycled row acts on its current item.
                print.string("goods_id=" + goods_id);
                //把商品从收藏条目中移除
                MyComFunction.volley_shoucang_del_for_yichu(context,goods_id);

                //页面中移除
                dataList.remove(position);
                //当adapter中的数据源改变的时候会调用notifyDataSetChanged（）方法刷新界面。
                notifyDataSetChanged();
            }
        });
        // An empty "img" value skips the loader and goes to the else branch.
        String imgUrl = this.dataList.get(position).get("img").toString();
        if (!(imgUrl == null || imgUrl.equals(""))) {
            // Both the image shown while loading and the image shown on failure are the same error
            // drawable.
            holder.cc_thumbnail.setDefaultImageResId(R.drawable.image_error);
            holder.cc_thumbnail.setErrorImageResId(R.drawable.image_error);
            holder.cc_thumbnail.setImageUrl(imgUrl, imageLoader);
        } else {
            // A null URL drops any request or picture a recycled row still holds from an earlier
            // item.
            holder.cc_thumbnail.setImageUrl(null, imageLoader);
        }
        return convertView;
    }

    /**
     * Holds one inflated row's child views, so binding does not search the view tree again.
     */
    private class ViewHolder {
        TextView mm_title;
        NetworkImageView cc_thumbnail;
        ImageView rem_btn;
    }
}
