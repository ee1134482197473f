/*
 * Lists review rows as cards with a product name, review time, review text, a star rating and a
 * Volley NetworkImageView thumbnail. Each bind reads its fields from the row's HashMap by key and
 * converts them with toString(), so every key must map to a non-null value. A non-empty image URL
 * loads through the shared ImageLoader, and an empty one clears the view. Card taps read the row's
 * goods_id.
 */
package com.lorralia.gmyshop.activityAdapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.lorralia.gmyshop.global.GMYMobileApplication;
import com.lorralia.gmyshop.R;

import java.util.ArrayList;
import java.util.HashMap;

import rennevia.myTools.VolleyCacheApis;
import rennevia.myTools.print;

public class MyPinglunAdapter extends RecyclerView.Adapter<MyPinglunAdapter.ViewHolder> {

    public Context context;
    private ArrayList<HashMap<String,Object>> listData = new ArrayList<HashMap<String, Object>>();
    private RequestQueue queue;
    private ImageLoader imageLoader;

    public  MyPinglunAdapter(Context xContext,ArrayList<HashMap<String,Object>> getListData){
        context = xContext;
        listData = getListData;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        queue = GMYMobileApplication.getRequestQueue(context);
        imageLoader = new ImageLoader(queue, new VolleyCacheApis());
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.mypinglun_listview_item,parent,false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        print.string("print："+"position="+position);

        holder.pro_title.setText(listData.get(position).get("name").toString());

        holder.pl_time.setText(listData.get(position).get("comment_time").toString());
        // The review text gets the "评论内容：" prefix, while the time string is shown exactly as
        // received.
        holder.pl_content.setText("评论内容："+listData.get(position).get("contents").toString());

        //评分
        String point_string = listData.get(position).get("point").toString();
        // Float.valueOf accepts text such as "4" or "4.5" but throws NumberFormatException on
        // empty or non-numeric text, which fails the bind. Example: "4.5" sets 4.5 on rb_normal;
        // how many stars fill depends on the bar's max and step from the layout.
        Float point = Float.valueOf(point_string);
        holder.rb_normal.setRating(point);


        //--------------------------------------

        holder.click_item.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                String goods_id = listData.get(position).get("goods_id").toString();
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
            // A null URL cancels any load left from the recycled holder's previous row, so an old
            // image does not arrive late.
            holder.pro_thumbnail.setImageUrl(null, imageLoader);
        }

    }


    @Override
    public int getItemCount() {
        return listData.size() ;
    }


    /**
     * Holds one review card's views, found once per inflated item.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout click_item;

        public TextView pro_title;

        public TextView pl_time;

        public TextView pl_content;

        public NetworkImageView pro_thumbnail;

        /**
         * Shows the row's "point" value parsed as a float.
         */
        public RatingBar rb_normal;

        public ViewHolder(View itemView) {
            super(itemView);

            click_item = (LinearLayout) itemView.findViewById(R.id.click_item);

            pro_title = (TextView) itemView.findViewById(R.id.pro_title);

            pl_time = (TextView) itemView.findViewById(R.id.pl_time);

            pl_content = (TextView) itemView.findViewById(R.id.pl_content);

            rb_normal = (RatingBar) itemView.findViewById(R.id.rb_normal);

            pro_thumbnail = (NetworkImageView) itemView.findViewById(R.id.pro_thumbnail);
        }


    }

}
