/*
 * Shows a read-only order summary built entirely from the launching Intent's extras: a status
 * label, order number and time, receiver, address, amounts and the product rows. The screen makes
 * no network calls, and its click handler reacts to no view.
 */
package com.lorralia.gmyshop.activity.person;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lorralia.common.JsonToJava;
import com.lorralia.gmyshop.R;
import com.lorralia.gmyshop.activity.base.GMYStatusBarActivity;
import com.lorralia.gmyshop.activityAdapter.myorderProductsAdapter;

import java.util.ArrayList;
import java.util.HashMap;

import rennevia.myConfig.MyComFunction;
import rennevia.myTools.print;

public class JMS_order_details extends GMYStatusBarActivity implements View.OnClickListener{

    private Context context;



    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jms_order_details);
        context=this;
        ( (TextView)findViewById(R.id.title_bar_name)).setText("订单详情");
        Intent intent=this.getIntent();
        final String status=intent.getStringExtra("status");
        final String pay_status=intent.getStringExtra("pay_status");
        final String distribution_status=intent.getStringExtra("distribution_status");




        // Maps the three status codes to a label. "1" is unpaid and "3" is cancelled. "2" with
        // pay_status "1" uses distribution_status: "0" is awaiting shipment, "2" is partly shipped
        // and "1" is shipped. "5" is completed, and "6" or "7" is refunded. Any other combination
        // leaves the label empty; for example, status "2" with pay_status "0" shows nothing.
        String status_string="";
        if(status.equals("1")){  // ---待付款
            status_string="待付款";
        } else if(status.equals("2")){
            if(pay_status.equals("1")&&distribution_status.equals("0")){
                status_string="待发货";
            }
            if(pay_status.equals("1")&&distribution_status.equals("2")){
                status_string="部分发货";
            }
            if(pay_status.equals("1")&&distribution_status.equals("1")){
                status_string="已发货";
            }
        } else if(status.equals("3")){
            //已取消
            status_string="已取消";
        }  else if(status.equals("5")){
            status_string="已完成";
        }  else {
            // ---已退款
            if(status.equals("6")||status.equals("7")){
                status_string="已退款";
            }
        }

        MyComFunction.setTextViewString(context, R.id.show_status_title,status_string);

        // Each label is concatenated with its extra, so an absent extra shows as the text "null".
        MyComFunction.setTextViewString(context, R.id.my_no,  "订单编号："+intent.getStringExtra("order_no"));
        MyComFunction.setTextViewString(context, R.id.my_ctime,  "下单时间："+intent.getStringExtra("create_time"));
        MyComFunction.setTextViewString(context, R.id.shouhuoren,  "收货人："+intent.getStringExtra("accept_name")+"  "+intent.getStringExtra("mobile"));

        // Region and address parts are joined with two spaces in the order province, city, area,
        // address.
        MyComFunction.setTextViewString(context, R.id.shouhuoren_dizhi,  "收货地址："+intent.getStringExtra("province")+"  "+intent.getStringExtra("city")+
                "  "+intent.getStringExtra("area")+"  "+intent.getStringExtra("address"));
        MyComFunction.setTextViewString(context, R.id.sp_m,  "商品金额:"+intent.getStringExtra("payable_amount"));
        MyComFunction.setTextViewString(context, R.id.yf_m,  "运费:"+intent.getStringExtra("payable_freight"));
        MyComFunction.setTextViewString(context, R.id.shifu_m,  "实付(含运费):"+intent.getStringExtra("real_amount"));


        String goodsinfo_string=intent.getStringExtra("goodsinfo_string");

        // Uses the same parser and adapter as the shipping screen, so both screens show product
        // rows the same way.
        ArrayList<HashMap<String,Object>> goodsinfo_Data= JsonToJava.switch_json_to_java_order_product(goodsinfo_string);
        print.object(goodsinfo_Data);

        myorderProductsAdapter mmListviewAdapter =new myorderProductsAdapter(goodsinfo_Data,context);
        ListView MMlistView = (ListView) this.findViewById(R.id.mmlissstvioew);
        MMlistView.setAdapter(mmListviewAdapter);
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initListener() {

    }

    /**
     * onCreate registers this listener on no view, and the switch has only a default branch, so
     * clicks here do nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            default:
                break;
        }
    }
}
