/*
 * Shows cart entries read-only in shopcart_for_order_item rows. Each row has a title, either start
 * and end dates with a daily rent or a sale price, an attribute line built from spec_array, days
 * and count, and a thumbnail loaded through Volley. The binding reads the same map fields as the
 * cart list adapter, but its rows have no checkbox or action buttons. getView inflates a row only
 * when no recycled view is passed in and caches the five views in a ViewHolder tag.
 */
package com.lorralia.gmyshop.adapter.shop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.Volley;
import com.lorralia.gmyshop.global.GMYMobileApplication;
import com.lorralia.common.JsonToJava;
import com.lorralia.gmyshop.R;

import java.util.ArrayList;
import java.util.HashMap;

import rennevia.myTools.DateUtils;
import rennevia.myTools.VolleyCacheApis;
import rennevia.myTools.print;

public class ShopCartForOrderAdapter extends BaseAdapter implements View.OnClickListener {
    private static final String TAG = "ShopCartAdapter";

    private RequestQueue queue;
    private ImageLoader imageLoader;

    private LayoutInflater layoutInflater;
    private ArrayList<HashMap<String, Object>> dataList;

    public ShopCartForOrderAdapter(ArrayList<HashMap<String, Object>> dataList, Context context) {
        this.layoutInflater = LayoutInflater.from(context);
        this.dataList = dataList;
        // The app's request queue, with VolleyCacheApis as the image cache.
        queue = GMYMobileApplication.getRequestQueue(context);
        imageLoader = new ImageLoader(queue, new VolleyCacheApis());
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int pos) {
        return dataList.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        // Row ids are plain positions and shift whenever entries before them are removed.
        return pos;
    }

    @Override
    public View getView(int pos, View v, ViewGroup vg) {
        if (v == null) {
            v = layoutInflater.inflate(R.layout.shopcart_for_order_item, null);

            ViewHolder holder = new ViewHolder();
            holder.pro_thumbnail = (NetworkImageView) v.findViewById(R.id.pro_thumbnail);

            holder.shopcart_title = (TextView) v.findViewById(R.id.shopcart_title);
            holder.sss_sell_price = (TextView) v.findViewById(R.id.sss_sell_price);
            holder.sss_star_time = (TextView) v.findViewById(R.id.sss_star_time);
            holder.sss_end_time = (TextView) v.findViewById(R.id.sss_end_time);
            holder.shopcart_attr = (TextView) v.findViewById(R.id.shopcart_attr);

            v.setTag(holder);
        }

        ViewHolder holder = (ViewHolder) v.getTag();
        HashMap<String, Object> hashMap = dataList.get(pos);

        // Every field read here must be present in the map, because each value is turned into a
        // string with toString.
        String shopcart_title = hashMap.get("name").toString();
        holder.shopcart_title.setText(shopcart_title);


        String start_time = hashMap.get("star_time").toString();
        String end_time = hashMap.get("end_time").toString();


        // A value of "false" in star_time or end_time means no date. Any other value is formatted
        // by DateUtils.timedate_my after a 起 or 止 label.
        if (!start_time.equals("false")) {
            holder.sss_star_time.setText("起：" + DateUtils.timedate_my(start_time) + " ");
        } else {
            holder.sss_star_time.setText("");
        }

        if (!end_time.equals("false")) {
            holder.sss_end_time.setText("止：" + DateUtils.timedate_my(end_time) + " ");
        } else {
            holder.sss_end_time.setText("");
        }


        // Only star_time picks the price. An entry with a start time shows cost_price after 日租金,
        // and any other entry shows sell_price after 售价.
        if (!start_time.equals("false")) {
            holder.sss_sell_price.setText("日租金：" + hashMap.get("cost_price").toString());
        } else {
            holder.sss_sell_price.setText("售价：" + hashMap.get("sell_price").toString());
        }


        String spec_array = hashMap.get("spec_array").toString();
        ArrayList<HashMap<String, Object>> specList = JsonToJava.switch_json_to_java_handle_shopcart_apec_array(spec_array);
        print.object(specList);
        String myAttr = "";
        // Here specs are joined with a bare comma. For example, specs color/red and size/M with
        // days 2 and count 1 produce "color:red,size:M,租期:2天, 件数:1".
        for (int cc = 0; cc <= (specList.size() - 1); cc++) {
            HashMap<String, Object> spec = specList.get(cc);
            myAttr += (spec.get("name") + ":" + spec.get("value") + ",");
        }

        String days = hashMap.get("days").toString();

        String zuqi_text;
        // A days value of "false" leaves the rental-period part out entirely.
        if (days.equals("false")) {
            zuqi_text = "";
        } else {
            zuqi_text = "租期:" + days + "天, ";
        }


        String goods_num = "件数:" + hashMap.get("count").toString();
        holder.shopcart_attr.setText(myAttr + zuqi_text + goods_num);


        String imgUrl = dataList.get(pos).get("img").toString();

        // A non-empty url shows image_error while loading and when the load fails. An empty url is
        // passed as null, so a recycled row drops the previous row's image request.
        if (imgUrl != null && !imgUrl.equals("")) {
            holder.pro_thumbnail.setDefaultImageResId(R.drawable.image_error);
            holder.pro_thumbnail.setErrorImageResId(R.drawable.image_error);
            holder.pro_thumbnail.setImageUrl(imgUrl, imageLoader);
        } else {
            holder.pro_thumbnail.setImageUrl(null, imageLoader);
        }



        return v;
    }

    private class ViewHolder {

        TextView shopcart_title;
        TextView sss_sell_price;

        NetworkImageView pro_thumbnail;


        TextView sss_star_time;
        TextView sss_end_time;
        TextView shopcart_attr;


    }

    private onItemCheckListener mOnItemCheckListener;

    public void setOnItemCheckClickListener(onItemCheckListener onItemCheckListener) {
        this.mOnItemCheckListener = onItemCheckListener;
    }


    @Override
    public void onClick(View v) {
        mOnItemCheckListener.itemClick(v);
    }


    public interface onItemCheckListener {
        void itemClick(View v);
    }


}
