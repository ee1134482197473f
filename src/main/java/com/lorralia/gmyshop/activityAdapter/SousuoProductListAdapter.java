/*
 * Shows mixed search results, where each map's "sousuo_type" chooses how its row is drawn. A "pro"
 * row shows a product with prices and a thumbnail and opens ProductDetail. A "dp" row shows a
 * shop's true_name and logo and opens DianpuMainActivity. For a shop, the id is first saved under
 * "local_seller_id" with QQLocalSave, because the intent carries no extras. The search screen then
 * finishes. The list passed in is shared by reference and sets getItemCount.
 */
package com.lorralia.gmyshop.activityAdapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.Volley;
import com.lorralia.gmyshop.global.GMYMobileApplication;
import com.lorralia.dianpu.DianpuMainActivity;
import com.lorralia.gmyshop.R;
import com.lorralia.gmyshop.activity.base.ProductDetail;

import java.util.ArrayList;
import java.util.HashMap;

import rennevia.myTools.QQLocalSave;
import rennevia.myTools.VolleyCacheApis;
import rennevia.myTools.print;
import rennevia.my_view.CustomDigitalClock;

public class SousuoProductListAdapter extends RecyclerView.Adapter<SousuoProductListAdapter.ViewHolder> {
	/**
	 * The constructor replaces this empty list with the caller's list, so both refer to the same
	 * object.
	 */
	private ArrayList<HashMap<String,Object>> listData = new ArrayList<HashMap<String,Object>>();
	private RequestQueue queue;
	private ImageLoader imageLoader;
	public Context context;

	public SousuoProductListAdapter(Context xContext, ArrayList<HashMap<String,Object>> getListData) {
    	this.context = xContext;
    	this.listData = getListData;
    }
    
    public static class ViewHolder extends RecyclerView.ViewHolder {
    	public LinearLayout click_item;
    	/**
    	 * This is the price area, which is hidden for shop rows and shown for product rows.
    	 */
    	public LinearLayout cc_mm_ssoo;
        public TextView pro_title;
        public TextView pro_per_price;
        public TextView pro_pingpai_price;
        public NetworkImageView pro_thumbnail;
        CustomDigitalClock m_remainTime;

        public ViewHolder(View itemView) {
            super(itemView);
            click_item = (LinearLayout) itemView.findViewById(R.id.click_item);
            cc_mm_ssoo = (LinearLayout) itemView.findViewById(R.id.cc_mm_ssoo);
            pro_title = (TextView) itemView.findViewById(R.id.pro_title);
            pro_per_price = (TextView) itemView.findViewById(R.id.pro_per_price);
            pro_pingpai_price = (TextView) itemView.findViewById(R.id.pro_pingpai_price);
            pro_thumbnail = (NetworkImageView) itemView.findViewById(R.id.pro_thumbnail);
            m_remainTime = (CustomDigitalClock) itemView.findViewById(R.id.remainTime);
         }
    }
    
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
    	// Each new holder replaces queue and imageLoader, so every row binds with the loader built
    	// for the newest holder.
    	queue = GMYMobileApplication.getRequestQueue(context);
		imageLoader = new ImageLoader(queue, new VolleyCacheApis());
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.sousuopro_listview_item, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
    	print.string("print：position="+position);
    	// pro or dp
    
    	String sousuo_type = listData.get(position).get("sousuo_type").toString();
    	if(sousuo_type.equals("pro")) {// pro
    		// VISIBLE is set again because a recycled holder may come from a "dp" row, where this
    		// area was set to GONE.
    		viewHolder.cc_mm_ssoo.setVisibility(View.VISIBLE);
    		
    		String name = listData.get(position).get("name").toString();
        	viewHolder.pro_title.setText(name);
        	String sell_price = listData.get(position).get("sell_price").toString();
        	String market_price = listData.get(position).get("market_price").toString();
        	viewHolder.pro_per_price.setText("¥"+sell_price+"/天");
        	// Unlike the saved-products list, the market price has no "价格" prefix: "99" shows as
        	// "¥99".
        	viewHolder.pro_pingpai_price.setText("¥"+market_price);
        	
        	viewHolder.click_item.setOnClickListener(new View.OnClickListener() {
    			@Override
    			public void onClick(View v) {
    				// For products, the map's "id" key is sent as the "pro_id" extra.
    				String pro_id = listData.get(position).get("id").toString();
    				Intent intent = new Intent(context, ProductDetail.class);
    				intent.putExtra("pro_id", pro_id);
    				context.startActivity(intent);
    			}
    		});
        	
        	//logo
        	String imgUrl = listData.get(position).get("img").toString();
        	if (imgUrl != null && !imgUrl.equals("")) {
    	    	viewHolder.pro_thumbnail.setDefaultImageResId(R.drawable.image_error);
    	    	viewHolder.pro_thumbnail.setErrorImageResId(R.drawable.image_error);
    	    	viewHolder.pro_thumbnail.setImageUrl(imgUrl, imageLoader);
        	} else {
    	    	viewHolder.pro_thumbnail.setImageUrl(null, imageLoader);
        	}
    		
    	}else if(sousuo_type.equals("dp")) {// dp
    		viewHolder.cc_mm_ssoo.setVisibility(View.GONE);
    		
    		// Shop rows take their title from "true_name". Only the title, the listener and the
    		// thumbnail are set for them.
    		String title = listData.get(position).get("true_name").toString();
        	viewHolder.pro_title.setText(title);
        	
        	viewHolder.click_item.setOnClickListener(new View.OnClickListener() {
    			@Override
    			public void onClick(View v) {
    				String seller_id = listData.get(position).get("id").toString();
    				print.string("seller_id="+seller_id);
    				// Before the shop screen starts, the seller id is stored only in local storage
    				// under "local_seller_id".
    				QQLocalSave.save(context,"local_seller_id", seller_id);
    				//跳转 dpmain
    				Intent intent = new Intent(context, DianpuMainActivity.class);
    				context.startActivity(intent);
    				((Activity) context).finish();
    			}
    		});
        	
        	//logo
        	String imgUrl = listData.get(position).get("logo").toString();
        	// Same thumbnail rule as for products, but the URL comes from "logo". An empty value
        	// clears the image.
        	if (imgUrl != null && !imgUrl.equals("")) {
    	    	viewHolder.pro_thumbnail.setDefaultImageResId(R.drawable.image_error);
    	    	viewHolder.pro_thumbnail.setErrorImageResId(R.drawable.image_error);
    	    	viewHolder.pro_thumbnail.setImageUrl(imgUrl, imageLoader);
        	} else {
    	    	viewHolder.pro_thumbnail.setImageUrl(null, imageLoader);
        	}

    	}
    	
    	
    	
    	
    }

    @Override
    public int getItemCount() {
    	return listData.size();
    }
}
