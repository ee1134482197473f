/*
 * Shows a user's listed products in a RecyclerView with name, price, stock, thumbnail and two
 * actions per row. Tapping the row opens XianzhiUpdate with the product id plus its name, prices
 * and stock as string extras. Tapping the xianzhi_update view sends the id to
 * MyComFunction.volley_del_xianzhi_VS_jms_pro and drops the row from the list. The list given to
 * the constructor is the same object used here, so removals also change the caller's list.
 */
package com.lorralia.gmyshop.activityAdapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.lorralia.gmyshop.global.GMYMobileApplication;
import com.bumptech.glide.Glide;
import com.lorralia.gmyshop.R;
import com.lorralia.gmyshop.activity.person.XianzhiUpdate;

import java.util.ArrayList;
import java.util.HashMap;

import rennevia.myConfig.MyComFunction;
import rennevia.myTools.VolleyCacheApis;
import rennevia.myTools.print;

public class XianzhiProductListssAdapter extends RecyclerView.Adapter<XianzhiProductListssAdapter.ViewHolder> {


    //定义数据列表
    private ArrayList<HashMap<String, Object>> listData = new ArrayList<HashMap<String, Object>>();

    //网络相关
    private RequestQueue queue;
    private ImageLoader imageLoader;

    /**
     * Used both to start activities from the row listeners and to load images with Glide.
     */
    public Context context;


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // 创建新视图
        queue = GMYMobileApplication.getRequestQueue(context);
        imageLoader = new ImageLoader(queue, new VolleyCacheApis());

        // Inflating against viewGroup with attach false gives the item the RecyclerView's layout
        // params without adding it yet; the RecyclerView attaches it itself.
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.xianzhi_product_list_item, viewGroup, false);
        ViewHolder holder = new ViewHolder(view);

        return holder;

    }

    public XianzhiProductListssAdapter(Context xContext,ArrayList<HashMap<String, Object>> getListData) {
        this.context = xContext;
        this.listData=getListData;
    }



    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Logs each bind position through the project's print helper.
        print.string("print：position="+position);
        //绑定实例




        holder.my_title.setText(listData.get(position).get("name").toString());  //属性绑定

        // Like name, id and img, these values must be non-null in every row map, since toString is
        // called on them.
        String sell_price=listData.get(position).get("sell_price").toString();
        String store_nums=listData.get(position).get("store_nums").toString();

        holder.my_sellprice.setText("售价：¥"+sell_price);
        holder.my_num.setText("库存："+store_nums);


        // The listener captures the bind-time position and reads the row at that index when
        // clicked.
        holder.click_item.setOnClickListener(new View.OnClickListener() {

            //每一项的点击事件
            @Override
            public void onClick(View view) {
                String pro_id=listData.get(position).get("id").toString();
                Intent intent = new Intent(context, XianzhiUpdate.class);
                intent.putExtra("id", pro_id);
                // Each of these five keys must be present with a non-null value, or toString
                // throws before the activity starts.
                for (String key : new String[]{"name", "sell_price", "market_price", "store_nums", "cost_price"}) {
                    intent.putExtra(key, listData.get(position).get(key).toString());
                }
                context.startActivity(intent);
            }

        });


        holder.xianzhi_update.setOnClickListener(new View.OnClickListener() {

            //每一项的 删除 事件
            @Override
            public void onClick(View view) {
                // The row is removed locally right after the delete call. notifyDataSetChanged
                // then rebinds the visible rows, so each listener's captured position matches the
                // shortened list again. For example, deleting index 1 of 3 moves the old index 2
                // to index 1, and its rebind captures 1.
                MyComFunction.volley_del_xianzhi_VS_jms_pro(context,listData.get(position).get("id").toString());

                listData.remove(position);

                notifyDataSetChanged();

            }

        });

        String imgUrl=listData.get(position).get("img").toString();
        // 获取图片加载实例
        Glide.with(context)
                .load(imgUrl)
                .crossFade()//渐显效果
                .placeholder(R.drawable.image_empty)
                .error(R.drawable.image_error)
                .into(holder.pro_thumbnail);


    }

    @Override
    public int getItemCount() {
        // Follows the live list size, so it drops by one after each delete.
        return listData.size();
    }

    /**
     * Holds one created item's child views, looked up once so later binds skip findViewById.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView my_title;
        public TextView my_sellprice;
        public TextView my_num;

        public ImageView rem_btn;

        public ImageView pro_thumbnail;

        public RelativeLayout click_item;

        public TextView xianzhi_update;


        public ViewHolder(View view) {
            super(view);

            click_item = (RelativeLayout) view.findViewById(R.id.click_item);

            my_title = (TextView) view.findViewById(R.id.my_title);
            my_sellprice = (TextView) view.findViewById(R.id.my_sellprice);
            my_num = (TextView) view.findViewById(R.id.my_num);


            xianzhi_update = (TextView) view.findViewById(R.id.xianzhi_update);


            pro_thumbnail = (ImageView) view.findViewById(R.id.pro_thumbnail);



        }


    }
}
