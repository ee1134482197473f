/*
 * Second step of the measurement flow: shows contact options and a question box for the product
 * passed in as pro_id. onCreate wires four buttons and starts get_title_data, whose callback
 * replaces the default phone number and qq id with the server's values. Until that callback
 * succeeds, or if parsing fails, cc_tel and cc_qq use the defaults. The ok button posts the
 * question with the saved cookie to consult_act and closes the screen on status 1.
 */
package com.lorralia.gmyshop.activity.base;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.lorralia.gmyshop.global.GMYMobileApplication;
import com.lorralia.common.JsonToJava;
import com.lorralia.databean.title_info;
import com.lorralia.gmyshop.R;
import com.lorralia.widget.visualroom.Api;

import java.util.HashMap;
import java.util.Map;

import rennevia.myConfig.MyComFunction;
import rennevia.myTools.MyToast;
import rennevia.myTools.QQLocalSave;
import rennevia.myTools.print;

public class ProductDetails_SetHeight_next extends AppCompatActivity {
    private Context context;
    private String pro_id;
    /**
     * Fallback contact values; get_title_data overwrites them on a successful parse.
     */
    private String phone_num = "0000-0000000";
    private String qq = "10000000";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.product_details_setheight_next);
        context = this;
        Intent intent = getIntent();
        pro_id = intent.getStringExtra("pro_id");
        MainActivityOnClickListener mMainClickL = new MainActivityOnClickListener();
        findViewById(R.id.cc_hulue).setOnClickListener(mMainClickL);
        findViewById(R.id.cc_ookk).setOnClickListener(mMainClickL);
        findViewById(R.id.cc_qq).setOnClickListener(mMainClickL);
        findViewById(R.id.cc_tel).setOnClickListener(mMainClickL);
        get_title_data();
    }

    void get_title_data() {
        print.string("-1-1-1-1-1-1-1-");
        Api.get_title_data(new Api.ApiCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    // Any parse or type error is caught and dropped, keeping the previous
                    // phone_num and qq.
                    title_info titleInfo = JSONObject.parseObject(result, title_info.class);
                    phone_num = titleInfo.getSystemPhone();
                    qq = titleInfo.getSystemQQ();
                } catch (Exception e) {
                }
            }
        });
    }

    public void cc_qq() {
        if (MyComFunction.isQQClientAvailable(context)) {
            // The uin parameter carries the qq field, so a tap before the title data arrives uses
            // the default id.
            final String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + qq + "&version=1";
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } else {
            MyToast.show(context, "未安装QQ");
        }

    }

    public void cc_tel() {
        // MyComFunction.shenqing_tel runs first with this activity. The call below starts only if
        // CALL_PHONE is already granted when the check runs; otherwise this tap places no call.
        MyComFunction.shenqing_tel((Activity) context);

        // ACTION_CALL dials directly instead of opening the dialer, which is why it is gated on
        // CALL_PHONE.
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone_num));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        int permissionCheck = ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE);
        if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
            startActivity(intent);
        }
    }

    class MainActivityOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.cc_qq:
                    cc_qq();
                    break;

                case R.id.cc_tel:
                    cc_tel();
                    break;

                case R.id.cc_hulue:
                    ProductDetails_SetHeight_next.this.finish();
                    break;

                case R.id.cc_ookk:
                    volley_update_data();
                    break;

            }
        }
    }

    private void volley_update_data() {
        final String user_local_cookie = QQLocalSave.get(context, "user_local_cookie");
        // No saved cookie means the method does nothing, not even a message.
        if (!user_local_cookie.equals("")) {
            // Read once on tap and made final so getParams, which Volley calls later when it sends
            // the request, posts the text as it was at tap time.
            final String kefu_info = MyComFunction.getEditTextString(context, R.id.kefu_info);
            String httpurl = "https://shop-api.example/index_api/consult_act";
            RequestQueue requestQueue = GMYMobileApplication.getRequestQueue(context);
            StringRequest stringRequest = new StringRequest(Request.Method.POST, httpurl,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            String resString = response.toString();
                            if (!resString.equals("")) {
                                HashMap<String, Object> getmyData = JsonToJava.switch_json_to_java_state_info(resString);
                                // Only status "1" shows the server's msg and closes the screen;
                                // any other status leaves it open with no feedback.
                                if (getmyData.get("status").toString().equals("1")) {
                                    MyToast.show(ProductDetails_SetHeight_next.this.context, getmyData.get("msg").toString());
                                    ProductDetails_SetHeight_next.this.finish();
                                }
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    MyToast.show(context, "error");
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    // Sent as form body fields, unlike the previous screen, which puts its data in
                    // the URL.
                    params.put("goods_id", pro_id);
                    params.put("question", kefu_info);
                    return params;
                }

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    HashMap<String, String> headers = new HashMap<String, String>();
                    // Same cookie header as the previous screen, identifying the logged-in user.
                    headers.put("Cookie", user_local_cookie);
                    return headers;
                }
            };
            requestQueue.add(stringRequest);
        }
    }

}
