/*
 * Shows the sign-in screen and sends the typed credentials to one of two login endpoints. Which
 * endpoint is used depends on the account kind picked with the radio buttons. onCreate first reads
 * the locally stored cookie; if it is non-empty, the main screen opens straight away. Each login
 * request does three things: it sends the stored cookie as a header, saves a new Set-Cookie value
 * when the body reports status "1", and records the account kind under "login_type". On success
 * the listener opens either the franchisee centre or the main activity and closes this screen. The
 * Handler routes a message 10005 result the same way, using the stored "login_type".
 */
package com.lorralia.gmyshop.userRegLogin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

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
import com.lorralia.gmyshop.GMYMainActivity;
import com.lorralia.gmyshop.R;
import com.lorralia.gmyshop.activity.base.GMYStatusBarActivity;
import com.lorralia.gmyshop.activity.person.JMS_ucenter;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import rennevia.myConfig.MyComFunction;
import rennevia.myTools.MyToast;
import rennevia.myTools.QQLocalSave;
import rennevia.myTools.print;

public class Login extends GMYStatusBarActivity implements  View.OnClickListener {
    private Context context;
    /**
     * Starts as "个人", so the personal endpoint is used when neither radio button is checked. It
     * keeps its last value between taps, because user_login only overwrites it for a checked
     * button.
     */
    private String login_type = "个人";
    private RadioButton user_geren, user_jiamengshang;
    private TextView u_login,u_findpass,u_reguser;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_login);

        // 设置当前Activity的上下文
        context = this;
        // 设置顶部页面主题
        ImageView title_bar_return = (ImageView) findViewById(R.id.title_bar_return);
        title_bar_return.setVisibility(View.GONE);
        TextView title_bar_name = (TextView) findViewById(R.id.title_bar_name);
        title_bar_name.setText("登录");
        // 自动登录
        String user_local_cookie = QQLocalSave.get(context, "user_local_cookie");
        // Relies on QQLocalSave.get returning a non-null string. finish() does not leave onCreate,
        // so the view setup below still runs before the activity closes.
        if( !user_local_cookie.equals("") ){
            Intent intent = new Intent(context,GMYMainActivity.class);
            startActivity(intent);finish();
        }
        user_geren = (RadioButton) findViewById(R.id.user_geren);
        user_jiamengshang = (RadioButton) findViewById(R.id.user_jiamengshang);

        initView();
    }

    @Override
    protected void initView() {
        u_login = (TextView) findViewById(R.id.u_login);
        u_login.setOnClickListener(this);
        u_findpass = (TextView) findViewById(R.id.u_findpass);
        u_findpass.setOnClickListener(this);
        u_reguser = (TextView) findViewById(R.id.u_reguser);
        u_reguser.setOnClickListener(this);
    }

    @Override
    protected void initListener() {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch(id){
            case R.id.u_login:
                user_login();
                break;
            case R.id.u_findpass:
                // findpass copies the "username" extra into its phone field, so passing an empty
                // string opens it with that field blank.
                Intent findpassIntent = new Intent(context, findpass.class);
                findpassIntent.putExtra("username","");
                startActivity(findpassIntent);
                break;
            case R.id.u_reguser:
                Intent regIntent = new Intent(context, reg.class);
                startActivity(regIntent);
                break;
        }

    }

    // 登录验证
    private void user_login(){
        // Checks run in order: username, then password, then account kind. The first empty value
        // shows a toast and no request is sent.
        String username = MyComFunction.getEditTextString(context,R.id.u_username);
        String password = MyComFunction.getEditTextString(context,R.id.u_password);
        if(username.equals("")){
            MyToast.show(context,"请输入账号");
        }
        else if( password.equals("")){
            MyToast.show(context,"请输入密码");
        }
        else{
            if ( user_geren.isChecked() ) {
                login_type = "个人";
            }
            // Tested after the personal button, so if both were checked, "加盟商" would win.
            if ( user_jiamengshang.isChecked() ) {
                login_type = "加盟商";
            }
            if( login_type.equals("") ){
                MyToast.show(context,"请选择账号类型");
            }else{
                if( login_type.equals("个人") ){
                    logintype_user_login(username,password);
                }else if( login_type.equals("加盟商") ){
                    logintype_jms_login(username,password);
                }

            }

        }
    }

    // URL查询参数编码
    private static String urlEncode(String value){
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }


    // 登录请求--login_type=加盟商
    private void logintype_jms_login(final String username, final String password){
        // The push registration ID goes into the query string as "jid", which ties the server
        // session to this device's push channel.
        String regId = JPushInterface.getRegistrationID(context);
        String httpurl = "https://shop.example/index.php?controller=systemseller_api&action=login&jid="+regId;
        // Uses the application-wide queue, so requests from this screen share one queue with the
        // rest of the app.
        RequestQueue requestQueue = GMYMobileApplication.getRequestQueue(getApplicationContext());
        StringRequest stringRequest = new StringRequest(Request.Method.POST, httpurl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        String resString = response.toString();
                        // The server's "msg" is shown whether or not login succeeded. Only status
                        // "1" moves on.
                        if( !resString.equals("") ){
                            print.string(resString);
                            HashMap<String, Object> resInfo = JsonToJava.switch_json_to_java_state_info(resString);
                            MyToast.show(context,resInfo.get("msg").toString());
                            if( resInfo.get("status").toString().equals("1") ){
                                // Read back by the Handler below to choose the franchisee centre
                                // over the main screen.
                                QQLocalSave.save(context,"login_type","jmslogin");

                                Intent intent = new Intent(context,JMS_ucenter.class);
                                startActivity(intent);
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
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                Response<String> rsp ;
                try {
                    Map<String, String> responseHeaders = response.headers;
                    // 登录成功时获取cookie并保存
                    if (responseHeaders.containsKey("Set-Cookie") && "1".equals(JsonToJava.switch_json_to_java_state_info(new String(response.data, "UTF-8")).get("status"))) {
                        // Newlines in the header value become semicolons, so several cookies form
                        // one Cookie string. For example, "a=1\nb=2" becomes "a=1;b=2".
                        String return_cookies =  responseHeaders.get("Set-Cookie").replace("\n",";");
                        print.string("（响应头）【下载cookie】"+return_cookies);
                        QQLocalSave.save(context,"user_local_cookie",return_cookies);
                    }
                    String dataString = new String(response.data, "UTF-8");
                    rsp = Response.success(dataString, HttpHeaderParser.parseCacheHeaders(response));
                } catch (UnsupportedEncodingException e) {
                    // Returning a ParseError sends the request to the error listener instead of
                    // onResponse.
                    rsp = Response.error(new ParseError(e));
                }
                return rsp;
            }
            @Override
            protected Map<String, String> getParams() {
                // Volley sends these as a form-encoded POST body. The two fixed pairs go along
                // with the credentials.
                Map<String, String> params = new HashMap<String, String>();
                params.put("pare1", "value1");
                params.put("pare2", "value2");
                params.put("username", username);
                params.put("password", password);
                return params;
            }
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Attaches whatever cookie is stored now. A repeat login therefore carries the
                // previous session's cookie, or an empty Cookie header if none is stored.
                String user_local_cookie = QQLocalSave.get(context, "user_local_cookie");
                print.string("（请求头）【上传cookie】" + user_local_cookie);//当前已登录cookie
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Cookie",user_local_cookie);
                return headers;
            }
        };

        // Queued asynchronously; the result arrives later through the listeners.
        requestQueue.add(stringRequest);
    }


    // 登录请求--login_type=个人
    private void logintype_user_login(final String username, final String password){
        String regId = JPushInterface.getRegistrationID(context);
        // Identical in flow to the franchisee request except for the controller, the stored
        // login_type value and the activity opened on success.
        String httpurl = "https://shop.example/index.php?controller=app&action=login&jid="+regId;
        RequestQueue requestQueue = GMYMobileApplication.getRequestQueue(getApplicationContext());
        StringRequest stringRequest = new StringRequest(Request.Method.POST, httpurl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        String resString = response.toString();
                        if( !resString.equals("") ){
                            print.string(resString);
                            HashMap<String, Object> resInfo = JsonToJava.switch_json_to_java_state_info(resString);
                            MyToast.show(context,resInfo.get("msg").toString());
                            if( resInfo.get("status").toString().equals("1") ){
                                // "userlogin" makes the Handler's else branch open the main
                                // screen.
                                QQLocalSave.save(context,"login_type","userlogin");

                                Intent intent = new Intent(context,GMYMainActivity.class);
                                startActivity(intent);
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
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                Response<String> rsp ;
                try {
                    Map<String, String> responseHeaders = response.headers;
                    // 登录成功时获取cookie并保存
                    if (responseHeaders.containsKey("Set-Cookie") && "1".equals(JsonToJava.switch_json_to_java_state_info(new String(response.data, "UTF-8")).get("status"))) {
                        String return_cookies =  responseHeaders.get("Set-Cookie").replace("\n",";");
                        print.string("（响应头）【下载cookie】"+return_cookies);
                        QQLocalSave.save(context,"user_local_cookie",return_cookies);
                    }
                    String dataString = new String(response.data, "UTF-8");
                    rsp = Response.success(dataString, HttpHeaderParser.parseCacheHeaders(response));
                } catch (UnsupportedEncodingException e) {
                    rsp = Response.error(new ParseError(e));
                }
                return rsp;
            }
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("pare1", "value1");
                params.put("pare2", "value2");
                params.put("username", username);
                params.put("password", password);
                return params;
            }
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                String user_local_cookie = QQLocalSave.get(context, "user_local_cookie");
                print.string("（请求头）【上传cookie】" + user_local_cookie);//当前已登录cookie
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Cookie",user_local_cookie);
                return headers;
            }
        };

        requestQueue.add(stringRequest);
    }




    // 处理登录结果消息

    private Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message message)
        {
            switch (message.what) {
                case 10005:
                    String return_string = (String)message.obj;
                    print.string(return_string);
                    HashMap<String, Object> data = JsonToJava.switch_json_to_java_state_info(return_string);
                    String status = data.get("status").toString();
                    String msg   = data.get("msg").toString();
                    MyToast.show(context,msg);
                    if( status.equals("1") ){
                        if( QQLocalSave.get(context,"login_type").equals("jmslogin") ){
                            Intent intent = new Intent(context,JMS_ucenter.class);
                            startActivity(intent);
                            finish();
                        }else {
                            Intent intent = new Intent(context,GMYMainActivity.class);
                            startActivity(intent);
                            finish();
                        }

                    }

                    break;
                default: break;
            }
        }
    };

}
