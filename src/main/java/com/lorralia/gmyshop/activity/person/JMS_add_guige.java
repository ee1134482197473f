/*
 * Builds a new product spec: a shared name plus a list of value/tip rows, which are then sent to
 * the server. On start, a request with the stored cookie fetches the seller record and stores its
 * id in seller_id. The add button checks the three fields and appends a row to getmyData, which
 * the ListView adapter shows. The confirm button sends every row only after seller_id has arrived,
 * and the screen closes when the reply's flag is not "fail". No request is made if the stored
 * cookie is empty.
 */
package com.lorralia.gmyshop.activity.person;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ListView;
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
import com.lorralia.gmyshop.adapter.shop.jms_addguige_Adapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import rennevia.myConfig.MyComFunction;
import rennevia.myTools.MyToast;
import rennevia.myTools.QQLocalSave;
import rennevia.myTools.print;

public class JMS_add_guige extends GMYStatusBarActivity implements View.OnClickListener {

    private Context context;

    /**
     * Rows shared with the ListView adapter. Each is a map with "value" and "tips" string entries.
     */
    ArrayList<HashMap<String,Object>> getmyData=new ArrayList<>();

    jms_addguige_Adapter mmListviewAdapter;

    ListView mmlistView;

    /**
     * Spec name from the most recent add; it goes into the submit URL.
     */
    private  String total_name="";
    /**
     * Empty until the seller-info reply sets it. While it is empty, the confirm button does
     * nothing.
     */
    private  String seller_id="";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jms_add_guige);
        context=this;

        ((TextView)findViewById(R.id.title_bar_name)).setText("新建规格");

        findViewById(R.id.add_guige).setOnClickListener(this);
        findViewById(R.id.ok_guige).setOnClickListener(this);

        // The request runs asynchronously. Its reply only sets seller_id, so starting it before
        // the adapter is built is fine.
        volley_getJMSInfo();

        mmListviewAdapter=new jms_addguige_Adapter(getmyData,context);
        mmlistView= (ListView) findViewById(R.id.mmlissstvioew);

        mmlistView.setAdapter(mmListviewAdapter);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    public void onClick(View v) {
        int id=v.getId();
        switch (id){
            case R.id.add_guige:
                add_data();
                break;
            case R.id.ok_guige:
                // Skips the submit when seller_id is still empty, either because the info reply
                // has not come yet or because it failed.
                if(!seller_id.equals("")) volley_add_server_data();
                break;
            default:
                break;
        }
    }

    /**
     * Takes the name, value and tips fields and refuses the row if any is empty, or if its value
     * or its tips matches a row already added. Otherwise it appends the row and refreshes the
     * list.
     */
    public void add_data(){
        String guige_name=MyComFunction.getEditTextString(context,R.id.guige_name);
        String guige_value=MyComFunction.getEditTextString(context,R.id.guige_value);
        String guige_tips=MyComFunction.getEditTextString(context,R.id.guige_tips);
        if(guige_name.equals("")||guige_value.equals("")||guige_tips.equals("")){
            MyToast.show(context,"请添加属性");
            return;
        }
        // Set before the duplicate checks, so the name is updated even when the row is then
        // refused.
        total_name=guige_name;
        // Value and tips are checked on their own. Example: with row {value "S", tips "small"}, a
        // new row with value "M" and tips "small" is refused.
        for(int cc=0;cc<=getmyData.size()-1;cc++){
            if(getmyData.get(cc).get("value").toString().equals(guige_value)){
                MyToast.show(context,"规格值不能重复");
                return;
            }
            if(getmyData.get(cc).get("tips").toString().equals(guige_tips)){
                MyToast.show(context,"提示信息不能重复");
                return;
            }
        }
        HashMap<String,Object> hashMap=new HashMap<>();
        hashMap.put("value",guige_value);
        hashMap.put("tips",guige_tips);
        getmyData.add(hashMap);

        print.object(getmyData);
        // Only value and tips are cleared, so the name stays in place for the next row.
        MyComFunction.setEditViewString(context,R.id.guige_value,"");
        MyComFunction.setEditViewString(context,R.id.guige_tips,"");
        mmListviewAdapter.notifyDataSetChanged();
    }

    /**
     * Sends the whole spec in the URL query, using the same index for each row's value and tip.
     * Example: two rows, S/small and M/medium, become "&valueData[0]=S&valueData[1]=M" followed by
     * "&showText[0]=small&showText[1]=medium".
     */
    private void volley_add_server_data(){
        String user_local_cookie= QQLocalSave.get(context,"user_local_cookie");
        // Without a stored login cookie, nothing is sent and the user sees no message.
        if(!user_local_cookie.equals("")){
            String values_string="";
            String tips_string="";
            for(int cc=0;cc<=getmyData.size()-1;cc++){
                // Uri.encode percent-escapes each value, so spaces or "&" in the input cannot
                // break the query.
                values_string=values_string+"&valueData["+cc+"]="+Uri.encode(getmyData.get(cc).get("value").toString());
                tips_string=tips_string+"&showText["+cc+"]="+Uri.encode(getmyData.get(cc).get("tips").toString());
            }
            // type is always 1. The seller id goes in as received, and the name is encoded.
            String httpurl="https://shop-api.example/goods/spec_update?seller_id="+seller_id+"&name="+Uri.encode(total_name)+"&type=1"+values_string+tips_string;
            print.string(httpurl);
            // 新建请求队列
            RequestQueue requestQueue= GMYMobileApplication.getRequestQueue(context);
            // 新建字符串请求
            StringRequest stringRequest=new StringRequest(Request.Method.POST, httpurl,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            String resString = response.toString();
                            // An empty reply is ignored, and the screen stays open.
                            if (!resString.equals("")) {
                                print.string(resString);
                                HashMap<String,Object> stateInfo=JsonToJava.switch_json_to_java_state_info_flag(resString);
                                print.object(stateInfo);
                                String flag=stateInfo.get("flag").toString();
                                String message=stateInfo.get("message").toString();
                                // A "fail" flag shows the server's message and keeps the screen
                                // open so the rows can be changed. Any other flag counts as
                                // success and closes the screen.
                                if(flag.equals("fail")){
                                    MyToast.show(context,message);
                                }else{
                                    MyToast.show(context,"添加成功");
                                    finish();
                                }
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Network or HTTP errors only show a toast. The rows are kept, so
                            // confirming again resends them.
                            MyToast.show(context,"error");
                        }
                    }
            ){
                // Volley sends these pairs as the POST form body; the spec data itself travels in
                // the URL.
                protected Map<String,String> getParams(){
                    Map<String,String> params=new HashMap<>();
                    params.put("pare1","value1");
                    params.put("pare2","value2");
                    return params;
                }
                // The stored cookie is the only credential sent with the request.
                public Map<String,String> getHeaders() throws AuthFailureError{
                    HashMap<String,String> headers=new HashMap<>();
                    headers.put("Cookie",user_local_cookie);
                    return headers;
                }
            };
            requestQueue.add(stringRequest);
        }
    }

    /**
     * Fetches the current seller's record with the stored cookie and keeps only its id. With no
     * cookie nothing is fetched, so seller_id stays empty and submitting stays disabled.
     */
    private void volley_getJMSInfo(){
        String user_local_cookie= QQLocalSave.get(context,"user_local_cookie");
        if(!user_local_cookie.equals("")){
            String httpurl="https://shop-api.example/index.php?controller=seller_api&action=seller_edit";
            // 新建请求队列
            RequestQueue requestQueue= GMYMobileApplication.getRequestQueue(context);
            // 新建字符串请求
            StringRequest stringRequest=new StringRequest(Request.Method.POST, httpurl,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            String resString = response.toString();
                            if (!resString.equals("")) {
                                print.string(resString);
                                HashMap<String,Object> MyUserinfo=JsonToJava.switch_json_to_java_getJMSinfo(resString);
                                print.object(MyUserinfo);
                                // The "id" field from the parsed record becomes seller_id, which
                                // enables the confirm button.
                                seller_id=MyUserinfo.get("id").toString();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // On failure seller_id stays empty, and nothing retries the request on
                            // this screen.
                            MyToast.show(context,"error");
                        }
                    }
            ){
                protected Map<String,String> getParams(){
                    Map<String,String> params=new HashMap<>();
                    params.put("pare1","value1");
                    params.put("pare2","value2");
                    return params;
                }
                public Map<String,String> getHeaders() throws AuthFailureError{
                    HashMap<String,String> headers=new HashMap<>();
                    headers.put("Cookie",user_local_cookie);
                    return headers;
                }
            };
            requestQueue.add(stringRequest);
        }
    }

}
