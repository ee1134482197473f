/*
 * Binds men's clothing beans into buy-list rows and sends both button taps on each row to one
 * listener, registered through setOnItemMenGetoffClickListener. The buy button's label depends on
 * the bean's selected flag, so toggling that flag and redrawing the list changes the label. A null
 * list shows no rows.
 */
package com.lorralia.gmyshop.adapter.clothes;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorralia.gmyshop.R;
import com.lorralia.widget.visualroom.GMYManBean;

import java.util.List;

/**
 * Buy list for men's items. Each row shows the name, the cost price and two buttons: buy and
 * take off.
 */
public class GMYClothesManBuyListAdapter extends BaseAdapter {
    private LayoutInflater layoutInflater;
    private List<GMYManBean.DataBean> dataList;

    private static final String TAG = "GMYClothesManBuyListAdapter";

    /**
     * onMenGetOffClick gets the row's bean for the take-off button; selectArgs gets the bean and
     * its position for the buy button.
     */
    public interface OnBuyListListener {
        void onMenGetOffClick(GMYManBean.DataBean gymMan);

        void selectArgs(GMYManBean.DataBean gymMan, int p);
    }

    private OnBuyListListener buyListListener;

    public GMYClothesManBuyListAdapter(List<GMYManBean.DataBean> dataList, Context context) {
        this.layoutInflater = LayoutInflater.from(context);
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        return dataList == null ? 0 : dataList.size();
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
    public View getView(final int p, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        if (view == null) {
            // Uses the same row layout and ids as the women's buy list adapter.
            view = layoutInflater.inflate(R.layout.cliothes_buylist_item, null);
            viewHolder = new ViewHolder();
            viewHolder.titleTxt = (TextView) view.findViewById(R.id.shouye_buylist_title);
            viewHolder.priceTxt = (TextView) view.findViewById(R.id.shouye_buylist_price);
            viewHolder.buyTxt = (TextView) view.findViewById(R.id.shouye_buylist_buytxt);
            viewHolder.getoffTxt = (TextView) view.findViewById(R.id.shouye_buylist_getofftxt);
            view.setTag(viewHolder);
        }
        viewHolder = (ViewHolder) view.getTag();

        final GMYManBean.DataBean gymMan = dataList.get(p);
        viewHolder.titleTxt.setText(gymMan.getName());
        // A cost price of 199 shows as ¥199; the value is concatenated as is, with no number
        // formatting.
        viewHolder.priceTxt.setText("¥" + gymMan.getCost_price());
        // Items marked selected show the selected text; the others show the layout's 购买.
        if (gymMan.isSelected()) {
            viewHolder.buyTxt.setText(R.string.selected);
        } else {
            viewHolder.buyTxt.setText("购买");
        }
        // Both listeners are replaced on every bind and hold this position's bean and index, so a
        // recycled row reports the item it now shows. The listener field must be set before any
        // tap.
        viewHolder.getoffTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                buyListListener.onMenGetOffClick(gymMan);
            }
        });
        viewHolder.buyTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buyListListener.selectArgs(gymMan, p);
            }
        });
        return view;
    }

    private class ViewHolder {
        private TextView titleTxt, priceTxt, buyTxt, getoffTxt;
    }

    public void setOnItemMenGetoffClickListener(OnBuyListListener buyListListener) {
        this.buyListListener = buyListListener;
    }
}
