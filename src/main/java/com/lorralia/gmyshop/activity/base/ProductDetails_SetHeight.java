/*
 * Collects the user's height, weight, waist, bust and hipline and posts them to the user_api
 * info_edit_act endpoint with the saved session cookie. The next button triggers volley_set_data,
 * while the skip button just closes the screen. On status 1 the response listener opens
 * ProductDetails_SetHeight_next with the same pro_id and closes this screen. pro_id is only read
 * from the launching intent and passed on.
 */
package com.lorralia.gmyshop.activity.base;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.lorralia.gmyshop.global.GMYMobileApplication;
import com.lorralia.common.JsonToJava;
import com.lorralia.gmyshop.R;

import java.util.HashMap;
import java.util.Map;

import rennevia.myConfig.MyComFunction;
import rennevia.myTools.MyToast;
import rennevia.myTools.QQLocalSave;
import rennevia.myTools.print;

public class ProductDetails_SetHeight extends AppCompatActivity {
    private Context context;
    /**
     * Product id from the "pro_id" extra; it is null if the caller did not supply it, and is then
     * passed on as null.
     */
    private String pro_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.product_details_setheight);
        context = this;
        Intent intent = getIntent();
        pro_id = intent.getStringExtra("pro_id");
        MainActivityOnClickListener mMainClickL = new MainActivityOnClickListener();
        findViewById(R.id.cc_hulue).setOnClickListener(mMainClickL);
        findViewById(R.id.cc_next).setOnClickListener(mMainClickL);
    }

    private void volley_set_data(){
        final String user_local_cookie = QQLocalSave.get(context, "user_local_cookie");
        // With no saved cookie the method returns silently: no request and no message.
        if (!user_local_cookie.equals("")) {
            String user_height = MyComFunction.getEditTextString(context,R.id.user_height);
            String user_weight = MyComFunction.getEditTextString(context,R.id.user_weight);
            String user_waist = MyComFunction.getEditTextString(context,R.id.user_waist);
            String user_bust = MyComFunction.getEditTextString(context,R.id.user_bust);
            String user_hipline = MyComFunction.getEditTextString(context,R.id.user_hipline);

            // Only height and weight are required; waist, bust and hipline may be empty and are
            // then sent as empty query values.
            if ( (!user_height.equals("")) && (!user_weight.equals("")) ){
                // Uri.encode escapes each value, so an input such as "170 cm" goes out as
                // "170%20cm" and keeps the query intact. The measurements travel in the URL even
                // though the method is POST.
                String httpurl = "https://shop-api.example/index.php?controller=user_api&action=info_edit_act" +
                        "&height=" + Uri.encode(user_height) +
                        "&weight=" + Uri.encode(user_weight) +
                        "&waist=" + Uri.encode(user_waist) +
                        "&bust=" + Uri.encode(user_bust) +
                        "&hipline=" + Uri.encode(user_hipline);
                print.string(httpurl);
                RequestQueue requestQueue = GMYMobileApplication.getRequestQueue(context);
                StringRequest stringRequest = new StringRequest(Request.Method.POST, httpurl,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                String resString = response.toString();
                                // An empty reply body is ignored, leaving the user on this screen
                                // with no message.
                                if (!resString.equals("")) {
                                    // Only status 1 shows the toast and moves on. Any other reply
                                    // shows the server's msg and stays on this screen.
                                    HashMap<String, Object> stateInfo = JsonToJava.switch_json_to_java_state_info(resString);
                                    if (!"1".equals(stateInfo.get("status"))) {
                                        MyToast.show(context, String.valueOf(stateInfo.get("msg")));
                                        return;
                                    }
                                    MyToast.show(ProductDetails_SetHeight.this.context, "已提交");

                                    Intent nextIntent = new Intent(ProductDetails_SetHeight.this.context, ProductDetails_SetHeight_next.class);
                                    nextIntent.putExtra("pro_id", ProductDetails_SetHeight.this.pro_id);
                                    ProductDetails_SetHeight.this.startActivity(nextIntent);
                                    // Finishing here means Back from the next screen skips this
                                    // form.
                                    ProductDetails_SetHeight.this.finish();
                                }
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network or HTTP failures only show a generic toast; the inputs stay, so
                        // the user can tap next again.
                        MyToast.show(context, "error");
                    }
                }) {
                    @Override
                    protected Map<String, String> getParams() {
                        // The form body carries only the fixed pare1 and pare2 pairs; the
                        // measurements go solely through the URL built above.
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("pare1", "value1");
                        params.put("pare2", "value2");
                        return params;
                    }

                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {
                        HashMap<String, String> headers = new HashMap<String, String>();
                        // Sends the stored cookie so the server ties the edit to the logged-in
                        // user.
                        headers.put("Cookie", user_local_cookie);
                        return headers;
                    }
                };
                requestQueue.add(stringRequest);
            }else {
                MyToast.show(ProductDetails_SetHeight.this.context, "请填写所属数据！");
            }

        }
    }


    class MainActivityOnClickListener implements View.OnClickListener{
        @Override
        public void onClick(View view) {
            switch (view.getId()){
                case R.id.cc_hulue:
                    ProductDetails_SetHeight.this.finish();
                    break;

                case R.id.cc_next:
                    volley_set_data();
                    break;
            }
        }
    }

}
