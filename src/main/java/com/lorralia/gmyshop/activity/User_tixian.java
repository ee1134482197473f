/*
 * Sends a cash withdrawal request for the logged-in user. onCreate shows the balance passed in the
 * "balance" extra, and the confirm button calls volley_tixian. That method checks for a stored
 * cookie and non-empty payee, amount and note fields, in that order. It then POSTs them with the
 * cookie, shows the server message and closes the screen when the status is "1".
 */
package com.lorralia.gmyshop.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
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

import java.util.HashMap;
import java.util.Map;

import rennevia.myConfig.MyComFunction;
import rennevia.myTools.MyToast;
import rennevia.myTools.QQLocalSave;
import rennevia.myTools.print;

public class User_tixian extends GMYStatusBarActivity implements View.OnClickListener {
    private Context context;
/**
 * Only displayed; it is not sent with the request or checked against the amount.
 */
String balance="";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_tixian);
        context = User_tixian.this;
        Intent intent = getIntent();
          balance = intent.getStringExtra("balance");
        MyComFunction.setTextViewString(context,R.id.my_yuee,balance);
        // 为按钮设置事件

        MainActivityOnClickListener mMainClickL = new MainActivityOnClickListener();
        findViewById(R.id.ok_tixian).setOnClickListener(mMainClickL);




    }

//-----------------------

    class MainActivityOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {

                case R.id.ok_tixian:
                    volley_tixian();
                    break;


            }
        }

    }


//---申请提现

    private void volley_tixian() {


        // 从本地存储中获得cookie
        final String user_local_cookie = QQLocalSave.get(context, "user_local_cookie");
        // Without a stored cookie the method returns without a toast.
        if (user_local_cookie.equals("")) {
            return;
        }

        // The fields are checked in order, so only the first empty one is reported.
        final String t_sk = MyComFunction.getEditTextString(context, R.id.t_sk);
        if (t_sk.equals("")) {
            MyToast.show(context, "请输入收款人姓名");
            return;
        }

        final String t_je = MyComFunction.getEditTextString(context, R.id.t_je);
        if (t_je.equals("")) {
            MyToast.show(context, "请输入提现金额");
            return;
        }

        final String t_info = MyComFunction.getEditTextString(context, R.id.t_info);
        if (t_info.equals("")) {
            MyToast.show(context, "请输入你的资料");
            return;
        }


        // All user input for this request goes in the POST body, not in the URL.
        String httpurl = "https://shop-api.example/user_api/withdraw_act";

        //  1 . Instantiate the RequestQueue.
        RequestQueue requestQueue = GMYMobileApplication.getRequestQueue(context);

        //  2. Request a string response from the provided URL.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, httpurl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        String resString = response.toString();
                        if (!resString.equals("")) {

                            print.string(resString);


                            HashMap<String, Object> stateInfo = JsonToJava.switch_json_to_java_state_info(resString);
                            print.object(stateInfo);
                            // Both "msg" and "status" must be present in the parsed map, since
                            // toString is called on each directly.
                            String  msg = stateInfo.get("msg").toString() ;


                            MyToast.show(context, msg);




                      // Because the status is compared through toString, both the string "1" and
                      // the number 1 count as success; otherwise the form stays open.
                      if( stateInfo.get("status").toString().equals("1")){
                          finish();
                      }





                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and HTTP failures show only a generic toast and keep the form open.
                MyToast.show(context, "error");

            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // The amount is sent exactly as typed; no numeric parsing happens here.
                params.put("amount", t_je);
                params.put("name", t_sk);
                params.put("note", t_info);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Cookie", user_local_cookie);
                return headers;
            }

        };
        // Add the request to the RequestQueue.
        requestQueue.add(stringRequest);

    }


    /**
     * The title is set here rather than in onCreate, unlike the password screen.
     */
    @Override
    protected void initView() {

       ((TextView) findViewById(R.id.title_bar_name)).setText("申请提现");
    }

    @Override
    protected void initListener() {

    }

    @Override
    public void onClick(View v) {
        // No view is registered with this listener, so it only falls through to default.
        switch (v.getId()) {
            default:

                break;


        }
    }
}
