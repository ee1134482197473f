/*
 * Shows product rows, each a HashMap of server fields, as cards with a name, a sell price and a
 * Glide-loaded thumbnail. Tapping del_btn first passes the row's id to
 * MyComFunction.volley_del_xianzhi_VS_jms_pro. It then drops the row from the list and redraws.
 * The list is the caller's own, held by reference, so a removal here also shortens the caller's
 * list.
 */
package com.lorralia.gmyshop.activityAdapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.lorralia.gmyshop.global.GMYMobileApplication;
import com.bumptech.glide.Glide;
import com.lorralia.gmyshop.R;

import java.util.ArrayList;
import java.util.HashMap;

import rennevia.myConfig.MyComFunction;
import rennevia.myTools.VolleyCacheApis;
import rennevia.myTools.print;

public class JMSproductlistAdapter extends RecyclerView.Adapter<JMSproductlistAdapter.ViewHolder> {

    public Context context;
    private ArrayList<HashMap<String,Object>> listData = new ArrayList<HashMap<String, Object>>();
    private RequestQueue queue;
    private ImageLoader imageLoader;

    public  JMSproductlistAdapter(Context xContext, ArrayList<HashMap<String,Object>> getListData){
        context = xContext;
        listData = getListData;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        queue = GMYMobileApplication.getRequestQueue(context);
        imageLoader = new ImageLoader(queue, new VolleyCacheApis());
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.jms222_product_list_item,parent,false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        print.string("print："+"position="+position);

        holder.my_title.setText(listData.get(position).get("name").toString());

        String sell_price = listData.get(position).get("sell_price").toString();
        // Example: sell_price "99.00" shows as "售价：¥99.00"; the value is displayed as received,
        // with no number formatting.
        holder.my_sellprice.setText("售价：¥"+sell_price);

        //--------------------------------------

        holder.click_item.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                String id = listData.get(position).get("id").toString();

            }
        });

        //删除按钮
        holder.del_btn.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                String goods_id = listData.get(position).get("id").toString();

                MyComFunction.volley_del_xianzhi_VS_jms_pro(context,goods_id);

                // Removing by the bind-time position hits only the tapped row because
                // notifyDataSetChanged rebinds every visible row, giving each listener its row's
                // new index. After removing index 1 of 3, the old index 2 is rebound as 1.
                listData.remove(position);
                notifyDataSetChanged(); //通知列表更新
            }
        });

        String imgUrl = listData.get(position).get("img").toString();
        // Glide shows image_empty while loading, image_error if the load fails, and fades in the
        // result. into() on a recycled ImageView replaces any earlier load for that view.
        Glide.with(context).load(imgUrl)
                .crossFade()
                .placeholder(R.drawable.image_empty)
                .error(R.drawable.image_error)
                .into(holder.pro_thumbnail);

    }


    @Override
    public int getItemCount() {
        return listData.size() ;
    }


    /**
     * Holds one product card's views. The delete listener hangs off the view with id
     * xianzhi_update.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout click_item;

        public ImageView rem_btn;

        public TextView my_title;

        public TextView my_sellprice;

        public ImageView pro_thumbnail;

        public TextView del_btn;


        public ViewHolder(View itemView) {
            super(itemView);
            click_item = (RelativeLayout) itemView.findViewById(R.id.click_item);

            my_title = (TextView) itemView.findViewById(R.id.my_title);

            del_btn = (TextView) itemView.findViewById(R.id.xianzhi_update);

            my_sellprice = (TextView) itemView.findViewById(R.id.my_sellprice);

            pro_thumbnail = (ImageView) itemView.findViewById(R.id.pro_thumbnail);
        }


    }

}
