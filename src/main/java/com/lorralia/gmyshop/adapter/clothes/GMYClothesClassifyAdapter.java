/*
 * Shows clothing categories in a grid, each cell with a name and a thumbnail fetched over the
 * network through Volley. Taps go back to a registered listener with the cell's position and
 * category id. The list can be replaced with setData, and a null list counts as empty. The
 * listener must be set through setOnItemClassifyListener before any cell is tapped, because the
 * click handler calls it directly.
 */
package com.lorralia.gmyshop.adapter.clothes;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.lorralia.gmyshop.global.GMYMobileApplication;
import com.lorralia.gmyshop.R;
import com.lorralia.widget.visualroom.ClotherTypeBean;

import java.util.List;

import rennevia.myTools.VolleyCacheApis;

public class GMYClothesClassifyAdapter extends BaseAdapter {
    private LayoutInflater layoutInflater;
    /**
     * May be null; getCount then reports zero, so getView is not called.
     */
    private List<ClotherTypeBean.DataBean> dataList;
    private RequestQueue queue;
    private ImageLoader imageLoader;

    private static final String TAG = "GMYClothesClassifyAdapter";

    public interface onItemClassifyListener {
        void onClassifyClick(int position, String id);
    }

    private onItemClassifyListener mOnItemClassifyListener;

    public GMYClothesClassifyAdapter(List<ClotherTypeBean.DataBean> dataList, Context context) {
        layoutInflater = LayoutInflater.from(context);
        // The app's request queue; the ImageLoader caches its images through VolleyCacheApis.
        queue = GMYMobileApplication.getRequestQueue(context);
        imageLoader = new ImageLoader(queue, new VolleyCacheApis());
        this.dataList = dataList;
    }


    @Override
    public int getCount() {
        return dataList == null ? 0 : dataList.size();
    }

    public void clear() {
    }

    @Override
    public Object getItem(int i) {
        return dataList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        if (view == null) {
            view = layoutInflater.inflate(R.layout.clothes_classifygirdview_item, null);
            viewHolder = new ViewHolder();
            viewHolder.click_this_item = (LinearLayout) view.findViewById(R.id.click_this_item);
            viewHolder.titleTxt = (TextView) view.findViewById(R.id.list_shouye_classfiygirdview_txt);
            viewHolder.pro_thumbnail = (NetworkImageView) view.findViewById(R.id.pro_thumbnail);
            view.setTag(viewHolder);
        }
        viewHolder = (ViewHolder) view.getTag();
        // Declared final so the click listener below keeps the bean for this position. Each bind
        // installs a new listener, so a recycled view reports the item it now shows.
        final ClotherTypeBean.DataBean gmyClassify = dataList.get(i);
        viewHolder.titleTxt.setText(gmyClassify.getName());
        String img_string = gmyClassify.getImg() + "";
        if (img_string != null && !img_string.equals("")){
            // The default image shows until the load finishes and the error image shows if it
            // fails. Both are set before setImageUrl, which starts the request.
            viewHolder.pro_thumbnail.setDefaultImageResId(R.drawable.image_error);
            viewHolder.pro_thumbnail.setErrorImageResId(R.drawable.image_error);
            viewHolder.pro_thumbnail.setImageUrl(img_string, imageLoader);
        }
        // A fresh listener is attached on every bind, replacing the one from the row this view
        // showed before.
        viewHolder.click_this_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemClassifyListener.onClassifyClick(i, gmyClassify.getId());
            }
        });
        return view;
    }

    /**
     * Swaps the list reference only; the caller has to call notifyDataSetChanged for the grid to
     * redraw.
     */
    public void setData(List<ClotherTypeBean.DataBean> data) {
        dataList = data;
    }

    private class ViewHolder {
        public NetworkImageView pro_thumbnail;
        private TextView titleTxt;
        private LinearLayout click_this_item;
    }

    public void setOnItemClassifyListener(onItemClassifyListener mOnItemClassifyListener) {
        this.mOnItemClassifyListener = mOnItemClassifyListener;
    }
}
