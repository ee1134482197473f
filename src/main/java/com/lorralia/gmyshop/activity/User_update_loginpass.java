/*
 * Changes the login password of the user named in the "username" extra. On confirm,
 * volley_update_pass checks for a stored cookie, both password fields non-empty and a minimum
 * length, in that order. It finishes without a request when "login_type" is "jmslogin". Otherwise
 * it POSTs the passwords with the cookie. On status "1" it clears the stored cookie, opens Login
 * and calls the application's removeALLActivity_mm before finishing, so the user has to log in
 * again.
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
import com.android.volley.toolbox.Volley;
import com.lorralia.gmyshop.global.GMYMobileApplication;
import com.lorralia.common.JsonToJava;
import com.lorralia.gmyshop.R;
import com.lorralia.gmyshop.activity.base.GMYStatusBarActivity;
import com.lorralia.gmyshop.userRegLogin.Login;

import java.util.HashMap;
import java.util.Map;

import rennevia.myConfig.MyComFunction;
import rennevia.myTools.MyToast;
import rennevia.myTools.QQLocalSave;
import rennevia.myTools.print;

public class User_update_loginpass extends GMYStatusBarActivity implements View.OnClickListener {
    private Context context ;
    /**
     * Shown on screen and appended to the request URL as the account to change.
     */
    private String username ;



    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_update_loginpass);
        context = User_update_loginpass.this;
        Intent intent = getIntent();
        username = intent.getStringExtra("username");

        // The title is set here, which is why initView is empty.
        MyComFunction.setTextViewString(context,R.id.u_username,username);
        ((TextView) findViewById(R.id.title_bar_name)).setText("修改登录密码");

        // 为按钮设置事件

        MainActivityOnClickListener mMainClickL = new MainActivityOnClickListener();
        findViewById(R.id.ok_update).setOnClickListener(mMainClickL);





    }

//-----------------------

    class MainActivityOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {

                // 确认修改

                case R.id.ok_update:
                    volley_update_pass();
                    break;


            }
        }

    }



// 修改密码

    private void volley_update_pass() {


        // 从本地存储中获得cookie
        final String user_local_cookie = QQLocalSave.get(context, "user_local_cookie");
        // Without a stored cookie the method returns without a toast.
        if(user_local_cookie.equals("")){
            return;
        }

        final String password = MyComFunction.getEditTextString(context,R.id.new_loginpass);
        final String password_check = MyComFunction.getEditTextString(context,R.id.new_loginpass_res);

        if(password.equals("") || password_check.equals("") ){
            MyToast.show(context, "请输入密码");
            return;
        }
        // Only the first entry's length is checked, and the two entries are not compared here;
        // both values are sent in the body. For example, "abc12" (5 characters) is rejected and
        // "abc123" passes.
        if(password.length()<6){
            MyToast.show(context, "请输入规范密码");
            return;
        }

        // This check runs after the input checks, so invalid input is still reported before the
        // screen closes.
        if(QQLocalSave.get(context, "login_type").equals("jmslogin")){
            // 该登录方式下不修改密码，直接关闭
         finish();
            return;
        }



        // The username goes in the query string, while the passwords go in the POST body.
        String httpurl = "https://shop-api.example/index.php?controller=user_api&action=edit_password"+"&username="+this.username;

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




                            if( stateInfo.get("status").toString().equals("1")){

                                // 本地清空cookie

                                QQLocalSave.save(context, "user_local_cookie", "");

                                // Login is started before removeALLActivity_mm and finish run, so
                                // a screen is already launched when the existing ones close.
                                Intent intent = new Intent(context, Login.class);
                                startActivity(intent);

                                application.removeALLActivity_mm();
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
                params.put("password", password);
                params.put("password_check", password_check);
                params.put("pare1", "value1");
                params.put("pare2", "value2");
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



    @Override
    protected void initView() {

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
