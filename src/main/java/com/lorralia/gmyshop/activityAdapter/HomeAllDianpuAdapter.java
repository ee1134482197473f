/*
 * Binds a list of shop maps to RecyclerView rows showing each shop's true_name and logo, with the
 * logo fetched through Volley's NetworkImageView. Tapping a row saves the shop's id under
 * "local_seller_id" with QQLocalSave and opens DianpuMainActivity. The intent carries no extras,
 * so that saved value is the only link to the chosen shop. The Volley queue and ImageLoader are
 * fields set in onCreateViewHolder and used by every later bind.
 */
package com.lorralia.gmyshop.activityAdapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.Volley;
import com.lorralia.gmyshop.global.GMYMobileApplication;
import com.lorralia.dianpu.DianpuMainActivity;
import com.lorralia.gmyshop.R;

import java.util.ArrayList;
import java.util.HashMap;

import rennevia.myTools.QQLocalSave;
import rennevia.myTools.VolleyCacheApis;
import rennevia.myTools.print;
import rennevia.my_view.CustomDigitalClock;

public class HomeAllDianpuAdapter extends RecyclerView.Adapter<HomeAllDianpuAdapter.ViewHolder> {
    /**
     * After construction this holds the caller's own list; getItemCount and each bind read it
     * directly.
     */
    private ArrayList<HashMap<String, Object>> listData  = new ArrayList<>();
    public Context context;



    /**
     * Taken from GMYMobileApplication and handed to each ImageLoader built in onCreateViewHolder.
     */
    private RequestQueue queue;
    /**
     * Null until the first onCreateViewHolder; its cache is supplied by a VolleyCacheApis
     * instance.
     */
    private ImageLoader imageLoader;


    public HomeAllDianpuAdapter(Context xContext, ArrayList<HashMap<String, Object>> getListData){
        this.context  =  xContext;
        this.listData =  getListData;
    }
    @Override
    public HomeAllDianpuAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {



        //启动volley缓存图片功能
        queue = GMYMobileApplication.getRequestQueue(context);
        // Each new holder replaces the loader, and binding always uses the latest one.
        // onCreateViewHolder must therefore run before any bind.
        imageLoader = new ImageLoader(queue, new VolleyCacheApis());

        View view  = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.homemiao_jms_listview_item, viewGroup, false);

        ViewHolder holder = new ViewHolder(view);


        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {



        print.string("print："+"position="+position);

        // The map must hold true_name, logo and id; a missing key makes toString throw.
        String name=listData.get(position).get("true_name").toString();
        holder.pro_title.setText(name);


        holder.click_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Read when the row is tapped, using the position fixed at bind time.
                String seller_id   = listData.get(position).get("id").toString();


                //本地保存店铺id
                QQLocalSave.save(context,"local_seller_id",seller_id);
                // The id is saved before startActivity, and the intent itself is sent without any
                // extra.
                Intent intent=new Intent(context,DianpuMainActivity.class);
                context.startActivity(intent);



            }
        });



        String imgUrl = listData.get(position).get("logo").toString();

        // Default and error image are both image_error, so a row looks the same while loading as
        // when loading fails.
        holder.pro_thumbnail.setDefaultImageResId(R.drawable.image_error);//默认加载的图片
        holder.pro_thumbnail.setErrorImageResId(R.drawable.image_error);
        // Uses whichever ImageLoader the most recent onCreateViewHolder created, not one tied to
        // this holder.
        holder.pro_thumbnail.setImageUrl(imgUrl, imageLoader);//加载远程图片









    }






    @Override
    public int getItemCount() {
        return  listData.size();
    }


    /**
     * Looks up the row's views once. This layout uses a RelativeLayout as the clickable root and a
     * NetworkImageView for the logo, and binding fills only the title and thumbnail.
     */
    public  static  class ViewHolder extends RecyclerView.ViewHolder{
        public TextView pro_title;
        public TextView pro_per_price;
        public TextView pro_pingpai_price;
        public NetworkImageView pro_thumbnail;
        public RelativeLayout click_item;

        CustomDigitalClock m_remainTime;
        TextView m_remainTime_text;

        public ViewHolder(View view){
            super(view);

            click_item=(RelativeLayout) view.findViewById(R.id.click_item);
            pro_title=(TextView) view.findViewById(R.id.pro_title);
            pro_per_price=(TextView) view.findViewById(R.id.pro_per_price);
            pro_pingpai_price=(TextView) view.findViewById(R.id.pro_pingpai_price);
            pro_thumbnail=(NetworkImageView) view.findViewById(R.id.pro_thumbnail);

            m_remainTime=(CustomDigitalClock) view.findViewById(R.id.remainTime);
            m_remainTime_text=(TextView) view.findViewById(R.id.remainTime_text);
        }


    }
}
