/*
 * Shows one seller's shop as five tab fragments and fetches the seller's name for the title.
 * onCreate reads the seller id, shows the first tab and sends a request for the seller's info. The
 * reply's true_name fills the title and is kept for the all-products button, which passes the id
 * and name to One_dianpu_product. Every tab change from the RadioGroup goes through
 * setSelectIndex, which owns the fragments array.
 */
package com.lorralia.dianpu;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.lorralia.gmyshop.global.GMYMobileApplication;
import com.lorralia.common.JsonToJava;
import com.lorralia.gmyshop.R;
import com.lorralia.gmyshop.activity.One_dianpu_product;
import com.lorralia.gmyshop.activity.base.GMYStatusBarActivity;

import java.util.HashMap;
import java.util.Map;

import rennevia.myTools.MyToast;
import rennevia.myTools.QQLocalSave;
import rennevia.myTools.print;

/**
 * 店铺页：底部五个标签（店铺首页、全部商品、动态、分类、更多）切换 Fragment1..Fragment5，和主页一样只隐藏/显示，
 * 不替换。店铺 id 由打开者先存入 QQLocalSave "local_seller_id"。
 */
public class DianpuMainActivity extends GMYStatusBarActivity implements View.OnClickListener {
    private Context context;
    private RadioGroup mRadioGroup;
    private FragmentManager mFragmentManager;
    /**
     * One slot per tab, filled on first use by setSelectIndex. The index follows the RadioGroup
     * order: home, all, dongtai, fenlei, more.
     */
    private final Fragment[] fragments = new Fragment[5];
    /**
     * Empty until onCreate reads it; an empty saved id still goes into the request URL.
     */
    private String local_seller_id = "";
    /**
     * Empty until the info request returns a true_name, so an early tap on all products passes an
     * empty name.
     */
    private String seller_name = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dianpu_main);
        context = this;
        local_seller_id = QQLocalSave.get(context, "local_seller_id");
        print.string("local_seller_id=" + local_seller_id);
        // Uses mFragmentManager, so initView must already have run by this point.
        setSelectIndex(0);
        volley_get_dianpu_info();
    }

    @Override
    protected void initView() {
        mRadioGroup = (RadioGroup) findViewById(R.id.dianpu_radioGroup);
        mFragmentManager = getSupportFragmentManager();
    }

    @Override
    protected void initListener() {
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Ids not listed leave the current tab unchanged.
                switch (checkedId) {
                    case R.id.dianpu_rbtn_home:
                        setSelectIndex(0);
                        break;
                    case R.id.dianpu_rbtn_all:
                        setSelectIndex(1);
                        break;
                    case R.id.dianpu_rbtn_dongtai:
                        setSelectIndex(2);
                        break;
                    case R.id.dianpu_rbtn_fenlei:
                        setSelectIndex(3);
                        break;
                    case R.id.dianpu_rbtn_more:
                        setSelectIndex(4);
                        break;
                }
            }
        });
        findViewById(R.id.dianpu_all_product).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 本店全部宝贝
            case R.id.dianpu_all_product:
                Intent intent = new Intent(context, One_dianpu_product.class);
                intent.putExtra("seller_id", local_seller_id);
                intent.putExtra("seller_name", seller_name);
                startActivity(intent);
                break;
        }
    }

    /**
     * 隐藏已建的 Fragment，首次用到时加入，之后再显示。
     */
    public void setSelectIndex(int index) {
        // index must be 0 to 4; the default branch builds Fragment5 for 4.
        FragmentTransaction mTransaction = mFragmentManager.beginTransaction();
        // Hiding every created fragment first leaves only the target visible; hidden fragments
        // keep their views and state.
        for (Fragment f : fragments) {
            if (f != null) {
                mTransaction.hide(f);
            }
        }
        if (fragments[index] == null) {
            switch (index) {
                case 0: fragments[0] = new Fragment1(); break;
                case 1: fragments[1] = new Fragment2(); break;
                case 2: fragments[2] = new Fragment3(); break;
                case 3: fragments[3] = new Fragment4(); break;
                default: fragments[4] = new Fragment5(); break;
            }
            // Added only once. Later calls show the same instance, so the fragment is not
            // recreated on each switch.
            mTransaction.add(R.id.dianpu_fragmentView, fragments[index]);
        } else {
            mTransaction.show(fragments[index]);
        }
        // The commit is asynchronous; the change appears once the main thread processes it.
        mTransaction.commit();
    }

    //店铺名称
    private void volley_get_dianpu_info() {
        // The id travels in the query string even though the request is a POST.
        String httpurl = "https://shop.example/index_api/getSellerInfoById?id=" + local_seller_id;
        RequestQueue requestQueue = GMYMobileApplication.getRequestQueue(context);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, httpurl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        HashMap<String, Object> getmyData = JsonToJava.switch_get_dianpu_info(response);
                        print.object(getmyData);
                        // Without true_name in the parsed map, the title and seller_name stay as
                        // they were.
                        if (getmyData.containsKey("true_name")) {
                            seller_name = getmyData.get("true_name").toString();
                            ((TextView) findViewById(R.id.dianpu_title_name)).setText(seller_name);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Any network or server error only shows a toast; the tabs still work.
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
        };
        requestQueue.add(stringRequest);
    }
}
