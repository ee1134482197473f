/*
 * Lets the user configure one product, rent or buy it, see a running price, and go on to checkout.
 * onCreate reads the product id and mode flag, wires the buttons, builds a scrolling month
 * calendar and requests the product details. Spec groups from that response become rows of tag
 * choices, and each pick is stored in clickAttrs, one entry per group id. Once every group has a
 * pick, or there are no groups, the selection is posted to fetch prices, and handle_jisuan_zu
 * recomputes the totals. Quantity, mode, day count, the three prices and clickAttrs are shared by
 * all these steps. The confirm button posts the same selection again and, on success, opens
 * BuyOne_Jiesuan with the returned id and closes this screen.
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
import com.lorralia.gmyshop.activity.BuyOne_Jiesuan;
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

public class OkBuyOneProduct extends AppCompatActivity {
    private static final String TAG = "mv";
    /**
     * Product id from the launching intent. It is appended as-is to both the details URL and the
     * product-selection URL.
     */
    private String pro_id=null;
    /**
     * Replaced in onCreate by the "is_sell" extra. Only "0" and "1" change the starting mode; any
     * other value keeps both tabs visible and the mode at "zu".
     */
    private String is_sell="2";
    /**
     * Quantity taken from the AmountView, starting at 1. It multiplies both the rent and the
     * deposit, and is passed to checkout as direct_num.
     */
    private int goods_num=1;
    private Context context;
    private TextView T_pro_zu,T_pro_shou;
    /**
     * Set to the number of parsed spec groups. It stays 0 when the product has none, which lets
     * submit skip the choice check. When clickAttrs reaches this size, the price request fires.
     */
    private int product_details_attr_num=0; //产品的属性的个数
    /**
     * Spec groups, each a map with id, type, name and value. value is a list of option maps with
     * key and value. After parsing, the list is sorted by numeric id and handed to
     * SpecListAdapter.
     */
    ArrayList<HashMap<String, Object>> newsListData =new ArrayList<HashMap<String,Object>>();
    /**
     * Chosen options, one per spec group id, each a map with id, name, key, value and type. Both
     * URL builders sort it by id before turning it into specJSON parameters.
     */
    ArrayList<HashMap<String, Object>> clickAttrs =new ArrayList<HashMap<String,Object>>();
    private LinearLayout T_mmy_rili;
    /**
     * Either "zu" or "shou". It selects the date validation, the pricing formula, and whether
     * dates are passed to checkout.
     */
    private String pro_sell_type="zu"; //zu，shou
    /**
     * Read from the calendar's start and end TextViews at submit time. Both are blanked in "shou"
     * mode before they are passed on.
     */
    private String my_start_day="";
    private String my_end_day="";
    /**
     * market_price, sell_price and cost_price come from the price response. They stay 0.0 until it
     * arrives, so early totals show zero.
     */
    Double market_price = 0.0; //市场价=压金
    Double sell_price = 0.0;  //整期购买时
    Double cost_price = 0.0; //每天的价格用这个乘以天数
    /**
     * Written by the calendar range callback as the returned count minus one. handle_jisuan_zu
     * turns 0 into 1 and stores that 1 back here.
     */
    private int mm_total_day=0; //只有那个租用时，那个总天数
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.product_ok_buy_one_product);
        context=this;
        // setStatusBarColor exists only from API level 21, so older devices keep the theme's
        // status bar.
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this,R.color.color_red_bg)); //设置状态栏的颜色
        }
        Intent intent = getIntent();
        pro_id = intent.getStringExtra("pro_id");
        is_sell = intent.getStringExtra("is_sell");
        print.string("pro_id="+pro_id);
        print.string("is_sell="+is_sell);
        // All four buttons share the MyListener logic, which picks the action by view id.
        findViewById(R.id.ok_add_shopcart).setOnClickListener(new MyListener());
        findViewById(R.id.qs_quxiao).setOnClickListener(new MyListener());
        findViewById(R.id.pro_zu).setOnClickListener(new MyListener());
        findViewById(R.id.pro_shou).setOnClickListener(new MyListener());
        T_pro_zu=(TextView)findViewById(R.id.pro_zu);
        T_pro_shou=(TextView)findViewById(R.id.pro_shou);
        T_mmy_rili=(LinearLayout)findViewById(R.id.mmy_rili);
        // Any selector restored here is replaced by the new one that segmentMode creates a few
        // lines below.
        if (savedInstanceState != null) {
            selector = savedInstanceState.getParcelable("selector");
        }
        rvCalendar = (RecyclerView) findViewById(R.id.rvCalendar);
        rvCalendar.setLayoutManager(new LinearLayoutManager(this));
        ((SimpleItemAnimator) rvCalendar.getItemAnimator()).setSupportsChangeAnimations(false);
        // segmentMode calls getData again and reassigns my_rili_data, so the list built here is
        // replaced.
        my_rili_data=getData();
        segmentMode();

        // The request is asynchronous; spec rows and prices only appear when its response is
        // handled.
        volley_get_data();
        AmountView mAmountView = (AmountView) findViewById(R.id.my_amount_view);
        // Caps the quantity the AmountView allows at 1000.
        mAmountView.setGoods_storage(1000);
        // Each quantity change reprices at once using whatever prices are loaded, which is zero
        // before the price response.
        mAmountView.setOnAmountChangeListener(new AmountView.OnAmountChangeListener() {
            @Override
            public void onAmountChange(View view, int amount) {
                goods_num=amount;
                print.string("num="+goods_num);
                handle_jisuan_zu();
            }
        });
        // The starting mode comes from is_sell. "0" shows only the rent tab with the calendar, and
        // "1" shows only the buy tab and hides the calendar. Either way the hidden tab cannot be
        // chosen later.
        if(is_sell.equals("0")){
            T_pro_zu.setBackgroundResource(R.drawable.shape_myzushou1);
            T_pro_shou.setBackgroundResource(R.drawable.shape_myzushou2);
            pro_sell_type="zu";
            T_pro_shou.setVisibility(View.GONE);
            T_mmy_rili.setVisibility(View.VISIBLE);
        }else if(is_sell.equals("1")){
            T_pro_shou.setBackgroundResource(R.drawable.shape_myzushou1);
            T_pro_zu.setBackgroundResource(R.drawable.shape_myzushou2);
            pro_sell_type="shou";
            T_pro_zu.setVisibility(View.GONE);
            T_mmy_rili.setVisibility(View.GONE);
        }


        volley_getUserInfo(); //获取用户的身高体重的值
    }

    /**
     * Shows the logged-in user's body measurements above the options, fetched with the stored
     * login cookie.
     */
    private  void volley_getUserInfo(){
        final String user_local_cookie = QQLocalSave
                .get(context, "user_local_cookie"); // 用户登录成功后的cookie
        /* * * * * 请求我的身高体重的信息 4.获取用户信息  * * * * * * * * */
        if (!user_local_cookie.equals("")) {
            // 传递参数//
            String httpurl = "https://shop.example/index.php?controller=user_api&action=index";

            // 1.建立请求队列父类
            // type 2.实例化请求队列
            RequestQueue requestQueue = GMYMobileApplication.getRequestQueue(context);
            // type 3.请求队列发送请求
            StringRequest stringRequest = new StringRequest(
                    Request.Method.POST, httpurl,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            String resString = response.toString();

                            if (!resString.equals("")) {
                                print.string(resString);
                                HashMap<String, Object> MyUserinfo=JsonToJava.switch_json_to_java_getUserinfo(resString);
                                print.object(MyUserinfo);
                                String height="";
                                // Each measurement is added only when non-empty, with its label
                                // and unit. Every piece after height starts with a full-width
                                // comma so the pieces join into one line.
                                if(!MyUserinfo.get("height").toString().equals("")){
                                   height="身高:"+MyUserinfo.get("height").toString()+"cm";
                                }
                                String weight="";
                                if(!MyUserinfo.get("weight").toString().equals("")){
                                    weight="，体重:"+MyUserinfo.get("weight").toString()+"kg";
                                }
                                String waist="";
                                if(!MyUserinfo.get("waist").toString().equals("")){
                                    waist="，腰围:"+MyUserinfo.get("waist").toString()+"cm";
                                }
                                String bust="";
                                if(!MyUserinfo.get("bust").toString().equals("")){
                                    bust="，胸围:"+MyUserinfo.get("bust").toString()+"cm";
                                }
                                String hipline="";
                                if(!MyUserinfo.get("hipline").toString().equals("")){
                                    hipline="，臀围:"+MyUserinfo.get("hipline").toString()+"cm";
                                }

                                TextView usss_atttt = (TextView) findViewById(R.id.usss_atttt);
                                // The line is hidden unless both height and weight are present;
                                // waist, bust and hipline are optional. For example, height 165
                                // and weight 50 with the rest empty gives "身高:165cm，体重:50kg".
                                if(height.equals("") || weight.equals("")){
                                    usss_atttt.setVisibility(View.GONE);
                                }
                                else{
                                    String mystring=height+weight+waist+bust+hipline;
                                    MyComFunction.setTextViewString(context,R.id.usss_atttt,mystring);

                                }

                            } // end if

                        } // end onResponse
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

                //重写这个方法，传入cookie
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    // The saved session cookie goes in the Cookie header so the server can tell
                    // which user is asking.
                    HashMap<String, String> headers = new HashMap<String, String>();
                    headers.put("Cookie", user_local_cookie);
                    return headers;
                }
            };
            // 4.请求队列添加Request
            requestQueue.add(stringRequest);
        }

    }
    /**
     * Loads the product details. If the product has spec groups, it builds the tag rows; if not,
     * it asks for the price straight away.
     */
    private void volley_get_data(){
        // 传递参数//
        String httpurl="https://shop.example/index.php?controller=goods_api&action=products&id="+pro_id;
        // 1.建立请求队列父类
        // type 2.实例化请求队列
        RequestQueue requestQueue = GMYMobileApplication.getRequestQueue(context);
        // type 3.请求队列发送请求
        StringRequest stringRequest = new StringRequest(
                Request.Method.POST, httpurl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        String resString=response.toString();


                        if(!resString.equals("")){

                            HashMap<String, Object> getmyData=JsonToJava.switch_json_to_java_ProductDetails(resString);
                            print.object(getmyData);

                            // A missing spec_array key and a literal "null" value are handled the
                            // same way, as a product without specs.
                            String spec_arrayString = getmyData.containsKey("spec_array") ? getmyData.get("spec_array").toString() : "null";

                            if(!spec_arrayString.equals("null")){
                                JSONObject jsonObject = null;
                                try {
                                    // If spec_array is not a JSON object, parsing stops here with
                                    // a stack trace, leaving no spec rows and no price.
                                    jsonObject = new JSONObject(spec_arrayString);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    return;
                                }

                                // A fresh list is created, so SpecListAdapter and the select
                                // listener see only this response's groups.
                                newsListData = new ArrayList<>();
                                for (Iterator<?> keys = jsonObject.keys(); keys.hasNext();){

                                    String key =  (String) keys.next();
                                    try {
                                        // Only object-valued entries become groups; any other
                                        // value under a key is skipped.
                                        if (jsonObject.get(key) instanceof JSONObject) {

                                            String specString=jsonObject.get(key).toString();
                                            JSONObject specObject = new JSONObject(specString);

                                            HashMap<String, Object> hashMap=new HashMap<String, Object>();
                                            hashMap.put("id",specObject.getString("id") );
                                            hashMap.put("type",specObject.getString("type") );
                                            hashMap.put("name",specObject.getString("name") );
                                            // The group's value string is turned by JsonToJava
                                            // into the key/value option maps that the tags show.
                                            ArrayList<HashMap<String, Object>> valueData=JsonToJava.switche_handle_mydata(specObject.getString("value"));
                                            hashMap.put("value",valueData);
                                            newsListData.add(hashMap);
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                print.object(newsListData);

                                // This count is what the select listener compares against to
                                // decide that every group has been chosen.
                                product_details_attr_num=newsListData.size();
                                print.string("产品属性的个数："+product_details_attr_num);


                                // Sorts the groups by numeric id so the rows appear in id order.
                                // An id that is not an integer makes Integer.valueOf throw.
                                Collections.sort(newsListData, new Comparator<HashMap<String, Object>>() {
                                    @Override
                                    public int compare(HashMap<String, Object> arg0,
                                                       HashMap<String, Object> arg1) {
                                        return  Integer.valueOf(arg0.get("id").toString()).compareTo(Integer.valueOf(arg1.get("id").toString()));
                                    }
                                });
                                SpecListAdapter mmListviewAdapter=new SpecListAdapter(newsListData,context);
                                ((MyListViewForScrollview) findViewById(R.id.mmlissstvioew2)).setAdapter(mmListviewAdapter);
                            }else{
                                // With no spec groups no tag is ever selected, so the price is
                                // requested here with an empty selection.
                                request_for_product_price();
                            }


                        }  //end if


                    }   //end onResponse
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError    error) {
                MyToast.show(context,"error");

            }
        })    {
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<String, String>();
                params.put("pare1", "value1");
                params.put("pare2", "value2");
                return params;
            }
        };
        // 4.请求队列添加Request
        requestQueue.add(stringRequest);
    }


    private void submit_addShopCart(){
        // When the product has spec groups, submitting with nothing chosen shows a toast and
        // stops.
        if (product_details_attr_num!=0) {
            print.object(clickAttrs);
            if(clickAttrs.size()==0){
                MyToast.show(context,"请选择属性");
                return;
            }
        }

        print.string("pro_sell_type="+pro_sell_type);

        // Sorting by id gives the specJSON indexes the same group order as the price request built
        // from the same list.
        Collections.sort(clickAttrs, new Comparator<HashMap<String, Object>>() {  //把clickAttrs这个按照id从小到大排序
            @Override
            public int compare(HashMap<String, Object> arg0,
                               HashMap<String, Object> arg1) {
                return  Integer.valueOf(arg0.get("id").toString()).compareTo(Integer.valueOf(arg1.get("id").toString()));
            }
        });

        print.object(clickAttrs);

        String my_need_string="";
        // Builds the query suffix. For example, one choice with id 3, type 1, name Color, value
        // Red and key k becomes
        // "&specJSON[0][id]=3&specJSON[0][type]=1&specJSON[0][value]=Red&specJSON[0][name]=Color&specJSON[0][tip]=k".
        for(int cc=0;cc<=clickAttrs.size()-1;cc++){
            String id=clickAttrs.get(cc).get("id").toString();
            String key=clickAttrs.get(cc).get("key").toString();
            String value=clickAttrs.get(cc).get("value").toString();
            String type=clickAttrs.get(cc).get("type").toString();
            String name=clickAttrs.get(cc).get("name").toString();

            // The one-argument URLEncoder.encode uses the platform default charset, which is UTF-8
            // on Android, and turns spaces into "+". The id is not encoded.
            key=URLEncoder.encode(key);
            value=URLEncoder.encode(value);
            type=URLEncoder.encode(type);
            name=URLEncoder.encode(name);
            my_need_string=my_need_string+"&specJSON["+cc+"][id]="+id+"&specJSON["+cc+"][type]="+type+"&specJSON["+cc+"][value]="+value+"&specJSON["+cc+"][name]="+name+"&specJSON["+cc+"][tip]="+key;
        }
        print.string(my_need_string);

        // With no choices, the URL is just the action followed by "&goods_id=" and the product id.
        String mm_addShopCart_url="https://shop.example/index.php?controller=site&action=getProduct"+my_need_string+"&goods_id="+pro_id;
        print.string(mm_addShopCart_url);
        add_shopcart_handle_attr(mm_addShopCart_url);
    }
    private void add_shopcart_handle_attr(final String httpurl){
        // The dates are read from the TextViews the calendar listener writes to. "0000-00-00" is
        // treated as no date chosen.
        TextView TTmy_start_day =(TextView)findViewById(R.id.my_start_day);
        my_start_day= TTmy_start_day.getText().toString();
        TextView TTmy_end_day =(TextView)findViewById(R.id.my_end_day);
        my_end_day= TTmy_end_day.getText().toString();
        if(pro_sell_type.equals("zu")){
            if(my_start_day.equals("0000-00-00")){
                MyToast.show(context,"请选择时间");
                return;
            }
            if(my_end_day.equals("0000-00-00")){
                MyToast.show(context,"请选择时间");
                return;
            }
            //请不要选择过去的时间
            Calendar calendar=Calendar.getInstance();
            int year=calendar.get(Calendar.YEAR);
            int month=calendar.get(Calendar.MONTH)+1;
            int day=calendar.get(Calendar.DATE);

            // The shown text is split on "-" and parsed as year, month and day. Text in any other
            // shape throws here.
            String[] my_start_temp = my_start_day.split("-");
            print.object(my_start_temp);
            int my_year__=Integer.valueOf(my_start_temp[0]);
            int my_month__=Integer.valueOf(my_start_temp[1]);
            int my_day__=Integer.valueOf(my_start_temp[2]);
            print.string(my_year__+"@@@"+my_month__+"@@"+my_day__);
            // Only the start date is checked against today; the end date is not compared.
            if((my_year__ < year) || ((my_year__ == year) && ((my_month__ < month) || ((my_month__ == month) && (my_day__<day))))){
                MyToast.show(context,"请不要选择过去的时间！");
                return;
            }

        }
        final String user_local_cookie = QQLocalSave
                .get(context, "user_local_cookie"); // 用户登录成功后的cookie

        // 传递参数//
        print.string(httpurl);
        // 1.建立请求队列父类
        // type 2.实例化请求队列
        RequestQueue requestQueue = GMYMobileApplication.getRequestQueue(context);
        // type 3.请求队列发送请求
        StringRequest stringRequest = new StringRequest(
                Request.Method.POST, httpurl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        String resString=response.toString();

                        if(!resString.equals("")){

                            print.string(resString);

                            HashMap<String, Object> get_idData=JsonToJava.switch_json_to_java_getShopCart_get_id(resString);

                            print.object(get_idData);
                            // A "fail" flag shows a toast and keeps the user on this screen with
                            // their choices intact.
                            if(get_idData.get("flag").toString().equals("fail")){
                                MyToast.show(context,"参数异常");
                                return;
                            }
                            String get_id=get_idData.get("id").toString();
                            print.string("id="+get_id);
                            /*
                            * 直接跳转到结算
                             * */
                            //是否有属性,0表示没有属性
                            String is_attr="1";
                            // is_attr tells checkout whether any spec was chosen: "0" for an empty
                            // selection, otherwise "1".
                            if(clickAttrs.size()==0){
                                is_attr="0";
                            }
                            // In buy mode, empty dates are passed so checkout gets no rental
                            // period.
                            if(pro_sell_type.equals("shou")){
                                my_start_day="";
                                my_end_day="";
                            }
                            Intent intent = new Intent(context, BuyOne_Jiesuan.class);
                            intent.putExtra("get_id",get_id);
                            intent.putExtra("is_attr",is_attr);
                            intent.putExtra("direct_num",String.valueOf(goods_num));
                            intent.putExtra("my_start_day",my_start_day);
                            intent.putExtra("my_end_day",my_end_day);
                            startActivity(intent);
                            // Finishing removes this screen, so going back from checkout does not
                            // return to it.
                            finish();

                        }  //end if

                    }   //end onResponse
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError    error) {
                MyToast.show(context,"error");
            }
        })    {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("pare1", "value1");
                params.put("pare2", "value2");
                return params;
            }

            //重写这个方法，传入cookie
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Cookie", user_local_cookie);
                return headers;
            }
        };
        // 4.请求队列添加Request
        requestQueue.add(stringRequest);
    }

    /*
    * 获取用户选择属性的合计价格
    * */
    private void request_for_product_price(){
        // Builds the same sorted specJSON URL as submit_addShopCart. It runs when the last group
        // gets a choice, or at load time when there are no groups, and the URL goes to the
        // price-only request.
        Collections.sort(clickAttrs, new Comparator<HashMap<String, Object>>() {  //把clickAttrs这个按照id从小到大排序
            @Override
            public int compare(HashMap<String, Object> arg0,
                               HashMap<String, Object> arg1) {
                return  Integer.valueOf(arg0.get("id").toString()).compareTo(Integer.valueOf(arg1.get("id").toString()));
            }
        });
        String my_need_string="";
        for(int cc=0;cc<=clickAttrs.size()-1;cc++){
            String id=clickAttrs.get(cc).get("id").toString();
            String key=clickAttrs.get(cc).get("key").toString();
            String value=clickAttrs.get(cc).get("value").toString();
            String type=clickAttrs.get(cc).get("type").toString();
            String name=clickAttrs.get(cc).get("name").toString();

            key=URLEncoder.encode(key);
            value=URLEncoder.encode(value);
            type=URLEncoder.encode(type);
            name=URLEncoder.encode(name);
            my_need_string=my_need_string+"&specJSON["+cc+"][id]="+id+"&specJSON["+cc+"][type]="+type+"&specJSON["+cc+"][value]="+value+"&specJSON["+cc+"][name]="+name+"&specJSON["+cc+"][tip]="+key;
        }
        String mm_addShopCart_url="https://shop.example/index.php?controller=site&action=getProduct"+my_need_string+"&goods_id="+pro_id;
        print.string(mm_addShopCart_url);
        add_shopcart_handle_attr_for_price(mm_addShopCart_url);
    }
    /**
     * Posts the selection to the same getProduct action as the confirm path, but only reads the
     * prices. It does no date check and does not navigate.
     */
    private void add_shopcart_handle_attr_for_price(final String httpurl){

        final String user_local_cookie = QQLocalSave
                .get(context, "user_local_cookie"); // 用户登录成功后的cookie

        // 传递参数//
        print.string(httpurl);
        // 1.建立请求队列父类
        // type 2.实例化请求队列
        RequestQueue requestQueue = GMYMobileApplication.getRequestQueue(context);
        // type 3.请求队列发送请求
        StringRequest stringRequest = new StringRequest(
                Request.Method.POST, httpurl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        String resString=response.toString();

                        if(!resString.equals("")){

                            print.string(resString);

                            HashMap<String, Object> get_idData=JsonToJava.switch_json_to_java_getShopCart_get_id(resString);

                            print.object(get_idData);
                            // A "fail" flag leaves the previous prices and totals unchanged.
                            if(get_idData.get("flag").toString().equals("fail")){
                                MyToast.show(context,"参数异常");
                                return;
                            }
                            String get_id=get_idData.get("id").toString();
                            print.string("id="+get_id);
                            // Each price is parsed from its string form; a missing or non-numeric
                            // field throws here.
                            market_price = Double.parseDouble(get_idData.get("market_price").toString()); //市场价
                            sell_price = Double.parseDouble(get_idData.get("sell_price").toString());  //整期购买时的价格
                            cost_price = Double.parseDouble(get_idData.get("cost_price").toString()); //每天的价格用这个乘以天数

                            // Reprices right away so the totals match the newly chosen specs.
                            handle_jisuan_zu();

                        }  //end if

                    }   //end onResponse
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError    error) {
                MyToast.show(context,"error");
            }
        })    {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("pare1", "value1");
                params.put("pare2", "value2");
                return params;
            }

            //重写这个方法，传入cookie
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Cookie", user_local_cookie);
                return headers;
            }
        };
        // 4.请求队列添加Request
        requestQueue.add(stringRequest);
    }

    /**
     * Rent total is cost_price × quantity × days plus a deposit of market_price × quantity. Buy
     * total is sell_price × quantity. For example, cost 10, quantity 2, 3 days and market 100
     * gives rent 60 plus deposit 200, so 260. Any other mode value changes nothing.
     */
    void handle_jisuan_zu(){
        if(pro_sell_type.equals("zu")){
            // A rent with no range chosen is priced as one day, and the 1 is stored back in
            // mm_total_day.
            if(mm_total_day==0){mm_total_day=1;}
            Double rent_per_day=CalcUtils.multiply(cost_price,(double) goods_num);  //每天的金额乘以件数
            Double rent_total=CalcUtils.multiply(rent_per_day,(double) mm_total_day);      //每天的金额乘以件数乘以总天数

            Double deposit_total=CalcUtils.multiply(market_price,(double) goods_num);
            Double mm_total=CalcUtils.add(rent_total,deposit_total);  //计算两个字段的和

            ((TextView)findViewById(R.id.ccccc_a)).setText("租金:"+cost_price+"*"+goods_num+"件*"+mm_total_day+"天");
            ((TextView)findViewById(R.id.ccccc_b)).setText("压金:"+market_price+"*"+goods_num+"件");
            ((TextView)findViewById(R.id.ccccc_total)).setText("总价:"+mm_total+"元");
            // The rent line shows only in rent mode; buy mode makes it INVISIBLE, so it keeps its
            // space.
            findViewById(R.id.ccccc_a).setVisibility(View.VISIBLE);
        }else if(pro_sell_type.equals("shou")){
            Double mm_total=CalcUtils.multiply(sell_price,(double) goods_num);
            ((TextView)findViewById(R.id.ccccc_b)).setText("单价:"+sell_price+"*"+goods_num+"件");
            ((TextView)findViewById(R.id.ccccc_total)).setText("总价:"+mm_total+"元");
            findViewById(R.id.ccccc_a).setVisibility(View.INVISIBLE);
        }
    }

    /**********************我的日历************************/
    RecyclerView rvCalendar;
    /**
     * One selector is shared by every month row, so a range can start in one month and end in
     * another.
     */
    CalendarSelector selector;
    List<SCMonth> my_rili_data;
    /**
     * Builds the selector over the generated months. Its listener fills the start, end and
     * day-count TextViews, and add_shopcart_handle_attr later reads the start and end.
     */
    private void segmentMode() {
        my_rili_data = getData();
        selector=new CalendarSelector(my_rili_data,1);
        selector.setSegmentSelectListener(new SegmentSelectListener() {
            @Override
            public void onSegmentSelect(FullDay startDay, FullDay endDay) {
                Log.d(TAG, "startTime=" + startDay.toString());
                Log.d(TAG, "endTime=" + endDay.toString());

                TextView my_start_day = (TextView)findViewById(R.id.my_start_day);
                // FullDay.toString is stored as shown text, and submit later splits that text on
                // "-", so its format matters there.
                my_start_day.setText(startDay.toString());
                TextView my_end_day = (TextView)findViewById(R.id.my_end_day);
                my_end_day.setText(endDay.toString());
            }

            @Override
            public boolean onInterceptSelect(FullDay selectingDay) {
                if(SCDateUtils.isToday(selectingDay.getYear(), selectingDay.getMonth(), selectingDay.getDay())){
                }
                return super.onInterceptSelect(selectingDay);
            }

            @Override
            public boolean onInterceptSelect(FullDay startDay, FullDay endDay) {

                // The count from SCDateUtils minus one becomes the rental day count. For example,
                // a count of 4 gives 3 days, which is shown and priced.
                int differDays = SCDateUtils.countDays(startDay.getYear(), startDay.getMonth(), startDay.getDay(), endDay.getYear(), endDay.getMonth(), endDay.getDay());
                int my_differDays=differDays-1;
                Log.d(TAG, "总共 "+my_differDays);
                TextView my_total_day = (TextView)findViewById(R.id.my_total_day);
                my_total_day.setText(""+my_differDays);
                mm_total_day=my_differDays;
                // Reprices as soon as a range is chosen, before the default intercept result is
                // returned.
                handle_jisuan_zu();
                return super.onInterceptSelect(startDay, endDay);
            }

            @Override
            public void selectedSameDay(FullDay sameDay) {
                super.selectedSameDay(sameDay);
            }
        });
        rvCalendar.setAdapter(new CalendarAdapter(my_rili_data));
    }

    /**
     * Generates months from the current year through ten years later, the range the calendar can
     * scroll.
     */
    public List<SCMonth> getData() {
        List<SCMonth> months;
        Calendar myCal = Calendar.getInstance();
        int ThisYear=myCal.get(Calendar.YEAR);
        int end_year=ThisYear+10;
        months=SCDateUtils.generateMonths(ThisYear,end_year,1);
        return months;
    }

    /**
     * Shows one month per row and binds each MonthView to the shared selector, so the selection
     * survives recycling.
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
            // The month title has no zero padding: month 3 of year Y shows as "Y-3".
            holder.tvMonthTitle.setText(String.format("%d-%d", scMonth.getYear(), scMonth.getMonth()));
            holder.monthView.setSCMonth(scMonth);
            // The RecyclerView and position are passed along with the MonthView when it is bound.
            selector.bind(rvCalendar, holder.monthView, position);
        }

        @Override
        public int getItemCount() {
            return months.size();
        }
    }

    class CalendarViewHolder extends RecyclerView.ViewHolder {
        TextView tvMonthTitle;
        MonthView monthView;

        public CalendarViewHolder(View itemView) {
            super(itemView);
            tvMonthTitle = (TextView) itemView.findViewById(R.id.tvMonthTitle);
            monthView = (MonthView) itemView.findViewById(R.id.ssMv);
        }
    }


    /********************监听器*********************8*/
    private class MyListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // Tab switches clear the three price lines without repricing. Totals come back on the
            // next quantity, date or spec change.
            switch (view.getId()) {
                case R.id.pro_zu:
                    ((TextView)findViewById(R.id.ccccc_a)).setText("");
                    ((TextView)findViewById(R.id.ccccc_b)).setText("");
                    ((TextView)findViewById(R.id.ccccc_total)).setText("");
                    T_pro_zu.setBackgroundResource(R.drawable.shape_myzushou1);
                    T_pro_shou.setBackgroundResource(R.drawable.shape_myzushou2);
                    pro_sell_type="zu";
                    // Rent mode shows the calendar so a range can be picked.
                    T_mmy_rili.setVisibility(View.VISIBLE);
                    break;
                case R.id.pro_shou:
                    ((TextView)findViewById(R.id.ccccc_a)).setText("");
                    ((TextView)findViewById(R.id.ccccc_b)).setText("");
                    ((TextView)findViewById(R.id.ccccc_total)).setText("");
                    T_pro_shou.setBackgroundResource(R.drawable.shape_myzushou1);
                    T_pro_zu.setBackgroundResource(R.drawable.shape_myzushou2);
                    pro_sell_type="shou";
                    // Buy mode hides the calendar; any dates already chosen stay in the TextViews
                    // but are blanked at checkout.
                    T_mmy_rili.setVisibility(View.GONE);
                    break;
                case R.id.qs_quxiao:
                    OkBuyOneProduct.this.finish();
                    break;
                case R.id.ok_add_shopcart:
                    // Validation, the server call and navigation all start here.
                    submit_addShopCart();
                    break;
                default:
                    break;
            }
        }
    }

    /********************指定样式的listview的Adapter管理类*********************8*/
    public class SpecListAdapter extends BaseAdapter {
        /**
         * Shows one row per spec group, with the group name as the title and its options as tags
         * in a FlowTagLayout.
         */
        private LayoutInflater layoutInflater;
        /**
         * Holds the list given to the constructor, which shadows the outer field. The select
         * listener looks up group id and type in this list.
         */
        private ArrayList<HashMap<String, Object>> newsListData;
        private Context context;
        public SpecListAdapter(ArrayList<HashMap<String, Object>> dataList, Context context) {
            this.context = context;
            this.layoutInflater = LayoutInflater.from(context);
            this.newsListData = dataList;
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

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // Inflates and caches the holder only for new rows; recycled rows reuse their holder.
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.mmlistview02_item2, null);
                ViewHolder holder = new ViewHolder();
                holder.m_title = (TextView) convertView.findViewById(R.id.m_title);
                holder.msize_flow_layout_bak = (FlowTagLayout) convertView.findViewById(R.id.msize_flow_layout_bak);
                convertView.setTag(holder);
            }

            ViewHolder holder = (ViewHolder) convertView.getTag();

            print.string("position="+position);
            holder.m_title.setText((newsListData.get(position).get("name")).toString());

            ArrayList<HashMap<String, Object>> specValues = (ArrayList<HashMap<String, Object>>)newsListData.get(position).get("value");
            String specName=newsListData.get(position).get("name").toString();
            // Every bind builds a fresh tag adapter and listener for the row's options.
            setDataflow_layout(specValues,holder.msize_flow_layout_bak,specName);

            return convertView;

        }
        private class ViewHolder {
            TextView m_title;
            FlowTagLayout msize_flow_layout_bak;
        }


        /**
         * Encodes each option as group name, key and value joined by "_@__@_", so the select
         * listener can recover all three from the tag text. For example, group Color, key k1 and
         * value Red becomes "Color_@__@_k1_@__@_Red".
         */
        private void setDataflow_layout(ArrayList<HashMap<String, Object>> specValues,  FlowTagLayout msize_flow_layout,String specName){

            List<String> dataSource = new ArrayList<>();

            for(int zz= 0;zz<=specValues.size()-1;zz++){
                String key=specValues.get(zz).get("key").toString();
                String value=specValues.get(zz).get("value").toString();
                dataSource.add(specName+"_@__@_"+key+"_@__@_"+value);
            }
            init_set_flow_layout(dataSource,msize_flow_layout);
        }

        public void init_set_flow_layout(List<String> dataSource, FlowTagLayout msize_flow_layout) {

            TagForMyDataAdapter<String> mSizeTagAdapter = new TagForMyDataAdapter<>(context);
            msize_flow_layout.setTagCheckedMode(1);//使用单选模式
            msize_flow_layout.setAdapter(mSizeTagAdapter);
            msize_flow_layout.setOnTagSelectListener(new OnTagSelectListener() {
                @Override
                public void onItemSelect(FlowTagLayout parent, List<Integer> selectedList) {
                    // A null or empty selection, as after deselecting, is ignored, and clickAttrs
                    // keeps the earlier choice for that group.
                    if (selectedList != null && selectedList.size() > 0) {
                        StringBuilder sb = new StringBuilder();
                        for (int i : selectedList) {
                            sb.append(parent.getAdapter().getItem(i));
                        }
                        String click_string = sb.toString();
                        print.string(click_string);

                        // Parts 0, 1 and 2 are the name, key and value. A name, key or value
                        // containing the separator would shift them.
                        String[] allArray = click_string.split("_@__@_");

                        String name=allArray[0];
                        String key=allArray[1];
                        String value=allArray[2];
                        String type="";
                        String id="";

                        print.object(newsListData);
                        // The group's id and type are found by matching the name; the first match
                        // wins. With no match, both stay "".
                        for(int cc=0;cc<=newsListData.size()-1;cc++){
                            String rowName=newsListData.get(cc).get("name").toString();

                            if(rowName.equals(name)){
                                type=newsListData.get(cc).get("type").toString();
                                id=newsListData.get(cc).get("id").toString();
                                break;
                            }
                        }

                        print.string(id+"@"+name+"@"+key+"@"+value+"@"+type);
                        //需要判断。这是对同一个attr追加，还是这是一个额外的新的的attr?
                        for(int kk=0;kk<=clickAttrs.size()-1;kk++){
                            String iid=clickAttrs.get(kk).get("id").toString();
                            if(id.equals(iid)){
                                clickAttrs.remove(kk);
                            }
                        }

                        HashMap<String, Object> choice=new HashMap<String, Object>();
                        choice.put("id",id);
                        choice.put("name",name);
                        choice.put("key",key);
                        choice.put("value",value);
                        choice.put("type",type);
                        clickAttrs.add(choice);
                        print.object(clickAttrs);

                        //如果属性选满了，那么就向后台发送请求，获取属性的价格
                        if(product_details_attr_num==clickAttrs.size()){
                            request_for_product_price();
                        }

                    }
                }
            });

            // The tag data is added after the listener and mode are set on the layout.
            mSizeTagAdapter.onlyAddAll(dataSource);
        }

    }
}
