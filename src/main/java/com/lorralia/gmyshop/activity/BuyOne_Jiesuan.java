/*
 * Runs the order confirmation screen for one item bought or rented with optional start and end
 * dates. After the screen is set up it posts the item to the cart2 API, fills the list, the
 * default address and the deposit and price totals, then asks a delivery-fee URL for couriers and
 * pre-selects the first one. The user can change address, courier and payment type. Pressing pay
 * posts to cart3 to create an order, then opens Submit_Order. When that returns "789", the WebView
 * loads the doPay page, and its client hands WeChat Pay and Alipay links to the matching SDK. Most
 * of these steps share the stored login cookie and the activity's id and total fields.
 */
package com.lorralia.gmyshop.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.AliPayHelper.Alipay;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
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
import com.lorralia.gmyshop.activity.base.GMYStatusBarActivity;
import com.lorralia.gmyshop.activity.person.Buy_select_kuaidi;
import com.lorralia.gmyshop.activity.person.address.ShouhuoAddressList;
import com.lorralia.gmyshop.adapter.shop.ShopCartForOrderAdapter;
import com.lorralia.gmyshop.utils.NetStatusUtil;
import com.lorralia.gmyshop.utils.PayUtils;
import com.gmykj.wtshop.wxapi.WXPay;
import com.utils.NetworkUtil;
import com.utils.WebViewWithProgressBar;

import java.io.File;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import rennevia.myConfig.MyComFunction;
import rennevia.myTools.CalcUtils;
import rennevia.myTools.MyToast;
import rennevia.myTools.QQLocalSave;
import rennevia.myTools.print;

/**
 * Screen state lives in fields shared by the request callbacks, the result handler and the click
 * handlers. address_id and kuaidi_id must both be non-empty before the pay button does anything,
 * and the money totals are built up by the cart response.
 */
public class BuyOne_Jiesuan extends GMYStatusBarActivity implements View.OnClickListener {
    private Context context;
    /**
     * Used as the request code for both the address list and Submit_Order, so onActivityResult
     * tells those results apart by resultCode, not by this value.
     */
    private static final int request_code = 11;
    private static final int request_code_for_kuaidi = 16;
    private ProgressBar progressbar;
    /**
     * Set from the index_load_URL string resource in initWebView and used as the URL the stored
     * cookie pieces are attached to.
     */
    public static String mUrl;
    private WebViewWithProgressBar myWebView;
    private ListView mmListview;

    /**
     * Filled from the launching intent in initView; both request builders turn a date of
     * "0000-00-00" into an empty string before putting it in a URL.
     */
    String is_attr, direct_num, my_start_day, my_end_day, get_id;

    /**
     * True between onPageStarted and the next onPageFinished; a second start while it is still
     * true is treated as a redirect.
     */
    private boolean mIsloading;
    /**
     * Page history without duplicates; recordUrl pushes, and onPageStarted pops the pre-redirect
     * entry into mUrlBeforeRedirect.
     */
    private final Stack<String> mUrls = new Stack<String>();
    private String mUrlBeforeRedirect;

    private Dialog dialog;
    private Uri imageUri;

    /**
     * Held from onShowFileChooser until the chooser result arrives, then answered once and set
     * back to null so it is not reused.
     */
    private ValueCallback<Uri[]> mUploadCallbackAboveL;

    private final static int FILECHOOSER_RESULTCODE = 1;

    private ShopCartForOrderAdapter goodsAdapter;// 自定义配置listview 的adapter

    WebSettings mWebSettings;

    /**
     * Wires the pay type, courier, address and pay buttons to the inner listener, then prepares
     * the WebView; the activity's own onClick serves only the payment-type dialog.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.buy_one_jiesuan);

        MainActivityOnClickListener mMainClickL = new MainActivityOnClickListener();
        findViewById(R.id.select_pay_type).setOnClickListener(mMainClickL);
        findViewById(R.id.select_kuaidi).setOnClickListener(mMainClickL);
        findViewById(R.id.select_shouhuo_address).setOnClickListener(mMainClickL);
        findViewById(R.id.true_pay).setOnClickListener(mMainClickL);

        initWebView();

    }

    /**
     * setWebSetting must run before setCacheData, because it assigns mWebSettings, which
     * setCacheData writes to. The page is loaded only when a login cookie has been saved;
     * otherwise the WebView stays blank until onActivityResult loads the doPay URL.
     */
    private void initWebView() {
        myWebView = (WebViewWithProgressBar) findViewById(R.id.myWebView);
        mUrl = getString(R.string.index_load_URL);

        setWebSetting();
        myWebView.setWebViewClient(myWebViewClient);
        myWebView.setWebChromeClient(myWebChromeClient);

        setProgressBar();
        setCacheData();

        // 设置 WebView 同步 Cookie
        String user_local_cookie = QQLocalSave.get(context, "user_local_cookie");
        // The saved cookie string is split on ";" and only its first two pieces are synced:
        // "a=1;b=2" sets "a=1" and then "b=2" for mUrl.
        if (!user_local_cookie.equals("")) {
            String[] all_cookie_Split = user_local_cookie.split(";");
            synCookies(this, mUrl, all_cookie_Split[0]);// 与 webkitCookie 同步
            synCookies(this, mUrl, all_cookie_Split[1]);// 与 webkitCookie 同步

            myWebView.loadUrl(mUrl);
        }
    }

