/*
 * Fills a home grid of products. Each cell shows the name, a per-day price from sell_price, a
 * second price from market_price and a Glide-loaded thumbnail. Cells are reused via a ViewHolder
 * kept in the view's tag, and tapping a cell opens ProductDetail with the row id as "pro_id".
 */
package com.lorralia.gmyshop.activityAdapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lorralia.gmyshop.R;
import com.lorralia.gmyshop.activity.base.ProductDetail;

import java.util.ArrayList;
import java.util.HashMap;

import rennevia.my_view.CustomDigitalClock;

public class myGridviewHomeDianpuAdapter extends BaseAdapter {


    public Context context;

    //网络列表
    private ArrayList<HashMap<String, Object>> dataList = new ArrayList<>();
    private LayoutInflater layoutInflater; // 视图容器
    /**
     * Keeps the caller's list by reference; callers that change it must notify the adapter.
     */
    public myGridviewHomeDianpuAdapter(ArrayList<HashMap<String, Object>> dataList, Context Mcontext) {

        this.context=Mcontext;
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
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Inflate my_dianpu_forhome_item and look up its views only for new cells.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.my_dianpu_forhome_item, null);
            holder = new ViewHolder();
            holder.click_item = (LinearLayout) convertView.findViewById(R.id.click_item);

            holder.m_title=(TextView) convertView.findViewById(R.id.m_title);
            holder.cc_thumbnail = (ImageView) convertView.findViewById(R.id.cc_thumbnail);


            holder.pro_per_price = (TextView) convertView.findViewById(R.id.pro_per_price);
            holder.pro_pingpai_price = (TextView) convertView.findViewById(R.id.pro_pingpai_price);


            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        holder.m_title.setText(dataList.get(position).get("name").toString());  //属性绑定

        // Both prices are shown as received, with no number formatting: sell_price "30" and
        // market_price "2000" give "¥30/天" and "¥2000". Each row also needs non-null "name", "id"
        // and "img".
        String sell_price=dataList.get(position).get("sell_price").toString();
        String market_price=dataList.get(position).get("market_price").toString();


        holder.pro_per_price.setText("¥"+sell_price+"/天");
        holder.pro_pingpai_price.setText("¥"+market_price);



        //每一项的点击事件
        holder.click_item.setOnClickListener(new View.OnClickListener() {

            //每一项的点击事件
            @Override
            public void onClick(View view) {
                // Reads the row at the position captured when this cell was last bound.
                String pro_id=dataList.get(position).get("id").toString();

                Intent mIntent = new Intent(context, ProductDetail.class);
                mIntent.putExtra("pro_id", pro_id);

                context.startActivity(mIntent);
            }

        });

        String imgUrl=dataList.get(position).get("img").toString();
        // 获取图片加载实例
        Glide.with(context)
                .load(imgUrl)
                .crossFade()//渐显效果
                .placeholder(R.drawable.image_empty)
                .error(R.drawable.image_error)
                .into(holder.cc_thumbnail);


        return convertView;
    }


    /**
     * Cached child views of one grid cell.
     */
    private class ViewHolder {
        LinearLayout click_item;
        TextView m_title;
        ImageView cc_thumbnail;
        CustomDigitalClock m_remainTime;
        TextView m_remainTime_text;

        public TextView pro_per_price;
        public TextView pro_pingpai_price;

    }

}
