/*
 * Binds women's clothing items into cells of the same layout as the men's classify list: a
 * thumbnail loaded by xUtils from the item's thumb URL, the title, and an overlay image shown when
 * the item's getoff flag is set. The flag comes only from the item itself; nothing here reads
 * saved state or handles clicks.
 */
package com.lorralia.gmyshop.adapter.clothes;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorralia.gmyshop.R;
import com.lorralia.gmyshop.model.GMYWoman;

import java.util.ArrayList;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class GMYClothesWomanClassifyAdapter extends BaseAdapter {
    private LayoutInflater layoutInflater;
    /**
     * Overwritten by the constructor argument. Since getCount has no null check, the list passed
     * in must not be null.
     */
    private ArrayList<GMYWoman> dataList = new ArrayList<>();
    private static final String TAG = "GMYClothesWomanClassifyAdapter";

    public GMYClothesWomanClassifyAdapter(ArrayList<GMYWoman> dataList, Context context) {
        this.layoutInflater = LayoutInflater.from(context);
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        return dataList.size();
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
    public View getView(int p, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        if (view == null) {
            view = layoutInflater.inflate(R.layout.clothes_classify_item, null);
            viewHolder = new ViewHolder();
            viewHolder.imgView = (ImageView) view.findViewById(R.id.list_shouye_classfiy_img);
            viewHolder.getoffImg = (ImageView) view.findViewById(R.id.list_shouye_getoff_img);
            viewHolder.txtView = (TextView) view.findViewById(R.id.list_shouye_classfiy_txt);
            view.setTag(viewHolder);
        }
        viewHolder = (ViewHolder) view.getTag();
        GMYWoman gymWoman = dataList.get(p);
        String imgData = gymWoman.getThumb();
        String txtData = gymWoman.getTitle();
        ImageOptions imageOptions = new ImageOptions.Builder().setFailureDrawableId(R.drawable.men_tshirt_front).build();
        // The thumb and the title must be non-null, because toString is called on each.
        String url = ""+imgData.toString();
        // The bind runs on every getView, so a recycled view is handed the new URL and the failure
        // drawable each time.
        x.image().bind(viewHolder.imgView, url, imageOptions);
        if (gymWoman.isGetoff()) {
            viewHolder.getoffImg.setVisibility(View.VISIBLE);
        } else {
            viewHolder.getoffImg.setVisibility(View.INVISIBLE);
        }
        viewHolder.txtView.setText(txtData.toString());
        return view;
    }


    private class ViewHolder {
        private ImageView imgView, getoffImg;
        private TextView txtView;
    }
}
