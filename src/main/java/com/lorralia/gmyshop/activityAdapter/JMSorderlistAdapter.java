/*
 * Binds a list of order rows, each a HashMap of server fields, into a RecyclerView of order cards.
 * For each card, onBindViewHolder parses the row's "goodsinfo" string into a product list for a
 * nested ListView. It then sets the order number, creation time, payment text and a status label
 * built from status, pay_status and distribution_status. Two click listeners copy row fields into
 * Intent extras: the cc_fahuo button opens JMS_fahuo for a result, and the whole card opens
 * JMS_order_details. The row list is the caller's own, held by reference.
 */
package com.lorralia.gmyshop.activityAdapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.lorralia.gmyshop.global.GMYMobileApplication;
import com.lorralia.common.JsonToJava;
import com.lorralia.gmyshop.R;
import com.lorralia.gmyshop.activity.person.JMS_fahuo;
import com.lorralia.gmyshop.activity.person.JMS_order_details;

import java.util.ArrayList;
import java.util.HashMap;

import rennevia.myTools.VolleyCacheApis;
import rennevia.myTools.print;

public class JMSorderlistAdapter extends RecyclerView.Adapter<JMSorderlistAdapter.ViewHolder> {

    public Context context;
    /**
     * Each map must hold a non-null value for every key read below, because each value is turned
     * to text with toString().
     */
    private ArrayList<HashMap<String,Object>> listData = new ArrayList<HashMap<String, Object>>();
    private RequestQueue queue;
    private ImageLoader imageLoader;
    /**
     * Sent with the JMS_fahuo launch so the result returned to the hosting Activity can be matched
     * to this request.
     */
    private static final int request_code = 1001;

