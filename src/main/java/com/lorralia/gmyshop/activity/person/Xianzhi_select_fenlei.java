/*
 * Fetches second-level categories from the shop server and shows them in a list. onCreate reads
 * the cc1 and cc2 extras, which are only printed, then calls volley_get_data. That method posts a
 * request through the queue from GMYMobileApplication.getRequestQueue and sends the stored login
 * cookie as a Cookie header. A non-empty response body is converted by JsonToJava into a list of
 * maps and bound to my_listview through myXianzhiFenleiAdapter. A failed request shows a toast,
 * and when no cookie is stored no request is made.
 */
package com.lorralia.gmyshop.activity.person;

import android.content.Context;
import android.content.Intent;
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
import com.lorralia.gmyshop.global.GMYMobileApplication;
import com.lorralia.common.JsonToJava;
import com.lorralia.gmyshop.R;
import com.lorralia.gmyshop.activity.base.GMYStatusBarActivity;
import com.lorralia.gmyshop.activityAdapter.myXianzhiFenleiAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import rennevia.myTools.MyToast;
import rennevia.myTools.QQLocalSave;
import rennevia.myTools.print;

public class Xianzhi_select_fenlei extends GMYStatusBarActivity implements View.OnClickListener {
    public static int result_code=1002;
    private Context context;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xianzhi_select_fenlei);
        context=this;
        Intent intent = getIntent();
        String cc1=intent.getStringExtra("cc1");
        String cc2=intent.getStringExtra("cc2");
        print.string(cc1);
        print.string(cc2);
        volley_get_data();

    }
    private void volley_get_data(){

        // Declared final because the anonymous request subclass reads it in getHeaders.
        final String user_local_cookie=QQLocalSave.get(context,"user_local_cookie");
        // Only fetch categories when a login cookie is stored
        if (!user_local_cookie.equals("")){

            // The top-level category id is fixed in the query string and is not taken from the cc1
            // or cc2 extras.
            String httpurl="https://shop.example/index.php?controller=index_api&action=secondary_classify&top_classify_id=26";

            RequestQueue requestQueue = GMYMobileApplication.getRequestQueue(context);
            // Volley calls getParams and getHeaders below when it sends the request. With its
            // default delivery, the listeners run on the main thread, which is why onResponse can
            // touch views directly.
            StringRequest  stringRequest=new StringRequest(Request.Method.POST,
                    httpurl, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    String resString=response.toString();
                    // An empty body leaves the list without a new adapter, so whatever it showed
                    // before stays.
                    if (!resString.equals("")){
                        ArrayList<HashMap<String,Object>> getmyData=JsonToJava.switch_json_to_java_xianzhiFenlei(resString);
                        print.object(getmyData);
                        // Each successful response builds a new adapter that replaces any earlier
                        // one on the ListView.
                        myXianzhiFenleiAdapter mmListviewAdapter=new myXianzhiFenleiAdapter(getmyData,Xianzhi_select_fenlei.this.context);
                        ListView mmlistView=(ListView)findViewById(R.id.my_listview);
                        mmlistView.setAdapter(mmListviewAdapter);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // On any Volley error the list is left as it was, and only a toast is shown.
                    MyToast.show(context,"error");
                }
            }){
                @Override
                protected Map<String,String> getParams(){
                    // These pairs are sent as the form-encoded POST body.
                    Map<String,String> params=new HashMap<String,String>();
                    params.put("pare1","value1");
                    params.put("pare2","value2");
                    return params;
                }

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    HashMap<String, String> headers = new HashMap<>();
                    // The header value is the stored cookie exactly as saved, which the outer
                    // check has ensured is not "".
                    headers.put("Cookie", user_local_cookie);
                    return headers;
                }
            };
            // The request runs asynchronously, so volley_get_data returns at once and the list
            // fills later in onResponse.
            requestQueue.add(stringRequest);

        }

    }
    @Override
    protected void initView() {
        TextView title_bar_name=(TextView)findViewById(R.id.title_bar_name);
        title_bar_name.setText("分类选择");
    }

    @Override
    protected void initListener() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }
}
