/*
 * Shows the user's saved clothing as a grid and lets one be picked for the fitting room. onCreate
 * stores the context, starts the list request and wires the two close buttons. When the list
 * arrives it is bound to the grid, and a tapped cell starts a second request for that item's
 * product details. A details reply carrying an id stores the product id and category locally and
 * closes the screen. Both requests are Volley POSTs that send the locally stored session cookie.
 */
package com.lorralia.widget.visualroom;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.lorralia.gmyshop.global.GMYMobileApplication;
import com.lorralia.common.JsonToJava;
import com.lorralia.gmyshop.R;
import com.lorralia.gmyshop.adapter.mmYichulistAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import rennevia.myTools.MyToast;
import rennevia.myTools.QQLocalSave;
import rennevia.myTools.print;

public class MyYichuList extends AppCompatActivity {
    /**
     * Assigned in onCreate before the first request, then read by both request methods and their
     * callbacks.
     */
    private Context context;
    //---退出按钮---
    class MainActivityOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // Both registered ids close the screen the same way, and any other id is ignored.
            switch (view.getId()) {
                //---按左返回---
                case R.id.mm_return:
                    finish();

                    break;
                case R.id.ccc_totototot:
                    finish();

                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shiyi_my_yichu_list);
        // Must be set before volley_get_data, which reads the context at once to load the cookie
        // and the request queue.
        context = MyYichuList.this;
        // The request runs asynchronously, so the grid is filled later in onResponse and the
        // button listeners below are wired first.
        volley_get_data();


        //---返回按钮的监听---
        MainActivityOnClickListener  mMainClickL = new MainActivityOnClickListener();
        findViewById(R.id.mm_return).setOnClickListener(mMainClickL);
        findViewById(R.id.ccc_totototot).setOnClickListener(mMainClickL);


    }
    // ---------------------------------------Volley请求------------------------------------------------------------------

    //---加载收藏的衣服列表---
    private void  volley_get_data(){
        final String user_local_cookie = QQLocalSave.get(context,"user_local_cookie");
        // Without a stored cookie no request is sent and the grid stays empty.
        if(user_local_cookie.equals("")) return;

        String httpurl ="https://shop.example/index.php?controller=user_api&action=getFavorite&issy=1";
        print.string(httpurl);

        // 请求队列初始化
        RequestQueue requestQueue = GMYMobileApplication.getRequestQueue(context);
        // StringRequest接口请求
        StringRequest stringRequest = new StringRequest(Request.Method.POST,httpurl,
                //正确返回
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // An empty body leaves the grid without an adapter.
                        if(response.equals("")) return;

                        // Final so the click listener can index the same list the adapter shows,
                        // and each row is read by its "goods_id" entry.
                        final ArrayList<HashMap<String,Object>> getmyData =  JsonToJava.my_yichu_list(response);
                        print.object(getmyData);
                        mmYichulistAdapter mmAdapter = new mmYichulistAdapter(getmyData,context);
                        GridView mmlistView = (GridView)findViewById(R.id.person_yichulist_lstv);
                        mmlistView.setAdapter(mmAdapter);
                        mmlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // Position indexes the list given to the adapter, so tapping the
                                // third cell (position 2) reads getmyData.get(2).
                                String goods_id = getmyData.get(position).get("goods_id").toString();
                                print.string("goods_id="+goods_id);
                                volley_product_details(goods_id);

                            }
                        });

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure only a toast appears, and the grid keeps whatever it showed before.
                MyToast.show(context,"error");

            }
        }) {
            //传递参数
            @Override
            protected Map<String, String> getParams() {
                // Every call sends these same two fixed form fields.
                Map<String, String> params = new HashMap<String, String>();
                params.put("pare1", "value1");
                params.put("pare2", "value2");
                return params;
            }

            //请求头设置
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                // The final cookie local is captured here, so the header carries the value read
                // when the request was built.
                headers.put("Cookie", user_local_cookie);
                return headers;
            }

        };

        // 将请求加入到请求队列中
        requestQueue.add(stringRequest);
    }



    //---获取所选衣服的商品详情并保存---
    private void  volley_product_details(String goods_id){
        final String user_local_cookie = QQLocalSave.get(context,"user_local_cookie");
        if(user_local_cookie.equals("")) {}


        // The id is appended as-is as the query's id value.
        String httpurl ="https://shop.example/index.php?controller=goods_api&action=products&id="+goods_id;
        print.string(httpurl);

        // 请求队列初始化
        RequestQueue requestQueue = GMYMobileApplication.getRequestQueue(context);
        // StringRequest接口请求
        StringRequest stringRequest = new StringRequest(Request.Method.POST,httpurl,
                //正确返回
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if(response.equals("")) return;

                        final HashMap<String,Object> getmyData =  JsonToJava.switch_json_to_java_ProductDetails(response);
                        print.object(getmyData);

                        // Only a parsed reply holding "id" is saved, and otherwise the screen
                        // stays open with nothing stored.
                        if(getmyData.containsKey("id")){
                            String cc_product_id= getmyData.get("id").toString();
                            print.string("cc_product_id="+cc_product_id);
                            String  cc_cat_id= getmyData.get("category").toString();
                            print.string("cc_cat_id="+cc_cat_id);
                            // Other screens read these values back under the keys cc_product_id
                            // and cc_cat_id.
                            QQLocalSave.save(context,"cc_product_id",cc_product_id);
                            QQLocalSave.save(context,"cc_cat_id",cc_cat_id);
                            // Closes the list only after both values are saved.
                            finish();

                        }



                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                MyToast.show(context,"error");

            }
        }) {
            //传递参数
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("pare1", "value1");
                params.put("pare2", "value2");
                return params;
            }

            //请求头设置
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Cookie", user_local_cookie);
                return headers;
            }

        };

        // 将请求加入到请求队列中
        requestQueue.add(stringRequest);
    }

}
