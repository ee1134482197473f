/*
 * A RecyclerView adapter for a list of records. Each row shows the "amount" value with a prefix
 * that depends on its sign, and the "time" value below it. onCreateViewHolder inflates the row and
 * sets the adapter's queue and loader fields. onBindViewHolder fills the two text views from the
 * map at the given position.
 */
package com.lorralia.gmyshop.activityAdapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.lorralia.gmyshop.global.GMYMobileApplication;
import com.lorralia.gmyshop.R;

import java.util.ArrayList;
import java.util.HashMap;

import rennevia.myTools.VolleyCacheApis;
import rennevia.myTools.print;

public class user_jiaoyijilu_Adapter  extends RecyclerView.Adapter<user_jiaoyijilu_Adapter.ViewHolder> {
    private RequestQueue queue;
    private ImageLoader imageLoader;

    private static final int request_code = 1001;

    /**
     * The empty initial list is replaced by the constructor's argument, so the adapter reads the
     * caller's list directly.
     */
    private ArrayList<HashMap<String, Object>> listData = new ArrayList<>();

    public Context context;
    public user_jiaoyijilu_Adapter(Context xContext, ArrayList<HashMap<String, Object>> getListData) {
        this.context = xContext;
        this.listData = getListData;
    }

    @Override
    public user_jiaoyijilu_Adapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        // The int passed as the second parameter is RecyclerView's view type, not a position.
        // These two fields are set again each time a holder is created.
        this.queue = GMYMobileApplication.getRequestQueue(context);
        this.imageLoader = new ImageLoader(queue, new VolleyCacheApis());
        // Passing the parent with attachToRoot false applies the item's layout params and leaves
        // attaching to RecyclerView.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.user_jiaoyijilu_item, viewGroup, false);
        user_jiaoyijilu_Adapter.ViewHolder vh = new user_jiaoyijilu_Adapter.ViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(user_jiaoyijilu_Adapter.ViewHolder holder, final int position) {
        // This runs on every bind, including rebinds while scrolling.
        print.string("print：position="+position);
        //修改标题显示
        String amount_string = listData.get(position).get("amount").toString();
        // A row is classed by whether the amount text contains a minus sign anywhere. "-12.50"
        // gets the expense prefix, while "12.50" and "0" get the income prefix.
        if( amount_string.contains("-") ){
            amount_string = "支出：" + amount_string;
        }else {
            amount_string = "收入：" + amount_string;
        }
        holder.my_title.setText(amount_string);
        //内容赋值
        holder.my_time.setText(listData.get(position).get("time").toString());
    }


    @Override
    public int getItemCount() {
        // The count is read from the shared list, so the caller must notify the adapter after
        // changing it.
        return listData.size();
    }


    /**
     * The row views are looked up once per created holder and reused for every row that holder
     * later binds.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout click_item;
        public TextView my_title;
        public TextView my_time;
        public ImageView rem_btn;

        public ViewHolder(View v) {
            super(v);
            click_item = (LinearLayout) v.findViewById(R.id.click_item);
            my_title = (TextView) v.findViewById(R.id.my_title);
            my_time = (TextView) v.findViewById(R.id.my_time);

        }
    }

}
