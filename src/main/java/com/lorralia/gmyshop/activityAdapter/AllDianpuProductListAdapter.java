/*
 * Binds a list of product maps to RecyclerView rows. Each row shows the product name, two prices
 * and a thumbnail loaded with Glide, and a tap opens ProductDetail with the row's id. Binding
 * reads the keys name, sell_price, market_price and img, and the click reads id, so every map must
 * contain all five.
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
import com.lorralia.gmyshop.activity.base.ProductDetail;

import java.util.ArrayList;
import java.util.HashMap;

import rennevia.myTools.print;
import rennevia.my_view.CustomDigitalClock;

public class AllDianpuProductListAdapter extends RecyclerView.Adapter<AllDianpuProductListAdapter.ViewHolder> {
    /**
     * The constructor replaces this empty list with the caller's list, so the adapter reads the
     * caller's list directly and sees its changes once the caller notifies the adapter.
     */
    private ArrayList<HashMap<String, Object>> listData  = new ArrayList<>();
    public Context context;
    public AllDianpuProductListAdapter(Context xContext, ArrayList<HashMap<String, Object>> getListData){
        this.context  =  xContext;
        this.listData =  getListData;
    }
    @Override
    public AllDianpuProductListAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        View view  = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.all_dianpu_listview_item, viewGroup, false);

        ViewHolder holder = new ViewHolder(view);


        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {



        print.string("print："+"position="+position);

        // A missing key returns null from the map and toString then throws a NullPointerException,
        // failing the bind.
        String name=listData.get(position).get("name").toString();
        holder.pro_title.setText(name);


        String sell_price=listData.get(position).get("sell_price").toString();
        String market_price=listData.get(position).get("market_price").toString();
        // Example: sell_price 12 and market_price 30 show as "¥12/天" and "¥30".
        holder.pro_per_price.setText("¥"+sell_price+"/天");
        holder.pro_pingpai_price.setText("¥"+market_price);

        holder.click_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The id is read at click time, using the position captured when the row was
                // bound.
                String pro_id   = listData.get(position).get("id").toString();

                Intent intent=new Intent(context,ProductDetail.class);
                intent.putExtra("pro_id",pro_id);
                context.startActivity(intent);

            }
        });



        String imgUrl = listData.get(position).get("img").toString();
        // Glide shows image_empty while loading and image_error if the load fails, then
        // cross-fades the result in.
        Glide.with(context).load(imgUrl)
                .crossFade()
                .placeholder(R.drawable.image_empty)
                .error(R.drawable.image_error)
                .into(holder.pro_thumbnail);


    }






    @Override
    public int getItemCount() {
        return  listData.size();
    }


    /**
     * Caches the row's views once per inflated layout so each bind avoids repeated findViewById
     * calls.
     */
    public  static  class ViewHolder extends RecyclerView.ViewHolder{
        public TextView pro_title;
        public TextView pro_per_price;
        public TextView pro_pingpai_price;
        public ImageView pro_thumbnail;
        public LinearLayout click_item;

        CustomDigitalClock m_remainTime;
        TextView m_remainTime_text;

        public ViewHolder(View view){
            super(view);

            click_item=(LinearLayout) view.findViewById(R.id.click_item);
            pro_title=(TextView) view.findViewById(R.id.pro_title);
            pro_per_price=(TextView) view.findViewById(R.id.pro_per_price);
            pro_pingpai_price=(TextView) view.findViewById(R.id.pro_pingpai_price);
            pro_thumbnail=(ImageView) view.findViewById(R.id.pro_thumbnail);

            m_remainTime=(CustomDigitalClock) view.findViewById(R.id.remainTime);
            m_remainTime_text=(TextView) view.findViewById(R.id.remainTime_text);
        }


    }
}
