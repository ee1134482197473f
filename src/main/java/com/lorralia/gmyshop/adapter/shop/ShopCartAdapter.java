/*
 * Renders shopping-cart entries, each a map of Object values, into shopcart_lstv_item rows. Clicks
 * on a row's checkbox, edit icon, remove button and toshoucang button all go to one registered
 * listener. getView builds the display text from the map: start and end dates with a daily rent
 * when star_time is not the string "false", otherwise a sale price. It also builds an attribute
 * line from the spec_array JSON, the days and the count. Each clickable view is tagged with its
 * row position so the listener can find the entry in the shared list, and thumbnails load through
 * a Volley ImageLoader on the application's request queue.
 */
package com.lorralia.gmyshop.adapter.shop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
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

import rennevia.myConfig.MyComFunction;
import rennevia.myTools.DateUtils;
import rennevia.myTools.VolleyCacheApis;
import rennevia.myTools.print;

public class ShopCartAdapter extends BaseAdapter implements View.OnClickListener {
    private static final String TAG = "ShopCartAdapter";

    private RequestQueue queue;
    private ImageLoader imageLoader;

    private LayoutInflater layoutInflater;
    private ArrayList<HashMap<String, Object>> dataList;

    public ShopCartAdapter(ArrayList<HashMap<String, Object>> dataList, Context context) {
        this.layoutInflater = LayoutInflater.from(context);
        this.dataList = dataList;
        // The app's request queue; the ImageLoader caches bitmaps through VolleyCacheApis.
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
        return pos;
    }

