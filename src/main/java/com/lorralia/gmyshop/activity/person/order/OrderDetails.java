/*
 * Shows one order's details. onCreate reads order_id, a status string and a goods JSON string from
 * the intent, shows the status, and fills the product list from that JSON at once. volley_get_data
 * then, only if a cookie is stored, posts a request for the order by id; the reply fills labeled
 * text views, hides the courier name and tracking number views when those values are empty, and
 * fills a second list with tracking entries parsed from the same reply. initView sets only the
 * title.
 */
package com.lorralia.gmyshop.activity.person.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.lorralia.gmyshop.global.GMYMobileApplication;
import com.lorralia.common.JsonToJava;
import com.lorralia.gmyshop.R;
import com.lorralia.gmyshop.activity.base.GMYStatusBarActivity;
import com.lorralia.gmyshop.activityAdapter.mykuaidiLListviewAdapter;
import com.lorralia.gmyshop.activityAdapter.myorderProductsAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import rennevia.myConfig.MyComFunction;
import rennevia.myTools.MyToast;
import rennevia.myTools.QQLocalSave;
import rennevia.myTools.print;

public class OrderDetails extends GMYStatusBarActivity implements  View.OnClickListener {

    /**
     * Filled from the intent in onCreate and appended to the request URL, so it must be set before
     * volley_get_data runs.
     */
    private Context context;private String order_id = "";
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_details);
        context = this;



        Intent i = getIntent();
        order_id = i.getStringExtra("order_id");
        String status_string = i.getStringExtra("status_string");

        ((TextView) findViewById(R.id.mmm_state)).setText(status_string);



        String goodsinfo_string = i.getStringExtra("goodsinfo_string");
        // The product rows come from the JSON string passed in the intent, not from the server
        // reply, so they appear before the request returns.
        ArrayList<HashMap<String,Object>> goodsinfo_Data =  JsonToJava.switch_json_to_java_order_product(goodsinfo_string);
        print.object(goodsinfo_Data);

        //创建适配器
        myorderProductsAdapter mmListviewAdapter = new myorderProductsAdapter(goodsinfo_Data,context);

        //获得listview
        ListView   MMlistView = (ListView) findViewById(R.id.mmlissstvioew);

        //listView加载适配器
        MMlistView.setAdapter(mmListviewAdapter);