    /**
     * Creates the legacy CookieSyncManager before use, stores one cookie for the URL in the shared
     * CookieManager, then flushes it with sync so the WebView's next request carries it.
     */
    public void synCookies(Context context, String url, String cookie) {
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.setCookie(url, cookie);
        CookieSyncManager.getInstance().sync();
    }

    /**
     * A horizontal bar 10 pixels high at position 0,0 is added as a child of the WebView itself,
     * so it overlays the top of the page; onProgressChanged drives it.
     */
    private void setProgressBar() {
        progressbar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        progressbar.setLayoutParams(new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 10, 0, 0));

        // xml文件配置后，设置此属性
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.progress_bar_states);
        progressbar.setProgressDrawable(drawable);
        myWebView.addView(progressbar);
    }

    /**
     * With a connection, normal cache rules apply; without one, cached pages are served even if
     * stale and the network is only tried when nothing is cached. DOM storage, database storage
     * and the app cache, rooted in the app cache directory, are enabled either way.
     */
    private void setCacheData() {
        if (NetStatusUtil.isConnected(getApplicationContext())) {
            mWebSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            // 网络状态不佳的时候，优先使用缓存
            mWebSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }

        mWebSettings.setDomStorageEnabled(true);
        mWebSettings.setDatabaseEnabled(true);

        // 允许应用缓存
        mWebSettings.setAppCacheEnabled(true);

        // 设置 APP 端缓存路径
        String appCachePath = getApplicationContext().getCacheDir().getAbsolutePath();
        mWebSettings.setAppCachePath(appCachePath);
    }

    /**
     * Ignores null or empty URLs and URLs already anywhere in the stack, so revisiting a page does
     * not push it twice.
     */
    private void recordUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (mUrls.contains(url)) {
            return;
        }
        mUrls.push(url);
    }

    /**
     * Turns on JavaScript, wide viewport, zoom without on-screen controls, geolocation and cookies
     * for the payment pages. The multiple-windows flag is set twice, and the later false call is
     * the one that takes effect.
     */
    private void setWebSetting() {
        mWebSettings = myWebView.getSettings();
        mWebSettings.setSupportZoom(true);// 是否可放大缩小
        mWebSettings.setLoadWithOverviewMode(true);// 适配屏幕
        mWebSettings.setUseWideViewPort(true);// 设置此属性，可以支持缩放
        mWebSettings.setDefaultTextEncodingName("utf-8");
        mWebSettings.setLoadsImagesAutomatically(true);
        mWebSettings.setJavaScriptEnabled(true);// 支持js
        mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        mWebSettings.setSupportMultipleWindows(true);
        mWebSettings.setBuiltInZoomControls(false);
        mWebSettings.setDomStorageEnabled(true);
        mWebSettings.setBlockNetworkImage(false);// 是否阻止网络图像
        mWebSettings.setNeedInitialFocus(false);// 设置进入WebView非触摸模式时不自动获取焦点的行为
        mWebSettings.setSupportMultipleWindows(false);// 是否多窗口。如果设置为true，主程序要实现onCreateWindow(WebView,
                                                      // boolean, boolean, Message)
        mWebSettings.setGeolocationEnabled(true);
        CookieManager.getInstance().setAcceptCookie(true);// 允许保存cookie
    }

    /**
     * Intercepts every navigation. Payment and chat links go to native handlers, and all other
     * URLs are loaded explicitly into the same view.
     */
    WebViewClient myWebViewClient = new WebViewClient() {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            print.string(url);
            // A null URL is reported as handled, so nothing loads.
            if (null == url) {
                return true;
            }
          
            // The checks run in order: scan, chat, WeChat Pay, Alipay, then everything else.
            // Returning true below means the WebView never navigates on its own, and scan links
            // are swallowed without loading.
            if (PayUtils.isLoadTypeScan(url)) {
                // 扫码跳转不做处理
            } else if (PayUtils.isLoadTypeChat(url)) {
                // 判断是否是在线QQ聊天
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
                // The chat link opens in whatever external app handles it, and the WebView steps
                // back so it does not stay on the link that triggered it.
                myWebView.goBack();
                // 判断是否是微信支付协议
            } else if (PayUtils.isLoadTypeWxPay(url)) {
                // Drops the first 12 characters of the link and treats the rest as the JSON
                // payment data handed to the WeChat SDK.
                String pay_data_str = url.substring(12);
                goToWxPay(pay_data_str);
            } else if (PayUtils.isLoadTypeAliPay(url)) {
                // 判断是否是支付宝支付协议
                goToAliPay(view.getContext(), url);
            } else {
                myWebView.loadUrl(url);
            }
            return true;

        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // During a redirect, a second start arrives before any finish. The URL recorded by the
            // first start is popped so only the redirect target stays in history. Example: start A
            // pushes A, then start B with mIsloading true pops A into mUrlBeforeRedirect and
            // pushes B.
            if (mIsloading) {
                // 在WebView发生302后，会先后执行：
                // shouldOverrideUrlLoading --> onPageStarted --> onPageStarted --> onPageFinished --> onLoadResource --> onPageFinished

                // 在这种条件下第一个onPageStarted的url为用户实际输入url，因为一次302跳转，第二次onPageStarted加载的就是实际的url，不需要把302之前的记录到历史记录里
                if (mUrls.size() > 0) {
                    mUrlBeforeRedirect = mUrls.pop();
                }
            }
            recordUrl(url);
            mIsloading = true;
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // 只处理 load 过程中的页面跳转，在 onPageFinished 中 url 相等，说明 load 完成，current index 不递增，非302跳转
            if (mIsloading || url.startsWith("about:")) {
                mIsloading = false;
                // 页面加载完成后恢复网络图片加载
                mWebSettings.setBlockNetworkImage(false);
            }
        }

    };

    WebChromeClient myWebChromeClient = new WebChromeClient() {
        // At 100 the bar is hidden. Any other value shows the bar again if it was hidden and sets
        // its progress, so each new load brings it back.
        public void onProgressChanged(WebView view, int newProgress) {
            if (newProgress == 100) {
                progressbar.setVisibility(View.GONE);// 加载完网页进度条消失
            } else {
                if (progressbar.getVisibility() == View.GONE) {
                    progressbar.setVisibility(View.VISIBLE);// 开始加载网页时显示进度条
                }
                progressbar.setProgress(newProgress);// 设置进度值
            }
            super.onProgressChanged(view, newProgress);
        }

        // 处理并返回打开新窗口
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            // A new-window request is answered with this same WebView, so a page opened in a new
            // window replaces the current one instead of creating another view.
            WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
            transport.setWebView(view);// 直接开放页面
            resultMsg.sendToTarget();
            return true;
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            // Keeps the callback for onActivityResult and opens the camera-or-gallery chooser;
            // returning true tells the WebView the request will be answered later.
            mUploadCallbackAboveL = filePathCallback;
            take();
            return true;
        }
    };

    /**
     * Filled by goToWxPay from the WeChat payment JSON. After success, tradeNo and the decoded
     * success URL are posted by DoPostTask; if parsing fails they keep their earlier values.
     */
    String tradeNo = "";
    String successUrl = "";
    String failUrl = "";
    String successDecodeUrl = "";
    String failDecodeUrl = "";
    String appID = "";

    /**
     * 微信支付
     *
     * @param pay_data_str 支付信息
     */
    private void goToWxPay(String pay_data_str) {
        // Parses the JSON for trade number, success and fail URLs and app id, URL-decodes the two
        // URLs, then initialises the WeChat SDK with that app id and pays with the raw JSON. Every
        // callback path shows a toast and closes the activity.
        print.string(pay_data_str);
        try {
            JSONObject jsonObject = JSON.parseObject(pay_data_str);
            tradeNo = jsonObject.getString("out_trade_no");
            successUrl = jsonObject.getString("successUrl");
            failUrl = jsonObject.getString("failUrl");
            appID = jsonObject.getString("appid");
            successDecodeUrl = URLDecoder.decode(successUrl, "utf-8");
            failDecodeUrl = URLDecoder.decode(failUrl, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        WXPay.init(context, appID);
        WXPay.getInstance().doPay(pay_data_str, new WXPay.WXPayResultCallBack() {
            @Override
            public void onSuccess() {
                // 异步执行 doPost 具体输出在 NetWorkUtils 中
                new DoPostTask().execute(tradeNo, successDecodeUrl);
                MyToast.show(context, "支付成功");
                finish();
            }

            @Override
            public void onError(int error_code) {
                // Codes 1, 2 and 3 each show their own string resource, and any other code shows
                // the generic failure text; every branch finishes the activity.
                switch (error_code) {
                    case 1:
                        MyToast.show(context, getString(R.string.wxpay_fail_tips_edition_low));
                        finish();
                        break;
                    case 2:
                        MyToast.show(context, getString(R.string.wxpay_fail_tips_param_error));
                        finish();
                        break;
                    case 3:
                        MyToast.show(context, getString(R.string.pay_fail));
                        finish();
                        break;
                    default:
                        MyToast.show(context, getString(R.string.alipay_fail_tips_default_error));
                        finish();
                        break;
                }
            }

            @Override
            public void onCancel() {
                MyToast.show(context, getString(R.string.pay_fail_cancel));
                finish();
            }
        });
    }

    /**
     * Offers every installed camera app, each told to write to a new file, alongside a gallery
     * picker for images. The chooser result comes back to onActivityResult under
     * FILECHOOSER_RESULTCODE.
     */
    private void take() {
        File imageStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "MyApp");
        if (!imageStorageDir.exists()) {
            imageStorageDir.mkdirs();
        }
        // The file name uses the current time in milliseconds, for example IMG_1700000000000.jpg,
        // inside a MyApp folder under public Pictures, which is created if missing.
        File file = new File(imageStorageDir + File.separator + "IMG_" + System.currentTimeMillis() + ".jpg");
        imageUri = Uri.fromFile(file);

        final List<Intent> cameraIntents = new ArrayList<>();
        final Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        final PackageManager packageManager = getPackageManager();
        final List<ResolveInfo> listCam = packageManager.queryIntentActivities(captureIntent, 0);
        for (ResolveInfo res : listCam) {
            final String packageName = res.activityInfo.packageName;
            final Intent i = new Intent(captureIntent);
            i.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
            i.setPackage(packageName);
            i.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            cameraIntents.add(i);
        }
        final Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        final Intent chooserIntent = Intent.createChooser(i, "Image Chooser");
        // The camera intents are added as extra entries in the same chooser, so one dialog lists
        // both the cameras and the gallery.
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, cameraIntents.toArray(new Parcelable[0]));
        startActivityForResult(chooserIntent, FILECHOOSER_RESULTCODE);
    }

    /**
     * 订单号
     */
    String order_id = "";


    /**
     * Creates the order on the server. Nothing is sent without a saved cookie. On success order_id
     * is stored and Submit_Order is opened; its result returns through onActivityResult, which
     * loads the doPay page for that order id.
     */
    private void volley_get_order_id(String address_id, String payment) {
        final String user_local_cookie = QQLocalSave.get(context, "user_local_cookie");
        if (!user_local_cookie.equals("")) {

            // The server is sent an empty date instead of the all-zero placeholder.
            if (my_start_day.equals("0000-00-00")) {
                my_start_day = "";
            }
            if (my_end_day.equals("0000-00-00")) {
                my_end_day = "";
            }

            // is_attr "0" sends direct_type goods; any other value sends product.
            String type_string = "product";
            if (is_attr.equals("0")) {
                type_string = "goods";
            }
            long timeStamp = System.currentTimeMillis();

            // All order values travel in the query string, and the current time is added as
            // timeKey so each request URL is distinct.
            String httpurl = "https://shop.example"
                    + "/index.php?" + "timeKey=" + timeStamp + "&controller=simple_api&action=cart3&"
                    + "radio_address=" + address_id
                    + "&delivery_id=" + kuaidi_id
                    + "&payment=" + payment
                    + "&direct_gid=" + get_id
                    + "&direct_num=" + direct_num
                    + "&direct_type=" + type_string
                    + "&star_time=" + my_start_day
                    + "&end_time=" + my_end_day;

            print.string(httpurl);
            RequestQueue requestQueue = GMYMobileApplication.getRequestQueue(context);
            StringRequest stringRequest = new StringRequest(Request.Method.POST, httpurl,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {

                            String resString = response.toString();
                            if (!resString.equals("")) {
                                print.string(resString);
                                HashMap<String, Object> orderData = JsonToJava.switch_json_to_java_get_Order_data(resString);
                                print.object(orderData);

                                // The order response is expected to carry status and msg. A status
                                // of "-1" only shows the server's message, and no order is opened.
                                String status = orderData.get("status").toString();
                                String msg = orderData.get("msg").toString();

                                if (status.equals("-1")) {
                                    MyToast.show(context, msg);
                                } else {
                                    // Kept in a field because the doPay URL is built from it
                                    // later, after Submit_Order returns.
                                    order_id = orderData.get("order_id").toString();
                                    print.string("支付方式 payment=" + payment);
                                    print.string("order_id=" + order_id);

                                    Intent intent = new Intent(context, Submit_Order.class);
                                    intent.putExtra("cc1", "111");
                                    intent.putExtra("cc2", "222");
                                    startActivityForResult(intent, request_code);

                                }

                            }
                        }
                    },
                    new Response.ErrorListener() {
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
                    final HashMap<String, String> headers = new HashMap<String, String>();
                    headers.put("Cookie", user_local_cookie);
                    return headers;
                }
            };
            requestQueue.add(stringRequest);

        }
    }//关闭 订单生成

    /**
     * Either "zhifubao" or "weixin". It picks the checked icon in the dialog and the payment code
     * sent when the order is created; zhifubao is the default.
     */
    private String pay_type_text = "zhifubao";

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == request_code) {
            print.string("去：" + requestCode);
        }

        //------------选中快递---------------
        if (resultCode == Buy_select_kuaidi.result_code) {
            // A new courier replaces the pre-selected one; its id is used in the order request and
            // its price shows as the delivery fee.
            kuaidi_id = data.getStringExtra("kuaidi_id");
            String kuaidi_name = data.getStringExtra("kuaidi_name");
            String kuaidi_org_price = data.getStringExtra("kuaidi_org_price");
            print.string("kuaidi_id=" + kuaidi_id);
            print.string("kuaidi_name=" + kuaidi_name);
            print.string("kuaidi_org_price=" + kuaidi_org_price);

            MyComFunction.setTextViewString(context, R.id.show_kuaidi, kuaidi_name);
            MyComFunction.setTextViewString(context, R.id.money_yunfei, "¥" + kuaidi_org_price);

            //------------重新计算钱数------------
            Double total_all_price = CalcUtils.add(Total_market_price, Total_cost_price);
            // The final sum is deposit plus price plus the new delivery fee. Example: deposit
            // 200.0, price 50.0, delivery 10.0 gives ¥260.0.
            Double yunfei_double = Double.parseDouble(kuaidi_org_price);
            Double total_with_yunfei = CalcUtils.add(total_all_price, yunfei_double);
            MyComFunction.setTextViewString(context, R.id.money_final_sum, "¥" + total_with_yunfei);
        }

        //------------选中收获地址---------------
        if (resultCode == ShouhuoAddressList.result_code) {
            // The chosen address replaces the default from the cart response and fills the three
            // address fields.
            address_id = data.getStringExtra("address_id");
            String qs_accept_name = data.getStringExtra("qs_accept_name");
            String qs_telphone = data.getStringExtra("qs_telphone");
            String qs_address = data.getStringExtra("qs_address");
            print.string("回：" + address_id);
            print.string("回：" + qs_accept_name);
            print.string("回：" + qs_telphone);
            print.string("回：" + qs_address);

            MyComFunction.setTextViewString(context, R.id.qs_accept_name, qs_accept_name);
            MyComFunction.setTextViewString(context, R.id.qs_telphone, qs_telphone);
            MyComFunction.setTextViewString(context, R.id.qs_address, qs_address);

        }

        //------------提交订单返回-----------------
        if (resultCode == Submit_Order.result_code) {
            // "789" loads the payment page for the stored order_id in the WebView, "qx" closes
            // this screen, and any other value does nothing.
            String three = data.getStringExtra("three");
            print.string("回：" + three);

            if (three.equals("789")) {

                String doPayUrl = "https://shop.example/index.php?controller=block&action=doPay&order_id=" + order_id;

                print.string(doPayUrl);

                myWebView.loadUrl(doPayUrl);

            }

            if (three.equals("qx")) {
                finish();
            }
        }

        //------------网页选择文件返回---------------
        if (requestCode == FILECHOOSER_RESULTCODE && mUploadCallbackAboveL != null) {
            // The chooser result and the camera file URI go through MyComFunction.chosenFiles, and
            // the outcome is handed to the page; the callback is then dropped so it answers only
            // once.
            mUploadCallbackAboveL.onReceiveValue(MyComFunction.chosenFiles(resultCode, data, imageUri));
            mUploadCallbackAboveL = null;
        }

    }

    /**
     * Builds the bottom sheet for choosing a payment type. Its rows and close controls call this
     * activity's onClick, which stores the choice and dismisses the dialog.
     */
    public void show_alert(View view) {

        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        View alert_view = LayoutInflater.from(context).inflate(R.layout.alert_ceng_bottom_select_pay_type, null);

        RelativeLayout click_aaaa1 = (RelativeLayout) alert_view.findViewById(R.id.click_aaaa1);
        RelativeLayout click_aaaa2 = (RelativeLayout) alert_view.findViewById(R.id.click_aaaa2);

        TextView click_quxiao = (TextView) alert_view.findViewById(R.id.click_quxiao);

        ImageView title_bar_return = (ImageView) alert_view.findViewById(R.id.title_bar_return);

        click_aaaa1.setOnClickListener(this);
        click_aaaa2.setOnClickListener(this);

        click_quxiao.setOnClickListener(this);
        title_bar_return.setOnClickListener(this);

        //-----------------------------
        ImageView chose_zhifubao = (ImageView) alert_view.findViewById(R.id.chose_zhifubao);
        ImageView chose_weixin = (ImageView) alert_view.findViewById(R.id.chose_weixin);

        // Both icons are reset to unchecked first, so only the current pay_type_text is shown as
        // checked.
        chose_zhifubao.setImageDrawable(getResources().getDrawable(R.mipmap.person_check));
        chose_weixin.setImageDrawable(getResources().getDrawable(R.mipmap.person_check));

        if (pay_type_text.equals("zhifubao")) {
            chose_zhifubao.setImageDrawable(getResources().getDrawable(R.mipmap.person_checked));
        } else if (pay_type_text.equals("weixin")) {
            chose_weixin.setImageDrawable(getResources().getDrawable(R.mipmap.person_checked));
        }
        //-----------------------------


        // 在dialog中使用自己的style设置弹层位置
        dialog.setContentView(alert_view);
        Window dialogWindow = dialog.getWindow();
        // The dialog sits at the bottom of the screen, raised 20 pixels by the y offset.
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        lp.y = 20; // 新位置Y坐标
        dialogWindow.setAttributes(lp);
        dialog.show();

        // android系统activity获取屏幕高度与宽度
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
        int width = display.getWidth(); // 获取屏幕宽
        int height = display.getHeight(); // 获取屏幕高

        // dialog高度宽度按照设备宽高设置 适配各种手机
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(width, height);
        // After showing, the content is set again with the screen's width and height as layout
        // size.
        dialog.setContentView(alert_view, layoutParams);

    }


    /**
     * Sets context, reads the item id, attribute flag, count and dates from the launching intent,
     * binds the adapter to dataList, then starts the cart request that fills the screen.
     */
    @Override
    protected void initView() {
        context = this;

        Intent intent = getIntent();
        get_id = intent.getStringExtra("get_id");
        is_attr = intent.getStringExtra("is_attr");
        direct_num = intent.getStringExtra("direct_num");
        my_start_day = intent.getStringExtra("my_start_day");
        my_end_day = intent.getStringExtra("my_end_day");

        // ----------title_bar----------
        TextView title_bar_name = (TextView) findViewById(R.id.title_bar_name);
        title_bar_name.setText("租赁订单确认");
        //---------------------------------------------------

        mmListview = (ListView) findViewById(R.id.my_listview);
        // The adapter is given dataList, and the cart response clears and refills that same list
        // before notifying the adapter.
        goodsAdapter = new ShopCartForOrderAdapter(dataList, context);
        mmListview.setAdapter(goodsAdapter);

        // 加载购物车数据
        volley_get_shopcart_list();
        //---------------------------------------------------
    }


    /**
     * Item rows for the order list, as key-value maps from JsonToJava.
     */
    private ArrayList<HashMap<String, Object>> dataList = new ArrayList<HashMap<String, Object>>();

    /**
     * An empty string means not chosen yet; the pay button checks address_id first, then
     * kuaidi_id. address_province_id is only used in the delivery-fee URL.
     */
    private String address_id = "";
    private String kuaidi_id = "";
    private String address_province_id = "";

    /**
     * Running deposit and price sums, added to by each cart response; the courier results add the
     * delivery fee on top of their sum.
     */
    private Double Total_market_price = 0.0;
    private Double Total_cost_price = 0.0;

    /**
     * The raw courier response; while it is empty, the courier button does nothing.
     */
    String kuaidi_infolist = "";

    /**
     * Loads the item rows and default address, totals the money, then chains the delivery-fee
     * request. No request is made without a saved cookie.
     */
    private void volley_get_shopcart_list() {
        final String user_local_cookie = QQLocalSave.get(context, "user_local_cookie");
        if (!user_local_cookie.equals("")) {

            if (my_start_day.equals("0000-00-00")) {
                my_start_day = "";
            }
            if (my_end_day.equals("0000-00-00")) {
                my_end_day = "";
            }

            String only_for_zu = "";
            // When both dates are empty after the placeholder check, actionType=2 is added to the
            // cart2 query.
            if ("".equals(my_start_day) && "".equals(my_end_day)) {
                only_for_zu = "&actionType=2";
            }

            String type_string = "product";
            if (is_attr.equals("0")) {
                type_string = "goods";
            }

            String httpurl = "https://shop.example"
                    + "/index.php?" + "controller=simple_api&action=cart2&type=" + type_string
                    + "&id=" + get_id
                    + "&num=" + direct_num
                    + "&star_time=" + my_start_day
                    + "&end_time=" + my_end_day
                    + only_for_zu;

            print.string(httpurl);
            RequestQueue requestQueue = GMYMobileApplication.getRequestQueue(context);
            StringRequest stringRequest = new StringRequest(Request.Method.POST, httpurl,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {

                            String resString = response.toString();
                            if (!resString.equals("")) {
                                print.string(resString);
                                // The list is cleared before the new rows are added, so a repeated
                                // response does not duplicate rows.
                                dataList.clear();

                                ArrayList<HashMap<String, Object>> myShopCartData = JsonToJava.switch_json_to_java_ShopCartList_for_order(resString);
                                print.object(myShopCartData);

                                // list添加collection
                                dataList.addAll(myShopCartData);
                                // 提示listview更新
                                goodsAdapter.notifyDataSetChanged();

                                // 返回收货地址
                                ArrayList<HashMap<String, Object>> myShouhuoData = JsonToJava.switch_json_to_java_MyAddressList_for_order(resString);
                                print.object(myShouhuoData);
                                // Only the first address is used. Its id becomes address_id, its
                                // city, area and street are joined into one line, and its province
                                // is kept for the delivery-fee query.
                                if (myShouhuoData.size() >= 1) {
                                    address_id = myShouhuoData.get(0).get("id").toString();
                                    MyComFunction.setTextViewString(context, R.id.qs_accept_name, myShouhuoData.get(0).get("accept_name").toString());
                                    MyComFunction.setTextViewString(context, R.id.qs_telphone, myShouhuoData.get(0).get("mobile").toString());
                                    String fullAddress = myShouhuoData.get(0).get("city_val").toString() + myShouhuoData.get(0).get("area_val").toString() + myShouhuoData.get(0).get("address").toString();
                                    MyComFunction.setTextViewString(context, R.id.qs_address, fullAddress);

                                    address_province_id = myShouhuoData.get(0).get("province").toString();
                                }
                                //---------------------------------

                                int cc = 0;
                                //-----------计算金额 ----------
                                for (cc = 0; cc <= myShopCartData.size() - 1; cc++) {
                                    //------如果租赁就 押金----------
                                    if (!myShopCartData.get(cc).get("star_time").toString().equals("false")) {
                                        // Rows whose star_time is not the string "false" add
                                        // market_price times count to the deposit; every row adds
                                        // its sum to the price total.
                                        Double market_price = Double.parseDouble(myShopCartData.get(cc).get("market_price").toString());
                                        Double jianshu_count = Double.parseDouble(myShopCartData.get(cc).get("count").toString());
                                        Double one_total_yajin = CalcUtils.multiply(market_price, jianshu_count);
                                        Total_market_price = CalcUtils.add(Total_market_price, one_total_yajin);
                                    }

                                    //------都是总计----------
                                    Double cost_price = Double.parseDouble(myShopCartData.get(cc).get("sum").toString());
                                    Total_cost_price = CalcUtils.add(Total_cost_price, cost_price);
                                }
                                print.string("总押金：" + Total_market_price);
                                print.string("总租金or售价：" + Total_cost_price);

                                // Example: one row with a start time, market_price 100, count 2
                                // and sum 30 gives deposit 200.0, price 30.0 and total ¥230.0.
                                Double total_all_price = CalcUtils.add(Total_market_price, Total_cost_price);

                                MyComFunction.setTextViewString(context, R.id.money_final_sum, "¥" + total_all_price);
                                MyComFunction.setTextViewString(context, R.id.money_yajin, "¥" + Total_market_price);
                                MyComFunction.setTextViewString(context, R.id.money_zu, "¥" + Total_cost_price);


                                //-----------去后台请求运费---------------
                                String get_yunfei_url_string = "https://shop.example/block/order_delivery?";
                                // Each row adds goodsId[], productId[] and num[] pairs with a
                                // trailing "&". For two rows the query reads
                                // goodsId[]=g1&productId[]=p1&num[]=1&goodsId[]=g2&productId[]=p2&num[]=2&,
                                // and province is added last.
                                for (cc = 0; cc <= myShopCartData.size() - 1; cc++) {
                                    get_yunfei_url_string += "goodsId[]=" + myShopCartData.get(cc).get("goods_id") + "&";
                                    get_yunfei_url_string += "productId[]=" + myShopCartData.get(cc).get("product_id") + "&";
                                    get_yunfei_url_string += "num[]=" + myShopCartData.get(cc).get("count") + "&";
                                }
                                get_yunfei_url_string += "province=" + address_province_id;
                                print.string("get_yunfei_url_string=" + get_yunfei_url_string);
                                // 运费 接口
                                volley_get_yunfei(get_yunfei_url_string, total_all_price);

                            }
                        }

                    },
                    new Response.ErrorListener() {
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
                    final HashMap<String, String> headers = new HashMap<String, String>();
                    headers.put("Cookie", user_local_cookie);
                    return headers;
                }

            };
            requestQueue.add(stringRequest);

        }
    }// 关闭获取全部购物车

    //-----------volley_get_yunfei-----------------
    private void volley_get_yunfei(String get_yunfei_url_string, final Double total_all_price) {
        // Receives the courier list for the cart and pre-selects its first entry. total_all_price
        // comes in as the deposit-plus-price sum, so the shown final sum becomes that plus the
        // first courier's price.
        RequestQueue requestQueue = GMYMobileApplication.getRequestQueue(context);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, get_yunfei_url_string,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        String resString = response.toString();
                        if (!resString.equals("")) {

                            // The raw response is kept in the field and also saved locally under
                            // "kuaidi_infolist".
                            kuaidi_infolist = resString;

                            QQLocalSave.save(context, "kuaidi_infolist", kuaidi_infolist);

                            //-----------自动选中第一个快递的运费，算出最终支付钱数----------------
                            try {
                                // Any failure here is swallowed. With an empty list, get(0) throws
                                // before kuaidi_id is set, so the pay button keeps asking for a
                                // delivery method.
                                ArrayList<HashMap<String, Object>> kuaidiList = JsonToJava.switch_json_to_java_kuaidiList(kuaidi_infolist);
                                String default_name = kuaidiList.get(0).get("name").toString();
                                String default_org_price = kuaidiList.get(0).get("org_price").toString();

                                //记录第一个快递id
                                kuaidi_id = kuaidiList.get(0).get("id").toString();
                                // kuaidi_id is taken from the first courier even when its name is
                                // empty; the name, fee and new total are shown only when the name
                                // is non-empty.
                                if (!default_name.isEmpty()) {
                                    ((TextView) findViewById(R.id.show_kuaidi)).setText(default_name);
                                    ((TextView) findViewById(R.id.money_yunfei)).setText("¥" + default_org_price);

                                    //------------重新计算钱数------------
                                    Double total_with_yunfei = CalcUtils.add(total_all_price, Double.parseDouble(default_org_price));
                                    MyComFunction.setTextViewString(context, R.id.money_final_sum, "¥" + total_with_yunfei);
                                }
                            } catch (Exception e) {

                            }

                        }
                    }

                },
                new Response.ErrorListener() {
                    // On failure kuaidi_infolist stays empty, so the courier button stays
                    // inactive.
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                }) {
            // Unlike the cart and order requests, this one sends no Cookie header, only these two
            // form fields.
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

    @Override
    protected void initListener() {

    }

    /**
     * Handles the payment-type dialog. The two rows store the choice, show its label and close the
     * dialog; cancel and back only close it.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.click_aaaa1:
                pay_type_text = "zhifubao";
                MyComFunction.setTextViewString(context, R.id.show_z_w, "支付宝");
                dialog.dismiss();
                break;
            case R.id.click_aaaa2:
                pay_type_text = "weixin";
                MyComFunction.setTextViewString(context, R.id.show_z_w, "微信");
                dialog.dismiss();
                break;
            case R.id.click_quxiao:
                dialog.dismiss();
                break;
            case R.id.title_bar_return:
                dialog.dismiss();
                break;
            default:
                break;
        }
    }


    /**
     * 跳转到支付宝支付
     *
     * @param context  上下文环境
     * @param payInfo        支付信息
     */
    private void goToAliPay(Context context, String payInfo) {
        // Hands the whole intercepted URL to the Alipay helper as the payment info. Success, every
        // error code and cancel each show a toast and close the screen, while the in-progress
        // state only shows a toast.
        new Alipay(context, payInfo, new Alipay.AlipayResultCallBack() {
            @Override
            public void onSuccess(String resultUrl) {
                MyToast.show(context, "支付成功");
                finish();
            }

            @Override
            public void onDealing() {
                MyToast.show(context, "支付处理中...");
            }

            @Override
            public void onError(int error_code) {
                switch (error_code) {
                    case 1:
                        MyToast.show(context, getString(R.string.alipay_fail_tips_analysis_error));
                        finish();
                        break;
                    case 2:
                        MyToast.show(context, getString(R.string.alipay_fail_tips_pay_error));
                        finish();
                        break;
                    case 3:
                        MyToast.show(context, getString(R.string.alipay_fail_tips_network_error));
                        finish();
                        break;
                    default:
                        MyToast.show(context, getString(R.string.alipay_fail_tips_default_error));
                        finish();
                        break;
                }
            }

            @Override
            public void onCancel() {
                MyToast.show(context, getString(R.string.pay_fail_cancel));
                finish();
            }
        }).doPay();

    }

    /**
     * Toast提示内容，加载服务器返回的url
     *
     * @param content    将要在Toast显示的内容
     * @param resultUrl 加载的地址url
     */
    private void toastAndLoadUrl(String content, String resultUrl) {
        // Shows the message and then loads the given URL in the WebView.
        showToast(content);
        myWebView.loadUrl(resultUrl);
    }

    /**
     * 短暂显示Toast消息
     *
     * @param toastMsg 将要显示的字符串消息
     */
    private void showToast(String toastMsg) {
        // Uses the activity context held in the context field.
        Toast.makeText(context, toastMsg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 返回WebView的上个页面
     */
    private void goBack() {
        // Does nothing when the WebView has no earlier page.
        if (myWebView.canGoBack()) {
            myWebView.goBack();
        }
    }


    /**
     * class MainActivityOnClickListener
     */
    class MainActivityOnClickListener implements View.OnClickListener {
        /**
         * Handles the four buttons wired in onCreate. Address and Submit_Order launches share
         * request_code, and the courier screen uses request_code_for_kuaidi.
         */
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.select_shouhuo_address:
                    Intent intent = new Intent(context, ShouhuoAddressList.class);
                    intent.putExtra("cc_type", "pay");
                    // The extra cc_type "pay" is sent to the address list, which returns the
                    // chosen address under its own result_code.
                    startActivityForResult(intent, request_code);
                    break;
                case R.id.select_pay_type:
                    show_alert(view);
                    break;
                case R.id.select_kuaidi:
                    // The courier screen opens only after the delivery-fee response has arrived.
                    if (!kuaidi_infolist.equals("")) {
                        Intent intentK = new Intent(context, Buy_select_kuaidi.class);
                        intentK.putExtra("cc1", "cc1");
                        intentK.putExtra("cc2", "cc2");
                        startActivityForResult(intentK, request_code_for_kuaidi);
                    }
                    break;
                case R.id.true_pay:
                    // The address is checked before the courier. With both set, the stored payment
                    // type picks the payment code passed to the order request: "9" for zhifubao,
                    // "13" for weixin.
                    if (address_id.equals("")) {
                        MyToast.show(context, "请选择收获地址");
                    } else if (kuaidi_id.equals("")) {
                        MyToast.show(context, "请选择配送方式");
                    } else {
                        print.string("pay_type_text=" + pay_type_text);
                        print.string("address_id=" + address_id);
                        if (pay_type_text.equals("zhifubao")) {
                            final String payment = "9";
                            // 生成订单，去支付宝支付
                            volley_get_order_id(address_id, payment);
                        }
                        if (pay_type_text.equals("weixin")) {
                            final String payment = "13";
                            // 生成订单，去微信支付
                            volley_get_order_id(address_id, payment);
                        }
                    }

                    break;

            }
        }
    }

    /**
     * 支付成功后向回调地址发送POST请求的异步任务
     */
    private class DoPostTask extends AsyncTask<String, Void, Void> {

        /**
         * 此处为异步请求，再此调用回调地址doPost发起请求
         *
         * @param params
         * @return void 不输出
         */
        @Override
        protected Void doInBackground(String... params) {
            // params[0] is the trade number, sent as the out_trade_no form field, and params[1] is
            // the decoded success URL posted to. Failures are only logged, and nothing is returned
            // to the UI.
            Map<String, Object> forms = new HashMap<String, Object>();
            forms.put("out_trade_no", params[0]);
            try {
                NetworkUtil.doPost(params[1], forms);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

    }

}
