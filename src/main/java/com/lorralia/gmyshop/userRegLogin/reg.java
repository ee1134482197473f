/*
 * Runs a phone-number registration screen built on three requests tied together by two cookie
 * strings. A WebView loads a captcha page, and the cookie it receives is captured once the page
 * finishes loading. That cookie goes with the SMS-code request, and the Set-Cookie returned by
 * that request is kept as well. Registration posts the form with both cookies joined into one
 * Cookie header, and closes the screen when the status is "1". So the captcha page must load
 * before a code is requested, and a code must be requested before registering.
 */
package com.lorralia.gmyshop.userRegLogin;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.lorralia.gmyshop.global.GMYMobileApplication;
import com.lorralia.common.JsonToJava;
import com.lorralia.gmyshop.R;
import com.lorralia.gmyshop.activity.base.GMYStatusBarActivity;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import rennevia.myConfig.MyComFunction;
import rennevia.myTools.MyToast;
import rennevia.myTools.print;

public class reg extends GMYStatusBarActivity {

    private Context context;
    private Button btnGetcode;
    /**
     * Built in onCreate to run for 60 seconds in 1-second ticks; it is started only after a code
     * request answers with status "1".
     */
    private TimeCount timeCount;
    private RadioButton user_geren,user_jiamengshang;
    /**
     * Filled from the captcha page's cookies in onPageFinished. It stays empty until that first
     * load completes, and each reload overwrites it.
     */
    String tuxing_code_local_cookie = "";
    /**
     * Holds the Set-Cookie value from the SMS-code response, with newlines turned into ';'.
     * Registration appends it after the captcha cookie.
     */
    String mobile_code_local_cookie = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_reg);
        context = this;

        TextView title_bar_name = (TextView) findViewById(R.id.title_bar_name);
        title_bar_name.setText("注册");

        TextView ok_submitttt = (TextView) findViewById(R.id.ok_submitttt);
        ok_submitttt.setVisibility(View.VISIBLE);
        ok_submitttt.setText("申请加盟商户");

        // onTick shows millisUntilFinished / 1000 using integer division, so 42750 ms remaining
        // shows as "(42) 秒".
        timeCount = new TimeCount(60000, 1000);
        btnGetcode = (Button) findViewById(R.id.btn_getcode);
        btnGetcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                volley_send_tel_code();
            }
        });

        // The captcha loads right away so its cookie is usually ready before the user asks for a
        // code.
        get_cookie_from_code();

        // 设置点击事件
        MainActivityOnClickListener mMainClickL = new MainActivityOnClickListener();
        findViewById(R.id.u_reg).setOnClickListener(mMainClickL);
        findViewById(R.id.ok_submitttt).setOnClickListener(mMainClickL);

        WebView webview = (WebView) findViewById(R.id.webview22);
        // Tapping the captcha view reloads it on ACTION_UP, which gives a new image and a fresh
        // captcha cookie.
        webview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_DOWN) {  //按下
                    Log.d("test", "down");
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) { //移动
                    Log.d("test", "move");
                } else if (event.getAction() == MotionEvent.ACTION_UP) { //离开
                    Log.d("test", "up");
                    get_cookie_from_code();
                    print.string("sdsdsss11111");
                }
                // Returning false leaves the touch unconsumed, so the WebView still gets the
                // event.
                return false;
            }
        });
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initListener() {

    }


    /**
     * Removes every cookie in the app-wide WebView cookie store, not only the captcha site's. The
     * sync manager instance is created first because older Android versions need it before
     * CookieManager is used.
     */
    public void clearWebViewCache(Context context) {
        //清除cookie
        CookieSyncManager.createInstance(context);
        CookieManager.getInstance().removeAllCookie();
    }


    /**
     * Clears cookies first so the server issues a new session cookie with the new image. The
     * client is installed before loadUrl so that its onPageFinished sees this load and copies the
     * cookie string for the captcha URL into tuxing_code_local_cookie.
     */
    public void get_cookie_from_code() {
        clearWebViewCache(context);
        WebView mWebView = (WebView) findViewById(R.id.webview22);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                CookieManager cookieManager = CookieManager.getInstance();
                // CookieManager returns every cookie stored for the URL as one "name=value;
                // name2=value2" string.
                String CookieStr = cookieManager.getCookie(url);
                print.string(CookieStr);
                tuxing_code_local_cookie = CookieStr;
                print.string(tuxing_code_local_cookie);
            }

        });
        String captchaUrl = "https://shop.example/simple/getCaptcha";
        mWebView.loadUrl(captchaUrl);

    }

    /**
     * Checks the phone field, then the captcha field, and stops at the first empty one with a
     * toast. Otherwise it posts both values in the query string and sends the captcha cookie so
     * the server can match the typed code to the image session.
     */
    private void volley_send_tel_code() {
        final String mobile = MyComFunction.getEditTextString(context, R.id.my_in_username);
        if (mobile.equals("")) {
            MyToast.show(context, "请输入手机号");
        } else {
            String my_in_code = MyComFunction.getEditTextString(context, R.id.my_in_code);
            if (my_in_code.equals("")) {
                MyToast.show(context, "请输入图形验证码");
            } else {
                // Both values are joined into the URL as typed.
                String httpurl = "https://shop.example/simple/_sendMobileCode?mobile="+mobile+"&captcha="+my_in_code;
                print.string(httpurl);
                // Uses the application-wide queue instead of creating a new one for each request.
                RequestQueue requestQueue = GMYMobileApplication.getRequestQueue(getApplicationContext());
                StringRequest stringRequest = new StringRequest(Request.Method.POST, httpurl, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        String resString = response.toString();
                        // An empty body is ignored, with no toast and no countdown.
                        if (!resString.equals("")) {

                            print.string(resString);
                            // The parsed map is read for "msg", which is always shown, and
                            // "status", whose string form "1" means the code was sent.
                            HashMap<String,Object> resInfo = JsonToJava.switch_json_to_java_state_info(resString);
                            MyToast.show(context,resInfo.get("msg").toString());
                            if(resInfo.get("status").toString().equals("1")){
                                // Starting the timer disables the button through onTick until
                                // onFinish re-enables it.
                                timeCount.start();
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
                    protected Response<String> parseNetworkResponse(NetworkResponse response) {
                        Response<String> res;
                        try {
                            Map<String, String> responseHeaders = response.headers;

                            // 判断是否有cookie返回
                            if (responseHeaders.containsKey("Set-Cookie")) {
                                String return_cookies = responseHeaders.get("Set-Cookie");
                                // Any newlines separating values in the header string become ';',
                                // so the result can be sent back as a single Cookie header value.
                                String cookie_str = return_cookies.replace("\n", ";");
                                mobile_code_local_cookie = cookie_str;
                                print.string("（响应头）【下载cookie】" + mobile_code_local_cookie);
                            }

                            // The body is always decoded as UTF-8 whatever charset the response
                            // declares. The encoding exception becomes a ParseError, which goes to
                            // the error listener.
                            String dataString = new String(response.data, "UTF-8");
                            // Cache headers are parsed so Volley can apply the server's caching
                            // rules to this response.
                            res = Response.success(dataString, HttpHeaderParser.parseCacheHeaders(response));
                        } catch (UnsupportedEncodingException e) {
                            res = Response.error(new ParseError(e));
                        }
                        return res;
                    }

                    @Override
                    protected Map<String, String> getParams() {

                        Map<String, String> params = new HashMap<>();
                        params.put("pare1", "value1");
                        params.put("pare2", "value2");
                        return params;
                    }

                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {
                        HashMap<String, String> headers = new HashMap<>();
                        headers.put("Cookie", tuxing_code_local_cookie);
                        return headers;
                    }


                };
                requestQueue.add(stringRequest);
            }
        }
    }

    /**
     * Validates, in order, username, password, matching repeat, captcha, phone and SMS code,
     * stopping at the first failure with a toast. Only then does it post all six fields with both
     * cookies.
     */
    private void volley_reg() {
        final String my_in_username = MyComFunction.getEditTextString(context, R.id.my_in_username);
        if (my_in_username.equals("")) {
            MyToast.show(context, "请输入用户名");
        } else {
            final String my_in_pass = MyComFunction.getEditTextString(context, R.id.my_in_pass);
            final String my_in_pass_res = MyComFunction.getEditTextString(context, R.id.my_in_pass_res);
            if (my_in_pass.equals("")) {
                MyToast.show(context, "请输入密码");
            } else {
                // An empty repeat with a non-empty password fails here with the mismatch message.
                if (!my_in_pass.equals(my_in_pass_res)) {
                    MyToast.show(context, "两次输入的密码不一致");
                } else {
                    final String my_in_code = MyComFunction.getEditTextString(context, R.id.my_in_code);
                    if (my_in_code.equals("")) {
                        MyToast.show(context, "请输入验证码");
                    } else {
                        // This reads the same field as the username, so username and mobile always
                        // carry the same value.
                        final String my_mobile = MyComFunction.getEditTextString(context, R.id.my_in_username);
                        if (my_mobile.equals("")) {
                            MyToast.show(context, "请输入手机");
                        } else {
                            final String my_mobile_code = MyComFunction.getEditTextString(context, R.id.my_mobile_code);
                            if (my_mobile_code.equals("")) {
                                MyToast.show(context, "请输入手机验证码");
                            } else {

                                String httpurl = "https://shop.example/index.php?controller=simple&action=reg_api";
                                RequestQueue requestQueue = GMYMobileApplication.getRequestQueue(context);
                                StringRequest stringRequest = new StringRequest(Request.Method.POST, httpurl, new Response.Listener<String>() {
                                    @Override
                                    public void onResponse(String response) {

                                        String resString = response.toString();
                                        if (!resString.equals("")) {

                                            print.string(resString);
                                            HashMap<String, Object> stateInfo = JsonToJava.switch_json_to_java_state_info(resString);
                                            MyToast.show(context, stateInfo.get("msg").toString());
                                            // On status "1" the activity finishes, returning to
                                            // whatever screen opened it.
                                            if (stateInfo.get("status").toString().equals("1")) {
                                                finish();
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

                                        Map<String, String> params = new HashMap<>();
                                        params.put("username", my_in_username);
                                        params.put("password", my_in_pass);
                                        params.put("repassword", my_in_pass_res);
                                        params.put("captcha", my_in_code);
                                        params.put("mobile", my_mobile);
                                        params.put("mobile_code", my_mobile_code);
                                        return params;
                                    }

                                    @Override
                                    public Map<String, String> getHeaders() throws AuthFailureError {
                                        // Joins the two cookie strings with ';'. For example,
                                        // "A=1" and "B=2" give "A=1;B=2", and if no code response
                                        // set a cookie the result is "A=1;".
                                        String submit_cookie = tuxing_code_local_cookie + ";" + mobile_code_local_cookie;
                                        print.string(submit_cookie);
                                        HashMap<String, String> headers = new HashMap<>();
                                        headers.put("Cookie", submit_cookie);
                                        return headers;
                                    }
                                };
                                requestQueue.add(stringRequest);
                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * Handles the register button and the title-bar merchant link. The link opens reg_jms and
     * finishes this screen so Back does not return here.
     */
    class MainActivityOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.u_reg:
                    volley_reg();
                    break;
                case R.id.ok_submitttt:
                    Intent intent = new Intent(context, reg_jms.class);
                    startActivity(intent);
                    finish();
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Declared as an inner class so it can change btnGetcode directly.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Every tick keeps the button grey and unclickable, so it cannot be tapped again
            // mid-countdown.
            btnGetcode.setBackgroundColor(Color.parseColor("#cccccc"));
            btnGetcode.setClickable(false);
            btnGetcode.setText("(" + millisUntilFinished / 1000 + ") 秒");
        }

        @Override
        public void onFinish() {
            btnGetcode.setText("获取验证码");
            btnGetcode.setClickable(true);
            btnGetcode.setBackgroundColor(Color.parseColor("#cd2223"));
        }
    }

}
