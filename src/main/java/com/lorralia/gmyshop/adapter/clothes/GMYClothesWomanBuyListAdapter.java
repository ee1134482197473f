/*
 * Binds women's clothing items into buy-list rows showing the title and a yen-prefixed price. Taps
 * on the take-off text go to a listener with the row's position. It uses the same row layout as
 * the men's buy list but sets no text or listener on the buy text, so that text keeps what the
 * layout gives it.
 */
package com.lorralia.gmyshop.adapter.clothes;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorralia.gmyshop.R;
import com.lorralia.gmyshop.model.GMYWoman;

import java.util.ArrayList;

public class GMYClothesWomanBuyListAdapter extends BaseAdapter {
    private LayoutInflater layoutInflater;
    private ArrayList<GMYWoman> dataList;
    private static final String TAG = "GMYClothesWomanBuyListAdapter";

    public interface onItemWomanGetoffListener {
        void onWomanGetOffClick(int position);
    }

    private onItemWomanGetoffListener mOnItemWomanGetoffListener;

    public GMYClothesWomanBuyListAdapter(ArrayList<GMYWoman> dataList, Context context) {
        this.layoutInflater = LayoutInflater.from(context);
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        // The list must not be null; there is no null check here as in the men's adapter.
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
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        if (view == null) {
            view = layoutInflater.inflate(R.layout.cliothes_buylist_item, null);
            viewHolder = new ViewHolder();
            viewHolder.titleTxt = (TextView) view.findViewById(R.id.shouye_buylist_title);
            viewHolder.priceTxt = (TextView) view.findViewById(R.id.shouye_buylist_price);
            viewHolder.buyTxt = (TextView) view.findViewById(R.id.shouye_buylist_buytxt);
            viewHolder.getoffTxt = (TextView) view.findViewById(R.id.shouye_buylist_getofftxt);
            view.setTag(viewHolder);
        }
        viewHolder = (ViewHolder) view.getTag();

        GMYWoman gymWoman = dataList.get(i);
        viewHolder.titleTxt.setText(gymWoman.getTitle());
        viewHolder.priceTxt.setText("¥" + gymWoman.getPrice());
        // A new listener is set on each bind and captures the final position i, so a recycled row
        // reports the position it now shows. The listener must be registered before any tap.
        viewHolder.getoffTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mOnItemWomanGetoffListener.onWomanGetOffClick(i);
            }
        });
        return view;
    }

    private class ViewHolder {
        private TextView titleTxt, priceTxt, buyTxt, getoffTxt;
    }

    /**
     * Only one listener is held; a later call replaces the earlier one.
     */
    public void setOnItemWomanGetoffClickListener(onItemWomanGetoffListener mOnItemWomanGetoffListener) {
        this.mOnItemWomanGetoffListener = mOnItemWomanGetoffListener;
    }
}
