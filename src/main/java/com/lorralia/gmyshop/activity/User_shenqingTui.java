/*
 * Lets the user pick products from one order, choose a refund type and enter a reason, then sends
 * a refund request and hands the outcome back to the calling screen. onCreate reads the order
 * extras and parses the goods JSON into dataList, which the adapter draws. Checkbox taps come back
 * through itemClick, which flips each row's "checkbox_state" in that shared list. The submit
 * button runs volley_shenqing_tuikuan, which reads the checked rows, tuikuan_type and the reason,
 * and POSTs them. On a status of "1" it returns result_code with the original position and closes.
 */
package com.lorralia.gmyshop.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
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
import com.lorralia.gmyshop.activityAdapter.myorderProducts__forTK__Adapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import rennevia.myConfig.MyComFunction;
import rennevia.myTools.MyToast;
import rennevia.myTools.QQLocalSave;
import rennevia.myTools.print;

public class User_shenqingTui extends GMYStatusBarActivity implements View.OnClickListener, myorderProducts__forTK__Adapter.onItemCheckListener {

    /**
     * Set in onCreate and used by the toast and helper calls, including inside the Volley
     * callbacks.
     */
    private Context context;

    /**
     * Passed to setResult only after the server accepts the refund, so the caller can tell this
     * result apart from others.
     */
    public static  int result_code = 3001;

    private String order_no;

    Button depositRefundButton;
    Button fullRefundButton;


    myorderProducts__forTK__Adapter mmListviewAdapter;

    /**
     * Each row map must hold "checkbox_state" as a "true"/"false" string and an "id". The adapter
     * shares this list, so changes made in itemClick show up after notifyDataSetChanged.
     */
    ArrayList<HashMap<String, Object>> dataList = new ArrayList<HashMap<String, Object>>();


    /**
     * Appended to the request URL as order_id.
     */
    private String order_id = "";
    /**
     * Not used here except to be echoed back unchanged in the result intent, so the caller knows
     * which row to update.
     */
    private String position = "";


    /**
     * Starts with the same value that the cc_001 button sets, so a user who never taps a type
     * button sends that type.
     */
    private String tuikuan_type = "押金退还";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_shenqing_tuikuan);


        context = User_shenqingTui.this;

        Intent intent = getIntent();
        order_id = intent.getStringExtra("order_id");
        position = intent.getStringExtra("position");
        order_no = intent.getStringExtra("order_no");

        MyComFunction.setTextViewString(context,R.id.m_hao,"订单号："+order_no);


        String goodsinfo_string = intent.getStringExtra("goodsinfo_string");

        // Replaces the empty list with the parsed goods rows; the adapter below is built on this
        // new list.
        dataList = JsonToJava.switch_json_to_java_order_product_for_tuikuan(goodsinfo_string);
        print.object(dataList);

        mmListviewAdapter = new myorderProducts__forTK__Adapter(dataList, context);


        // 设置适配器
        ListView MMlistView = (ListView) findViewById(R.id.mmlissstvioew);


        MMlistView.setAdapter(mmListviewAdapter);

        // Routes checkbox taps in the list rows to this activity's itemClick.
        mmListviewAdapter.setOnItemCheckClickListener(this);

        // 为按钮设置事件
        MainActivityOnClickListener mMainClickL = new MainActivityOnClickListener();

        // All three buttons go through the inner listener; the activity's own onClick has no
        // cases.
        findViewById(R.id.shenqing_t).setOnClickListener(mMainClickL);
        findViewById(R.id.cc_001).setOnClickListener(mMainClickL);
        findViewById(R.id.cc_002).setOnClickListener(mMainClickL);


        // These fields must be set before any click reaches the listener, because it restyles both
        // buttons; user input can only arrive after onCreate returns.
        depositRefundButton = (Button) findViewById(R.id.cc_001);
        fullRefundButton = (Button) findViewById(R.id.cc_002);


    }


    // 申请退款
    private void volley_shenqing_tuikuan() {


        print.object(dataList);
        String id_s = "";
        print.string("id_s=" + id_s);

        // index_num counts only checked rows, so the array indices stay contiguous. For example,
        // if rows 0 and 2 are checked with ids 15 and 40, id_s becomes
        // "&order_goods_id[0]=15&order_goods_id[1]=40".
        int index_num = 0;
        for (int i = 0; i <= dataList.size() - 1; i++) {

            // Compared as text, so only the exact string "true" counts as checked.
            if (dataList.get(i).get("checkbox_state").toString().equals("true")) {
                id_s = id_s + "&order_goods_id[" + index_num + "]=" + dataList.get(i).get("id").toString();
                index_num++;
            }
        }
        print.string("id_s=" + id_s);
        // An empty id_s means no row was checked, so no request is sent.
        if (id_s.equals("")) {
            MyToast.show(context, "请选择退款的产品！");
            return;
        }


        print.string("tuikuan_type=" + tuikuan_type);

        final String tui_yuanyin = MyComFunction.getEditTextString(context, R.id.tui_yuanyin);
        if (tui_yuanyin.equals("")) {
            {
                MyToast.show(context, "请输入退款原因！");
                return;
            }
        }


        // 从本地存储中获得cookie
        final String user_local_cookie = QQLocalSave.get(context, "user_local_cookie");
        // Without a stored cookie the method returns without a toast.
        if (user_local_cookie.equals("")) {
            return;
        }


        // The order and goods ids travel in the query string, while the type and reason go in the
        // POST body through getParams.
        String httpurl = "https://shop-api.example/index.php?controller=user_api&action=refunds_update" + "&order_id=" + order_id + id_s;


        //  1 . Instantiate the RequestQueue.
        RequestQueue requestQueue = GMYMobileApplication.getRequestQueue(context);

        //  2. Request a string response from the provided URL.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, httpurl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        String resString = response.toString();
                        if (!resString.equals("")) {
                            print.string(resString);


                            HashMap<String, Object> stateInfo = JsonToJava.switch_json_to_java_state_info(resString);
                            print.object(stateInfo);

                            // The server message is shown whenever it is present, whether the
                            // request succeeded or failed.
                            if (stateInfo.get("msg") != null) {
                                MyToast.show(context, stateInfo.get("msg").toString());
                            }


                            // Only a status equal to the string "1" counts as success; any other
                            // status leaves the screen open so the user can retry.
                            if ("1".equals(stateInfo.get("status"))) {
                                Intent intent = new Intent();
                                intent.putExtra("s_state", "ok");
                                intent.putExtra("position", position);
                                setResult(result_code, intent);


                                finish();
                            }


                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and HTTP failures show only a generic toast and keep the screen open.
                MyToast.show(context, "error");
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // The type and the reason are joined with a full-width colon into one field, for
                // example type + "：" + "damaged".
                params.put("content", tuikuan_type + "：" + tui_yuanyin);
                params.put("pare2", "value2");
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Cookie", user_local_cookie);
                return headers;
            }

        };
        // Add the request to the RequestQueue.
        requestQueue.add(stringRequest);

    }


