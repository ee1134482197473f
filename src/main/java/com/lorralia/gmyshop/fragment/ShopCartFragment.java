/*
 * Shows the logged-in user's shopping cart as a refreshable list and keeps a price total in step
 * with which rows are ticked. Each resume or pull-to-refresh first posts a reset request, then
 * posts for the cart using the stored cookie and refills dataList from the response. Row ticks,
 * the select-all row, edit, shoucang, remove and manage-mode taps all change the same HashMap rows
 * that ShopCartAdapter draws, then call notifyDataSetChanged. Untick changes are sent to the
 * server as indexed "data[n]=goods_id_id" parameters. The total is rebuilt from the rows each
 * time: deposit, plus rent or sale price.
 */
package com.lorralia.gmyshop.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import com.lorralia.gmyshop.activity.ShopCart_Jiesuan;
import com.lorralia.gmyshop.activity.base.ProductDetail;
import com.lorralia.gmyshop.activity.shop.ShopCartEditActivity;
import com.lorralia.gmyshop.adapter.shop.ShopCartAdapter;
import com.lorralia.gmyshop.userRegLogin.Login;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import rennevia.myConfig.MyComFunction;
import rennevia.myTools.CalcUtils;
import rennevia.myTools.MyToast;
import rennevia.myTools.QQLocalSave;
import rennevia.myTools.print;

/**
 * Serves as the click listener for the select-all row and as ShopCartAdapter's item-check
 * callback, so the adapter reports per-row taps back through itemClick.
 */
