/*
 * Lists ordered goods for review: name, attribute, quantity, price, a network thumbnail and one
 * action button per row. The map's "pl_status" decides both the button label and what it does. "0"
 * opens User_pingjia through startActivityForResult with request_code and the row's position. Any
 * other value opens User_pingjiaShowContent with the stored review fields. Rows are recycled
 * through a holder stored as the view's tag.
 */
package com.lorralia.gmyshop.adapter;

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
import com.android.volley.toolbox.NetworkImageView;
import com.lorralia.gmyshop.global.GMYMobileApplication;
import com.lorralia.gmyshop.R;
import com.lorralia.gmyshop.activity.User_pingjia;
import com.lorralia.gmyshop.activity.User_pingjiaShowContent;

import java.util.ArrayList;
import java.util.HashMap;

import rennevia.myTools.VolleyCacheApis;
import rennevia.myTools.print;

public class orderPinglunAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<HashMap<String, Object>> dataList;
    //图片缓存
    private RequestQueue queue;
    private ImageLoader imageLoader;
    /**
     * The request code sent with startActivityForResult, so the activity's result callback can
     * tell this request apart.
     */
    private LayoutInflater layoutInflater;
    //进行页面跳转
    private static final int request_code = 1001;//跳转用的

    /**
     * The context needs to be an Activity, because the review branch casts it to Activity to start
     * a page for a result.
     */
    public orderPinglunAdapter(ArrayList<HashMap<String, Object>> dataList, Context mcontext) {
        this.context = mcontext;
        //请求队列
        queue = GMYMobileApplication.getRequestQueue(this.context);

        // Thumbnails load through the app's shared request queue, cached by VolleyCacheApis.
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
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Rows are inflated only when no recycled view is given, and the holder avoids repeated
        // lookups.
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = this.layoutInflater.inflate(R.layout.order_pinglun_item, null);
            holder = new ViewHolder();
            holder.pro_name = (TextView) convertView.findViewById(R.id.pro_name);
            holder.pro_attr = (TextView) convertView.findViewById(R.id.pro_attr);
            holder.pro_num = (TextView) convertView.findViewById(R.id.pro_num);
            holder.pro_price = (TextView) convertView.findViewById(R.id.pro_price);
            //去评价或查看评价
            holder.go_pl = (TextView) convertView.findViewById(R.id.go_pl);

            //加载图片
            holder.pro_thumbnail = (NetworkImageView) convertView.findViewById(R.id.pro_thumbnail);

            // Store the holder with the view.
            convertView.setTag(holder);

        } else {
            // A recycled row reuses the holder stored as its tag.
            holder = (ViewHolder) convertView.getTag();
        }

        //绑定数据
        holder.pro_name.setText(this.dataList.get(position).get("name").toString());
        holder.pro_attr.setText(this.dataList.get(position).get("value").toString());
        // For example, "goods_nums" of "2" shows as "数量 x2", and "goods_price" of "9.90" shows as
        // "¥9.90".
        holder.pro_num.setText("数量 x" + this.dataList.get(position).get("goods_nums").toString());
        holder.pro_price.setText("¥" + this.dataList.get(position).get("goods_price").toString());

        //评价状态（0:是当前没有评价，可做评价功能,对应为去评价；其他:是当前评价过了，可看到评价界面，对应查看评价。）
        if (this.dataList.get(position).get("pl_status").toString().equals("0")) {
            // Only the exact text "0" gets this label. Any other value, even an empty one, falls
            // to the view label below.
            holder.go_pl.setText("去评价");
        } else {
            holder.go_pl.setText("查看评价");
        }
        // A non-empty "img" loads over the network, and an empty one goes to the else branch.
        String imgUrl = this.dataList.get(position).get("img").toString();
        if (!(imgUrl == null || imgUrl.equals(""))) {
            // The same error drawable shows while loading and when the load fails.
            holder.pro_thumbnail.setDefaultImageResId(R.drawable.image_error);
            holder.pro_thumbnail.setErrorImageResId(R.drawable.image_error);
            holder.pro_thumbnail.setImageUrl(imgUrl, imageLoader);
        } else {
            // 复用的行不留上一个商品的图片
            holder.pro_thumbnail.setImageUrl(null, imageLoader);
        }
        // Each bind replaces the listener, so a recycled button acts on its current item.
        holder.go_pl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //进行页面跳转 传递评价或查看评价的id
                String pl_id = dataList.get(position).get("pl_id").toString();
                // The status is read again at click time, with the same "0" test as the label, so
                // the label and the action match for the same map.
                String pl_status = dataList.get(position).get("pl_status").toString();
                print.string("评价或查看评价：" + pl_id);
                print.string("评价或查看评价：" + pl_status);
                if (pl_status.equals("0")) {
                    Intent intent = new Intent(context, User_pingjia.class);

                    intent.putExtra("pl_id", pl_id);//要评价的订单记录id
                    // The position goes as text, for example row 3 as "3", so the result handler
                    // can find which row was reviewed.
                    intent.putExtra("position", String.valueOf(position));//当前要评价的item position 用于评价成功后更新item的定位
                    //要返回值的页面
                    ((Activity) context).startActivityForResult(intent, request_code);
                } else {
                    //去查看评价页面  不需要返回值
                    String pl_point = dataList.get(position).get("pl_point").toString();
                    // The three review fields are read only in this branch. Rows with status "0"
                    // never need them.
                    String pl_contents = dataList.get(position).get("pl_contents").toString();
                    String pl_img = dataList.get(position).get("pl_img").toString();
                    Intent intent = new Intent(context, User_pingjiaShowContent.class);
                    intent.putExtra("pl_id", pl_id);//查看评价记录id
                    //以下信息均为查看评价的内容
                    intent.putExtra("pl_point", pl_point);
                    intent.putExtra("pl_contents", pl_contents);
                    intent.putExtra("pl_img", pl_img);
                    // A plain start, because viewing a review returns nothing to update.
                    context.startActivity(intent);
                }
            }
        });

        return convertView;
    }

    /**
     * Holds one row's five text views and its thumbnail.
     */
    private class ViewHolder {
        TextView pro_name;
        TextView pro_attr;
        TextView pro_num;
        TextView pro_price;
        TextView go_pl;
        NetworkImageView pro_thumbnail;
    }
}
