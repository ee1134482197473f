/*
 * Binds product maps to RecyclerView rows, and when top_cat_id equals "19" adds a flash-sale state
 * to each row based on its rush_star_time and rush_end_time. Each bind first sets visibility from
 * the category. It then picks one of three time states by comparing the current time with the
 * parsed start and end, and finally hides the sale views again for any other category. Tapping a
 * row opens ProductDetail with the product id and category id. Thumbnails load through Glide only
 * while HomeProductList.isScroll is false.
 */
package com.lorralia.gmyshop.activityAdapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lorralia.gmyshop.R;
import com.lorralia.gmyshop.activity.HomeProductList;
import com.lorralia.gmyshop.activity.base.ProductDetail;

import java.util.ArrayList;
import java.util.HashMap;

import rennevia.myTools.DateUtils;
import rennevia.myTools.print;
import rennevia.my_view.CustomDigitalClock;

public class HomeProductListAdapter extends RecyclerView.Adapter<HomeProductListAdapter.ViewHolder> {

    private ArrayList<HashMap<String, Object>> listData  = new ArrayList<>();
    /**
     * Fixed per adapter. It decides for every row whether the countdown, state text and state
     * image can appear, and it is forwarded to ProductDetail as cat_id. A null value would make
     * the equals checks throw.
     */
    private String top_cat_id = "";
    public Context context;
    public HomeProductListAdapter(Context xContext, ArrayList<HashMap<String, Object>> getListData,String top_cat_id){
        this.top_cat_id=top_cat_id;
        this.context  =  xContext;
        this.listData =  getListData;
    }
    @Override
    public HomeProductListAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        View view  = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.homemiao_listview_item, viewGroup, false);

        ViewHolder holder = new ViewHolder(view);


        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {



        print.string("print："+"position="+position);
        print.string(top_cat_id);



        // Resets visibility on every bind, because recycled holders keep whatever the previous row
        // left, such as a state image hidden by an ended sale.
        if(top_cat_id.equals("19")  ){
            holder.m_remainTime.setVisibility(View.VISIBLE);
            holder.m_remainTime_text.setVisibility(View.VISIBLE);
            holder.miaosha_state.setVisibility(View.VISIBLE);
        }else{
            holder.m_remainTime.setVisibility(View.GONE);
            holder.m_remainTime_text.setVisibility(View.GONE);
            holder.miaosha_state.setVisibility(View.GONE);

        }


        String rush_star_time=listData.get(position).get("rush_star_time").toString();
        String rush_end_time=listData.get(position).get("rush_end_time").toString();

        // Both results are compared against System.currentTimeMillis below, so they are used as
        // epoch milliseconds.
        long s_time=DateUtils.dataOne_my(rush_star_time);
        long e_time=DateUtils.dataOne_my(rush_end_time);



        print.string("s_time="+s_time);
        print.string("e_time="+e_time);
        long n_time=System.currentTimeMillis();
        print.string("n_time="+n_time);

        // Example with start 1000 and end 2000: now 2500 takes this ended branch, now 1500 the
        // running one, and now 500 the upcoming one. When now equals start or end exactly, none of
        // the three matches, and the row keeps the visibility set by the category check along with
        // any text left from a previous bind.
        if(n_time>e_time){

            holder.m_remainTime.setVisibility(View.GONE);
            holder.m_remainTime_text.setVisibility(View.VISIBLE);
            holder.m_remainTime_text.setText("秒杀结束");
            holder.miaosha_state.setVisibility(View.GONE);
        }

        // The state image's visibility is not touched here, so it stays as the category check left
        // it.
        if(n_time>s_time && n_time<e_time){

            holder.m_remainTime.setVisibility(View.GONE);
            holder.m_remainTime_text.setVisibility(View.VISIBLE);
            holder.m_remainTime_text.setText("秒杀中");
            holder.miaosha_state.setImageResource(R.mipmap.zq);
        }


        if(n_time<s_time){

            holder.m_remainTime.setVisibility(View.VISIBLE);
            holder.m_remainTime_text.setVisibility(View.GONE);
            holder.miaosha_state.setImageResource(R.mipmap.zw);
            // The sale start is handed to the clock as its end time, so the countdown runs until
            // the sale opens.
            long cc_time=s_time;

            print.string("cc_time="+cc_time);

            holder.m_remainTime.setEndTime(cc_time);



            // When the clock reports its end, the row switches to the same text and image the
            // running branch sets.
            holder.m_remainTime.setClockListener(new CustomDigitalClock.ClockListener() {
                @Override
                public void remainFiveMinutes() {
                    //剩余5分钟时触发此操作
                }
                @Override
                public void timeEnd() {
                    // 时间结束触发
                    // 显示运行中动画图标 更改提示信息
                    holder.m_remainTime.setVisibility(View.GONE);
                    holder.m_remainTime_text.setVisibility(View.VISIBLE);
                    holder.m_remainTime_text.setText("秒杀中");
                    holder.miaosha_state.setImageResource(R.mipmap.zq);

                }
            });


        }


        // Needed because the time branches run for every category and can make views visible. For
        // example, with category "5" and an ended sale, the ended branch shows the end text, and
        // this check hides it again.
        if(!top_cat_id.equals("19")){
            holder.m_remainTime.setVisibility(View.GONE);
            holder.m_remainTime_text.setVisibility(View.GONE);
            holder.miaosha_state.setVisibility(View.GONE);
        }


        // name, id, sell_price and market_price must be present, like the two rush times above; a
        // missing key makes toString throw.
        String name=listData.get(position).get("name").toString();
        String pro_id=listData.get(position).get("id").toString();
        holder.pro_title.setText(name);


        String sell_price=listData.get(position).get("sell_price").toString();
        String market_price=listData.get(position).get("market_price").toString();
        // Example: sell_price 8 renders as "¥8/天" and market_price 20 as "¥20".
        holder.pro_per_price.setText("¥"+sell_price+"/天");
        holder.pro_pingpai_price.setText("¥"+market_price);

        holder.click_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Read again at click time from the captured position; cat_id passes this
                // adapter's top_cat_id along unchanged.
                String pro_id   = listData.get(position).get("id").toString();

                Intent intent=new Intent(context,ProductDetail.class);
                intent.putExtra("pro_id",pro_id);
                intent.putExtra("cat_id",top_cat_id);
                context.startActivity(intent);

            }
        });


        // While the static flag is true, no request goes to Glide and the row shows image_empty,
        // so this bind never loads the real image.
        if(!HomeProductList.isScroll) {
            String imgUrl = listData.get(position).get("img").toString();
            Glide.with(context).load(imgUrl)
                    .crossFade()
                    .placeholder(R.drawable.image_empty)
                    .error(R.drawable.image_error)
                    .into(holder.pro_thumbnail);

        }else{
            holder.pro_thumbnail.setImageResource(R.drawable.image_empty);
        }

    }






    @Override
    public int getItemCount() {
        return  listData.size();
    }


    /**
     * Holds the row's views, including the countdown clock, its text and the state image, which
     * show only for the "19" category.
     */
    public  static  class ViewHolder extends RecyclerView.ViewHolder{
        public TextView pro_title;
        public TextView pro_per_price;
        public TextView pro_pingpai_price;
        public ImageView pro_thumbnail;
        public LinearLayout click_item;

        CustomDigitalClock m_remainTime;
        TextView m_remainTime_text;

        ImageView miaosha_state;

        public ViewHolder(View view){
            super(view);

            click_item=(LinearLayout) view.findViewById(R.id.click_item);
            pro_title=(TextView) view.findViewById(R.id.pro_title);
            pro_per_price=(TextView) view.findViewById(R.id.pro_per_price);
            pro_pingpai_price=(TextView) view.findViewById(R.id.pro_pingpai_price);
            pro_thumbnail=(ImageView) view.findViewById(R.id.pro_thumbnail);

            m_remainTime=(CustomDigitalClock) view.findViewById(R.id.remainTime);
            m_remainTime_text=(TextView) view.findViewById(R.id.remainTime_text);

            miaosha_state=(ImageView) view.findViewById(R.id.miaosha_state);

        }


    }
}