public class ShopCartFragment extends Fragment implements View.OnClickListener,
        ShopCartAdapter.onItemCheckListener {

    private LinearLayout quanxuanLayout;
    private CheckBox checkBox;
    private View view;

    /**
     * Set once in onCreate from getActivity() and used afterwards for every request, toast, intent
     * and text update.
     */
    private Context context;
    private SwipeRefreshLayout swiperefresh;
    private ShopCartAdapter cartAdapter;
    private ListView mmListview;
    /**
     * Shared row store: each map is read by key (goods_id, id, count, checkbox_state, star_time,
     * days, market_price, cost_price, sell_price, name, is_guanli), and a missing key makes the
     * toString() calls throw NullPointerException.
     */
    private ArrayList<HashMap<String, Object>> dataList = new ArrayList<HashMap<String, Object>>();
    /**
     * Manage-mode flag holding "no" or "yes"; it is mirrored into every row's is_guanli key so the
     * adapter sees the same mode.
     */
    private String is_guanli = "no";
    private String pay_type_text = "支付宝";  //支付宝
    private TextView pay_type;
    private String TAG = "ShopCartFragment";


    /**
     * Runs before onCreateView, so context is already set when the views and their listeners are
     * built.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // All later findViewById calls, including init_Refresh, read from this inflated view, so
        // it must be assigned first.
        view = inflater.inflate(R.layout.shopcart_fragment, null);

        // The share button passes three string resources to MyComFunction.shareText and does not
        // touch the cart state.
        view.findViewById(R.id.mm_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyComFunction.shareText(context, getString(R.string.string_title),
                        getString(R.string.string_info),
                        getString(R.string.string_context));

            }
        });
        // One shared listener instance handles the pay, jiesuan and manage buttons, telling them
        // apart by view id.
        MyOnclickListener clickListener = new MyOnclickListener();
        view.findViewById(R.id.shopcart_jiesuan).setOnClickListener(clickListener);
        view.findViewById(R.id.shopcart_pay_start).setOnClickListener(clickListener);
        view.findViewById(R.id.click_guanli).setOnClickListener(clickListener);
        pay_type = (TextView) view.findViewById(R.id.pay_type);

        mmListview = (ListView) view.findViewById(R.id.shopcart_listview);
        quanxuanLayout = (LinearLayout) view.findViewById(R.id.shopcart_quxuan_linear);
        checkBox = (CheckBox) view.findViewById(R.id.shopcart_quxuan_cb);
        // The adapter receives dataList, and every change to that list in this class is followed
        // by notifyDataSetChanged so the rows are redrawn.
        cartAdapter = new ShopCartAdapter(dataList, getActivity());
        mmListview.setAdapter(cartAdapter);

        mmListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, final int position, long id) {
                // The tapped position indexes dataList directly, so the list and the adapter must
                // stay in the same order; goods_id becomes the "pro_id" extra for ProductDetail.
                String goods_id = dataList.get(position).get("goods_id").toString();
                Intent intent = new Intent(context, ProductDetail.class);
                intent.putExtra("pro_id", goods_id);
                context.startActivity(intent);
            }
        });

        // Select-all taps reach this fragment's own onClick, while taps inside rows come back
        // through itemClick once the adapter holds this listener.
        quanxuanLayout.setOnClickListener(this);
        cartAdapter.setOnItemCheckClickListener(this);

        // Called after view is assigned and before onResume, so swiperefresh is non-null by the
        // time any response handler calls setRefreshing.
        init_Refresh();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        print.string("111111111111111111");
        // Reloads the cart from the server on every resume, so changes made in other screens, such
        // as the edit activity, appear when the user comes back.
        volley_get_shopcart_list();
    }

    //清空服务器端记下的未选中商品
    private void volley_reset_shopcart_selection() {
        // The cookie is read when the request is built and captured by getHeaders, so a later
        // login does not change a request already queued.
        final String user_local_cookie = QQLocalSave.get(context, "user_local_cookie");
        // The query ends with an empty data[] entry, so the server is sent no goods for this
        // action.
        String httpurl = "https://shop.example/index.php?controller=simple&action=exceptCartGoodsAjax&data[]=";
        // 1.创建一个请求队列
        RequestQueue requestQueue = GMYMobileApplication.getRequestQueue(context);
        // 2.创建一个StringRequest对象
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                httpurl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        String resString = response.toString();
                        // The response is only logged; an empty body is ignored and neither
                        // dataList nor the UI changes.
                        if (!resString.equals("")) {
                            print.string(resString);

                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Any Volley failure, including a timeout or a non-2xx status, shows a plain toast
                // and changes no state.
                MyToast.show(context, "error");
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // Form body that Volley encodes for this POST; the server action is chosen by the
                // query string, not by these fields.
                params.put("pare1", "value1");
                params.put("pare2", "value2");
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                // The stored login cookie is sent as the Cookie header so that the server can
                // identify whose cart to act on.
                headers.put("Cookie", user_local_cookie);
                return headers;
            }

        };

        requestQueue.add(stringRequest);
    }

    private void init_Refresh() {
        // The spinner is stopped in both response handlers of volley_get_shopcart_list and in its
        // no-cookie branch, so every refresh ends with the indicator hidden.
        swiperefresh = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
        // 设置下拉进度的主题颜色
        swiperefresh.setColorSchemeColors(Color.RED, getResources().getColor(R.color.colorPrimaryDark), Color.GREEN, Color.BLUE);

        // 下拉时触发SwipeRefreshLayout的下拉动画，动画完毕之后就会回调这个方法
        swiperefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // A pull gesture runs the same load as onResume, including the reset request that
                // goes first.
                volley_get_shopcart_list();
            }

        });
    }


    private void volley_get_shopcart_list() {
        // The reset request is queued before the cart request and is sent even when the user has
        // no cookie.
        volley_reset_shopcart_selection();
        final String user_local_cookie = QQLocalSave.get(context, "user_local_cookie");
        // An empty cookie means no stored login: no cart request is made and only the spinner is
        // stopped, leaving whatever rows are already shown.
        if (!user_local_cookie.equals("")) {
            String httpurl = "https://shop.example/index.php?controller=simple&action=showcart";
// 1.创建一个请求队列
            RequestQueue requestQueue = GMYMobileApplication.getRequestQueue(context);
// 2.创建一个StringRequest对象
            StringRequest stringRequest = new StringRequest(Request.Method.POST,
                    httpurl,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            String resString = response.toString();
                            // The spinner stops on any successful reply, even an empty one that
                            // leaves the list unchanged.
                            swiperefresh.setRefreshing(false);
                            if (!resString.equals("")) {
                                print.string(resString);
                                // The list is cleared and refilled in place rather than replaced,
                                // because the adapter was built on this same list object.
                                dataList.clear();
                                ArrayList<HashMap<String, Object>> myShopCartData = JsonToJava.switch_json_to_java_ShopCartList(resString);
                                print.object(myShopCartData);
                                dataList.addAll(myShopCartData);
                                cartAdapter.notifyDataSetChanged();
                                // After a reload the select-all box is shown ticked, and the total
                                // below counts every row without reading checkbox_state.
                                checkBox.setChecked(true);

                                //计算总价格
                                Double Total_market_price = 0.0;
                                Double Total_cost_price = 0.0;
                                // Per row, a star_time other than "false" adds market_price ×
                                // count to the deposit total; days other than "false" adds
                                // cost_price × count × days to the price total, otherwise
                                // sell_price × count is added. A non-numeric value makes
                                // Double.parseDouble throw.
                                for (int cc = 0; cc <= myShopCartData.size() - 1; cc++) {
                                    String star_time = myShopCartData.get(cc).get("star_time").toString();
                                    // Example: market_price 100, count 2, star_time set gives a
                                    // deposit of 200; with cost_price 5 and days 3 the row adds 5
                                    // × 2 × 3 = 30, so the label reads 总价:¥230.0元.
                                    if (!star_time.equals("false")) {
                                        Double market_price = Double.parseDouble(myShopCartData.get(cc).get("market_price").toString());
                                        Double jianshu_count = Double.parseDouble(myShopCartData.get(cc).get("count").toString());
                                        Double one_total_yajin = CalcUtils.multiply(market_price, jianshu_count);
                                        Total_market_price = CalcUtils.add(Total_market_price, one_total_yajin);
                                    }
                                    String days = myShopCartData.get(cc).get("days").toString();
                                    if (!days.equals("false")) {
                                        Double cost_price = Double.parseDouble(myShopCartData.get(cc).get("cost_price").toString());
                                        Double count = Double.parseDouble(myShopCartData.get(cc).get("count").toString());
                                        Double one_yifu_price = CalcUtils.multiply(cost_price, count);
                                        Double days_yifu = Double.parseDouble(myShopCartData.get(cc).get("days").toString());
                                        Double final_one_yifu_price = CalcUtils.multiply(one_yifu_price, days_yifu);
                                        Total_cost_price = CalcUtils.add(Total_cost_price, final_one_yifu_price);
                                    } else {
                                        Double sell_price = Double.parseDouble(myShopCartData.get(cc).get("sell_price").toString());
                                        Double count = Double.parseDouble(myShopCartData.get(cc).get("count").toString());
                                        Double one_yifu_price = CalcUtils.multiply(sell_price, count);
                                        Total_cost_price = CalcUtils.add(Total_cost_price, one_yifu_price);
                                    }

                                }
                                print.string("总押金：" + Total_market_price);
                                print.string("总租金or售价：" + Total_cost_price);

                                // The shown total is the deposit sum plus the rent-or-sale sum,
                                // formatted with Double's toString, so whole amounts end in ".0".
                                Double total_all_price = CalcUtils.add(Total_market_price, Total_cost_price);
                                MyComFunction.setTextViewString(context, R.id.shopcart_total_money, "总价:¥" + total_all_price + "元");

                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // On network failure the existing rows and total are left as they were; only
                    // the spinner is stopped and a toast is shown.
                    swiperefresh.setRefreshing(false);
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
        } else {
            // No-cookie path: nothing is queued for the cart, but a pull-to-refresh spinner would
            // otherwise keep spinning, so it is stopped here.
            swiperefresh.setRefreshing(false);
        }
    }

    //监听全选
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.shopcart_quxuan_linear:
                // The new state is the opposite of the box's current state, and it is then written
                // as the string "true" or "false" into every row.
                boolean isChecked = !checkBox.isChecked();
                checkBox.setChecked(isChecked);
                String url_par_all = "";
                for (int i = 0; i <= dataList.size() - 1; i++) {
                    dataList.get(i).put("checkbox_state", "" + checkBox.isChecked());
                    // Only when unticking all does every row go into the parameter string, as
                    // "&data[i]=goods_id_id" with i equal to the row index. For example, rows
                    // (7,31) and (9,40) give "&data[0]=7_31&data[1]=9_40". Ticking all sends an
                    // empty string.
                    if (!isChecked) {
                        url_par_all = url_par_all + "&data[" + i + "]=" + dataList.get(i).get("goods_id") + "_" + dataList.get(i).get("id");
                    }
                }
                cartAdapter.notifyDataSetChanged();
                // The untick list is sent after the local rows are updated; this method does not
                // wait for any reply before recomputing the total.
                MyComFunction.volley_shopcart_quxiao_product(context, url_par_all);

                //计算总价格
                Double Total_market_price = 0.0;
                Double Total_cost_price = 0.0;
                // Same formula as the reload total, but only rows whose checkbox_state is "true"
                // are counted; after unticking all, the label shows ¥0.0.
                for (int cc = 0; cc <= dataList.size() - 1; cc++) {
                    String checkbox_state = dataList.get(cc).get("checkbox_state").toString();
                    if (checkbox_state.equals("true")) {
                        String star_time = dataList.get(cc).get("star_time").toString();
                        if (!star_time.equals("false")) {
                            Double market_price = Double.parseDouble(dataList.get(cc).get("market_price").toString());
                            Double jianshu_count = Double.parseDouble(dataList.get(cc).get("count").toString());
                            Double one_total_yajin = CalcUtils.multiply(market_price, jianshu_count);
                            Total_market_price = CalcUtils.add(Total_market_price, one_total_yajin);
                        }
                        String days = dataList.get(cc).get("days").toString();
                        if (!days.equals("false")) {
                            Double cost_price = Double.parseDouble(dataList.get(cc).get("cost_price").toString());
                            Double count = Double.parseDouble(dataList.get(cc).get("count").toString());
                            Double one_yifu_price = CalcUtils.multiply(cost_price, count);
                            Double days_yifu = Double.parseDouble(dataList.get(cc).get("days").toString());
                            Double final_one_yifu_price = CalcUtils.multiply(one_yifu_price, days_yifu);
                            Total_cost_price = CalcUtils.add(Total_cost_price, final_one_yifu_price);
                        } else {
                            Double sell_price = Double.parseDouble(dataList.get(cc).get("sell_price").toString());
                            Double count = Double.parseDouble(dataList.get(cc).get("count").toString());
                            Double one_yifu_price = CalcUtils.multiply(sell_price, count);
                            Total_cost_price = CalcUtils.add(Total_cost_price, one_yifu_price);
                        }
                    }
                }
                print.string("总押金：" + Total_market_price);
                print.string("总租金or售价：" + Total_cost_price);

                Double total_all_price = CalcUtils.add(Total_market_price, Total_cost_price);
                MyComFunction.setTextViewString(context, R.id.shopcart_total_money, "总价:¥" + total_all_price + "元");
                break;
        }
    }

    //监听列表项内的勾选、编辑、收藏和移除
    @Override
    public void itemClick(View v) {
        switch (v.getId()) {
            case R.id.shop_lstv_item_cb:
                // The adapter must set the view's tag to the row position as an Integer; the (int)
                // cast unboxes it, and any other tag type throws ClassCastException.
                int position = (int) v.getTag();
                String str = dataList.get(position).get("checkbox_state").toString();
                Log.i(TAG, "position=" + position + " checkBox.isChecked()=" + str);

                // Flips the stored string through parseBoolean, so any value other than "true"
                // (ignoring case) becomes "true".
                dataList.get(position).put("checkbox_state", "" + !Boolean.parseBoolean(str));
                cartAdapter.notifyDataSetChanged();
                String url_par = "";
                int index_num = 0;
                // Every row now unticked is sent, numbered with index_num instead of the row
                // position, so indexes have no gaps. For example, with rows 1 and 2 unticked the
                // string is "&data[0]=…row1&data[1]=…row2". When all rows are ticked the string is
                // empty.
                for (int cc = 0; cc <= dataList.size() - 1; cc++) {
                    String checkbox_state = dataList.get(cc).get("checkbox_state").toString();
                    if (checkbox_state.equals("false")) {
                        String goods_id = dataList.get(cc).get("goods_id").toString();
                        String shopcart_id = dataList.get(cc).get("id").toString();
                        url_par = url_par + "&data[" + index_num + "]=" + goods_id + "_" + shopcart_id;
                        index_num++;
                    }
                }
                print.string("url_par=" + url_par);
                MyComFunction.volley_shopcart_quxiao_product(context, url_par);


                //判断是否全选
                String is_check_all = "ok";
                // The header box ends up ticked only if every row parses as true; an empty list
                // leaves is_check_all at "ok" and ticks it.
                for (int ii = 0; ii <= dataList.size() - 1; ii++) {
                    String checkbox_string = dataList.get(ii).get("checkbox_state").toString();
                    boolean checked = Boolean.parseBoolean(checkbox_string);
                    if (!checked) {
                        is_check_all = "not";
                    }
                }

                if (is_check_all.equals("ok")) {
                    checkBox.setChecked(true);
                } else {
                    checkBox.setChecked(false);
                }

                //计算总价格
                Double Total_market_price = 0.0;
                Double Total_cost_price = 0.0;
                // Recomputes the total over ticked rows with the same deposit and rent-or-sale
                // rules, so the label follows each single toggle.
                for (int cc = 0; cc <= dataList.size() - 1; cc++) {
                    String checkbox_state = dataList.get(cc).get("checkbox_state").toString();
                    if (checkbox_state.equals("true")) {
                        String star_time = dataList.get(cc).get("star_time").toString();
                        if (!star_time.equals("false")) {
                            Double market_price = Double.parseDouble(dataList.get(cc).get("market_price").toString());
                            Double jianshu_count = Double.parseDouble(dataList.get(cc).get("count").toString());
                            Double one_total_yajin = CalcUtils.multiply(market_price, jianshu_count);
                            Total_market_price = CalcUtils.add(Total_market_price, one_total_yajin);
                        }
                        String days = dataList.get(cc).get("days").toString();
                        if (!days.equals("false")) {
                            Double cost_price = Double.parseDouble(dataList.get(cc).get("cost_price").toString());
                            Double count = Double.parseDouble(dataList.get(cc).get("count").toString());
                            Double one_yifu_price = CalcUtils.multiply(cost_price, count);
                            Double days_yifu = Double.parseDouble(dataList.get(cc).get("days").toString());
                            Double final_one_yifu_price = CalcUtils.multiply(one_yifu_price, days_yifu);
                            Total_cost_price = CalcUtils.add(Total_cost_price, final_one_yifu_price);
                        } else {
                            Double sell_price = Double.parseDouble(dataList.get(cc).get("sell_price").toString());
                            Double count = Double.parseDouble(dataList.get(cc).get("count").toString());
                            Double one_yifu_price = CalcUtils.multiply(sell_price, count);
                            Total_cost_price = CalcUtils.add(Total_cost_price, one_yifu_price);
                        }
                    }
                }
                print.string("总押金：" + Total_market_price);
                print.string("总租金or售价：" + Total_cost_price);
                Double total_all_price = CalcUtils.add(Total_market_price, Total_cost_price);
                MyComFunction.setTextViewString(context, R.id.shopcart_total_money, "总价:¥" + total_all_price + "元");
                break;

            case R.id.shop_lstv_item_edit:
                int edit_position = (int) v.getTag();
                HashMap<String, Object> edit_row = dataList.get(edit_position);
                String goods_id = edit_row.get("goods_id").toString();
                print.string("编辑：goods_id=" + goods_id);
                Intent intentEdit = new Intent(context, ShopCartEditActivity.class);
                // Only the row's name goes to ShopCartEditActivity, as the "title" extra; goods_id
                // is only logged.
                intentEdit.putExtra("title", edit_row.get("name").toString());
                startActivity(intentEdit);
                break;

            case R.id.shopcart_item_toshoucang:
                int shoucang_position = (int) v.getTag();
                HashMap<String, Object> shoucang_row = dataList.get(shoucang_position);
                String shoucang_goods_id = shoucang_row.get("goods_id").toString();
                print.string("收藏：goods_id=" + shoucang_goods_id);
                // The row's goods_id is passed to MyComFunction.volley_shoucang_add with "no" as
                // the third argument; dataList is not changed apart from the manage flag below.
                MyComFunction.volley_shoucang_add(context, shoucang_goods_id, "no");

                // Every row and the field are put back to "no", so the adapter leaves manage mode
                // after the action.
                for (int ii = 0; ii <= dataList.size() - 1; ii++) {
                    dataList.get(ii).put("is_guanli", "no");
                }
                is_guanli = "no";
                cartAdapter.notifyDataSetChanged();
                break;

            case R.id.shopcart_item_remove:
                int remove_position = (int) v.getTag();
                HashMap<String, Object> remove_row = dataList.get(remove_position);
                String shopcart_id = remove_row.get("id").toString();
                print.string("移除：shopcart_id=" + shopcart_id);
                // The server removal is started with the row's cart id ("id"), not its goods_id.
                MyComFunction.volley_shopcart_remove(context, shopcart_id);
                for (int ii = 0; ii <= dataList.size() - 1; ii++) {
                    dataList.get(ii).put("is_guanli", "no");
                }
                is_guanli = "no";
                // The row is removed locally right after the call is made, without waiting for any
                // result here; later rows move up one position, and their tags are refreshed by
                // the notifyDataSetChanged below.
                dataList.remove(remove_position);
                cartAdapter.notifyDataSetChanged();
                // The total is rebuilt from the rows that remain, so a ticked row that was removed
                // drops out of the price.
                show_selected_total();
                break;
        }
    }

    //重新计算选中商品的总价格
    private void show_selected_total() {
        // Both sums start at zero, so an empty or fully unticked list shows ¥0.0.
        Double Total_market_price = 0.0;
        Double Total_cost_price = 0.0;
        for (int cc = 0; cc <= dataList.size() - 1; cc++) {
            // Only rows whose state is exactly "true" count; count is parsed once and used by both
            // the deposit and the price terms.
            if (dataList.get(cc).get("checkbox_state").toString().equals("true")) {
                Double count = Double.parseDouble(dataList.get(cc).get("count").toString());
                if (!dataList.get(cc).get("star_time").toString().equals("false")) {
                    Double market_price = Double.parseDouble(dataList.get(cc).get("market_price").toString());
                    Total_market_price = CalcUtils.add(Total_market_price, CalcUtils.multiply(market_price, count));
                }
                String days = dataList.get(cc).get("days").toString();
                if (!days.equals("false")) {
                    Double cost_price = Double.parseDouble(dataList.get(cc).get("cost_price").toString());
                    Double one_yifu_price = CalcUtils.multiply(CalcUtils.multiply(cost_price, count), Double.parseDouble(days));
                    Total_cost_price = CalcUtils.add(Total_cost_price, one_yifu_price);
                } else {
                    Double sell_price = Double.parseDouble(dataList.get(cc).get("sell_price").toString());
                    Total_cost_price = CalcUtils.add(Total_cost_price, CalcUtils.multiply(sell_price, count));
                }
            }
        }
        // Writes the same "总价:¥…元" label format used elsewhere, with the sum of the deposit and
        // the rent-or-sale totals.
        MyComFunction.setTextViewString(context, R.id.shopcart_total_money, "总价:¥" + CalcUtils.add(Total_market_price, Total_cost_price) + "元");
    }

    /**
     * Handles the buttons registered in onCreateView, switching on view id; an id without a case
     * falls through the switch and does nothing.
     */
    private class MyOnclickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                //立即结算
                case R.id.shopcart_pay_start:
                    String user_local_cookie = QQLocalSave.get(context, "user_local_cookie");
                    // With no stored cookie the user is sent to Login, and the cart is not
                    // inspected.
                    if (user_local_cookie.equals("")) {
                        startActivity(new Intent(context, Login.class));
                    } else {
                        //筛选出选中的商品
                        String checked_goods_ids = "goods_ids";
                        // Appends "_goods_id" for each ticked row onto the prefix "goods_ids",
                        // giving for example "goods_ids_7_9" when goods 7 and 9 are ticked.
                        for (int cc = 0; cc <= dataList.size() - 1; cc++) {
                            String checkbox_string = dataList.get(cc).get("checkbox_state").toString();
                            boolean checked = Boolean.parseBoolean(checkbox_string);
                            if (checked) {
                                String goods_id = dataList.get(cc).get("goods_id").toString();
                                checked_goods_ids = checked_goods_ids + "_" + goods_id;
                            }
                        }
                        print.string(checked_goods_ids);
                        // If the string still equals the bare prefix, no row was ticked, so a
                        // toast appears and checkout is not opened.
                        if (checked_goods_ids.equals("goods_ids")) {
                            MyToast.show(context, "未选中产品");
                        } else {
                            // ShopCart_Jiesuan is started with no extras; the ticked goods string
                            // is only logged.
                            Intent intent = new Intent(context, ShopCart_Jiesuan.class);
                            startActivity(intent);
                        }
                    }
                    break;


                //管理
                case R.id.click_guanli:
                    // Toggles between "no" and "yes"; any other value is left as it is.
                    if (is_guanli.equals("no")) {
                        is_guanli = "yes";
                    } else if (is_guanli.equals("yes")) {
                        is_guanli = "no";
                    }
                    // Copies the mode into each row so the adapter can draw manage-mode controls
                    // on the next redraw.
                    for (int ii = 0; ii <= dataList.size() - 1; ii++) {
                        dataList.get(ii).put("is_guanli", is_guanli);
                    }
                    cartAdapter.notifyDataSetChanged();
                    break;
            }
        }
    }

}