// Called last, after the status and product list are shown, so these stay visible even if the
// request fails.
volley_get_data();

    }

    private void volley_get_data() {

        final String user_local_cookie = QQLocalSave.get(context,"user_local_cookie");
        // With no stored cookie no request is sent; the screen then shows only the status and
        // products from the intent.
        if(user_local_cookie.equals(""))
        {

        }
        else
        {

            // The order id is appended directly; with order_id "35" the URL ends in "&id=35".
            String httpurl = "https://shop-api.example/index.php?controller=user_api&action=order_detial&id="+order_id ;
            RequestQueue requestQueue = GMYMobileApplication.getRequestQueue(context);
            StringRequest stringRequest = new StringRequest(Request.Method.POST ,httpurl,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {

                            String resString = response.toString();


                            // An empty reply is ignored and the labeled fields keep their layout
                            // text.
                            if(!resString.equals(""))
                            {
                                print.string(resString);
                                // The parsed map is keyed by field name; final keeps it readable
                                // in this callback.
                                final   HashMap<String,Object> OrderInfo =  JsonToJava.switch_json_to_java_getOrderDetails(resString);
                                print.object(OrderInfo);



                                // The presence of "accept_name" gates all of the filling; once it
                                // is there, every other key read below is expected, since get on a
                                // missing key gives null and toString throws.
                                if(OrderInfo.containsKey("accept_name"))
                                {

                                    // Order number and create time are each shown twice, in
                                    // cc_order and cc_2 and in cc_time and cc_7; order_amount
                                    // fills both cc_6 and shifu.
                                    MyComFunction.setTextViewString(context,R.id.cc_order,"订单编号："+OrderInfo.get("order_no").toString()) ;
                                    MyComFunction.setTextViewString(context,R.id.cc_time,"下单时间："+OrderInfo.get("create_time").toString()) ;
                                    MyComFunction.setTextViewString(context,R.id.cc_1,"收货姓名："+OrderInfo.get("accept_name").toString()) ;
                                    MyComFunction.setTextViewString(context,R.id.cc_2,"订单编号："+OrderInfo.get("order_no").toString()) ;

                                    // The three parts are joined with no separator, so "A", "B"
                                    // and "C" show as "ABC".
                                    String address = OrderInfo.get("city_str").toString()+OrderInfo.get("area_str").toString()+OrderInfo.get("address").toString();
                                    MyComFunction.setTextViewString(context,R.id.cc_3,"收货地址："+address) ;
                                    MyComFunction.setTextViewString(context,R.id.cc_4,"联系电话："+OrderInfo.get("mobile").toString()) ;
                                    MyComFunction.setTextViewString(context,R.id.cc_5,"支付方式："+OrderInfo.get("payment").toString()) ;
                                    MyComFunction.setTextViewString(context,R.id.cc_6,"支付金额："+OrderInfo.get("order_amount").toString()) ;
                                    MyComFunction.setTextViewString(context,R.id.cc_7,"购买时间："+OrderInfo.get("create_time").toString()) ;

                                    MyComFunction.setTextViewString(context,R.id.shangpin,"商品金额:"+OrderInfo.get("real_amount").toString()) ;
                                    MyComFunction.setTextViewString(context,R.id.yunfei,"运费:"+OrderInfo.get("real_freight").toString()) ;
                                    MyComFunction.setTextViewString(context,R.id.shifu,"实付(含运费):"+OrderInfo.get("order_amount").toString()) ;




                                    // An empty courier name hides cc_8 with GONE, so the row takes
                                    // no space instead of showing a bare label.
                                    String freight_name = OrderInfo.get("freight_name").toString();
                                    if(!freight_name.equals(""))
                                    {
                                        MyComFunction.setTextViewString(context,R.id.cc_8,"快递名称："+freight_name) ;
                                    }
                                    else
                                    {
                                        findViewById(R.id.cc_8).setVisibility(View.GONE);
                                    }



                                    // The tracking number follows the same rule with cc_9.
                                    String delivery_code = OrderInfo.get("delivery_code").toString();
                                    if(!delivery_code.equals(""))
                                    {
                                        MyComFunction.setTextViewString(context,R.id.cc_9,"快递单号："+delivery_code) ;
                                    }
                                    else
                                    {
                                        findViewById(R.id.cc_9).setVisibility(View.GONE);
                                    }

                                    // Tracking entries are parsed a second time from the whole
                                    // reply string, not from the OrderInfo map.
                                    final   ArrayList<HashMap<String,Object>> mmkuaidiData =  JsonToJava.switch_get_order_kuaidi_infoo_list(resString);
                                    print.object(mmkuaidiData);

                                    //创建适配器
                                    mykuaidiLListviewAdapter mmListviewAdapter = new mykuaidiLListviewAdapter(mmkuaidiData,context);

                                    //listView加载适配器
                                    ListView mmlistView = (ListView)findViewById(R.id.lvTrace);
                                    mmlistView.setAdapter(mmListviewAdapter);

                                }



                            }




                        }
                    },
                    new Response.ErrorListener() {

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Any request error shows a toast; the intent-based status and
                            // products stay on screen.
                            MyToast.show(context,"error");

                        }
                    }
            ){
                @Override
                protected Map<String,String> getParams(){
                    Map<String,String> params = new HashMap<>();
                    params .put("pare1" , "value1") ;
                    params .put("pare2" , "value2") ;
                    return params;
                }
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    // The stored cookie is sent as the Cookie header; this code only runs when it
                    // is not empty.
                    HashMap<String, String>  headers = new HashMap<String, String>();
                    headers.put("Cookie",user_local_cookie);
                    return headers;
                }
            };


            requestQueue.add(stringRequest);



        }
    }

    @Override
    protected void initView() {
        ((TextView)this.findViewById(R.id.title_bar_name)).setText("订单详情");
    }

    @Override
    protected void initListener() {

    }

    @Override
    public void onClick(View v) {
        // No view id has a case, so every tap falls through to default and nothing happens.
        switch (v.getId()) {
            default:
                break;
        }
    }

}
