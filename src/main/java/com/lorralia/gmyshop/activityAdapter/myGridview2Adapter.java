/*
 * Fills a home-page grid of products, each cell showing a title, a Volley NetworkImageView
 * thumbnail and, for category "19" only, a flash-sale state. For that category, getView compares
 * now with the row's rush_star_time and rush_end_time, both parsed by DateUtils.dataOne_my. It
 * then shows an ended label, an in-progress label and icon, or a CustomDigitalClock counting down
 * to the start. The clock's ClockListener flips the cell to in-progress when the countdown ends.
 * Tapping a cell opens ProductDetail with the product id and this adapter's category id.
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

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.Volley;
import com.lorralia.gmyshop.global.GMYMobileApplication;
import com.lorralia.gmyshop.R;
import com.lorralia.gmyshop.activity.base.ProductDetail;

import java.util.ArrayList;
import java.util.HashMap;

import rennevia.myTools.DateUtils;
import rennevia.myTools.VolleyCacheApis;
import rennevia.my_view.CustomDigitalClock;

public class myGridview2Adapter extends BaseAdapter {

     public Context context;

    //网络列表
    private ArrayList<HashMap<String, Object>> dataList = new ArrayList<>();
    private LayoutInflater layoutInflater; // 视图容器

    /**
     * Category id fixed at construction; it decides whether the sale views appear and is forwarded
     * to ProductDetail on every tap.
     */
    private String cat_id="";
    private ImageLoader imageLoader;


    public myGridview2Adapter(ArrayList<HashMap<String, Object>> dataList, Context Mcontext,String catid) {
        this.context=Mcontext;
        this.cat_id=catid;
        // One ImageLoader on the app's shared request queue serves every cell of this grid.
        imageLoader = new ImageLoader(GMYMobileApplication.getRequestQueue(context), new VolleyCacheApis());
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
        // New cells look up their views once and keep them in a ViewHolder tag; recycled cells
        // reuse it.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.my_gridview_forhome_item, null);
            holder = new ViewHolder();
            holder.click_item = (LinearLayout) convertView.findViewById(R.id.click_item);

            holder.m_title=(TextView) convertView.findViewById(R.id.m_title);
            holder.cc_thumbnail = (NetworkImageView) convertView.findViewById(R.id.cc_thumbnail);

            holder.m_remainTime = (CustomDigitalClock) convertView.findViewById(R.id.remainTime);
            //显示结束
            holder.m_remainTime_text=(TextView) convertView.findViewById(R.id.remainTime_text);
            holder.miaosha_state= (ImageView) convertView.findViewById(R.id.miaosha_state);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        holder.m_title.setText(dataList.get(position).get("name").toString());  //属性绑定

        //如果是秒杀就显示和设置时间
        if(cat_id.equals("19")){
            holder.m_remainTime.setVisibility(View.VISIBLE);
            holder.m_remainTime_text.setVisibility(View.VISIBLE);
            holder.miaosha_state.setVisibility(View.VISIBLE);
        }else{
            holder.m_remainTime.setVisibility(View.GONE);
            holder.m_remainTime_text.setVisibility(View.GONE);
            holder.miaosha_state.setVisibility(View.GONE);
        }

        // A recycled cell's clock may still count down for its previous row; only a row before its
        // start sets a listener again below.
        holder.m_remainTime.setClockListener(null);

        //格式化时间
        String rush_star_time=dataList.get(position).get("rush_star_time").toString();
        String rush_end_time=dataList.get(position).get("rush_end_time").toString();

        // Both parsed stamps are compared directly with System.currentTimeMillis, so they must be
        // on the same millisecond scale.
        long stamp_start_time = DateUtils.dataOne_my(rush_star_time);
        long stamp_end_time = DateUtils.dataOne_my(rush_end_time);
        long stamp_now_time = System.currentTimeMillis();

        //大于结束
        if(stamp_now_time>stamp_end_time){
            holder.m_remainTime.setVisibility(View.GONE);
            holder.m_remainTime_text.setVisibility(View.VISIBLE);
            holder.m_remainTime_text.setText("秒杀结束");
            holder.miaosha_state.setVisibility(View.GONE);
        }

        //在开始和结束之间
        if(stamp_now_time>stamp_start_time && stamp_now_time<stamp_end_time){
            holder.m_remainTime.setVisibility(View.GONE);
            holder.m_remainTime_text.setVisibility(View.VISIBLE);
            holder.m_remainTime_text.setText("秒杀中");
            holder.miaosha_state.setImageResource(R.mipmap.zq);
        }

        //小于开始
        if(stamp_now_time<stamp_start_time){
            holder.m_remainTime.setVisibility(View.VISIBLE);
            holder.m_remainTime_text.setVisibility(View.GONE);
            holder.miaosha_state.setImageResource(R.mipmap.zw);
            // The clock counts down to the start time, not the end time.
            holder.m_remainTime.setEndTime(stamp_start_time);
            // holder itself is not final, so a final copy lets the anonymous listener reach this
            // cell's views.
            final ViewHolder clockHolder = holder;
            holder.m_remainTime.setClockListener(new CustomDigitalClock.ClockListener() {
                @Override
                public void timeEnd() {
                    clockHolder.m_remainTime.setVisibility(View.GONE);
                    clockHolder.m_remainTime_text.setVisibility(View.VISIBLE);
                    clockHolder.m_remainTime_text.setText("秒杀中");
                    clockHolder.miaosha_state.setImageResource(R.mipmap.zq);
                }


                @Override
                public void remainFiveMinutes() {

                }
            });
        }

        // Runs last so that no time branch above can leave sale views visible outside category
        // "19".
        if(!cat_id.equals("19")){
            holder.m_remainTime.setVisibility(View.GONE);
            holder.m_remainTime_text.setVisibility(View.GONE);
            holder.miaosha_state.setVisibility(View.GONE);
        }



        //每一项的点击事件
        holder.click_item.setOnClickListener(new View.OnClickListener() {

            //每一项的点击事件
            @Override
            public void onClick(View view) {
                // Reads the row at the position captured when this cell was last bound.
                String pro_id=dataList.get(position).get("id").toString();

                Intent mIntent = new Intent(context, ProductDetail.class);
                mIntent.putExtra("pro_id", pro_id);
                mIntent.putExtra("cat_id", cat_id);

                context.startActivity(mIntent);
            }

        });

        String imgUrl=dataList.get(position).get("img").toString();
        // 获取图片加载实例
        holder.cc_thumbnail.setDefaultImageResId(R.drawable.image_empty);
        holder.cc_thumbnail.setErrorImageResId(R.drawable.image_error);
        holder.cc_thumbnail.setImageUrl(imgUrl, imageLoader);


        return convertView;
    }


    /**
     * Cached child views of one grid cell.
     */
    private class ViewHolder {
        LinearLayout click_item;
        TextView m_title;
        NetworkImageView cc_thumbnail;
        CustomDigitalClock m_remainTime;
        TextView m_remainTime_text;
        ImageView miaosha_state;
    }

}
