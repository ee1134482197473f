/*
 * Lets a seller ship one order. It shows the order number, time and product rows passed in the
 * launching Intent, and asks the server for the list of delivery methods on start. The delivery
 * method and the province/city/district come back from two picker screens through onActivityResult
 * and are kept in fields. The receiver details, tracking number, fee and note are read from edit
 * fields when the ship button is pressed, and the whole form is posted with the saved login
 * cookie. On a SUCCESS reply the screen hands result_code and the order's position back to its
 * caller and closes.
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
import com.lorralia.gmyshop.activityAdapter.myorderProductsAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import rennevia.myConfig.MyComFunction;
import rennevia.myTools.MyToast;
import rennevia.myTools.QQLocalSave;
import rennevia.myTools.print;

public class JMS_fahuo extends GMYStatusBarActivity implements View.OnClickListener{

    private Context context;
    /**
     * Result code passed to setResult after a successful shipment, so the caller can tell this
     * screen's result from others.
     */
    public static int result_code=3001;
    private TextView shengshiqu_txt;
    private String order_id="";
    private String order_no="";
    private String create_time="";
    private String seller_id="";
    private String user_id="";
    /**
     * Not used on this screen except to be echoed back in the result Intent, so the caller can
     * locate the row it launched from.
     */
    private String position="";
    private String real_freight="";        //给客户的邮费

    /**
     * Sent unchanged as delivery_type. It is the order's own logistics type from the Intent, not
     * the method the user picks below.
     */
    private String distribution="";        // 订单物流类型


    /**
     * Replaced in onCreate by the parsed goodsinfo_string. Each row's "id" is later sent as one
     * sendgoods entry, so every row must carry an "id" value.
     */
    ArrayList<HashMap<String,Object>> goodsinfo_Data = new ArrayList<HashMap<String,Object>>();



    /**
     * Stays empty until the delivery picker returns, and volley_fahuo refuses to post while it is
     * empty.
     */
    private String kuaidi_id="";    //邮递方式ID

    /**
     * The ids of the three region levels are sent as province, city and area, and the names are
     * shown joined in shengshiqu_txt. All six are set together from one picker result.
     */
    private String return_id_1="";  //省
    private String return_name_1="";


    private String return_id_2="";  //市
    private String return_name_2="";

    private String return_id_3="";  //区
    private String return_name_3="";


    /**
     * Request code for the delivery picker. onActivityResult dispatches on resultCode, not on this
     * value.
     */
    private static final int request_code_for_kuaidi=16;    //选择物流公司


    /**
     * Empty until the delivery-list request returns a non-empty reply. While it is empty, tapping
     * select_kuaidi does nothing.
     */
    String kuaidi_infolist="";

    /**
     * Any extra missing from the Intent leaves its field null instead of "", because
     * getStringExtra returns null for absent keys.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jms_fahuo);
        context=this;

        Intent intent=this.getIntent();
        order_id=intent.getStringExtra("order_id");
        seller_id=intent.getStringExtra("seller_id");
        order_no=intent.getStringExtra("order_no");
        create_time=intent.getStringExtra("create_time");
        position =intent.getStringExtra("position");
        user_id =intent.getStringExtra("user_id");
        real_freight =intent.getStringExtra("real_freight");    //客户实付运费
        distribution=intent.getStringExtra("distribution");

        MyComFunction.setTextViewString(context,R.id.order_no,order_no);
        MyComFunction.setTextViewString(context,R.id.order_ctime,create_time);

        String goodsinfo_string=intent.getStringExtra("goodsinfo_string");
        // The same list backs both the ListView and the sendgoods parameters, so the shipped ids
        // are exactly the displayed rows.
        goodsinfo_Data= JsonToJava.switch_json_to_java_order_product(goodsinfo_string);
        print.object(goodsinfo_Data);

        myorderProductsAdapter mmListviewAdapter =new myorderProductsAdapter(goodsinfo_Data,context);
        ListView MMlistView = (ListView) this.findViewById(R.id.mmlissstvioew);
        MMlistView.setAdapter(mmListviewAdapter);


        ( (TextView)findViewById(R.id.title_bar_name)).setText("发货");
        findViewById(R.id.jms_fahuo).setOnClickListener(this);
        findViewById(R.id.select_kuaidi).setOnClickListener(this);
        shengshiqu_txt=(TextView) findViewById(R.id.shengshiqu_txt);
        shengshiqu_txt.setOnClickListener(this);


        // Asynchronous, so the delivery picker stays closed until the reply arrives. This is the
        // only place the list is requested.
        volley_get_kuaidi_string();

    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initListener() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.select_kuaidi:
                // Guards against opening the picker before the delivery list has loaded. The
                // cc1/cc2 extras are fixed strings.
                if(!kuaidi_infolist.equals("")){
                    Intent intentK = new Intent(context, Buy_select_kuaidi.class);
                    intentK.putExtra("cc1","cc1");
                    intentK.putExtra("cc2","cc2");
                    startActivityForResult(intentK, request_code_for_kuaidi);
                }
                break;

            case R.id.shengshiqu_txt:
                Intent intent =new Intent(context,TestActivity_shengLiandong_1.class);
                // Request code 1 is never checked. The region result is recognised by
                // TestActivity_shengLiandong_4.result_code instead.
                startActivityForResult(intent,1);
                break;

            case R.id.jms_fahuo:
                volley_fahuo();
                break;

            default:
                break;
        }
    }




    /**
     * Results are matched by resultCode alone, so a result carrying either code updates the fields
     * whatever request started it. A result matching neither code changes nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode== TestActivity_shengLiandong_4.result_code){
            return_id_1=data.getStringExtra("return_id_1");
            return_name_1=data.getStringExtra("return_name_1");
            return_id_2=data.getStringExtra("return_id_2");
            return_name_2=data.getStringExtra("return_name_2");
            return_id_3=data.getStringExtra("return_id_3");
            return_name_3=data.getStringExtra("return_name_3");

            print.string("回："+"0");
            // The three names are joined without a separator; for example "A", "B" and "C" show as
            // "ABC".
            shengshiqu_txt.setText(return_name_1+return_name_2+return_name_3);
        }




        if(resultCode== Buy_select_kuaidi.result_code){
            kuaidi_id=data.getStringExtra("kuaidi_id");
            String kuaidi_name=data.getStringExtra("kuaidi_name");
            String kuaidi_first_price=data.getStringExtra("kuaidi_first_price");

            print.string("kuaidi_id="+kuaidi_id);
            print.string("kuaidi_name="+kuaidi_name);
            print.string("kuaidi_first_price="+kuaidi_first_price);
            // Only the id is kept for the request. The name replaces the picker button's text, and
            // the first price is only logged.
            MyComFunction.setTextViewString(context,R.id.select_kuaidi,kuaidi_name);
        }

    }


    /**
     * Checks the inputs in a fixed order and stops at the first empty one with a toast: name,
     * phone, postcode, tracking number, address, note, delivery method, district, then fee. So a
     * form with several gaps reports only the earliest.
     */
    private void volley_fahuo() {
        final String s_xm=MyComFunction.getEditTextString(context,R.id.s_xm);
        if(s_xm.equals("")){
            MyToast.show(context,"请输入收货人姓名！");
        }else{
            final String s_sj=MyComFunction.getEditTextString(context,R.id.s_sj);
            if(s_sj.equals("")){
                MyToast.show(context,"请输入收货人手机号！");
            }else{
                final String s_yb=MyComFunction.getEditTextString(context,R.id.s_yb);
                if(s_yb.equals("")){
                    MyToast.show(context,"请输入邮政编码！");
                }else{
                    final String s_ps=MyComFunction.getEditTextString(context,R.id.s_ps);
                    if(s_ps.equals("")){
                        MyToast.show(context,"请输入配送单号！");
                    }else{
                        final String s_xx=MyComFunction.getEditTextString(context,R.id.s_xx);
                        if(s_xx.equals("")){
                            MyToast.show(context,"请输入详细地址！");
                        }else{
                            final String s_info=MyComFunction.getEditTextString(context,R.id.s_info);
                            if(s_info.equals("")){
                                MyToast.show(context,"请输入备注！");
                            }else{
                                //物流选择
                                if(kuaidi_id.equals("")){
                                    MyToast.show(context,"请选择物流！");
                                }else{
                                    //所属区域
                                    if(return_id_3.equals("")){
                                        MyToast.show(context,"请选择所属区域！");
                                    }else{

                                        final String pei_fei=MyComFunction.getEditTextString(context,R.id.pei_fei);
                                        if(pei_fei.equals("")){
                                            MyToast.show(context,"请输入配送费用！");
                                        }else{
                                            // With no saved cookie, nothing is sent and no message
                                            // is shown.
                                            final String user_local_cookie= QQLocalSave.get(context,"user_local_cookie");
                                            if(!user_local_cookie.equals("")){
                                                String httpurl="https://shop-api.example/index.php?controller=ymzapi&action=fahuo";
                                                print.string(httpurl);
                                                RequestQueue requestQueue = GMYMobileApplication.getRequestQueue(context);
                                                //1.创建StringRequest对象
                                                StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.POST, httpurl
                                                        , new Response.Listener<String>() {
                                                    @Override
                                                    public void onResponse(String response) {
                                                        String resString = response.toString();
                                                        if (!resString.equals("")) {

                                                            print.string(resString);

                                                            HashMap<String,Object> stateInfo=JsonToJava.switch_json_to_java_state_info_returnCode(resString);

                                                            print.object(stateInfo);
                                                            // Any returnCode other than SUCCESS shows the
                                                            // server's returnMessage and keeps the screen open,
                                                            // so the user can correct the form and press ship
                                                            // again.
                                                            if(stateInfo.get("returnCode").toString().equals("SUCCESS")){
                                                                MyToast.show(context,"发货成功");


                                                            Intent intent = new Intent();
                                                            // The caller gets s_state "ok" and the original
                                                            // position, with result code 3001.
                                                            intent.putExtra("s_state", "ok");

                                                            intent.putExtra("position",position);


                                                            JMS_fahuo.this.setResult(JMS_fahuo.result_code, intent);
                                                            JMS_fahuo.this.finish();
                                                            }else{
                                                                MyToast.show(context,""+stateInfo.get("returnMessage"));
                                                            }

                                                        }

                                                    }
                                                }
                                                        , new Response.ErrorListener() {
                                                    @Override
                                                    public void onErrorResponse(VolleyError error) {
                                                        // Network and HTTP failures show only a generic
                                                        // toast and leave the form as it is.
                                                        MyToast.show(context, "error");
                                                    }
                                                }) {
                                                    @Override
                                                    protected Map<String, String> getParams() {
                                                        // Builds the form body at send time from values
                                                        // captured when the button was pressed. The phone
                                                        // from s_sj is sent twice, as telphone and as
                                                        // mobile.
                                                        Map<String, String> params = new HashMap<String, String>();
                                                        //携带参数

                                                        params.put("order_id",order_id);
                                                        params.put("seller_id",seller_id);

                                                        //sendgoods  这个是array
                                                        for (int cc=0;cc<=goodsinfo_Data.size()-1;cc++){
                                                            params.put("sendgoods["+cc+"]",goodsinfo_Data.get(cc).get("id").toString());
                                                        }


                                                        params.put("user_id",user_id);
                                                        params.put("name",s_xm);
                                                        params.put("postcode",s_yb);
                                                        params.put("telphone",s_sj);
                                                        params.put("province",return_id_1);
                                                        params.put("city",return_id_2);
                                                        params.put("area",return_id_3);
                                                        params.put("address",s_xx);
                                                        params.put("mobile",s_sj);
                                                        // The user-typed tracking number. The freight_id
                                                        // below is the method picked from the delivery list.
                                                        params.put("delivery_code",s_ps);       //配送编号
                                                        params.put("delivery_type",distribution);       // 订单物流类型


                                                        params.put("freight",pei_fei);   //配送费用
                                                        params.put("note",s_info);   //备注
                                                        params.put("freight_id",kuaidi_id);   //快递id


                                                        print.object(params);

                                                        return params;
                                                    }

                                                    @Override
                                                    public Map<String, String> getHeaders() throws AuthFailureError {
                                                        HashMap<String, String> headers = new HashMap<String, String>();
                                                        // The session cookie saved at login authenticates
                                                        // the post.
                                                        headers.put("Cookie", user_local_cookie);
                                                        return headers;
                                                    }
                                                };
                                                requestQueue.add(stringRequest);//开启线程
                                            }

                                        }



                                    }
                                }

                            }
                        }
                    }
                }
            }
        }
    }




    //获取快递方式列表
    private void volley_get_kuaidi_string(){

        // Posts to the delivery-list endpoint with the saved cookie. On a non-empty reply it
        // stores the parsed list in kuaidi_infolist, which enables the picker, and also saves it
        // locally under "kuaidi_infolist". An empty cookie is still sent as the header value.
        final String user_local_cookie= QQLocalSave.get(context,"user_local_cookie");
        String httpurl="https://shop-api.example/ymzapi/getAllDelivery";
        print.string(httpurl);
        RequestQueue requestQueue = GMYMobileApplication.getRequestQueue(context);
        //1.创建StringRequest对象
        StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.POST, httpurl
                , new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                String resString = response.toString();
                if (!resString.equals("")) {

                    print.string(resString);

                    // An empty reply skips this step, so kuaidi_infolist stays empty and the
                    // picker stays closed.
                    kuaidi_infolist=JsonToJava.switch_get_kuaidi_infolist(resString);

                    print.string(kuaidi_infolist);

                    QQLocalSave.save(context,"kuaidi_infolist",kuaidi_infolist);

                }

            }
        }
                , new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The list is not requested again after a failure, so the delivery picker cannot
                // open until the screen is started again.
                MyToast.show(context, "error");
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                //携带参数
                params.put("pare2", "value2");
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Cookie", user_local_cookie);
                return headers;
            }
        };
        requestQueue.add(stringRequest);//开启线程

    }

}
