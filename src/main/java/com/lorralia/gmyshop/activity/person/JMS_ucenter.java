/*
 * Shows a seller back-office home screen whose tiles open the seller's other screens. onCreate
 * runs an app-update check at most once every three minutes, using a timestamp kept in local
 * storage. It also sets the title and gives ten tiles one shared click handler. Each onResume
 * posts to seller_edit with the saved cookie. An HTML page in reply clears the login and opens
 * Login; otherwise the seller id and name are kept in fields. Those fields are what the
 * user-settings and store-info tiles pass on.
 */
package com.lorralia.gmyshop.activity.person;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.SoldaFen.SoftCretinAutoUpdateUtils;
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
import com.lorralia.gmyshop.activity.User_set;
import com.lorralia.gmyshop.activity.base.GMYStatusBarActivity;
import com.lorralia.gmyshop.userRegLogin.Login;

import java.util.HashMap;
import java.util.Map;

import rennevia.myConfig.MyComFunction;
import rennevia.myTools.MyToast;
import rennevia.myTools.QQLocalSave;
import rennevia.myTools.print;

public class JMS_ucenter extends GMYStatusBarActivity implements View.OnClickListener {
    private Context context;
    /**
     * Empty until a seller_edit reply with an "id" key arrives; while empty, the dianpu_info tile
     * does nothing.
     */
    private String seller_id="";
    /**
     * Passed to User_set as the "username" extra, so a tap before the first reply sends an empty
     * name.
     */
    private String m_username="";


    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.jms_ucenter);

        context = this;

        //===============软件自动升级用         L_start===============================
        SoftCretinAutoUpdateUtils.setIniCtrlData(context);
      //=====================================
      String stmp_string = QQLocalSave.get(context,"stamp_for_soft_update");//as key
      // An empty stored stamp becomes 0, which lets the first launch run the check;
      // Long.parseLong("") would otherwise throw NumberFormatException.
      if(stmp_string.equals("")){
          stmp_string = "0";
      }
      long get_stmp = Long.parseLong(stmp_string);
      // Throttle: the next allowed time (now + 180000 ms) is saved before the check runs, so a
      // failing check still waits. Example: check at T stores T+180000; reopening at T+100000
      // skips, reopening at T+200000 checks again.
      if(System.currentTimeMillis()>get_stmp){
          long exe_jiange_time =  System.currentTimeMillis()+(3*60*1000);
          QQLocalSave.save(context,"stamp_for_soft_update",String.valueOf(exe_jiange_time));
          SoftCretinAutoUpdateUtils.getInstance(context, false).check();
          SoftCretinAutoUpdateUtils.app_down_type(context);
      }
        //===============软件自动升级用         L_end===============================

        ////title begin=================
        TextView true_title = (TextView)findViewById(R.id.title_bar_name);
        true_title.setText("加盟商后台管理");

        ImageView back_arrow = (ImageView)findViewById(R.id.title_bar_return);
        // INVISIBLE rather than GONE, so the arrow cannot be tapped but its space in the title bar
        // stays.
        back_arrow.setVisibility(View.INVISIBLE);
        ////title end=================

        MainActivityOnClickListener mMainClickL = new MainActivityOnClickListener();
      findViewById(R.id.user_set).setOnClickListener(mMainClickL);
      findViewById(R.id.jms_product_add).setOnClickListener(mMainClickL);
      findViewById(R.id.jms_product_list).setOnClickListener(mMainClickL);
      findViewById(R.id.jms_update_info).setOnClickListener(mMainClickL);
      findViewById(R.id.jms_order).setOnClickListener(mMainClickL);
      findViewById(R.id.dianpu_info).setOnClickListener(mMainClickL);
      findViewById(R.id.jms_order_1).setOnClickListener(mMainClickL);
      findViewById(R.id.jms_order_2).setOnClickListener(mMainClickL);
      findViewById(R.id.jms_order_3).setOnClickListener(mMainClickL);
      findViewById(R.id.fenxiang222).setOnClickListener(mMainClickL);


    }

    public void onResume(){
        super.onResume();
        print.string("111111111111111111");
        // Runs on every resume, so coming back from another screen reloads the seller id and name.
        volley_getJMSInfo();
    }

    /**
     * Posts with the saved cookie and, on a JSON reply, fills seller_id and m_username; an HTML
     * reply means the login has lapsed and sends the user to Login.
     */
    private void volley_getJMSInfo(){
        final String user_local_cookie = QQLocalSave.get(context,"user_local_cookie");
        // With no saved cookie no request is made, and seller_id and m_username keep their current
        // values.
        if(!user_local_cookie.equals("")){
        print.string("user_local_cookie:: [present]");
        String httpurl = "https://shop-api.example/index.php?controller=seller_api&action=seller_edit";
        RequestQueue requestQueue = GMYMobileApplication.getRequestQueue(context);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, httpurl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        String resString = response.toString();
                        if(!resString.equals("")){
                            // Takes at most the first 15 characters, the length of "<!DOCTYPE
                            // html>"; Math.min keeps substring from throwing on replies shorter
                            // than that.
                            String  docitypeHtml = resString.substring(0,Math.min(15,resString.length()));//<!DOCTYPE html>
                            print.string(docitypeHtml);
                            // An HTML page instead of JSON is handled as a lapsed login: both
                            // stored keys are cleared, Login opens, and this screen finishes so
                            // Back does not return to it.
                            if(docitypeHtml.equals("<!DOCTYPE html>")){
                                QQLocalSave.save(context,"user_local_cookie","");//清空cookie
                                QQLocalSave.save(context,"login_type","");
                                Intent intent = new Intent(context,Login.class);
                                startActivity(intent);
                                ((Activity) context).finish();
                            }else{
                                print.string(resString);
                                HashMap<String,Object> MyUserinfo = JsonToJava.switch_json_to_java_getJMSinfo(resString);
                                print.object(MyUserinfo);

                                // seller_id and m_username stay empty until this reply arrives;
                                // a reply without the seller's data leaves them as they were.
                                if(MyUserinfo.containsKey("id")){
                                    seller_id = MyUserinfo.get("id").toString();
                                    m_username = MyUserinfo.get("seller_name").toString();
                                }

                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network or HTTP failures only show a toast; the seller fields keep
                        // whatever they held.
                        MyToast.show(context,"error");
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                // The form body is the same for every user; only the Cookie header below changes
                // per login.
                Map<String, String> params = new HashMap<String, String>();
                //自己的参数
                params.put("pare1", "value1");
                params.put("pare2", "value2");
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                //自己的请求header
                headers.put("Cookie", user_local_cookie);
                return headers;
            }
        };
        requestQueue.add(stringRequest);
        }

    }

    protected void initView() {
    }

    @Override
    protected void initListener() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    class MainActivityOnClickListener  implements View.OnClickListener     {
        @Override
        public void onClick(View view) {

            // The cookie is read again on every tap, so a tile opens Login once the lapsed-login
            // path has cleared it. Unlike that path, this screen is not finished here.
            if((QQLocalSave.get(context,"user_local_cookie").equals(""))){
                Intent intent = new Intent(context,Login.class);
                startActivity(intent);
            } else{


            switch(view.getId()) {
                case R.id.user_set:{
                    Intent intent2 = new Intent(context,User_set.class);
                    intent2.putExtra("username",m_username);
                    context.startActivity(intent2);
                }
                    break;
                case R.id.jms_product_list:{
                    Intent intent2 = new Intent(context,JMS_productList.class);
                    context.startActivity(intent2);
                }
                break;

                case R.id.jms_product_add:{
                    Intent intent2 = new Intent(context,JMS_addpro.class);
                    context.startActivity(intent2);
                }
                    break;

                case R.id.jms_update_info:{
                    Intent intent2 = new Intent(context,JMS_updateInfo.class);
                    context.startActivity(intent2);
                }
                    break;
                case R.id.jms_order:{
                    Intent intent2 = new Intent(context,JMS_order_list.class);
                    context.startActivity(intent2);
                }
                break;
                // The three order tiles open the same list with status "2", "5" or "7", while
                // jms_order opens it with no status extra.
                case R.id.jms_order_1:{
                    Intent intent2 = new Intent(context,JMS_order_list.class);
                    intent2.putExtra("status","2");
                    context.startActivity(intent2);
                }
                    break;
                case R.id.jms_order_2:{
                    Intent intent2 = new Intent(context,JMS_order_list.class);
                    intent2.putExtra("status","5");
                    context.startActivity(intent2);
                }
                    break;
                case R.id.jms_order_3:{
                    Intent intent2 = new Intent(context,JMS_order_list.class);
                    intent2.putExtra("status","7");
                    context.startActivity(intent2);
                }
                    break;

                case R.id.dianpu_info:
                    // Silently ignored until a reply has set seller_id.
                    if(!seller_id.isEmpty()){
                        Intent intent2 = new Intent(context,jms_dianpu_info.class);
                        intent2.putExtra("seller_id",seller_id);
                        context.startActivity(intent2);
                    }
                    break;
                case R.id.fenxiang222:
                    // Shares a text built from three string resources (title, info and body)
                    // through MyComFunction.shareText.
                    MyComFunction.shareText(context, getString(R.string.string_title), getString(R.string.string_info),
                            getString(R.string.string_context));
                    break;

            }
            }

        }
    }


}