    @Override
    public View getView(int pos, View v, ViewGroup vg) {
        if (v == null) {
            v = layoutInflater.inflate(R.layout.shopcart_lstv_item, null);

            ViewHolder holder = new ViewHolder();
            holder.pro_thumbnail = (NetworkImageView) v.findViewById(R.id.pro_thumbnail);
            holder.editImg = (ImageView) v.findViewById(R.id.shop_lstv_item_edit);

            holder.shopcart_title = (TextView) v.findViewById(R.id.shopcart_title);
            holder.sss_sell_price = (TextView) v.findViewById(R.id.sss_sell_price);
            holder.shopcart_item_toshoucang = (TextView) v.findViewById(R.id.shopcart_item_toshoucang);
            holder.shopcart_item_remove = (TextView) v.findViewById(R.id.shopcart_item_remove);
            holder.sss_star_time = (TextView) v.findViewById(R.id.sss_star_time);
            holder.sss_end_time = (TextView) v.findViewById(R.id.sss_end_time);
            holder.shopcart_attr = (TextView) v.findViewById(R.id.shopcart_attr);


            holder.checkBox = (CheckBox) v.findViewById(R.id.shop_lstv_item_cb);


            v.setTag(holder);
        }

        ViewHolder holder = (ViewHolder) v.getTag();
        HashMap<String, Object> hashMap = dataList.get(pos);

        MyComFunction.addDefaultScreenArea(holder.checkBox, 50, 50, 20, 20);

        // The checked state is stored in the map, not on the view, and is restored on every bind
        // because rows are recycled. Boolean.parseBoolean turns only a case-insensitive "true"
        // into a checked box.
        holder.checkBox.setChecked(Boolean.parseBoolean(hashMap.get("checkbox_state").toString()));
        // The position tag is reset on every bind, so a recycled view always points at its current
        // row. The listener reads this tag to map a clicked view back to its dataList entry.
        holder.checkBox.setTag(pos);
        holder.checkBox.setOnClickListener(this);

        holder.editImg.setTag(pos);
        holder.editImg.setOnClickListener(this);


        holder.shopcart_item_remove.setTag(pos);
        holder.shopcart_item_remove.setOnClickListener(this);

        holder.shopcart_item_toshoucang.setTag(pos);
        holder.shopcart_item_toshoucang.setOnClickListener(this);


        // Every key read from here on must exist in the map, since toString is called on each
        // value.
        String shopcart_title = hashMap.get("name").toString();
        holder.shopcart_title.setText(shopcart_title);


        String start_time = hashMap.get("star_time").toString();
        String end_time = hashMap.get("end_time").toString();


        // The string "false" marks a missing start or end time. Any other value is formatted by
        // DateUtils.timedate_my and placed after a 起 or 止 label with a trailing space.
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


        // The price label depends only on start_time. An entry with a start time shows cost_price
        // as a daily rent (日租金), and any other entry shows sell_price (售价), even if end_time is
        // set.
        if (!start_time.equals("false")) {
            holder.sss_sell_price.setText("日租金：" + hashMap.get("cost_price").toString());
        } else {
            holder.sss_sell_price.setText("售价：" + hashMap.get("sell_price").toString());
        }




        String spec_array = hashMap.get("spec_array").toString();
        ArrayList<HashMap<String, Object>> specList = JsonToJava.switch_json_to_java_handle_shopcart_apec_array(spec_array);
        print.object(specList);
        String myAttr = "";
        // Each spec adds "name:value, ". For example, specs color/red and size/M with days 3 and
        // count 2 produce the line "color:red, size:M, 租期:3天, 件数:2".
        for (int cc = 0; cc <= (specList.size() - 1); cc++) {
            HashMap<String, Object> spec = specList.get(cc);
            myAttr += (spec.get("name") + ":" + spec.get("value") + ", ");
        }




        String days = hashMap.get("days").toString();

        String zuqi_text;
        // A days value of "false" leaves out the rental-period part, so the line ends with just
        // the specs and the count.
        if (days.equals("false")) {
            zuqi_text = "";
        } else {
            zuqi_text = "租期:" + days + "天, ";
        }



        String goods_num = "件数:" + hashMap.get("count").toString();
        holder.shopcart_attr.setText(myAttr + zuqi_text + goods_num);


        String imgUrl = dataList.get(pos).get("img").toString();

        // A non-empty url shows image_error both while loading and when the load fails. An empty
        // url is passed on as null, so a recycled row drops its previous request and does not
        // start a new one.
        if (imgUrl != null && !imgUrl.equals("")) {
            holder.pro_thumbnail.setDefaultImageResId(R.drawable.image_error);
            holder.pro_thumbnail.setErrorImageResId(R.drawable.image_error);
            holder.pro_thumbnail.setImageUrl(imgUrl, imageLoader);
        } else {
            holder.pro_thumbnail.setImageUrl(null, imageLoader);
        }


        // Only the values "no" and "yes" change the visibility of the remove and toshoucang
        // buttons. Any other value leaves them as they were, which on a recycled row means the
        // previous row's setting.
        String is_guanli = hashMap.get("is_guanli").toString();
        if (is_guanli.equals("no")) {
            holder.shopcart_item_remove.setVisibility(View.GONE);
            holder.shopcart_item_toshoucang.setVisibility(View.GONE);
        } else if (is_guanli.equals("yes")) {
            holder.shopcart_item_remove.setVisibility(View.VISIBLE);
            holder.shopcart_item_toshoucang.setVisibility(View.VISIBLE);
        }


        return v;
    }

    private class ViewHolder {

        TextView shopcart_title;
        TextView sss_sell_price;

        TextView shopcart_item_toshoucang;
        TextView shopcart_item_remove;


        NetworkImageView pro_thumbnail;

        ImageView editImg;

        TextView sss_star_time;
        TextView sss_end_time;
        TextView shopcart_attr;


        CheckBox checkBox;

    }

    /**
     * The four clickable views of every row call this listener directly from onClick, so it has to
     * be set before the user can click a row.
     */
    private onItemCheckListener mOnItemCheckListener;

    public void setOnItemCheckClickListener(onItemCheckListener onItemCheckListener) {
        this.mOnItemCheckListener = onItemCheckListener;
    }


    /**
     * One handler serves the checkbox, the edit icon, the remove button and the toshoucang button.
     * The listener gets the clicked view and can read its row position from the view's tag.
     */
    @Override
    public void onClick(View v) {
        mOnItemCheckListener.itemClick(v);
    }


    /**
     * The callback receives the clicked view itself, and the listener tells the four controls
     * apart from that view.
     */
    public interface onItemCheckListener {
        void itemClick(View v);
    }


}
