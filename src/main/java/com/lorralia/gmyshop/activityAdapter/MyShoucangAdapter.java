/*
 * Shows the user's saved products in a RecyclerView, with one row for each map in the list passed
 * to the constructor. Each row reads its name, prices, goods_id and img by key. Tapping a row
 * opens ProductDetail with goods_id sent as "pro_id". Tapping the remove icon passes goods_id to
 * MyComFunction.volley_shoucang_del, drops the map from the shared list and redraws. The list is
 * held by reference, so the caller's list shrinks too, and getItemCount follows it.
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

import rennevia.myConfig.MyComFunction;
import rennevia.myTools.VolleyCacheApis;
import rennevia.myTools.print;

public class MyShoucangAdapter extends RecyclerView.Adapter<MyShoucangAdapter.ViewHolder> {
	/**
	 * The empty list is replaced by the constructor's argument, so the adapter and its caller
	 * share one list object.
	 */
	private ArrayList<HashMap<String,Object>> listData = new ArrayList<HashMap<String,Object>>();
	private RequestQueue queue;
	private ImageLoader imageLoader;
	public Context context;

	public MyShoucangAdapter(Context xContext, ArrayList<HashMap<String,Object>> getListData) {
    	this.context = xContext;
    	this.listData = getListData;
    }
    
    /**
     * Looks up each child view once per inflated row, so later binds of a recycled row skip the
     * layout search.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
    	public LinearLayout click_item;
        public TextView pro_title;
        public ImageView rem_btn;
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
    
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
    	// A new loader on the app's queue is built for every created holder, and binding always
    	// uses the most recently built one.
    	queue = GMYMobileApplication.getRequestQueue(context);
		imageLoader = new ImageLoader(queue, new VolleyCacheApis());
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.myshoucang_listview_item, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
    	print.string("print：position="+position);
    	// Each value is read with toString, so every row's map must hold name, sell_price,
    	// market_price and img.
    	String name = listData.get(position).get("name").toString();
    	viewHolder.pro_title.setText(name);
    	String sell_price = listData.get(position).get("sell_price").toString();
    	String market_price = listData.get(position).get("market_price").toString();
    	// sell_price is shown as a per-day rate, so "12" becomes "¥12/天". market_price gets a
    	// "价格¥" prefix.
    	viewHolder.pro_per_price.setText("¥"+sell_price+"/天");
    	viewHolder.pro_pingpai_price.setText("价格¥"+market_price);
    	
    	viewHolder.click_item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// goods_id is read from the list when the row is tapped, using the position
				// captured when this row was bound.
				String goods_id = listData.get(position).get("goods_id").toString();
				Intent intent = new Intent(context, ProductDetail.class);
				intent.putExtra("pro_id", goods_id);
				context.startActivity(intent);
			}
		});
    	
    	viewHolder.rem_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String goods_id = listData.get(position).get("goods_id").toString();
				
				// The map is removed from the list right after this call returns, and this code
				// does not check the call's outcome.
				MyComFunction.volley_shoucang_del(context, goods_id);
				
				//移出list
				listData.remove(position);
				// notifyDataSetChanged rebinds every visible row, so each row gets new listeners
				// that carry its position after the removal.
				notifyDataSetChanged();
			}
		});
    	
    	//logo
    	String imgUrl = listData.get(position).get("img").toString();
    	// An empty img clears the thumbnail. Otherwise image_error shows both while loading and on
    	// failure.
    	if (imgUrl != null && !imgUrl.equals("")) {
	    	viewHolder.pro_thumbnail.setDefaultImageResId(R.drawable.image_error);
	    	viewHolder.pro_thumbnail.setErrorImageResId(R.drawable.image_error);
	    	viewHolder.pro_thumbnail.setImageUrl(imgUrl, imageLoader);
    	} else {
	    	viewHolder.pro_thumbnail.setImageUrl(null, imageLoader);
    	}
    }

    @Override
    public int getItemCount() {
    	// The count comes from the shared list, so a removal made here or by the caller shows
    	// after the next notify.
    	return listData.size();
    }
}