    public  JMSorderlistAdapter(Context xContext, ArrayList<HashMap<String,Object>> getListData){
        context = xContext;
        listData = getListData;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        queue = GMYMobileApplication.getRequestQueue(context);
        imageLoader = new ImageLoader(queue, new VolleyCacheApis());
        // attachToRoot is false: RecyclerView adds the item view itself, while the parent still
        // supplies the layout params.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.jms222_order_list_item,parent,false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        print.string("print："+"position="+position);

        // The order's products arrive as one string and are parsed again on every bind of this
        // row.
        String goodsinfo_string = listData.get(position).get("goodsinfo").toString();

        //解析订单的多级结构👇   =============================
        ArrayList<HashMap<String,Object>> goodsinfo_Data = JsonToJava.switch_json_to_java_order_product(goodsinfo_string);
        print.object(goodsinfo_Data);

        //设置产品Listview --------------------------
        UserOrderListProductAdapter  mmListviewAdapter = new UserOrderListProductAdapter(goodsinfo_Data,context);
        // A fresh product adapter on each bind keeps a recycled holder from showing the previous
        // order's products.
        holder.my_order_product_listview.setAdapter(mmListviewAdapter);

        //--------------------------

        holder.my_no.setText("订单编号："+listData.get(position).get("order_no").toString());
        holder.my_ctime.setText("创建时间："+listData.get(position).get("create_time").toString());

        // All three codes are compared as exact strings, so a value such as " 2" or "2.0" matches
        // no branch.
        String status = listData.get(position).get("status").toString();
        String pay_status = listData.get(position).get("pay_status").toString();
        String distribution_status = listData.get(position).get("distribution_status").toString();

        //设置按钮状态 --------------------------
        //付款状态，：付款状态；pay_status：0未付，1已付
        if(pay_status.equals("0")){
            holder.my_pay.setText("是否付款：未付款");
        }else{
            holder.my_pay.setText("是否付款：已付款");
        }

        // Hidden first because holders are recycled. Without this reset, a card once bound to an
        // order awaiting shipment would keep the button when reused for any other order.
        holder.cc_fahuo.setVisibility(View.GONE);

        //订单状态：1待付款 2待发货 3已取消 5已完成 6、7已退款
        String state_string = "";
        // Example: status "2", pay_status "1", distribution_status "0" gives "待发货" and shows
        // cc_fahuo. Status "2" with pay_status "0", or an unlisted status such as "4", leaves the
        // label empty.
        if(status.equals("1")){
            state_string = "待付款";
        }else if (status.equals("2")){
            // These are separate ifs, not else-ifs, but each tests a different distribution_status
            // value, so at most one sets the label.
            if(pay_status.equals("1") && distribution_status.equals("0")){
                state_string = "待发货";
                //显示发货按钮
                holder.cc_fahuo.setVisibility(View.VISIBLE);
            }
            if(pay_status.equals("1") && distribution_status.equals("2")){
                state_string = "部分发货";
            }
            if(pay_status.equals("1") && distribution_status.equals("1")){
                state_string = "已发货";
            }
        }else if(status.equals("3")){
            state_string = "已取消";
        }else if(status.equals("5")){
            state_string = "已完成";
        }else if(status.equals("6") || status.equals("7")){
            state_string = "已退款";
        }
        holder.mm_state.setText(state_string);

        //发货按钮
        holder.cc_fahuo.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Fields are read at click time using the position captured at bind, so they come
                // from whatever row sits at that index when the button is pressed.
                String order_id = listData.get(position).get("id").toString();
                print.string("发货：order_id="+order_id);

                String goodsinfo_string = listData.get(position).get("goodsinfo").toString();

                Intent intent = new Intent(context,JMS_fahuo.class);
                intent.putExtra("order_id",order_id);
                intent.putExtra("seller_id",listData.get(position).get("seller_id").toString());
                intent.putExtra("user_id",listData.get(position).get("user_id").toString());
                intent.putExtra("real_freight",listData.get(position).get("real_freight").toString());
                intent.putExtra("distribution",listData.get(position).get("distribution").toString());
                intent.putExtra("order_no",listData.get(position).get("order_no").toString());
                intent.putExtra("create_time",listData.get(position).get("create_time").toString());
                //goodsinfo不要只第一个，给整个
                intent.putExtra("goodsinfo_string",goodsinfo_string);
                // Position travels as a String extra, not an int. The cast on the next line
                // requires context to be an Activity, or the click throws ClassCastException.
                intent.putExtra("position",String.valueOf(position));
                ((Activity) context).startActivityForResult(intent, request_code);
            }
        });

        //点击进订单详情
        holder.click_item.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // The card tap copies the address, amounts and all three status codes as String
                // extras. Unlike the button, it uses plain startActivity, so no result comes back.
                Intent intent = new Intent(context,JMS_order_details.class);
                intent.putExtra("order_no",listData.get(position).get("order_no").toString());
                intent.putExtra("create_time",listData.get(position).get("create_time").toString());
                intent.putExtra("accept_name",listData.get(position).get("accept_name").toString());
                intent.putExtra("mobile",listData.get(position).get("mobile").toString());
                intent.putExtra("province",listData.get(position).get("province").toString());
                intent.putExtra("city",listData.get(position).get("city").toString());
                intent.putExtra("area",listData.get(position).get("area").toString());
                intent.putExtra("address",listData.get(position).get("address").toString());
                intent.putExtra("payable_amount",listData.get(position).get("payable_amount").toString());
                intent.putExtra("real_amount",listData.get(position).get("real_amount").toString());
                intent.putExtra("payable_freight",listData.get(position).get("payable_freight").toString());
                intent.putExtra("status",listData.get(position).get("status").toString());
                intent.putExtra("pay_status",listData.get(position).get("pay_status").toString());
                intent.putExtra("distribution_status",listData.get(position).get("distribution_status").toString());
                //goodsinfo不要只第一个，给整个
                intent.putExtra("goodsinfo_string",listData.get(position).get("goodsinfo").toString());
                context.startActivity(intent);
            }
        });
    }


    @Override
    public int getItemCount() {
        return listData.size() ;
    }


    /**
     * Holds one order card's views, looked up once per inflated item so binding avoids repeated
     * findViewById calls.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        //--------------------------------------

        public LinearLayout click_item;

        /**
         * Container for the button that launches JMS_fahuo; it is hidden or shown again on every
         * bind.
         */
        public LinearLayout cc_fahuo;

        public TextView my_no;

        public TextView my_ctime;

        public TextView my_pay;

        public TextView mm_state;

        public ListView my_order_product_listview;

        public ImageView rem_btn;

        //--------------------------------------
        public ViewHolder(View itemView) {
            super(itemView);

            click_item = (LinearLayout) itemView.findViewById(R.id.click_item);

            cc_fahuo = (LinearLayout) itemView.findViewById(R.id.cc_fahuo);

            my_no = (TextView) itemView.findViewById(R.id.my_no);

            my_ctime = (TextView) itemView.findViewById(R.id.my_ctime);

            my_pay = (TextView) itemView.findViewById(R.id.my_pay);

            mm_state = (TextView) itemView.findViewById(R.id.mm_state);

            my_order_product_listview = (ListView) itemView.findViewById(R.id.my_order_product_listview);

        }
    }

}
