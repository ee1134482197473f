/*
 * Binds the products of one order into a list. Each row is a HashMap of string-like values that
 * getView reads by key into a recycled row layout. Text fields are filled directly. The price line
 * switches between a sale price and a rent-plus-deposit line depending on star_time, and Glide
 * loads the thumbnail. The list passed to the constructor is kept by reference, so callers who
 * change it must notify the adapter themselves.
 */
package com.lorralia.gmyshop.activityAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lorralia.gmyshop.R;

import java.util.ArrayList;
import java.util.HashMap;

public class UserOrderListProductAdapter extends BaseAdapter {



    //网络列表
    private ArrayList<HashMap<String, Object>> dataList = new ArrayList<>();
    private LayoutInflater layoutInflater; // 视图容器
    private Context context;// 运行上下文


    /**
     * Keeps the caller's list itself, not a copy; getCount and getView read it on every call.
     */
    public UserOrderListProductAdapter(ArrayList<HashMap<String, Object>> dataList, Context context) {
        this.context = context;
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
        // The row position serves as the id, so ids shift whenever the list changes.
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Inflate and look up child views only for a new row; a recycled row carries its
        // ViewHolder in its tag.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.myorderlist_product_item, null);
            holder = new ViewHolder();
            // 产品名
            holder.pro_name = (TextView) convertView.findViewById(R.id.pro_name);
            //属性
            holder.pro_attr = (TextView) convertView.findViewById(R.id.pro_attr);
            //价格
            holder.pro_price = (TextView) convertView.findViewById(R.id.pro_price);
            //num
            holder.pro_num = (TextView) convertView.findViewById(R.id.pro_num);

            holder.pro_thumbnail = (ImageView) convertView.findViewById(R.id.pro_thumbnail);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        // Every key read below must map to a non-null value, since toString is called on each.
        holder.pro_name.setText(dataList.get(position).get("name").toString());  //属性绑定
        holder.pro_attr.setText(dataList.get(position).get("value").toString());  //属性绑定
        // With goods_nums "2" the text reads "x 2个".
        holder.pro_num.setText("x "+dataList.get(position).get("goods_nums").toString()+"个");  //属性绑定

        // 有租赁开始时间时显示租金和押金，否则显示售价
        String star_time=dataList.get(position).get("star_time").toString();
        // Empty, "0" and the literal text "null" all count as no start time. With star_time "0"
        // and sell_price "99" it shows "售价¥99". With a real start time, cost_price "20" and
        // market_price "500" it shows "租金¥20        押金¥500".
        if(star_time.isEmpty() || star_time.equals("0") || star_time.equals("null")){
            holder.pro_price.setText("售价¥"+dataList.get(position).get("sell_price").toString());  //属性绑定
        }else{
            holder.pro_price.setText("租金¥"+dataList.get(position).get("cost_price").toString()+"        "+"押金¥"+dataList.get(position).get("market_price").toString());  //属性绑定
        }


        // Glide's into on the same ImageView cancels the load started for the row this view showed
        // before, so a late image cannot land in a recycled row.
        String imgUrl=dataList.get(position).get("img").toString();
        // 获取图片加载实例
        Glide.with(context)
                .load(imgUrl)
                .crossFade()//渐显效果
                .placeholder(R.drawable.image_empty)
                .error(R.drawable.image_error)
                .into(holder.pro_thumbnail);


        return convertView;
    }


    private class ViewHolder {
        TextView pro_name;
        TextView pro_attr;
        TextView pro_price;
        TextView pro_num;
        ImageView pro_thumbnail;
    }

}
