/*
 * Lets the user tick one or more categories from a list fetched over HTTP, then returns the chosen
 * ids and names to the caller. onCreate starts a Volley POST, and its response is parsed into
 * dataList. dataList backs a new myJMSFenleiAdapter, with this activity as the checkbox listener.
 * Each checkbox tap flips that row's "checkbox_state" string. The confirm button collects the rows
 * whose state is "true", joins them with commas and finishes with result_code.
 */
package com.lorralia.gmyshop.activity.person;

import android.app.Activity;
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
import com.android.volley.toolbox.Volley;
import com.lorralia.gmyshop.global.GMYMobileApplication;
import com.lorralia.common.JsonToJava;
import com.lorralia.gmyshop.R;
import com.lorralia.gmyshop.activity.base.GMYStatusBarActivity;
import com.lorralia.gmyshop.activityAdapter.myJMSFenleiAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import rennevia.myTools.MyToast;
import rennevia.myTools.QQLocalSave;
import rennevia.myTools.print;

public class JMS_select_fenlei extends GMYStatusBarActivity implements View.OnClickListener, myJMSFenleiAdapter.onItemCheckListener {

    private Context context;

    /**
     * Set on the returned Intent so the caller can tell this screen's result apart.
     */
    public static int result_code = 1002;

    /**
     * Rows read by "id", "name" and "checkbox_state", all as strings. The list is replaced as a
     * whole when the response arrives.
     */
    ArrayList<HashMap<String, Object>> dataList = new ArrayList<>();

    myJMSFenleiAdapter mmListviewAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jms_select_fenlei);
        context = this;
        Intent intent = getIntent();
        // cc1 and cc2 are only logged.
        String cc1 = intent.getStringExtra("cc1");
        String cc2 = intent.getStringExtra("cc2");
        print.string(cc1);
        print.string(cc2);

        // Starts the request before the title and button are set up; the list itself is filled
        // later, in the response callback.
        volley_get_data();

        TextView title_bar_name = (TextView) findViewById(R.id.title_bar_name);
        title_bar_name.setText("分类选择");
        findViewById(R.id.mm_ok_fenlei).setOnClickListener(this);
    }

    private void volley_get_data() {

        String user_local_cookie = QQLocalSave.get(context, "user_local_cookie");

        // If the stored cookie is empty, no request is sent, so dataList stays empty and
        // confirming only shows the choose-a-category toast.
        if (!user_local_cookie.equals("")) {
            String httpurl = "https://api.example/index.php?controller=index_api&action=secondary_classify&top_classify_id=4";
            RequestQueue requestQueue = GMYMobileApplication.getRequestQueue(context);

            StringRequest stringRequest = new StringRequest(Request.Method.POST, httpurl,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            String resString = response.toString();
                            if (!resString.equals("")) {
                                // The parsed list replaces dataList, and a new adapter is built
                                // over it, so itemClick and handle_fenlei work on the same rows
                                // the list shows.
                                dataList = JsonToJava.switch_json_to_java_xianzhiFenlei(resString);
                                print.object(dataList);
                                mmListviewAdapter = new myJMSFenleiAdapter(dataList,context);
                                ListView mmlistView = (ListView) findViewById(R.id.my_listview);
                                mmlistView.setAdapter(mmListviewAdapter);
                                mmListviewAdapter.setOnItemCheckClickListener(JMS_select_fenlei.this);

                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Any network or server error only shows a toast, and the list stays as it
                    // was.
                    MyToast.show(context, "error");
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("pare1", "value1");
                    params.put("pare2", "value2");
                    return params;
                }

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    HashMap<String, String> headers = new HashMap<String, String>();
                    headers.put("Cookie", user_local_cookie);//user_local_cookie 原值
                    return headers;
                }
            };
            requestQueue.add(stringRequest);
        }
    }

    @Override
    public void itemClick(View v) {
        switch (v.getId()){
            case R.id.shop_lstv_item_cb:
                //当checkBox的状态被改变的时候的监听
                //获得checkBox中的Data数据
                int position=(int)v.getTag();
                String str = dataList.get(position).get("checkbox_state").toString();
                print.string("position="+position+" checkBox.isChecked()="+str);
                // Toggles through the string: a value Boolean.parseBoolean reads as true becomes
                // "false", and anything else, including "false", becomes "true".
                dataList.get(position).put("checkbox_state", ""+!Boolean.parseBoolean(str));
                //更新状态
                mmListviewAdapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.mm_ok_fenlei:
                handle_fenlei();

                break;
            default:
                break;
        }
    }

    /**
     * Builds comma-separated id and name strings from rows whose checkbox_state is exactly "true".
     * Example: checked rows with ids 3 and 7 and names a and b give "3,7," and "a,b,", which are
     * trimmed to "3,7" and "a,b". With nothing checked, a toast asks for a choice and the screen
     * stays open.
     */
    public void handle_fenlei(){
        print.object(dataList);
        String id_s = "";
        String name_s="";
        for (int cc=0;cc<=dataList.size()-1;cc++){
            if (dataList.get(cc).get("checkbox_state").toString().equals("true")){
                id_s = id_s + dataList.get(cc).get("id").toString() + ",";
                name_s = name_s + dataList.get(cc).get("name").toString() + ",";

            }
        }

        if (id_s.equals("")){
            MyToast.show(context,"请选择分类！");
        }else{
            // Runs only when at least one row was added, so each string ends in a comma to remove.
            id_s = id_s.substring(0, id_s.length() - 1);
            name_s = name_s.substring(0, name_s.length() - 1);
           print.string(id_s);
            print.string(name_s);
            Intent intent = new Intent();
            intent.putExtra("id_s",id_s);
            intent.putExtra("name_s",name_s);
            ((Activity)context).setResult(result_code, intent);
            ((Activity)context).finish();
        }

    }


}
