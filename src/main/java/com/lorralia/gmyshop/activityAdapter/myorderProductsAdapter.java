/*
 * A ListView adapter for the products in an order. Each row shows the product's "name", attribute
 * "value", a quantity line from "goods_nums" and a price line. It also shows a thumbnail that a
 * NetworkImageView fetches through the adapter's Volley ImageLoader. The price line takes one of
 * two forms, chosen by the "star_time" value. Views are reused through a tagged ViewHolder, so
 * every field, including the image, is set again on each bind.
 */
package com.lorralia.gmyshop.activityAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.lorralia.gmyshop.global.GMYMobileApplication;
import com.lorralia.gmyshop.R;

import java.util.ArrayList;
import java.util.HashMap;

import rennevia.myTools.VolleyCacheApis;

public class myorderProductsAdapter extends BaseAdapter {
    private LayoutInflater layoutInflater;
    /**
     * Each map needs non-null "name", "value", "goods_nums", "star_time" and "img" values. It also
     * needs "sell_price", or "cost_price" and "market_price", depending on the branch taken.
     */
    private ArrayList<HashMap<String, Object>> dataList;

    private RequestQueue queue;
    /**
     * One loader serves all rows, so thumbnails share its cache and the application's request
     * queue.
     */
    private ImageLoader imageLoader;


    // 构造器
    public myorderProductsAdapter(ArrayList<HashMap<String, Object>> dataList, Context context){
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
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // The view is inflated and its five views are looked up only on the first use. A recycled
        // view supplies the holder through its tag.
        if (convertView == null) {
            //加载布局
            convertView = layoutInflater.inflate(R.layout.mmlistview_item2, null);
            holder = new ViewHolder();
            holder.my_order_title = (TextView) convertView.findViewById(R.id.my_order_title);
            holder.my_order_attr = (TextView) convertView.findViewById(R.id.my_order_attr);
            holder.my_order_num = (TextView) convertView.findViewById(R.id.my_order_num);
            holder.my_order_price = (TextView) convertView.findViewById(R.id.my_order_price);
            holder.cc_thumbnail = (NetworkImageView) convertView.findViewById(R.id.cc_thumbnail);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }

        //数据绑定
        holder.my_order_title.setText(dataList.get(position).get("name").toString());
        // "value" shows in the attribute field, the text just below the title.
        holder.my_order_attr.setText(dataList.get(position).get("value").toString());
        // The count follows a fixed prefix ending in "x", so goods_nums "3" displays as that
        // prefix plus "x3".
        holder.my_order_num.setText("数量：x" + dataList.get(position).get("goods_nums").toString());

        //价格显示
        String star_time = dataList.get(position).get("star_time").toString();
        // "", "0" and the literal text "null" all count as no star_time. For example, "0" takes
        // the sell_price line, while "5" takes the line with cost_price then market_price,
        // separated by spaces.
        if( star_time.isEmpty() || star_time.equals("0") || star_time.equals("null") ){
            // 如果 star_time 是空数据，就是普通商品
            holder.my_order_price.setText("售价¥" + dataList.get(position).get("sell_price").toString());
        }else {
            // 否则就 是限租商品
            holder.my_order_price.setText("租金¥" + dataList.get(position).get("cost_price").toString() + "        " + "押金¥" + dataList.get(position).get("market_price").toString());
        }

        //图片显示
        String imgUrl = dataList.get(position).get("img").toString();
        // An empty url skips loading and clears the image that a reused view held.
        if (imgUrl != null && !imgUrl.equals("") ) {
            // The default image shows while loading and the error image shows if the load fails.
            // Both are set before setImageUrl so they apply to this request.
            holder.cc_thumbnail.setDefaultImageResId(R.drawable.image_error);
            holder.cc_thumbnail.setErrorImageResId(R.drawable.image_error);
            holder.cc_thumbnail.setImageUrl(imgUrl, imageLoader);
        } else {
            holder.cc_thumbnail.setImageUrl(null, imageLoader);
        }

        return convertView;
    }

    private class ViewHolder {
        TextView my_order_title;
        TextView my_order_attr;
        TextView my_order_num;
        TextView my_order_price;
        NetworkImageView cc_thumbnail;
    }


}
