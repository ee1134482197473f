/*
 * Lets the user pick a product's options, quantity and either a rental date range or an outright
 * purchase, shows the computed price, then adds the item to the shop cart. On start it requests
 * the product's spec groups, shows one tag row per group, and stores each tag choice in
 * clickAttrs. Once every group has a choice, or the product has no specs, it asks the server for
 * the matching variant's prices and fills in the totals. Confirming repeats that variant lookup,
 * checks the dates in rent mode, then posts the cart join with the returned id. All network calls
 * are queued Volley requests, so their callbacks arrive later and update shared fields and views.
 */
package com.lorralia.gmyshop.activity.base;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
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
import com.tubb.calendarselector.library.CalendarSelector;
import com.tubb.calendarselector.library.FullDay;
import com.tubb.calendarselector.library.MonthView;
import com.tubb.calendarselector.library.SCDateUtils;
import com.tubb.calendarselector.library.SCMonth;
import com.tubb.calendarselector.library.SegmentSelectListener;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rennevia.flowTaglayout.FlowTagLayout;
import rennevia.flowTaglayout.OnTagSelectListener;
import rennevia.flowTaglayout.TagForMyDataAdapter;
import rennevia.myConfig.MyComFunction;
import rennevia.myTools.CalcUtils;
import rennevia.myTools.MyToast;
import rennevia.myTools.QQLocalSave;
import rennevia.myTools.print;
import rennevia.my_view.AmountView;
import rennevia.my_view.MyListViewForScrollview;

/**
 * Shared state links the steps. newsListData holds the spec groups, clickAttrs the chosen tags,
 * the three prices come from the variant lookup, and goods_num, mm_total_day and pro_sell_type
 * feed the price calculation.
 */
public class ProductAddShopCart extends AppCompatActivity {


    public static final int ADD_FINISH = 1;
    /**
     * Product id from the launching intent; appended to every product and variant request URL.
     */
    private String pro_id = null;
    /**
     * Overwritten in onCreate from the "is_sell" extra, which decides whether rent, sell or both
     * modes are offered.
     */
    private String is_sell = "2";
    /**
     * Quantity from the AmountView, starting at 1; a factor in every price and sent as goods_num
     * when joining the cart.
     */
    private int goods_num = 1;
    /**
     * Number of spec groups parsed from spec_array; the variant price is requested only when
     * clickAttrs reaches this size.
     */
    private int product_details_attr_num = 0;

