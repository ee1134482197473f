/*
 * Shows the seller's details form, fills it from the server, and posts the edited values back. On
 * create it fetches seller_edit and copies the reply into edit fields. It also keeps the province,
 * city and area ids in return_id_1..3. Tapping the region row opens a picker for a result, and a
 * result with TestActivity_shengLiandong_4.result_code replaces those ids and the shown region
 * names. The update button reads every field and posts them with the region ids to seller_add. It
 * then shows the reply's msg and closes. The region ids are shared by the load, the picker and the
 * submit, so whichever of the load or the picker wrote them last is what gets sent.
 */
package com.lorralia.gmyshop.activity.person;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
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
import com.lorralia.gmyshop.activity.person.address.TestActivity_shengLiandong_1;
import com.lorralia.gmyshop.activity.person.address.TestActivity_shengLiandong_4;

import java.util.HashMap;
import java.util.Map;

import rennevia.myConfig.MyComFunction;
import rennevia.myTools.MyToast;
import rennevia.myTools.QQLocalSave;
import rennevia.myTools.print;
import rennevia.selectday.CustomDatePicker;

public class JMS_updateInfo extends GMYStatusBarActivity implements View.OnClickListener {
    private Context context;

    private CustomDatePicker customDatePicker1;
    private RelativeLayout selectDate;
    private TextView user_birthday;

