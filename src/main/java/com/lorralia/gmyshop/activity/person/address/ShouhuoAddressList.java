/*
 * Shows the signed-in user's delivery addresses and, in pay mode, lets the user pick one and
 * return it to the caller. The list is fetched again on every onResume, so an address added
 * through ShouhuoAddressAdd appears once that screen closes. Each fetch posts with the saved
 * cookie, turns the reply into a list of maps, and binds it to a ListView. Item taps read their
 * fields from those same maps by position.
 */
package com.lorralia.gmyshop.activity.person.address;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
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
import com.lorralia.gmyshop.adapter.myLListviewAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import rennevia.myTools.MyToast;
import rennevia.myTools.QQLocalSave;
import rennevia.myTools.print;

//收货地址管理
public class ShouhuoAddressList extends GMYStatusBarActivity implements View.OnClickListener {

    private Context context;
    private TextView titlebarNameTxt;
    private RelativeLayout addaddrRela;

    /**
     * The mode comes from the "cc_type" extra. The default "nopay" makes list taps do nothing, and
     * only the exact value "pay" turns a tap into a returned choice.
     */
    private String cc_type="nopay";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.person_address_list);
        context=this;

        // A missing extra keeps the default instead of null, since a null here would make
        // cc_type.equals throw later.
        if (getIntent().getStringExtra("cc_type") != null) cc_type=getIntent().getStringExtra("cc_type");
        print.string(cc_type);
    }

    @Override
    public void onResume() {

        super.onResume();

        // Loading here instead of in onCreate covers both the first display and every return from
        // another screen, at the cost of one request each time.
        volley_get_data();
    }

    private void volley_get_data()
    {
        // Without a saved cookie no request is made, and the list stays empty with no message.
        final String user_local_cookie= QQLocalSave.get(context,"user_local_cookie");

        if (!user_local_cookie.equals(""))
        {
            String httpurl="https://shop.example/index.php?controller=user_api&action=address";//下面是post请求

            RequestQueue requestQueue= GMYMobileApplication.getRequestQueue(context);
            StringRequest stringRequest=new StringRequest(Request.Method.POST, httpurl, new Response.Listener<String>() {

                @Override
                public void onResponse(String response)
                {
                    String resString=response.toString();
                    if(!resString.equals(""))
                    {
                        // Each map is read below for id, accept_name, mobile, province, city and
                        // address using toString, so a missing key in the tapped entry throws.
                        ArrayList<HashMap<String, Object>> getmyData= JsonToJava.switch_json_to_java_MyAddressList(resString);

                        print.object(getmyData);

                        // Each reload sets a new adapter and listener, so tap positions always
                        // index the latest list.
                        myLListviewAdapter mmListviewAdapter=new myLListviewAdapter(getmyData,context);
                        ListView mmlistView=(ListView)findViewById(R.id.person_addresslist_lstv);
                        mmlistView.setAdapter(mmListviewAdapter);


                        mmlistView.setOnItemClickListener(new AdapterView.OnItemClickListener()
                        {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                            {
                                if (cc_type.equals("pay"))
                                {
                                    String address_id=getmyData.get(position).get("id").toString();
                                    String qs_accept_name=getmyData.get(position).get("accept_name").toString();
                                    String qs_telphone=getmyData.get(position).get("mobile").toString();
                                    // The shown address joins province, city and street with no
                                    // separator and leaves out the area. For example, "P" + "C" +
                                    // "12 Road" gives "PC12 Road". The telephone extra carries the
                                    // mobile field.
                                    String qs_address=getmyData.get(position).get("province").toString()+getmyData.get(position).get("city").toString()+getmyData.get(position).get("address").toString();

                                    Intent intent=new Intent();
                                    intent.putExtra("address_id", address_id);
                                    intent.putExtra("qs_accept_name", qs_accept_name);
                                    intent.putExtra("qs_telphone", qs_telphone);
                                    intent.putExtra("qs_address", qs_address);

                                    // The caller reads the four extras under result_code 10002,
                                    // and the screen closes right after.
                                    setResult(result_code, intent);

                                    finish();
                                }

                            }
                        });

                    }
                }

            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // A failure only shows a toast; any list already on screen stays.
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

    /**
     * Sets the title and wires the add-address row; onClick only fires for that row if this
     * listener was set here.
     */
    @Override
    protected void initView() {

        titlebarNameTxt=(TextView)findViewById(R.id.title_bar_name);
        titlebarNameTxt.setText("收获地址");

        addaddrRela=(RelativeLayout) findViewById(R.id.person_addresslist_addaddress);
        addaddrRela.setOnClickListener(this);
    }

    /**
     * The result code a caller checks to receive a picked address.
     */
    public static int result_code=10002;

    @Override
    protected void initListener() {

    }

    @Override
    public void onClick(View v) {

        int id=v.getId();

        switch(id)
        {
            //添加收货地址
            case R.id.person_addresslist_addaddress:
                // Uses plain startActivity, so no result comes back; the new address appears
                // through the onResume reload.
                Intent intent=new Intent();
                intent.setClass(this, ShouhuoAddressAdd.class);
                startActivity(intent);
                break;
        }
    }
}
