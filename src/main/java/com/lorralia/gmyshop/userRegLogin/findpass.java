/*
 * Resets a forgotten password in three server steps chained by callbacks. The get-code button
 * posts the phone number to request an SMS code. Only a reported success starts a 60-second
 * countdown that greys out the button. The reset button checks four fields, then posts the phone
 * and SMS code for verification. On success the returned hash and user_id are passed to
 * volley_update_loginpass, which posts the new password pair and closes the screen once the server
 * reports status "1".
 */
package com.lorralia.gmyshop.userRegLogin;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.lorralia.gmyshop.global.GMYMobileApplication;
import com.lorralia.common.JsonToJava;
import com.lorralia.gmyshop.R;
import com.lorralia.gmyshop.activity.base.GMYStatusBarActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import rennevia.myConfig.MyComFunction;
import rennevia.myTools.MyToast;
import rennevia.myTools.print;

public class findpass extends GMYStatusBarActivity implements View.OnClickListener {
    private Context context;
    private RadioButton user_geren, user_jiamengshang;
    private TextView u_findpass;
    private Button btnGetcode;
    private TimeCount timeCount;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_findpass);
        // 设置当前Activity的上下文
        context = this;
        // Login passes an empty string here, so the phone field starts blank when opened from
        // there.
        String username = getIntent().getStringExtra("username");
        MyComFunction.setEditViewString(context,R.id.mm_tel,username);
        // 设置顶部页面主题
        TextView title_bar_name = (TextView) findViewById(R.id.title_bar_name);
        title_bar_name.setText("重置密码");

        user_geren = (RadioButton) findViewById(R.id.user_geren);
        user_jiamengshang = (RadioButton) findViewById(R.id.user_jiamengshang);

        // 60000 ms in 1000 ms steps. The first tick arrives at just under 60000, so 59998 / 1000
        // shows "(59) 秒", and the count runs down to about 1 before onFinish.
        timeCount = new TimeCount(60 * 1000, 1000);
        btnGetcode = (Button) findViewById(R.id.btn_getcode);
        // The countdown is not started on click but only after the server confirms the send. Taps
        // made before the reply each send a further request.
        btnGetcode.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                volley_send_tel_code();

            }
        });
        initView();
    }

    @Override
    protected void initView() {
        u_findpass = (TextView) findViewById(R.id.u_findpass);
        u_findpass.setOnClickListener(this);

    }

    @Override
    protected void initListener() {

    }





    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            btnGetcode.setText("获取验证码");
            btnGetcode.setClickable(true);
            btnGetcode.setBackgroundColor(Color.parseColor("#cd2223"));
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            // Re-applied on every tick, so the button stays disabled for the whole countdown.
            btnGetcode.setBackgroundColor(Color.parseColor("#cccccc"));
            btnGetcode.setClickable(false);
            btnGetcode.setText("(" + millisUntilFinished / 1000 + ") 秒");
        }
    }


    // 请求发送短信验证码
    private void volley_send_tel_code(){

        String mm_tel = MyComFunction.getEditTextString(context,R.id.mm_tel);

        // An empty phone shows a toast and sends nothing.
        if( mm_tel.equals("") ){
            MyToast.show(context,"请输入手机号");
        }else{
            String tel_param;
            // The encoded phone fills both the username and mobile query parameters. If encoding
            // throws, the raw text is used.
            try {
                tel_param = URLEncoder.encode(mm_tel, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                tel_param = mm_tel;
            }
            // The phone travels in the query string. The POST body from getParams carries only the
            // two fixed pairs.
            String httpurl = "https://shop.example/simple/send_message_mobile?username="+tel_param+"&mobile="+tel_param;
            print.string(httpurl);
            RequestQueue requestQueue = GMYMobileApplication.getRequestQueue(getApplicationContext());
            StringRequest stringRequest = new StringRequest(Request.Method.POST, httpurl,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            String resString = response.toString();
                            if( !resString.equals("") ){
                                print.string(resString);
                                HashMap<String, Object> resInfo = JsonToJava.switch_json_to_java_state_info(resString);
                                // Success is the status string "1". Any other status shows the
                                // server's "msg" and leaves the button active.
                                if( resInfo.get("status").toString().equals("1") ){
                                    MyToast.show(context,"发送成功!");

                                    timeCount.start();
                                }else{
                                    MyToast.show(context,resInfo.get("msg").toString());
                                }
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            MyToast.show(context,"error");
                        }
                    }
            ) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("pare1", "value1");
                    params.put("pare2", "value2");
                    return params;
                }
            };

            requestQueue.add(stringRequest);
        }




    }


    //　请求重置密码验证码
    private void volley_check_tel_code(){
        // Nested checks, in order: phone, SMS code, password, repeated password, then whether the
        // two passwords match. The first failure shows its toast and stops.
        final String mm_tel = MyComFunction.getEditTextString(context,R.id.mm_tel);
        if( mm_tel.equals("") ){
            MyToast.show(context,"请输入手机号");
        }else{
            final String mm_code = MyComFunction.getEditTextString(context,R.id.mm_code);
            if( mm_code.equals("") ){
                MyToast.show(context,"请输入短信验证码");
            }else{
                // Both password values are captured here but not sent in this request; they are
                // only handed on to volley_update_loginpass after the code is verified.
                final String mm_password = MyComFunction.getEditTextString(context,R.id.mm_password);
                if( mm_password.equals("") ){
                    MyToast.show(context,"请输入密码");
                }else{
                    final String mm_repassword = MyComFunction.getEditTextString(context,R.id.mm_repassword);
                    if( mm_repassword.equals("") ){
                        MyToast.show(context,"请再次输入密码");
                    }else {
                        if (!mm_password.equals(mm_repassword)) {
                            MyToast.show(context, "两次输入的密码不一致");
                        } else {
                            String httpurl = "https://shop.example/simple/find_password_mobile";

                            print.string(httpurl);
                            RequestQueue requestQueue = GMYMobileApplication.getRequestQueue(getApplicationContext());
                            StringRequest stringRequest = new StringRequest(Request.Method.POST, httpurl,
                                    new Response.Listener<String>() {
                                        @Override
                                        public void onResponse(String response) {
                                            String resString = response.toString();
                                            if (!resString.equals("")) {
                                                print.string(resString);
                                                // Uses the parser variant that keeps the "data"
                                                // field. That field is parsed again by
                                                // switch_json_to_java_getData to read "hash" and
                                                // "user_id".
                                                HashMap<String, Object> resInfo = JsonToJava.switch_json_to_java_state_info_data(resString);
                                                if (resInfo.get("status").toString().equals("1")) {
                                                    HashMap<String, Object> data = JsonToJava.switch_json_to_java_getData(resInfo.get("data").toString());
                                                    print.object(data);
                                                    String hash = data.get("hash").toString();
                                                    String user_id = data.get("user_id").toString();
                                                    // The second step starts only from inside this
                                                    // success callback, so the password update always
                                                    // follows a verified code.
                                                    volley_update_loginpass(mm_password,mm_repassword,hash,user_id);
                                                } else {
                                                    MyToast.show(context, resInfo.get("msg").toString());
                                                }
                                            }
                                        }
                                    },
                                    new Response.ErrorListener() {
                                        @Override
                                        public void onErrorResponse(VolleyError error) {
                                            MyToast.show(context, "error");
                                        }
                                    }
                            ) {
                                @Override
                                protected Map<String, String> getParams() {
                                    Map<String, String> params = new HashMap<String, String>();
                                    // The same phone number fills both username and mobile, as in
                                    // the SMS request.
                                    params.put("username", mm_tel);
                                    params.put("mobile", mm_tel);
                                    params.put("mobile_code", mm_code);
                                    return params;
                                }
                            };

                            requestQueue.add(stringRequest);
                        }
                    }
                }
            }
        }
    }





    // 确认重置登录密码提交更新
    private void volley_update_loginpass(final String mm_password, final String mm_repassword,final String hash, final String user_id){


        // The hash and user_id go straight into path segments. For example, hash "ab12" and
        // user_id "7" give a path ending in "/hash/ab12/user_id/7".
        String httpurl = "https://shop.example/simple/do_restore_password/hash/"+hash+"/user_id/"+user_id;

        print.string(httpurl);
        RequestQueue requestQueue = GMYMobileApplication.getRequestQueue(getApplicationContext());
        StringRequest stringRequest = new StringRequest(Request.Method.POST, httpurl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        String resString = response.toString();
                        if( !resString.equals("") ){
                            print.string(resString);
                            HashMap<String, Object> resInfo = JsonToJava.switch_json_to_java_state_info(resString);
                            // The server's "msg" is shown in every case. Only status "1" closes
                            // the screen, which returns to the activity that opened it.
                            MyToast.show(context,resInfo.get("msg").toString());
                            if( resInfo.get("status").toString().equals("1") ){
                                finish();
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        MyToast.show(context,"error");
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // Both the password and its confirmation are sent, though they were already found
                // equal in volley_check_tel_code.
                params.put("password", mm_password);
                params.put("repassword", mm_repassword);
                return params;
            }
        };

        requestQueue.add(stringRequest);


    }


    @Override
    public void onClick(View v) {
        // Only the reset button is handled here; the get-code button has its own listener set in
        // onCreate.
        int id = v.getId();
        switch(id){
            case R.id.u_findpass:
                volley_check_tel_code();

                break;
        }

    }
}