    /**
     * The three prices are set only by a successful variant lookup and stay 0.0 until then.
     * market_price is charged per item as the deposit, cost_price per item per day as rent, and
     * sell_price per item when buying.
     */
    Double market_price = 0.00;
    Double sell_price = 0.00;
    Double cost_price = 0.00;
    /**
     * Index from the caller, returned as the result code when the item has been added.
     */
    private int position;
    /**
     * Spec groups as maps with id, type, name and a value list of key/value maps, sorted by
     * numeric id after parsing.
     */
    ArrayList<HashMap<String, Object>> newsListData = new ArrayList<HashMap<String, Object>>();
    /**
     * At most one chosen tag per spec id, each a map with id, name, key, value and type; sorted by
     * id before being encoded into request URLs.
     */
    ArrayList<HashMap<String, Object>> clickAttrs = new ArrayList<HashMap<String, Object>>();
    private Context context;
    /**
     * Either "zu" (rent: daily rent plus deposit, dates required) or "shou" (buy: unit price
     * only); the mode buttons and onCreate switch between them.
     */
    private String pro_sell_type = "zu";
    private TextView T_pro_zu,T_pro_shou;
    private LinearLayout T_mmy_rili;
    /**
     * Copied from the date TextViews when confirming; the "0000-00-00" placeholder, and both
     * values in buy mode, become empty before they go into the join-cart URL.
     */
    private String my_start_day = "",my_end_day = "";
    /**
     * Rental length written by the calendar's range callback; handle_jisuan_zu treats 0 as 1 day
     * and stores that back.
     */
    private int mm_total_day = 0;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.product_add_shopcart);

        context = this;

        // The status bar colour can only be set on API 21 and later, so older devices skip it.
        if (Build.VERSION.SDK_INT >= 21) {
            this.getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.color_red_bg));
        }

        // The intent must carry "pro_id" and "is_sell"; "position" defaults to 0.
        Intent intent = getIntent();
        pro_id = intent.getStringExtra("pro_id");
        position = intent.getIntExtra("position", 0);
        is_sell = intent.getStringExtra("is_sell");

        print.string("pro_id="+pro_id);
        print.string("is_sell="+is_sell);

        // One MyListener class serves all four buttons and tells them apart by view id.
        findViewById(R.id.ok_add_shopcart).setOnClickListener(new MyListener());
        findViewById(R.id.qs_quxiao).setOnClickListener(new MyListener());

        findViewById(R.id.pro_zu).setOnClickListener(new MyListener());
        findViewById(R.id.pro_shou).setOnClickListener(new MyListener());
        T_pro_zu = (TextView)findViewById(R.id.pro_zu);
        T_pro_shou = (TextView)findViewById(R.id.pro_shou);

        T_mmy_rili = (LinearLayout)findViewById(R.id.mmy_rili);

        if (savedInstanceState != null) {
            selector = savedInstanceState.getParcelable("selector");
        }

        // The calendar is a vertical list of month views; change animations are turned off so that
        // redrawing a month after a selection does not animate.
        rvCalendar = (RecyclerView) findViewById(R.id.rvCalendar);
        rvCalendar.setLayoutManager(new LinearLayoutManager(this));
        ((SimpleItemAnimator) rvCalendar.getItemAnimator()).setSupportsChangeAnimations(false);
        my_rili_data = ProductAddShopCart.this.getData();
        // init view
        segmentMode();

        // Starts the spec request. Its reply later fills the spec list or, for products without
        // specs, goes straight to the price lookup.
        volley_get_data();

        AmountView mAmountView = (AmountView) findViewById(R.id.my_amount_view);
        mAmountView.setGoods_storage(1000);
        // Any quantity change recalculates the totals with the current prices, which are still 0.0
        // if no variant has been fetched.
        mAmountView.setOnAmountChangeListener(new AmountView.OnAmountChangeListener() {

            @Override
            public void onAmountChange(View view, int amount) {
                goods_num = amount;
                print.string("num="+goods_num);

                // handle goods no pro_attr jiage ..
                handle_jisuan_zu();

            }
        });

        // "0" allows rent only and "1" allows buy only. Any other value keeps both buttons and the
        // default rent mode.
        if(is_sell.equals("0")){
            //zu

            T_pro_zu.setBackgroundResource(R.drawable.shape_myzushou1);
            T_pro_shou.setBackgroundResource(R.drawable.shape_myzushou2);
            pro_sell_type = "zu";
            T_pro_shou.setVisibility(View.GONE);
            T_mmy_rili.setVisibility(View.VISIBLE);


        }else if(is_sell.equals("1")){
            //shou

            T_pro_shou.setBackgroundResource(R.drawable.shape_myzushou1);
            T_pro_zu.setBackgroundResource(R.drawable.shape_myzushou2);
            pro_sell_type = "shou";

            T_pro_zu.setVisibility(View.GONE);
            T_mmy_rili.setVisibility(View.GONE);

        }

        // Runs last and on its own; it only fills in the user's body measurements line.
        volley_getUserInfo();

    }

    /**
     * Shows the logged-in user's body measurements above the options. It does nothing when no
     * cookie is stored under "user_local_cookie".
     */
    private void volley_getUserInfo() {

        final String user_local_cookie = QQLocalSave.get(context,"user_local_cookie");
        if(user_local_cookie.equals("")){

        }else {

            String httpurl = "https://shop.example/index.php?controller=user_api&action=index";
            RequestQueue requestQueue = GMYMobileApplication.getRequestQueue(context);

            // The POST body is just the fixed pare1/pare2 pairs; the user is identified only by
            // the Cookie header added below.
            StringRequest stringRequest = new StringRequest(Request.Method.POST, httpurl, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {

                    String resString = response.toString();
                    if (resString.equals("")) {
                        //null
                    } else {
                        print.string(resString);
                        HashMap<String, Object> MyUserinfo = JsonToJava.switch_json_to_java_getUserinfo(resString);
                        print.object(MyUserinfo);

                        // Each part is non-empty only when the server field is non-empty, and
                        // every part after height carries its own leading separator, so the joined
                        // text has no stray comma at the start.
                        String height = "",weight = "",waist = "",bust="",hipline = "";
                        if (!MyUserinfo.get("height").toString().equals("")) {
                            height = "身高:" + MyUserinfo.get("height").toString() + "cm";
                        }
                        if (!MyUserinfo.get("weight").toString().equals("")) {
                            weight = "，体重:" + MyUserinfo.get("weight").toString() + "kg";
                        }
                        if (!MyUserinfo.get("waist").toString().equals("")) {
                            waist = "，腰围:" + MyUserinfo.get("waist").toString() + "cm";
                        }
                        if (!MyUserinfo.get("bust").toString().equals("")) {
                            bust = "，胸围:" + MyUserinfo.get("bust").toString() + "cm";
                        }
                        if (!MyUserinfo.get("hipline").toString().equals("")) {
                            hipline = "，臀围:" + MyUserinfo.get("hipline").toString() + "cm";
                        }
                        TextView usss_atttt = (TextView)findViewById(R.id.usss_atttt);
                        // Height and weight are both required to show the line; without either one
                        // the view is hidden, whatever the other fields hold.
                        if(height.equals("") || weight.equals("")){
                            usss_atttt.setVisibility(View.GONE);
                        }else {
                            MyComFunction.setTextViewString(context,R.id.usss_atttt,height+weight+waist+bust+hipline);
                        }

                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                    MyToast.show(context, "网络错误");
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
                    headers.put("Cookie", user_local_cookie);
                    return headers;
                }
            };
            requestQueue.add(stringRequest);
        }




    }

    /**
     * Fetches the product and builds the spec groups. A spec_array of "null" means the product has
     * no options, so the price is requested right away with an empty clickAttrs.
     */
    private void volley_get_data() {

        String httpurl = "https://shop.example/index.php?controller=goods_api&action=products&id="+pro_id;

        print.string(httpurl);

        RequestQueue requestQueue = GMYMobileApplication.getRequestQueue(context);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, httpurl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                String resString = response.toString();
                if (resString.equals("")) {
                    //null
                } else {
                    HashMap<String, Object> getmyData = JsonToJava.switch_json_to_java_ProductDetails(resString);
                    print.object(getmyData);

                    // If the parsed map has no spec_array key, neither branch runs, so no price is
                    // fetched and the totals stay empty.
                    if(getmyData.containsKey("spec_array")){
                        String spec_arrayString = getmyData.get("spec_array").toString();
                        // The check is on the string "null", which is what toString gives when the
                        // server's value is null.
                        if(!spec_arrayString.equals("null")){
                            print.string(spec_arrayString);

                            // If spec_array is not a JSON object, the callback returns early,
                            // leaving the spec list empty and the price unset.
                            JSONObject jsonObject = null;
                            try {
                                jsonObject = new JSONObject(spec_arrayString);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                return;
                            }
                            // A new list replaces the old one, so the adapter created below gets
                            // only this response's groups.
                            newsListData = new ArrayList<HashMap<String, Object>>();


                            String key = null;
                            // Each key of spec_array is one spec group. Only values that are JSON
                            // objects are kept; a group that fails to parse is skipped, and the
                            // rest still load.
                            for (Iterator<?> it = jsonObject.keys() ; it.hasNext();) {
                                key = (String) it.next();

                                try {

                                    if ((jsonObject.get(key)) instanceof JSONObject) {

                                        String specString = jsonObject.get(key).toString();
                                        JSONObject specObject = new JSONObject(specString);

                                        HashMap<String, Object> hashMap = new HashMap<String, Object>();
                                        hashMap.put("id",specObject.getString("id"));
                                        hashMap.put("type",specObject.getString("type"));
                                        hashMap.put("name",specObject.getString("name"));
                                        // The group's "value" string becomes the list of key/value
                                        // maps that feed the tag row for this group.
                                        ArrayList<HashMap<String, Object>> valueData = JsonToJava.switche_handle_mydata(specObject.getString("value"));
                                        hashMap.put("value",valueData);
                                        newsListData.add(hashMap);

                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }
                            print.object(newsListData);

                            // The count is taken before sorting and includes every group kept. The
                            // sort then orders groups by numeric id, so every id must parse as an
                            // integer.
                            product_details_attr_num = newsListData.size();
                            print.string("产品属性的个数："+product_details_attr_num);

                            /**sort for id**/
                            Collections.sort(newsListData, new Comparator<HashMap<String,Object>>() {
                                @Override
                                public int compare(HashMap<String, Object> arg0, HashMap<String, Object> arg1) {
                                    return Integer.valueOf(arg0.get("id").toString()).compareTo(Integer.valueOf(arg1.get("id").toString()));
                                }
                            });


                            // The adapter keeps a reference to this list, and its tag callbacks
                            // read ids and types from it.
                            SpecListAdapter mmListviewAdapter = new SpecListAdapter(newsListData, context);
                            MyListViewForScrollview lListview = (MyListViewForScrollview) findViewById(R.id.mmlissstvioew2);
                            lListview.setAdapter(mmListviewAdapter);

                        }else{
                            request_for_product_price();
                        }
                    }


                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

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

    /**
     * Looks up the variant matching the current choices so its prices can be shown. It sorts
     * clickAttrs by numeric id, so the server sees groups in the same order on every call, then
     * turns each choice into specJSON query parameters.
     */
    private void request_for_product_price() {

        /**sort for... **/
        Collections.sort(clickAttrs, new Comparator<HashMap<String,Object>>() {
            @Override
            public int compare(HashMap<String, Object> arg0, HashMap<String, Object> arg1) {
                return Integer.valueOf(arg0.get("id").toString()).compareTo(Integer.valueOf(arg1.get("id").toString()));
            }
        });

        /**submit attr to server -- need for php server**/
        String my_need_string = "";
        // For index cc, five parameters are added: id, type, value, name, and key sent as "tip".
        // For example, one choice gives "&specJSON[0][id]=…&specJSON[0][type]=…" and so on; with
        // no choices the string stays empty.
        for (int cc = 0; cc <= (clickAttrs.size() - 1); cc++) {
            String id = clickAttrs.get(cc).get("id").toString();
            String key = clickAttrs.get(cc).get("key").toString();
            String value = clickAttrs.get(cc).get("value").toString();
            String type = clickAttrs.get(cc).get("type").toString();
            String name = clickAttrs.get(cc).get("name").toString();

            // Key, value, type and name are form-encoded because they may contain spaces or
            // non-ASCII text. The id is added unencoded.
            key = URLEncoder.encode(key);
            value = URLEncoder.encode(value);
            type = URLEncoder.encode(type);
            name = URLEncoder.encode(name);

            my_need_string = my_need_string + "&specJSON[" +cc+ "][id]=" + id + "&specJSON[" +cc+ "][type]=" + type + "&specJSON[" +cc+ "][value]=" + value + "&specJSON[" +cc+ "][name]=" + name + "&specJSON[" +cc+ "][tip]=" + key;

        }

        String mm_addShopCart_url = "https://shop.example/index.php?controller=site&action=getProduct"+ my_need_string +"&goods_id="+pro_id;

        print.string(mm_addShopCart_url);
        add_shopcart_handle_attr_for_price(mm_addShopCart_url);

    }

    /**
     * Posts the variant lookup with the user cookie. On a reply whose flag is not "fail" it stores
     * the three prices and recalculates; a "fail" flag only shows a toast and keeps the old
     * prices.
     */
    private void add_shopcart_handle_attr_for_price(String httpurl) {

        final String user_local_cookie = QQLocalSave.get(context,"user_local_cookie");


        print.string(httpurl);

        RequestQueue requestQueue = GMYMobileApplication.getRequestQueue(context);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, httpurl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                String resString = response.toString();
                if (resString.equals("")) {
                    //null
                } else {
                    print.string(resString);
                    HashMap<String, Object> get_idData = JsonToJava.switch_json_to_java_getShopCart_get_id(resString);
                    print.object(get_idData);

                    if(get_idData.get("flag").toString().equals("fail")){
                        MyToast.show(context, "参数异常");
                    }else {
                        String get_id = get_idData.get("id").toString();
                        print.string("id=" + get_id);

                        // Each price must be a numeric string, or parseDouble throws inside the
                        // callback.
                        market_price = Double.parseDouble(get_idData.get("market_price").toString());
                        sell_price = Double.parseDouble(get_idData.get("sell_price").toString());
                        cost_price = Double.parseDouble(get_idData.get("cost_price").toString());

                        handle_jisuan_zu();
                    }
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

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
                headers.put("Cookie", user_local_cookie);
                return headers;
            }
        };
        requestQueue.add(stringRequest);

    }

    /**
     * Recomputes and shows the price lines for the current mode. It is called on quantity change,
     * on a new rental range and after a variant lookup. In rent mode, with cost 50, quantity 2, 4
     * days and market 300: rent 50×2×4=400, deposit 300×2=600, total 1000.
     */
    void handle_jisuan_zu(){

        if(pro_sell_type.equals("zu")){

            // No range picked yet counts as one day, and the 1 is stored in the field.
            if(mm_total_day == 0){
                mm_total_day = 1;
            }

            // CalcUtils does the multiplication and addition, keeping the amounts out of plain
            // double arithmetic.
            Double rent_per_day = CalcUtils.multiply(cost_price,(double) goods_num);
            //每天。
            Double rent_total = CalcUtils.multiply(rent_per_day,(double) mm_total_day);

            Double deposit_total = CalcUtils.multiply(market_price,(double) goods_num);
            //总
            Double mm_total = CalcUtils.add(rent_total,deposit_total);

            //租金:50*1件*4天
            ((TextView)findViewById(R.id.ccccc_a)).setText("租金:"+cost_price+"*"+goods_num+"件*"+mm_total_day+"天");
            ((TextView)findViewById(R.id.ccccc_b)).setText("压金:"+market_price+"*"+goods_num+"件");
            ((TextView)findViewById(R.id.ccccc_total)).setText("总价:"+mm_total+"元");

            // The rent line is hidden in buy mode and shown again here.
            findViewById(R.id.ccccc_a).setVisibility(View.VISIBLE);

        }else if(pro_sell_type.equals("shou")){

            // Buy mode charges only the unit price times quantity, with no deposit and no days.
            // For example, 120×3=360.
            Double mm_total = CalcUtils.multiply(sell_price,(double) goods_num);

            ((TextView)findViewById(R.id.ccccc_b)).setText("单价:"+sell_price+"*"+goods_num+"件");
            ((TextView)findViewById(R.id.ccccc_total)).setText("总价:"+mm_total+"元");

            // INVISIBLE rather than GONE keeps the layout of the other price lines fixed when
            // switching modes.
            findViewById(R.id.ccccc_a).setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Runs when the confirm button is pressed. It sorts clickAttrs by numeric id the same way the
     * price lookup does, so the specJSON order matches, then builds the same query and hands it to
     * add_shopcart_handle_attr.
     */
    private void submit_addShopCart() {

        print.string("pro_sell_type="+pro_sell_type);

        /**sort for... **/
        Collections.sort(clickAttrs, new Comparator<HashMap<String,Object>>() {
            @Override
            public int compare(HashMap<String, Object> arg0, HashMap<String, Object> arg1) {
                return Integer.valueOf(arg0.get("id").toString()).compareTo(Integer.valueOf(arg1.get("id").toString()));
            }
        });

        print.object(clickAttrs);

        /**submit attr to server -- need for php server**/

        String my_need_string = "";
            for (int cc = 0; cc <= (clickAttrs.size() - 1); cc++) {
                String id = clickAttrs.get(cc).get("id").toString();
                String key = clickAttrs.get(cc).get("key").toString();
                String value = clickAttrs.get(cc).get("value").toString();
                String type = clickAttrs.get(cc).get("type").toString();
                String name = clickAttrs.get(cc).get("name").toString();

                key = URLEncoder.encode(key);
                value = URLEncoder.encode(value);
                type = URLEncoder.encode(type);
                name = URLEncoder.encode(name);

                my_need_string = my_need_string + "&specJSON[" +cc+ "][id]=" + id + "&specJSON[" +cc+ "][type]=" + type + "&specJSON[" +cc+ "][value]=" + value + "&specJSON[" +cc+ "][name]=" + name + "&specJSON[" +cc+ "][tip]=" + key;

            }

        print.string(my_need_string);
        // The same getProduct endpoint as the price lookup; here its returned id is used for the
        // cart join.
        String mm_addShopCart_url = "https://shop.example/index.php?controller=site&action=getProduct"+ my_need_string +"&goods_id="+pro_id;

        add_shopcart_handle_attr(mm_addShopCart_url);


    }

    /**
     * Reads the chosen dates from the TextViews, not from the selector, so it uses whatever text
     * the range callback last wrote.
     */
    private void add_shopcart_handle_attr(String httpurl) {
        TextView TTmy_start_day = (TextView)findViewById(R.id.my_start_day);
        my_start_day = TTmy_start_day.getText().toString();

        TextView TTmy_end_day = (TextView)findViewById(R.id.my_end_day);
        my_end_day = TTmy_end_day.getText().toString();

        // Rent mode needs both dates and a start that is not before today; any failing check shows
        // a toast and returns without sending a request.
        if(pro_sell_type.equals("zu")){

            if(my_start_day.equals("0000-00-00")){
                MyToast.show(context, "请选择时间");
                return;
            }
            if(my_end_day.equals("0000-00-00")){
                MyToast.show(context, "请选择时间");
                return;
            }

            Calendar calendar = Calendar.getInstance();
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH)+1;
            int day = calendar.get(Calendar.DAY_OF_MONTH);

            // The start text must split on "-" into three numeric parts, or Integer.valueOf
            // throws.
            String[] my_start_temp = my_start_day.split("-");
            print.object(my_start_temp);
            int my_year__ = Integer.valueOf(my_start_temp[0]);
            int my_month__ = Integer.valueOf(my_start_temp[1]);
            int my_day__ = Integer.valueOf(my_start_temp[2]);

            print.string(my_year__+"@@@"+my_month__+"@@"+my_day__);

            // Compares year, then month, then day. A start in the current year and month but on an
            // earlier day fails the last clause and is rejected; the same day passes.
            if((my_year__ < year) || ((my_year__ == year) && ((my_month__ < month) || ((my_month__ == month) && (my_day__ < day))))){
                MyToast.show(context, "请不要选择过去的时间！");
                return;
            }


        }

        // The placeholder is replaced with an empty string so the join URL gets empty start_time
        // or end_time instead of "0000-00-00".
        if(my_start_day.equals("0000-00-00")){
            my_start_day = "";
        }
        if(my_end_day.equals("0000-00-00")){
            my_end_day = "";
        }

        // Buy mode always sends empty dates, even if a range was picked while in rent mode.
        if(pro_sell_type.equals("shou")){
            my_start_day = "";
            my_end_day = "";
        }

        final String user_local_cookie = QQLocalSave.get(context,"user_local_cookie");



        print.string(httpurl);

        RequestQueue requestQueue = GMYMobileApplication.getRequestQueue(context);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, httpurl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                String resString = response.toString();
                if (resString.equals("")) {
                    //null
                } else {
                    print.string(resString);
                    HashMap<String, Object> get_idData = JsonToJava.switch_json_to_java_getShopCart_get_id(resString);
                    print.object(get_idData);

                    // A "fail" flag means no variant matched the choices, so the cart join is not
                    // sent.
                    if(get_idData.get("flag").toString().equals("fail")){
                        MyToast.show(context, "参数异常");
                    }else {
                        String get_id = get_idData.get("id").toString();
                        add_shopcart_true(get_id);
                    }

                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                MyToast.show(context, "网络错误");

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
                headers.put("Cookie", user_local_cookie);
                return headers;
            }
        };
        requestQueue.add(stringRequest);

    }

    /**
     * Adds the resolved variant to the cart. After any non-empty reply it shows the server's
     * message, returns position as the result code and closes the screen, whatever the message
     * says.
     */
    private void add_shopcart_true(String get_id) {

        final String user_local_cookie = QQLocalSave.get(context,"user_local_cookie");

        String type_string = "product";
        // With no choices the returned id is treated as a plain goods id; otherwise as a product
        // variant id.
        if(clickAttrs.size() == 0){
            type_string = "goods";
        }

        // Quantity and dates go in the query string; the dates are already empty strings in buy
        // mode or when unset.
        String httpurl = "https://shop.example/index.php?controller=simple&action=joinCart&id=1&type="+type_string+
                "&goods_id="+get_id+"&goods_num="+goods_num+"&start_time="+my_start_day+"&end_time="+my_end_day;

        print.string(httpurl);

        RequestQueue requestQueue = GMYMobileApplication.getRequestQueue(context);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, httpurl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                String resString = response.toString();
                if (resString.equals("")) {
                    //null
                } else {

                    print.string(resString);
                    HashMap<String, Object> Mydata = JsonToJava.switch_json_to_java_state_info_isError_message(resString);
                    print.object(Mydata);

                    MyToast.show(context, Mydata.get("message").toString());

                    setResult(position);
                    finish();

                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                MyToast.show(context, "网络错误");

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
                headers.put("Cookie", user_local_cookie);
                return headers;
            }
        };
        requestQueue.add(stringRequest);

    }

    /**
     * One selector serves every month row, so a range can start in one month and end in another.
     */
    private CalendarSelector selector;
    RecyclerView rvCalendar;
    List<SCMonth> my_rili_data;

    /**
     * Builds the month list and the range selector, then attaches the adapter. The adapter's bind
     * uses selector, so it must be created first.
     */
    private void segmentMode() {
        my_rili_data = ProductAddShopCart.this.getData();
        selector = new CalendarSelector(my_rili_data, 1);
        selector.setSegmentSelectListener(new SegmentSelectListener() {
            @Override
            public void onSegmentSelect(FullDay startTime, FullDay endTime) {
                Log.d(TAG, "startTime=" + startTime.toString());
                Log.d(TAG, "endTime=" + endTime.toString());

                // Writes the chosen range into the date views; add_shopcart_handle_attr reads the
                // dates back from these views.
                TextView my_start_day = (TextView)findViewById(R.id.my_start_day);
                my_start_day.setText(startTime.toString());
                TextView my_end_day = (TextView)findViewById(R.id.my_end_day);
                my_end_day.setText(endTime.toString());

            }

            @Override
            public boolean onInterceptSelect(FullDay full) {
                if (SCDateUtils.isToday(full.getYear(), full.getMonth(), full.getDay())) {
                }
                return super.onInterceptSelect(full);
            }

            @Override
            public boolean onInterceptSelect(FullDay startTime, FullDay endTime) {

                // The day count for the range comes from SCDateUtils; one less than that count is
                // shown and used as the rental length. For example, a count of 5 gives 4 days.
                int differDays = SCDateUtils.countDays(startTime.getYear(),startTime.getMonth(),startTime.getDay()
                ,endTime.getYear(),endTime.getMonth(),endTime.getDay());

                int my_differDays = differDays - 1;

                Log.d(TAG, "总共 "+my_differDays);

                TextView my_total_day = (TextView)findViewById(R.id.my_total_day);
                my_total_day.setText(""+my_differDays);

                mm_total_day = my_differDays;

                // Prices update as soon as a range is picked. The return value still comes from
                // the default handling, so the selection itself is not blocked.
                handle_jisuan_zu();


                return super.onInterceptSelect(startTime, endTime);
            }

            @Override
            public void selectedSameDay(FullDay day) {
                super.selectedSameDay(day);
            }
        });

        rvCalendar.setAdapter(new CalendarAdapter(my_rili_data));

    }

    /**
     * Months from the current year to ten years later, the span the user can pick dates from.
     */
    public List<SCMonth> getData() {
        Calendar myCal =Calendar.getInstance();
        int ThisYear = myCal.get(Calendar.YEAR);

        int end_year = ThisYear + 10;

        return SCDateUtils.generateMonths(ThisYear, end_year, 1);
    }


    /**
     * Caches the title and month view of one calendar row.
     */
    class CalendarViewHolder extends RecyclerView.ViewHolder {
        TextView tvMonthTitle;
        MonthView monthView;
        public CalendarViewHolder(View itemView) {
            super(itemView);
            tvMonthTitle = (TextView) itemView.findViewById(R.id.tvMonthTitle);
            monthView = (MonthView) itemView.findViewById(R.id.ssMv);
        }
    }

    /**
     * Shows one month per row, titled as year-month without zero padding.
     */
    class CalendarAdapter extends RecyclerView.Adapter<CalendarViewHolder> {
        List<SCMonth> months;

        public CalendarAdapter(List<SCMonth> months) {
            this.months = months;
        }

        @Override
        public CalendarViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new CalendarViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_calendar, parent, false));
        }

        @Override
        public void onBindViewHolder(CalendarViewHolder holder, int position) {
            SCMonth scMonth = months.get(position);
            holder.tvMonthTitle.setText(String.format("%d-%d", scMonth.getYear(), scMonth.getMonth()));
            holder.monthView.setSCMonth(scMonth);

            // Each bound month view is registered with the shared selector at its row position, so
            // selections show in recycled rows too.
            selector.bind(rvCalendar, holder.monthView, position);
        }

        @Override
        public int getItemCount() {
            return months.size();
        }
    }

    private static final String TAG = "mv";

    /**
     * The two mode buttons clear the three price lines and switch the mode and the calendar's
     * visibility. They do not recalculate, so the totals stay blank until the quantity, range or
     * variant price changes.
     */
    private class MyListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.pro_zu:

                    ((TextView) findViewById(R.id.ccccc_a)).setText("");
                    ((TextView) findViewById(R.id.ccccc_b)).setText("");
                    ((TextView) findViewById(R.id.ccccc_total)).setText("");

                    T_pro_zu.setBackgroundResource(R.drawable.shape_myzushou1);
                    T_pro_shou.setBackgroundResource(R.drawable.shape_myzushou2);
                    pro_sell_type = "zu";
                    T_mmy_rili.setVisibility(View.VISIBLE);

                    break;
                case R.id.pro_shou:

                    ((TextView) findViewById(R.id.ccccc_a)).setText("");
                    ((TextView) findViewById(R.id.ccccc_b)).setText("");
                    ((TextView) findViewById(R.id.ccccc_total)).setText("");

                    T_pro_shou.setBackgroundResource(R.drawable.shape_myzushou1);
                    T_pro_zu.setBackgroundResource(R.drawable.shape_myzushou2);
                    pro_sell_type = "shou";
                    T_mmy_rili.setVisibility(View.GONE);

                    break;
                // Cancel closes the screen without setting a result.
                case R.id.qs_quxiao:
                    finish();
                    break;
                case R.id.ok_add_shopcart:

                    submit_addShopCart();

                    break;
                default:
                    break;

            }
        }
    }


    // my ListView class(listview2)  start

    public class SpecListAdapter extends BaseAdapter {

        private LayoutInflater layoutInflater;
        private Context context;

        /**
         * The same list object passed in, which onCreate's request callback assigned to the
         * activity's newsListData; it is used for row data and for id/type lookups on selection.
         */
        private ArrayList<HashMap<String, Object>> newsListData;

        public SpecListAdapter(ArrayList<HashMap<String, Object>> dataList, Context context) {
            this.context = context;
            layoutInflater = LayoutInflater.from(context);
            newsListData = dataList;
        }

        @Override
        public int getCount() {
            return newsListData.size();
        }

        @Override
        public Object getItem(int position) {
            return newsListData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Each call rebuilds the tag row for this position with a new tag adapter and listener, so
         * recycled rows never keep tags from another group.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder = null;

            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.mmlistview02_item2, null);
                holder = new ViewHolder();

                holder.m_title = (TextView) convertView.findViewById(R.id.m_title);
                holder.msize_flow_layout_bak = (FlowTagLayout) convertView.findViewById(R.id.msize_flow_layout_bak);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            print.string("position=" + position);

            holder.m_title.setText(newsListData.get(position).get("name").toString());

            /*my new data*/
            ArrayList<HashMap<String, Object>> specValues = (ArrayList<HashMap<String, Object>>) newsListData.get(position).get("value");
            String specName = newsListData.get(position).get("name").toString();

            /**---set dataflow_layout---**/
            setDataflow_layout(specValues, holder.msize_flow_layout_bak, specName);

            return convertView;
        }

        /**
         * Each tag string joins group name, key and value with "_@__@_", so the selection callback
         * can split the clicked tag back into its three parts.
         */
        private void setDataflow_layout(ArrayList<HashMap<String, Object>> specValues, FlowTagLayout msize_flow_layout, String specName) {

            /*my new data*/
            List<String> dataSource = new ArrayList<>();
            for (int zz = 0; zz <= (specValues.size() - 1); zz++) {
                String key = specValues.get(zz).get("key").toString();
                String value = specValues.get(zz).get("value").toString();
                dataSource.add(specName+"_@__@_"+key + "_@__@_" + value);
            }

            /*1. set my data for flow layout*/
            init_set_flow_layout(dataSource, msize_flow_layout);

        }

        /**
         * Attaches a new tag adapter and selection listener to the row, then loads the tags. Each
         * selection updates clickAttrs and may start the price lookup.
         */
        public void init_set_flow_layout(List<String> dataSource, FlowTagLayout msize_flow_layout) {

            final TagForMyDataAdapter<String> mSizeTagAdapter = new TagForMyDataAdapter<>(context);
            msize_flow_layout.setTagCheckedMode(1);
            msize_flow_layout.setAdapter(mSizeTagAdapter);

            msize_flow_layout.setOnTagSelectListener(new OnTagSelectListener() {
                @Override
                public void onItemSelect(FlowTagLayout parent, List<Integer> selectedList) {
                    // Selected tags are joined in order, and only the first three parts after the
                    // split are used. An empty selection changes nothing, so the earlier choice
                    // for that group stays in clickAttrs.
                    if (selectedList != null && selectedList.size() > 0) {
                        StringBuilder sb = new StringBuilder();
                        for (int i : selectedList) {
                            sb.append(parent.getAdapter().getItem(i));
                        }
                        String click_string = sb.toString();
                        print.string(click_string);

                        String[] allArray = click_string.split("_@__@_");

                        String my_name = allArray[0];
                        String my_key = allArray[1];
                        String my_value = allArray[2];

                        String my_id = "";
                        String my_type = "";
                        /*.. and get my_id and my_type*/
                        print.object(newsListData);

                        // The group's id and type are looked up by name, and the first group with
                        // an equal name wins. If none matches, both stay empty strings.
                        for (int cc = 0; cc <= (newsListData.size() - 1); cc++) {

                            String rowName = newsListData.get(cc).get("name").toString();

                            if(rowName.equals(my_name)){

                                my_type = newsListData.get(cc).get("type").toString();
                                my_id = newsListData.get(cc).get("id").toString();
                                break;
                            }
                        }

                        print.string(my_id+"@"+my_name+"@"+my_key+"@"+my_value+"@"+my_type);

                        /** replace any earlier choice for the same attribute id **/
                        for(int kk = 0;kk <= (clickAttrs.size()-1);kk++){

                            // Removes the earlier choice for this group id so the new one replaces
                            // it; clickAttrs then holds at most one entry per group.
                            String iid = clickAttrs.get(kk).get("id").toString();
                            if(my_id.equals(iid)){

                                clickAttrs.remove(kk);
                            }

                        }

                        HashMap<String, Object> choice = new HashMap<String, Object>();
                        choice.put("id",my_id);
                        choice.put("name",my_name);
                        choice.put("key",my_key);
                        choice.put("value",my_value);
                        choice.put("type",my_type);

                        clickAttrs.add(choice);
                        print.object(clickAttrs);

                        // The price is requested only when the number of choices equals the number
                        // of groups, meaning every group has a choice. Re-choosing a tag keeps the
                        // size the same, so each later change also triggers a new lookup.
                        if(product_details_attr_num == clickAttrs.size()){

                            request_for_product_price();

                        }
                    }
                }
            });

            // The tag data is added after the listener is set, so the row shows its tags with the
            // callback already in place.
            mSizeTagAdapter.onlyAddAll(dataSource);
        }

        private class ViewHolder {
            TextView m_title;
            FlowTagLayout msize_flow_layout_bak;
        }

    }
    // my ListView class(listview2)  end
}
