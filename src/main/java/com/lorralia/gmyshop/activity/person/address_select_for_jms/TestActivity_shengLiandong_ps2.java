/*
 * Shows the second level of the area picker, listing the children of the area chosen on
 * TestActivity_shengLiandong_ps1. onCreate reads that area's id and name from the intent before
 * volley_get_data puts the id into the request URL. Tapping a row puts both levels' ids and names
 * into a result intent with TestActivity_shengLiandong_3.result_code and finishes, so the
 * first-level screen gets them in onActivityResult. The mfa_quxiao view finishes without setting a
 * result.
 */
package com.lorralia.gmyshop.activity.person.address_select_for_jms;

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
import com.android.volley.toolbox.Volley;
import com.lorralia.gmyshop.global.GMYMobileApplication;
import com.lorralia.common.JsonToJava;
import com.lorralia.gmyshop.R;
import com.lorralia.gmyshop.activity.person.address.TestActivity_shengLiandong_3;
import com.lorralia.gmyshop.activity.person.address.mySsLiandongAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import rennevia.myTools.MyToast;
import rennevia.myTools.QQLocalSave;
import rennevia.myTools.print;

public class TestActivity_shengLiandong_ps2 extends AppCompatActivity {

    /**
     * The first-level id and name received from the intent; the id goes into the URL and both are
     * sent back unchanged.
     */
    private Context context;private String area_id_1="",area_name_1="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Reuses the first-level layout, so the same view ids mmlissstvioew and mfa_quxiao are
        // found here.
        setContentView(R.layout.shengshixian_liandong_ps1);


        context = this;

        Intent i = getIntent();
        // Must be read before volley_get_data, because the URL is built from area_id_1; if the
        // extra is missing, string concatenation puts the text "null" into the URL.
        area_id_1 = i.getStringExtra("area_id_1");
        area_name_1 = i.getStringExtra("area_name_1");

        volley_get_data();





        MainActivityOnClickListener mMainClickL = new MainActivityOnClickListener();
        findViewById(R.id.mfa_quxiao).setOnClickListener(mMainClickL);
    }
    private void volley_get_data()
    {


        // Final so getHeaders can send it as the Cookie; the request goes out even when the stored
        // value is empty.
        final String user_local_cookie = QQLocalSave.get(context,"user_local_cookie");if(user_local_cookie.equals(""))
        {
        }

        // Passing the first-level area_id as aid asks the server for that area's children; with
        // area_id_1 "12" the URL ends in "&aid=12".
        String httpurl = "https://shop-api.example/index.php?controller=block&action=area_child&_paramKey_=_paramVal_&aid="+area_id_1;
        RequestQueue requestQueue = GMYMobileApplication.getRequestQueue(context);
        StringRequest stringRequest = new StringRequest(Request.Method.POST ,httpurl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        String resString = response.toString();

                        if(!resString.equals(""))
                        {
                            // Each map must carry "area_id" and "area_name" for the click handler
                            // below; final so the listener can capture it.
                            final   ArrayList<HashMap<String,Object>> getmyData =  JsonToJava.switch_json_to_java_Myshengshiliandong(resString);
                            print.object(getmyData);

                            //创建适配器
                            mySsLiandongAdapter mmListviewAdapter = new mySsLiandongAdapter(getmyData,context);

                            ListView mmlistView = (ListView)findViewById(R.id.mmlissstvioew);
                            mmlistView.setAdapter(mmListviewAdapter);
                            mmlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


                                    // The tapped row's name and id become the second half of the
                                    // result; a row without these keys gives null and toString
                                    // throws.
                                    String return_name_2 = getmyData.get(position).get("area_name").toString();
                                    String return_id_2 = getmyData.get(position).get("area_id").toString();



                                    // These key names are the ones TestActivity_shengLiandong_ps1
                                    // reads in onActivityResult before it forwards them.
                                    Intent intent = new Intent();
                                    intent.putExtra("return_name_1",area_name_1);
                                    intent.putExtra("return_id_1",area_id_1);
                                    intent.putExtra("return_name_2",return_name_2);
                                    intent.putExtra("return_id_2",return_id_2);
                                    print.string(area_name_1+return_name_2);
                                    // The result is set before finish so the first-level screen
                                    // receives it when this one closes.
                                    setResult(TestActivity_shengLiandong_3.result_code, intent);
                                    finish();
                                }
                            });
                        }

                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Any request error shows a toast and leaves the list empty; the user can
                        // still leave through mfa_quxiao.
                        MyToast.show(context,"error");

                    }
                }
        ){
            @Override
            protected Map<String,String> getParams(){
                Map<String,String> params = new HashMap<>();
                params .put("pare1" , "value1") ;
                params .put("pare2" , "value2") ;
                return params;
            }
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String>  headers = new HashMap<String, String>();
                // The stored cookie string is sent as the Cookie header.
                headers.put("Cookie",user_local_cookie);
                return headers;
            }
        };


        requestQueue.add(stringRequest);


    }

    /**
     * Click handler for mfa_quxiao, which closes this screen and returns no result to the first
     * level.
     */
    class MainActivityOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {


                case R.id.mfa_quxiao:
                    finish();
                    break;
                default:
                    break;

            }
        }
    }



}
