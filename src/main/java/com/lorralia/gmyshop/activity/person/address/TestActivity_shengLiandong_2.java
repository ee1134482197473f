/*
 * Shows the child areas of the area passed in as area_id_1 and lets the user pick one, as the
 * second screen of a chained area picker. onCreate reads the level-1 id and name from the
 * launching intent. volley_get_data then posts a request carrying the saved cookie for that area's
 * children; on reply it fills the list and wires the item taps. A tap starts
 * TestActivity_shengLiandong_3 for a result, passing levels one and two. When a result arrives
 * with code 1001, onActivityResult copies the returned ids and names into a new result, hands it
 * back to this screen's caller and finishes.
 */
package com.lorralia.gmyshop.activity.person.address;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.lorralia.gmyshop.global.GMYMobileApplication;
import com.lorralia.common.JsonToJava;
import com.lorralia.gmyshop.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import rennevia.myTools.MyToast;
import rennevia.myTools.QQLocalSave;
import rennevia.myTools.print;

public class TestActivity_shengLiandong_2 extends AppCompatActivity
{
    private  Context context;

    /**
     * Level-1 id and name from the launching intent. The id selects which children are fetched,
     * and both values are forwarded to the next screen.
     */
    private String                      area_id_1="",
                                        area_name_1="";
    /**
     * Filled only in onActivityResult from the next screen's result, then copied straight into
     * this screen's own result.
     */
    private String                      return_id_1="",
                                        return_name_1="",
            return_id_2="",
            return_name_2="",
            return_id_3="",
            return_name_3="";



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shengshixian_liandong_a);
        context=this;
        Intent intent=getIntent();
        area_id_1=intent.getStringExtra("area_id_1");
        area_name_1=intent.getStringExtra("area_name_1");
        // Runs after context is set, because volley_get_data reads the saved cookie through it.
        volley_get_data();
        MainActivityOnClickListener mMainClickL = new MainActivityOnClickListener();
        // Cancel finishes without calling setResult, so the caller receives RESULT_CANCELED (0)
        // rather than 1001.
        findViewById(R.id.mfa_quxiao).setOnClickListener(mMainClickL);  //取消
    }
    class MainActivityOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.mfa_quxiao:
                    finish();
                    break;
            }
        }
    };

    private void volley_get_data()
    {
        final String user_local_cookie= QQLocalSave.get(context, "user_local_cookie");
        // With no saved cookie nothing is requested, so the list stays empty and no error is
        // shown.
        if(!user_local_cookie.equals(""))
        {
            String httpurl = "https://shop.example/index.php?controller=block&action=area_child&_paramKey_=_paramVal_&aid="+area_id_1;
            RequestQueue requestQueue = GMYMobileApplication.getRequestQueue(context);
            StringRequest stringRequest = new StringRequest(Request.Method.POST, httpurl, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {//联网成功后程序自动到这里，返回来的数据都在这里，这里的数据是文字格式的
                    String resString = response.toString();
                    // An empty reply body leaves the list unfilled.
                    if (!resString.equals(""))
                    {
                        // Each parsed map must hold area_id and area_name, since the item click
                        // calls toString on both.
                        final ArrayList<HashMap<String, Object>> getmyData = JsonToJava.switch_json_to_java_Myshengshiliandong(resString);
                        print.object(getmyData);
                        //页面组装
                        mySsLiandongAdapter mmListviewAdapter = new mySsLiandongAdapter(getmyData, TestActivity_shengLiandong_2.this.context);
                        final ListView mmlistView = (ListView)findViewById(R.id.mmlissstvioew);
                        mmlistView.setAdapter(mmListviewAdapter);   //设置适配器
                        //----------------以下listview项目的点击事件
                        mmlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                            {
                                Intent intent=new Intent(TestActivity_shengLiandong_2.this.context, TestActivity_shengLiandong_3.class);
                                // position indexes the same getmyData list the adapter shows, so
                                // the tapped row's id and name become level 2.
                                intent.putExtra("area_id_2", getmyData.get(position).get("area_id").toString());
                                intent.putExtra("area_name_2", getmyData.get(position).get("area_name").toString());
                                intent.putExtra("area_id_1", area_id_1);
                                intent.putExtra("area_name_1", area_name_1);
                                // Request code 1 is never checked on return; onActivityResult
                                // matches on the result code alone.
                                startActivityForResult(intent, 1);
                            }
                        });
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {//联网失败会自动到这里
                    MyToast.show(TestActivity_shengLiandong_2.this.context, "error");
                }
            }){//如果想要携带参数，可以重写getParams，设置请求体
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put("pare1","value1");
                    params.put("pare2","value2");
                    return params;
                }
                //想要设置请求头，也可以重写getHeader()，
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    HashMap<String, String> headers = new HashMap<String, String>();
                    // Sends the saved session cookie, the same value that gated the request above.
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
        // TestActivity_shengLiandong_3.result_code and TestActivity_shengLiandong_4.result_code
        // both start at 1001. This test therefore matches a direct pick in the next screen as well
        // as a result it relays, while a cancel (0) falls through.
        if (resultCode == TestActivity_shengLiandong_4.result_code) {
            return_id_1=data.getStringExtra("return_id_1");
            return_name_1=data.getStringExtra("return_name_1");
            return_id_2=data.getStringExtra("return_id_2");
            return_name_2=data.getStringExtra("return_name_2");
            // Only three levels are copied here; any level-4 extras in data are not passed on.
            return_id_3=data.getStringExtra("return_id_3");
            return_name_3=data.getStringExtra("return_name_3");
            print.string("回：2");
            Intent intent_success = new Intent();
            intent_success.putExtra("return_name_1", return_name_1);
            intent_success.putExtra("return_id_1", return_id_1);
            intent_success.putExtra("return_name_2", return_name_2);
            intent_success.putExtra("return_id_2", return_id_2);
            intent_success.putExtra("return_name_3", return_name_3);
            intent_success.putExtra("return_id_3", return_id_3);
            print.string(return_name_1+return_name_2+return_name_3);
            // The result is sent as 1001 so this screen's caller can test it the same way, and
            // finish then returns control there.
            setResult(TestActivity_shengLiandong_3.result_code, intent_success);
            finish();
        }
    }




}
