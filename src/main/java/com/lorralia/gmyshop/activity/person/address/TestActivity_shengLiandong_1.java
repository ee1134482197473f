/*
 * First step of the region picker: loads the top-level area list and shows it in a ListView.
 * Tapping an entry opens TestActivity_shengLiandong_2 with that area's id and name. When the chain
 * returns TestActivity_shengLiandong_4's result code, the three picked ids and names are passed on
 * to this screen's own caller and the screen closes. The cancel button closes it without any
 * result data.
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

/**
 * Extends AppCompatActivity directly instead of the app's status-bar base, so the initView and
 * initListener hooks do not apply here.
 */
public class TestActivity_shengLiandong_1 extends AppCompatActivity {


    private Context context;

    /**
     * Hold the picked ids and names only between receiving the child's result and forwarding it.
     */
    private String return_id_1="";
    private String return_name_1="";

    private String return_id_2="";
    private String return_name_2="";

    private String return_id_3="";
    private String return_name_3="";

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shengshixian_liandong_a);
        context=this;

        // Loading starts in onCreate, so the list is fetched once per screen instance, not again
        // on resume.
        volley_get_data();


        MainActivityOnClickListener mMainClickL=new MainActivityOnClickListener();
        findViewById(R.id.mfa_quxiao).setOnClickListener(mMainClickL);
    }

    private void volley_get_data()
    {
        // Without a saved cookie no request is sent and the list stays empty, so only cancel
        // leaves the screen.
        final String user_local_cookie= QQLocalSave.get(context,"user_local_cookie");

        if (!user_local_cookie.equals(""))
        {
            // aid is fixed at "0", and the reply is shown as the province list.
            String httpurl="https://shop.example/index.php?controller=block&action=area_child&_paramKey_=_paramVal_&aid="
                    +"0";//下面是post请求

            RequestQueue requestQueue= GMYMobileApplication.getRequestQueue(context);
            StringRequest stringRequest=new StringRequest(Request.Method.POST, httpurl, new Response.Listener<String>() {

                @Override
                public void onResponse(String response)
                {
                    String resString=response.toString();
                    if(!resString.equals(""))
                    {
                        // Each map must hold area_id and area_name, which are read with toString
                        // when an item is tapped.
                        ArrayList<HashMap<String, Object>> getmyData= JsonToJava.switch_json_to_java_Myshengshiliandong(resString);

                        print.object(getmyData);

                        mySsLiandongAdapter mmListviewAdapter=new mySsLiandongAdapter(getmyData,context);
                        ListView mmlistView=(ListView)findViewById(R.id.mmlissstvioew);
                        mmlistView.setAdapter(mmListviewAdapter);


                        //点击对应的省
                        mmlistView.setOnItemClickListener(new AdapterView.OnItemClickListener()
                        {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                            {
                                Intent intent=new Intent(context,TestActivity_shengLiandong_2.class);
                                intent.putExtra("area_id_1",getmyData.get(position).get("area_id").toString());
                                intent.putExtra("area_name_1",getmyData.get(position).get("area_name").toString());
                                // Request code 1 is never checked; onActivityResult looks only at
                                // the result code.
                                startActivityForResult(intent,1);
                            }
                        });
                    }
                }

            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // A failed load shows a toast and leaves the list empty.
                    MyToast.show(context,"error");
                }
            }){
                @Override
                protected Map<String, String> getParams() {

                    HashMap<String,String> params=new HashMap<String,String>();
                    params.put("pare1","value1");
                    params.put("pare2","value2");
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
        }//end if
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any other result code is ignored, and this screen stays open for another choice.
        if (resultCode==TestActivity_shengLiandong_4.result_code)
        {
            return_id_1=data.getStringExtra("return_id_1");
            return_name_1=data.getStringExtra("return_name_1");

            return_id_2=data.getStringExtra("return_id_2");
            return_name_2=data.getStringExtra("return_name_2");

            return_id_3=data.getStringExtra("return_id_3");
            return_name_3=data.getStringExtra("return_name_3");

            print.string("回："+"1");

            //返回上一界面
            Intent intent=new Intent();
            intent.putExtra("return_name_1", return_name_1);
            intent.putExtra("return_id_1", return_id_1);

            intent.putExtra("return_name_2", return_name_2);
            intent.putExtra("return_id_2", return_id_2);

            intent.putExtra("return_name_3", return_name_3);
            intent.putExtra("return_id_3", return_id_3);

            print.string(return_name_1+return_name_2+return_name_3);

            // Forwarded under TestActivity_shengLiandong_3's result code, using the same extra
            // names it received; finishing right after hands the result to the caller.
            setResult(TestActivity_shengLiandong_3.result_code, intent);
            this.finish();

        }
    }


    /**
     * Handles the cancel button: finishing without setResult gives the caller RESULT_CANCELED and
     * no data.
     */
    class MainActivityOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view)
        {
            switch (view.getId())
            {
                case R.id.mfa_quxiao:
                    finish();break;
            }
        }
    }

}
