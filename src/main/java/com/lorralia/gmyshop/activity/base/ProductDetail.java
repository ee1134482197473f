/*
 * Loads one product from the server by pro_id, then fills the screen and routes the action
 * buttons. volley_get_data sends the request with the saved login cookie. Only when the reply has
 * an id does it store the reply in getmyData and call show_data, which sets texts, visibility,
 * photos and the flash-sale section. onClick reads getmyData for the values it passes on, and a
 * favourite result reloads everything through the same request.
 */
package com.lorralia.gmyshop.activity.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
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
import com.bumptech.glide.Glide;
import com.lorralia.common.JsonToJava;
import com.lorralia.dianpu.DianpuMainActivity;
import com.lorralia.gmyshop.GMYMainActivity;
import com.lorralia.gmyshop.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import rennevia.myConfig.MyComFunction;
import rennevia.myTools.DateUtils;
import rennevia.myTools.MyToast;
import rennevia.myTools.QQLocalSave;
import rennevia.myTools.print;
import rennevia.my_view.CustomDigitalClock;

/**
 * 商品详情: photos, name, prices, stock and content of "pro_id". "cat_id" "19" (限时秒杀) also shows
 * the flash-sale countdown. From here: rent or buy now, add to cart, favourite or wardrobe, body
 * measurements, the shop, the cart tab and, for a try-on product (shiyi "1"), the clothes tab.
 */