// 按钮点击事件对应的监听类

    class MainActivityOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {

                case R.id.cc_001:

                    // Records the chosen type and swaps the text colours and backgrounds so that
                    // only the selected button looks active; cc_002 does the mirror image.
                    tuikuan_type = "押金退还";
                    depositRefundButton.setTextColor(getResources().getColor(R.color.white));
                    fullRefundButton.setTextColor(getResources().getColor(R.color.color_red_bg));
                    depositRefundButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_my_border222));
                    fullRefundButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_my_border222_2));
                    break;
                case R.id.cc_002:

                    tuikuan_type = "全额退款";
                    depositRefundButton.setTextColor(getResources().getColor(R.color.color_red_bg));
                    fullRefundButton.setTextColor(getResources().getColor(R.color.white));
                    depositRefundButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_my_border222_2));
                    fullRefundButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_my_border222));
                    break;


                case R.id.shenqing_t:
                    volley_shenqing_tuikuan();
                    break;


            }
        }

    }


    //--------  myorderProducts__forTK__Adapter.onItemCheckListener
    @Override
    public void itemClick(View v) {
        switch (v.getId()) {
            case R.id.shop_lstv_item_cb:

                // The view's tag must hold the row index as an Integer, because it is unboxed here
                // to index dataList.
                int position = (int) v.getTag();

                String checkboxState = dataList.get(position).get("checkbox_state").toString();

                print.string("position=" + position + " checkBox.isChecked()=" + checkboxState);

                // Flips the state by parsing it. "true" becomes "false", and any other value
                // parses as false and so becomes "true".
                dataList.get(position).put("checkbox_state", "" + !Boolean.parseBoolean(checkboxState));
                mmListviewAdapter.notifyDataSetChanged();
                break;


        }
    }


    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.title_bar_name)).setText("申请退款");

    }

    @Override
    protected void initListener() {

    }

    @Override
    public void onClick(View v) {
        // No view is registered with this listener, so it only falls through to default.
        switch (v.getId()) {
            default:

                break;


        }
    }

}
