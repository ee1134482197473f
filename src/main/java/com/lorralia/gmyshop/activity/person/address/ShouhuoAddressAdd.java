/*
 * Collects a new delivery address and posts it to the shop server. Tapping the region text opens
 * TestActivity_shengLiandong_1 for a result. The ids and names that come back in onActivityResult
 * are kept in the return_id_ and return_name_ fields and shown as one joined string. Tapping
 * submit reads the form, checks the required fields in a fixed order, and sends a POST carrying
 * the saved login cookie. A reply whose status is 1 closes the screen.
 */
package com.lorralia.gmyshop.activity.person.address;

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

//收货地址添加
public class ShouhuoAddressAdd extends GMYStatusBarActivity implements View.OnClickListener {

    /**
     * Request code passed to startActivityForResult when opening the region picker;
     * onActivityResult never compares it and tests only the result code.
     */
    static final public int request_code=1;
    private Context context;
    private TextView shengshiqu_txt;

    /**
     * Region ids and names are filled from the picker result and start empty; an empty return_id_1
     * is how submit knows no region was chosen. Levels 1 to 3 are sent as province, city and area.
     */
    private String return_id_1="";
    private String return_name_1="";

    private String return_id_2="";
    private String return_name_2="";

    private String return_id_3="";
    private String return_name_3="";

    private String return_id_4="";
    private String return_name_4="";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, or those lookups return
        // null.
        setContentView(R.layout.consignee_address_add);
        context=this;

        TextView titleTxt=(TextView)findViewById(R.id.title_bar_name);
        titleTxt.setText("新增地址");

        shengshiqu_txt=(TextView)findViewById(R.id.shengshiqu_txt);
        shengshiqu_txt.setOnClickListener(this);

        findViewById(R.id.u_ok_submit).setOnClickListener(this);

    }

    @Override
    protected void initView() {

    }
    @Override
    protected void initListener() {

    }

    @Override
    public void onClick(View v) {

        switch (v.getId())
        {
            //省市区
            case R.id.shengshiqu_txt:
                // The region picker chain starts here, and its final choice comes back through
                // onActivityResult.
                Intent intent=new Intent(context,TestActivity_shengLiandong_1.class);
                startActivityForResult(intent,request_code);
            break;

            //提交
            case R.id.u_ok_submit:
                volley_get_data();
                break;
        }
    }

    /**
     * Reads the five form fields and stops at the first missing required one with a toast; only
     * after that does it post the address. Zip and telephone are optional and may be sent empty.
     */
    private void volley_get_data()
    {

        final String accept_name=MyComFunction.getEditTextString(context,R.id.accept_name);
        final String address=MyComFunction.getEditTextString(context,R.id.address);
        final String zip=MyComFunction.getEditTextString(context,R.id.zip);
        final String telphone=MyComFunction.getEditTextString(context,R.id.telphone);
        final String mobile=MyComFunction.getEditTextString(context,R.id.mobile);

        // The order of these checks decides which message shows: if both name and mobile are
        // empty, only the recipient prompt appears.
        if(accept_name.equals(""))
        {
            MyToast.show(context,"请输入收件人");
            return;
        }

        if(return_id_1.equals(""))
        {
            MyToast.show(context,"请选择区域");
            return;
        }

        if(address.equals(""))
        {
            MyToast.show(context,"请输入街道");
            return;
        }

        if(mobile.equals(""))
        {
            MyToast.show(context,"请输入手机");
            return;
        }
        // Without a saved cookie the whole request is skipped, so tapping submit does nothing and
        // shows no message.
        final String user_local_cookie=QQLocalSave.get(context,"user_local_cookie");

        if (!user_local_cookie.equals(""))
        {
            String httpurl="https://shop.example/index.php?controller=block&action=address_add";//下面是post请求

            RequestQueue requestQueue= GMYMobileApplication.getRequestQueue(context);
            StringRequest stringRequest=new StringRequest(Request.Method.POST, httpurl, new Response.Listener<String>() {

                @Override
                public void onResponse(String response)
                {
                    String resString=response.toString();
                    // An empty body counts as neither success nor failure: no toast is shown and
                    // the screen stays open.
                    if(!resString.equals(""))
                    {
                        print.string(resString);

                        //只有status为1才算保存成功，否则提示服务器的msg
                        HashMap<String, Object> resInfo=JsonToJava.switch_json_to_java_state_info(resString);
                        // The status value must be the String "1". A missing key, another string,
                        // or a non-String value all count as failure, and the toast shows the
                        // server msg, or "error" if msg is absent, while the form stays open.
                        if(!"1".equals(resInfo.get("status")))
                        {
                            MyToast.show(context,resInfo.get("msg")!=null?resInfo.get("msg").toString():"error");
                            return;
                        }

                        MyToast.show(context,"添加成功");
                        finish();
                    }
                }

            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Network and HTTP errors give only a generic toast, and the form keeps its
                    // input for another try.
                    MyToast.show(context,"error");
                }
            }){
                @Override
                protected Map<String, String> getParams() {

                    HashMap<String,String> params=new HashMap<String,String>();
                    params.put("accept_name",accept_name);
                    params.put("address",address);
                    params.put("zip",zip);
                    params.put("telphone",telphone);
                    params.put("mobile",mobile);
                    params.put("province",return_id_1);
                    params.put("city",return_id_2);
                    params.put("area",return_id_3);
                    return params;
                }

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {  //要将cookie放在header（头）里面，要进行如下设置

                    HashMap<String, String> headers=new HashMap<String, String>();
                    headers.put("Cookie",user_local_cookie);
                    return headers;
                }
            };
            requestQueue.add(stringRequest);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the picker chain's final result code is handled; any other code leaves the previous
        // region unchanged. For example, names "A", "B" and "C" show as "ABC" with no separator.
        if (resultCode==TestActivity_shengLiandong_4.result_code)
        {
            return_id_1=data.getStringExtra("return_id_1");
            return_name_1=data.getStringExtra("return_name_1");

            return_id_2=data.getStringExtra("return_id_2");
            return_name_2=data.getStringExtra("return_name_2");

            return_id_3=data.getStringExtra("return_id_3");
            return_name_3=data.getStringExtra("return_name_3");

            return_id_4=data.getStringExtra("return_id_4");
            return_name_4=data.getStringExtra("return_name_4");

            print.string("回："+"0");
            shengshiqu_txt.setText(return_name_1+return_name_2+return_name_3);

        }
    }
}
