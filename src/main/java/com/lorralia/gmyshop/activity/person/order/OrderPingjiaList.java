/*
 * Shows the products of one order so each can be reviewed. onCreate reads the order id from the
 * launching intent and calls volley_get_data. That method posts to the comments endpoint, but only
 * when a saved login cookie is non-empty, and sends the cookie as a header. A non-empty response
 * is converted from JSON into a list of maps, wrapped in orderPinglunAdapter and bound to the list
 * view. When a review screen returns with User_pingjia's result code and the state "ok", the list
 * field is cleared and the request is sent again, so the page shows fresh data.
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
import com.lorralia.gmyshop.activity.User_pingjia;
import com.lorralia.gmyshop.activity.base.GMYStatusBarActivity;
import com.lorralia.gmyshop.adapter.orderPinglunAdapter;
import com.lorralia.gmyshop.adapter.person.OrderForMyorder_listAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import rennevia.myTools.MyToast;
import rennevia.myTools.QQLocalSave;
import rennevia.myTools.print;

/*
* 用户评价列表*/
public class OrderPingjiaList extends GMYStatusBarActivity implements View.OnClickListener {
    private Context context;

    private orderPinglunAdapter mmListviewAdapter;
    private ArrayList<HashMap<String, String>> dataList;

    private OrderForMyorder_listAdapter orderListAdapter;

    /**
     * Replaced in onCreate by the "order_id" intent extra, which is appended to the request URL
     * unchanged.
     */
    private String order_id="";
    /**
     * Stays null until the first non-empty response, because only the success callback assigns it.
     */
    private ArrayList<HashMap<String,Object>> getmyData;   //获取商品总列表
    private ListView mmlistview;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myorder_pingjia_list);
        context = this;
        order_id = getIntent().getStringExtra("order_id");
        print.string("order_id=" + order_id);
        volley_get_data();
    }

    /** 获取服务器所有的商品数据 */
    private void volley_get_data() {
        String user_local_cookie = QQLocalSave.get(context,"user_local_cookie");
        // With no stored cookie no request is sent and the list stays empty, since the server
        // identifies the user by this cookie.
        if (!user_local_cookie.equals("")) {
            String httpurl = "https://shop.example/index.php?controller=site&action=get_commentsId&id=" + order_id;
            RequestQueue requestQueue = GMYMobileApplication.getRequestQueue(context);
            // The order id travels in the query string, while the POST body comes from getParams
            // below.
            StringRequest stringRequest = new StringRequest(Request.Method.POST, httpurl, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    String resString = response.toString();
                    // An empty body leaves any list already on screen untouched.
                    if(!resString.equals("")){
                        print.string(resString);
                        getmyData = JsonToJava.switch_json_to_java_order_product_forpinglun(resString);
                        print.object(getmyData);
                        // A new adapter is built on every response instead of updating the old
                        // one, so each reload rebuilds the whole list.
                        mmListviewAdapter = new orderPinglunAdapter(getmyData, context);
                        ListView MMlistView = (ListView) findViewById(R.id.my_listview);
                        MMlistView.setAdapter(mmListviewAdapter);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Any network or server failure only shows a toast and leaves the list as it
                    // was.
                    MyToast.show(context, "error");
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    //在这里设置需要post的参数
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("pare1", "value1");
                    params.put("pare2", "value2");
                    return params;
                }

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    HashMap<String, String> headers = new HashMap<String, String>();
                    // The saved cookie string is sent verbatim as the Cookie header, which carries
                    // the login session with the request.
                    headers.put("Cookie", user_local_cookie);   //传入cookie即可
                    return headers;
                }
            };
            requestQueue.add(stringRequest);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //判断哪个请求所返回的数据
        if (resultCode == User_pingjia.result_code) {
            String s_state = data.getStringExtra("s_state");
            String position = data.getStringExtra("position");
            print.string("回：" + s_state);
            print.string("回：" + position);
            int qs_position = Integer.valueOf(position);
            // Only "ok" triggers a reload from the server, while "not" and any other value leave
            // the list unchanged.
            if (s_state.equals("ok")) {
                //重新请求列表接口，刷新当前页
                getmyData.clear();
                volley_get_data();
            } else if (s_state.equals("not")) {
                //不更新UI
            }
        }
    }

    @Override
    protected void initView() {
        TextView mmtextView = (TextView) findViewById(R.id.title_bar_name);
        mmtextView.setText("评价产品");
    }

    @Override
    protected void initListener() {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {

        }
    }
}