    TextView user_xingbie;
    private TextView shengshiqu_txt;
    /**
     * Slots 1–3 hold the province, city and area ids sent on update; they come from the load reply
     * or the picker, whichever wrote last. Slot 4 and all names are only set by the picker.
     */
    private String return_id_1 = "";
    private String return_name_1 = "";
    private String return_id_2 = "";
    private String return_name_2 = "";
    private String return_id_3 = "";
    private String return_name_3="";
    private String return_id_4 = "";
    private String return_name_4="";

    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.jms_update_info);

        context = this;

        TextView ok_submitttt = (TextView) findViewById(R.id.ok_submitttt);
        // Hidden; the visible ok_update button is the one that submits.
        ok_submitttt.setVisibility(View.GONE);
        ok_submitttt.setOnClickListener(this);

        shengshiqu_txt = (TextView)findViewById(R.id.quyu);
        shengshiqu_txt.setOnClickListener(this);

        user_xingbie = (TextView)findViewById(R.id.user_xingbie);
        user_birthday = (TextView) findViewById(R.id.user_birthday);
        selectDate = (RelativeLayout) findViewById(R.id.select_date);

        selectDate.setOnClickListener(this);

        // The reply fills the form asynchronously; an update tapped before it arrives sends the
        // fields as they are then, and empty region ids unless a region was picked.
        volley_getJMSInfo();

        Button ok_update = (Button) findViewById(R.id.ok_update);
        ok_update.setOnClickListener(this);

    }

    private void volley_getJMSInfo(){
        final String user_local_cookie = QQLocalSave.get(context,"user_local_cookie");
        if(!user_local_cookie.equals("")){
        String httpurl = "https://shop-api.example/index.php?controller=seller_api&action=seller_edit";
        RequestQueue requestQueue = GMYMobileApplication.getRequestQueue(context);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, httpurl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        String resString = response.toString();
                        if(!resString.equals("")){
                            print.string(resString);
                            HashMap<String,Object> MyUserinfo = JsonToJava.switch_json_to_java_getJMSinfo(resString);
                            print.object(MyUserinfo);

                            // Only the region ids are kept from the load; shengshiqu_txt is not
                            // set here, so the region text changes only after a pick.
                            return_id_1 = MyUserinfo.get("province").toString();
                            return_id_2 = MyUserinfo.get("city").toString();
                            return_id_3 = MyUserinfo.get("area").toString();

                            // Password and repassword are not filled from the reply; they are sent
                            // exactly as typed, possibly empty.
                            MyComFunction.setEditViewString(context, R.id.email,MyUserinfo.get("email").toString());
                            MyComFunction.setEditViewString(context, R.id.phone,MyUserinfo.get("phone").toString());
                            MyComFunction.setEditViewString(context, R.id.mobile,MyUserinfo.get("mobile").toString());

                            MyComFunction.setEditViewString(context, R.id.address,MyUserinfo.get("address").toString());
                            MyComFunction.setEditViewString(context, R.id.account,MyUserinfo.get("account").toString());
                            MyComFunction.setEditViewString(context, R.id.server_num,MyUserinfo.get("server_num").toString());

                            MyComFunction.setEditViewString(context, R.id.home_url,MyUserinfo.get("home_url").toString());
                            MyComFunction.setEditViewString(context, R.id.tax,MyUserinfo.get("tax").toString());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        MyToast.show(context,"error");
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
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
        ////title begin=================
        TextView true_title = (TextView)findViewById(R.id.title_bar_name);
        // Sets the title bar text for this screen.
        true_title.setText("加盟商信息");
        ////title end=================
    }

    @Override
    protected void initListener() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.quyu:{
                Intent intent = new Intent(context,TestActivity_shengLiandong_1.class);
                // Request code 1 is not checked on return; onActivityResult looks only at the
                // result code.
                startActivityForResult(intent,1);
            }
            break;
            case R.id.ok_update: {
                volley_update_info();
            }
            break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode,resultCode,data);
        // Backing out of the picker gives a different result code, so the ids from the load reply
        // stay in use.
        if(resultCode == TestActivity_shengLiandong_4.result_code){
            return_id_1 = data.getStringExtra("return_id_1");
            return_name_1 = data.getStringExtra("return_name_1");
            return_id_2 = data.getStringExtra("return_id_2");
            return_name_2 = data.getStringExtra("return_name_2");
            return_id_3 = data.getStringExtra("return_id_3");
            return_name_3 = data.getStringExtra("return_name_3");
            return_id_4 = data.getStringExtra("return_id_4");
            return_name_4 = data.getStringExtra("return_name_4");
            print.string("回：0");

            // Names are joined with no separator, e.g. "A"+"B"+"C" shows "ABC"; the fourth name is
            // kept but not shown.
            shengshiqu_txt.setText(return_name_1+return_name_2+return_name_3);
        }
    }

    /**
     * Posts the whole form to seller_add; the reply's msg is shown and the screen closes.
     */
    private void volley_update_info(){
        final String user_local_cookie = QQLocalSave.get(context,"user_local_cookie");
        if(!user_local_cookie.equals("")){

            // Text fields are copied into finals when the button is tapped, so later edits do not
            // change this request.
            final String email = MyComFunction.getEditTextString(context, R.id.email);
            final String password = MyComFunction.getEditTextString(context, R.id.password);
            final String repassword = MyComFunction.getEditTextString(context, R.id.repassword);

            final String phone = MyComFunction.getEditTextString(context, R.id.phone);
            final String mobile = MyComFunction.getEditTextString(context, R.id.mobile);

            final String address = MyComFunction.getEditTextString(context, R.id.address);
            final String account = MyComFunction.getEditTextString(context, R.id.account);
            final String server_num = MyComFunction.getEditTextString(context, R.id.server_num);

            final String home_url = MyComFunction.getEditTextString(context, R.id.home_url);
            final String tax = MyComFunction.getEditTextString(context, R.id.tax);


        // Submits to seller_add, while the form was loaded from seller_edit.
        String httpurl = "https://shop-api.example/index.php?controller=seller_api&action=seller_add";
        RequestQueue requestQueue = GMYMobileApplication.getRequestQueue(context);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, httpurl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        String resString = response.toString();
                        if(!resString.equals("")){
                            print.string(resString);
                            HashMap<String,Object> stateInfo = JsonToJava.switch_json_to_java_state_info(resString);
                            print.object(stateInfo);

                            // Any non-empty reply shows its msg and closes the screen; no status
                            // field is read here.
                            MyToast.show(context,stateInfo.get("msg").toString());
                            finish();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On failure the screen stays open with the typed values, so update can be
                        // tapped again.
                        MyToast.show(context,"error");
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                //自己的参数
                params.put("province", return_id_1);//省
                params.put("city", return_id_2);//市
                params.put("area", return_id_3);//地区

                params.put("email", email);//邮箱
                params.put("password", password);//密码
                params.put("repassword", repassword);//密码
                params.put("phone", phone);//电话
                params.put("mobile", mobile);//手机

                params.put("address", address);//经营地址
                params.put("account", account);//银行账号
                params.put("server_num", server_num);

                params.put("home_url", home_url);//首页
                params.put("tax", tax);//税号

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

}
