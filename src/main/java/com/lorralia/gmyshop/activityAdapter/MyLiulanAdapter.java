/*
 * Lists product rows as cards with a name, a per-day sell price, a market price and a Volley
 * NetworkImageView thumbnail. Tapping a card opens ProductDetail with the row's id as "pro_id".
 * Tapping rem_btn removes the row only from the local list, with no network call. Images load
 * through an ImageLoader built on the application request queue and a VolleyCacheApis cache.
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

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.lorralia.gmyshop.global.GMYMobileApplication;
import com.lorralia.gmyshop.R;
import com.lorralia.gmyshop.activity.base.ProductDetail;

import java.util.ArrayList;
import java.util.HashMap;

import rennevia.myTools.VolleyCacheApis;
import rennevia.myTools.print;

public class MyLiulanAdapter extends RecyclerView.Adapter<MyLiulanAdapter.ViewHolder> {

    public Context context;
    private ArrayList<HashMap<String,Object>> listData = new ArrayList<HashMap<String, Object>>();
    private RequestQueue queue;
    private ImageLoader imageLoader;

    public  MyLiulanAdapter(Context xContext,ArrayList<HashMap<String,Object>> getListData){
        context = xContext;
        listData = getListData;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each new holder rebuilds the loader field, so binds use the most recently created
        // loader; all of them sit on the same application queue.
        queue = GMYMobileApplication.getRequestQueue(context);
        imageLoader = new ImageLoader(queue, new VolleyCacheApis());
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.myliulan_listview_item,parent,false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        print.string("print："+"position="+position);

        String name = listData.get(position).get("name").toString();
        holder.pro_title.setText(name);

        String sell_price = listData.get(position).get("sell_price").toString();
        String market_price = listData.get(position).get("market_price").toString();
        // Example: sell_price "12" and market_price "30" show as "¥12/天" and "价格¥30".
        holder.pro_per_price.setText("¥"+sell_price+"/天");
        holder.pro_pingpai_price.setText("价格¥"+market_price);

        //--------------------------------------

        holder.click_item.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // The id is read at click time with the position captured at bind, so it comes
                // from whatever row is at that index then.
                String id = listData.get(position).get("id").toString();

                //********************************************************
                //进产品详情页******************************************************
                Intent intent = new Intent(context,ProductDetail.class);
                intent.putExtra("pro_id",id);
                context.startActivity(intent);
            }
        });


        holder.rem_btn.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // notifyDataSetChanged rebinds every visible row, so each listener gets its row's
                // new position. The removal also changes the caller's list, which is held by
                // reference.
                listData.remove(position);
                notifyDataSetChanged(); //通知列表更新
            }
        });


        String imgUrl = listData.get(position).get("img").toString();
        // toString() never returns null, so only the empty-string test decides the branch.
        if(imgUrl !=null && !imgUrl.equals("")){
            //设置图片位置 --------------------------
            holder.pro_thumbnail.setDefaultImageResId(R.drawable.image_error);
            //图片加载失败时，显示的图片。
            holder.pro_thumbnail.setErrorImageResId(R.drawable.image_error);
            //从服务器获取的新图片地址
            holder.pro_thumbnail.setImageUrl(imgUrl, imageLoader);
        } else {
            // A null URL makes NetworkImageView cancel any load left over from the holder's
            // previous row. It then shows the default image set on an earlier bind, or nothing if
            // none was set.
            holder.pro_thumbnail.setImageUrl(null, imageLoader);
        }

    }


    @Override
    public int getItemCount() {
        return listData.size() ;
    }


    /**
     * Holds one card's views, found once per inflated item; rem_btn is the per-row remove control.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout click_item;

        public ImageView rem_btn;

        public TextView pro_title;

        public TextView pro_per_price;

        public TextView pro_pingpai_price;

        public NetworkImageView pro_thumbnail;

        public ViewHolder(View itemView) {
            super(itemView);

            click_item = (LinearLayout) itemView.findViewById(R.id.click_item);

            pro_title = (TextView) itemView.findViewById(R.id.pro_title);

            rem_btn = (ImageView) itemView.findViewById(R.id.rem_btn);

            pro_per_price = (TextView) itemView.findViewById(R.id.pro_per_price);

            pro_pingpai_price = (TextView) itemView.findViewById(R.id.pro_pingpai_price);

            pro_thumbnail = (NetworkImageView) itemView.findViewById(R.id.pro_thumbnail);
        }


    }

}