public class ProductDetail extends GMYStatusBarActivity implements View.OnClickListener {
    private Context context;
    /**
     * Taken from the intent extra; used in the request URL and passed to each follow-up screen.
     */
    private String pro_id = "";
    /**
     * Empty unless the intent carries cat_id; only "19" turns on the flash-sale display.
     */
    private String cat_id = "";
    /**
     * Starts empty, so the id check in onClick blocks actions until a valid product has loaded. It
     * is replaced whole on each successful load.
     */
    private HashMap<String, Object> getmyData = new HashMap<String, Object>();
    private LinearLayout pro_photos;
    private CustomDigitalClock m_remainTime;
    private TextView m_remainTime_text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        Intent intent = getIntent();
        pro_id = intent.getStringExtra("pro_id");
        // Checked first so that a missing extra keeps the empty default rather than null, which
        // the equals check in show_miaosha would fail on.
        if (intent.getStringExtra("cat_id") != null) {
            cat_id = intent.getStringExtra("cat_id");
        }
        print.string("pro_id=" + pro_id + " cat_id=" + cat_id);
        // The layout is set before the request, so the views exist when the response arrives.
        setContentView(R.layout.product_detail);
        volley_get_data();
    }

    @Override
    protected void initView() {
        pro_photos = (LinearLayout) findViewById(R.id.pro_photos);
        m_remainTime = (CustomDigitalClock) findViewById(R.id.remainTime);
        m_remainTime_text = (TextView) findViewById(R.id.remainTime_text);
    }

    @Override
    protected void initListener() {
        findViewById(R.id.ok_buy).setOnClickListener(this);
        findViewById(R.id.add_shopcart).setOnClickListener(this);
        findViewById(R.id.add_shoucang).setOnClickListener(this);
        findViewById(R.id.set_height).setOnClickListener(this);
        findViewById(R.id.go_dianpu).setOnClickListener(this);
        findViewById(R.id.go_shopcart).setOnClickListener(this);
        findViewById(R.id.go_shiyi).setOnClickListener(this);
    }

    private void volley_get_data() {
        // The cookie lets the server record the visit in the browsing history and say is_favorite.
        final String user_local_cookie = QQLocalSave.get(context, "user_local_cookie");
        String httpurl = "https://shop.example/index.php?controller=goods_api&action=products&id=" + pro_id;
        RequestQueue requestQueue = GMYMobileApplication.getRequestQueue(context);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, httpurl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        HashMap<String, Object> data = JsonToJava.switch_json_to_java_ProductDetails(response);
                        print.object(data);
                        // A reply without an id leaves the previous data and screen untouched; on
                        // the first load the screen stays empty.
                        if (!data.containsKey("id")) {
                            MyToast.show(context, "商品不存在");
                            return;
                        }
                        getmyData = data;
                        show_data();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                MyToast.show(context, "网络错误");
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Cookie", user_local_cookie);
                return headers;
            }
        };
        requestQueue.add(stringRequest);
    }

    private void show_data() {
        // Each key read below is expected in the map, since toString is called on its value.
        String is_sell = getmyData.get("is_sell").toString();
        MyComFunction.setTextViewString(context, R.id.pro_name, getmyData.get("name").toString());
        MyComFunction.setTextViewString(context, R.id.pro_sell_price, "售价:¥" + getmyData.get("sell_price"));
        MyComFunction.setTextViewString(context, R.id.pro_cost_price, "日租金:¥" + getmyData.get("cost_price") + "/天");
        MyComFunction.setTextViewString(context, R.id.pro_market_price, "押金:¥" + getmyData.get("market_price"));
        MyComFunction.setTextViewString(context, R.id.pro_store_nums, "库存:" + getmyData.get("store_nums") + "件");
        // is_sell "0" is for rent only, "1" for sale only; other values offer both.
        findViewById(R.id.pro_sell_price).setVisibility(is_sell.equals("0") ? View.GONE : View.VISIBLE);
        findViewById(R.id.pro_cost_price).setVisibility(is_sell.equals("1") ? View.GONE : View.VISIBLE);
        findViewById(R.id.pro_market_price).setVisibility(is_sell.equals("1") ? View.GONE : View.VISIBLE);
        // The label is chosen from is_sell the same way as the price rows above.
        MyComFunction.setTextViewString(context, R.id.ok_buy,
                is_sell.equals("0") ? "立即租用" : (is_sell.equals("1") ? "立即购买" : "立即租用/购买"));
        // is_favorite "1" marks the product as already favourited; any other value shows the plain
        // label.
        MyComFunction.setTextViewString(context, R.id.add_shoucang,
                getmyData.get("is_favorite").toString().equals("1") ? "已收藏" : "收藏");
        // Only shiyi "1" shows the try-on button.
        findViewById(R.id.go_shiyi).setVisibility(getmyData.get("shiyi").toString().equals("1") ? View.VISIBLE : View.GONE);
        ((TextView) findViewById(R.id.pro_content)).setText(Html.fromHtml(getmyData.get("content").toString()));

        // Cleared first so that a reload after favouriting does not add a second set of photos.
        pro_photos.removeAllViews();
        ArrayList<HashMap<String, Object>> photos = JsonToJava.switch_json_to_java_MygetPhotoImg(getmyData.get("photo").toString());
        // With an empty photo list the main img is shown instead, so at least one picture appears.
        if (photos.size() == 0) {
            HashMap<String, Object> main_img = new HashMap<String, Object>();
            main_img.put("img", getmyData.get("img").toString());
            photos.add(main_img);
        }
        // Makes square images as wide as the screen; for example, a 1080-pixel-wide display gives
        // 1080x1080 views stacked in pro_photos.
        int size = getResources().getDisplayMetrics().widthPixels;
        for (int i = 0; i < photos.size(); i++) {
            ImageView imageView = new ImageView(context);
            imageView.setLayoutParams(new LinearLayout.LayoutParams(size, size));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            pro_photos.addView(imageView);
            // Glide shows image_empty while loading and image_error if the URL fails.
            Glide.with(context)
                    .load(photos.get(i).get("img").toString())
                    .crossFade()
                    .placeholder(R.drawable.image_empty)
                    .error(R.drawable.image_error)
                    .into(imageView);
        }

        // Runs on every load, including reloads, so the flash-sale section always matches the
        // latest data.
        show_miaosha();
    }

    /** The flash-sale state, as the flash-sale list rows show it. */
    private void show_miaosha() {
        // For any other category both countdown views are hidden.
        if (!cat_id.equals("19")) {
            m_remainTime.setVisibility(View.GONE);
            m_remainTime_text.setVisibility(View.GONE);
            return;
        }
        // These are compared with currentTimeMillis, so DateUtils.dataOne_my must return the same
        // millisecond scale.
        long s_time = DateUtils.dataOne_my(getmyData.get("rush_star_time").toString());
        long e_time = DateUtils.dataOne_my(getmyData.get("rush_end_time").toString());
        long n_time = System.currentTimeMillis();
        // The clock is hidden here and shown again only in the two running states.
        m_remainTime.setVisibility(View.GONE);
        m_remainTime_text.setVisibility(View.VISIBLE);
        // Three states by the current time: at or after the end, between start and end, or before
        // the start. Example: with start 10:00, end 11:00 and now 10:30, the sale is running and
        // the clock counts to 11:00.
        if (n_time >= e_time) {
            m_remainTime_text.setText("秒杀结束");
        } else if (n_time >= s_time) {
            // The countdown runs to the end of the sale.
            m_remainTime_text.setText("秒杀中 距结束");
            m_remainTime.setVisibility(View.VISIBLE);
            m_remainTime.setEndTime(e_time);
            m_remainTime.setClockListener(new CustomDigitalClock.ClockListener() {
                @Override
                public void remainFiveMinutes() {
                }

                @Override
                public void timeEnd() {
                    // If the sale ends while the screen is open, the clock hides and the label
                    // switches to the ended text without a reload.
                    m_remainTime.setVisibility(View.GONE);
                    m_remainTime_text.setText("秒杀结束");
                }
            });
        } else {
            m_remainTime_text.setText("距秒杀开始");
            m_remainTime.setVisibility(View.VISIBLE);
            // Before the start, the clock counts to the start time instead.
            m_remainTime.setEndTime(s_time);
            m_remainTime.setClockListener(new CustomDigitalClock.ClockListener() {
                @Override
                public void remainFiveMinutes() {
                }

                @Override
                public void timeEnd() {
                    // At the start time the method runs again; n_time is then at least s_time, so
                    // it moves on to the countdown to the end.
                    show_miaosha();
                }
            });
        }
    }

    @Override
    public void onClick(View view) {
        // Everything below needs the product's data.
        if (!getmyData.containsKey("id")) {
            return;
        }
        Intent intent;
        switch (view.getId()) {
            case R.id.ok_buy:
                intent = new Intent(context, OkBuyOneProduct.class);
                intent.putExtra("pro_id", pro_id);
                intent.putExtra("is_sell", getmyData.get("is_sell").toString());
                startActivity(intent);
                break;
            case R.id.add_shopcart:
                intent = new Intent(context, ProductAddShopCart.class);
                intent.putExtra("pro_id", pro_id);
                intent.putExtra("is_sell", getmyData.get("is_sell").toString());
                startActivity(intent);
                break;
            case R.id.add_shoucang:
                intent = new Intent(context, ProductDetails_shoucangYichu.class);
                intent.putExtra("pro_id", pro_id);
                intent.putExtra("by_shiyi_id", getmyData.get("by_shiyi_id").toString());
                // Started for a result so that onActivityResult can reload the favourite state.
                startActivityForResult(intent, 1);
                break;
            case R.id.set_height:
                intent = new Intent(context, ProductDetails_SetHeight.class);
                intent.putExtra("pro_id", pro_id);
                startActivity(intent);
                break;
            case R.id.go_dianpu:
                // DianpuMainActivity reads the seller id from this saved value in its onCreate, so
                // it must be saved before that activity starts.
                QQLocalSave.save(context, "local_seller_id", getmyData.get("seller_id").toString());
                startActivity(new Intent(context, DianpuMainActivity.class));
                break;
            case R.id.go_shopcart:
                intent = new Intent(context, GMYMainActivity.class);
                intent.putExtra("index_num", GMYMainActivity.INDEX_SHOPCART);
                startActivity(intent);
                break;
            case R.id.go_shiyi:
                // Three values are saved before the main screen opens on the clothes tab: a marker
                // that the visit came from here, the product id and its category.
                QQLocalSave.save(context, "from_product_detail", "ok");
                QQLocalSave.save(context, "cc_product_id", getmyData.get("id").toString());
                QQLocalSave.save(context, "cc_cat_id", getmyData.get("category").toString());
                intent = new Intent(context, GMYMainActivity.class);
                intent.putExtra("index_num", GMYMainActivity.INDEX_CLOTHES);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Favourite chosen: read the product again, so the button shows what the server now holds.
        if (resultCode == ProductDetails_shoucangYichu.result_code) {
            volley_get_data();
        }
    }
}
