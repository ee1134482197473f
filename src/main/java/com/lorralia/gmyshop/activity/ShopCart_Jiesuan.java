/*
 * Runs a rental order confirmation screen: it loads the cart, saved addresses and freight options
 * from the shop server, shows the totals, lets the user pick an address, a courier and a payment
 * type, then creates the order and pays through an embedded WebView. On start the cart2 response
 * fills the goods list, the default address and two running sums, then starts a freight request
 * whose first option becomes the default courier. The address, courier and order-submission
 * screens report back through onActivityResult, which updates address_id, kuaidi_id and the
 * displayed total. The pay button needs both ids, requests an order id and opens the submission
 * screen; on its go-ahead the server pay page loads, and the WebViewClient hands its WeChat Pay or
 * Alipay link to the payment wrappers, which close the screen on success, error or cancel. The
 * cart and order requests send the saved cookie string as a header and are skipped when none is
 * saved.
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
 * Besides the base screen behaviour, the activity itself listens for clicks on the payment-type
 * dialog rows, while the page's fixed buttons use MainActivityOnClickListener.
 */
public class ShopCart_Jiesuan extends GMYStatusBarActivity implements View.OnClickListener {
    /**
     * Assigned in initView; the request callbacks, toasts and dialog code read this field rather
     * than using this directly.
     */
    private Context context;
    /**
     * Settings of myWebView, fetched once in setWebSetting and changed again by setCacheData and
     * onPageFinished.
     */
    WebSettings mWebSettings;
    private WebViewWithProgressBar myWebView;
    /**
     * Request code for the image chooser started by take(); onActivityResult matches it to answer
     * the page's pending file callback.
     */
    private static final int FILECHOOSER_RESULTCODE = 1;
    /**
     * Payment-type dialog built in show_alert; onClick dismisses it, so onClick is only reached
     * after show_alert has created it.
     */
    private Dialog dialog;

    private ListView mmListview;
    /**
     * File URI a camera app is asked to write to; kept until the chooser returns so
     * MyComFunction.chosenFiles can receive it.
     */
    private Uri imageUri;
    /**
     * Callback the page waits on after onShowFileChooser; it is answered once in onActivityResult
     * and then set back to null.
     */
    private ValueCallback<Uri[]> mUploadCallbackAboveL;

    /**
     * True from onPageStarted until onPageFinished; a start that arrives while it is still true is
     * treated as a redirect.
     */
    private boolean mIsloading;
    /**
     * History of started URLs without duplicates, since recordUrl skips a URL already present.
     */
    private final Stack<String> mUrls = new Stack<>();
    /**
     * Receives the URL popped from mUrls when a new page start interrupts a load still in
     * progress.
     */
    private String mUrlBeforeRedirect;
    /**
     * Routes every link the page follows: scan links are dropped, chat links go to an outside app,
     * payment links go to the payment wrappers, and anything else is loaded again in this same
     * view.
     */
    WebViewClient myWebViewClient = new WebViewClient() {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            print.string(url);
            //扫码链接不处理
            if (url != null && !PayUtils.isLoadTypeScan(url)) {
                // Chat links are opened by whichever app handles ACTION_VIEW, then the WebView
                // steps back one page.
                if (PayUtils.isLoadTypeChat(url)) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    myWebView.goBack();
                } else if (PayUtils.isLoadTypeWxPay(url)) {
                    // The first 12 characters are dropped and the remainder is handed over as the
                    // payment JSON string that goToWxPay parses.
                    goToWxPay(url.substring(12));
                } else if (PayUtils.isLoadTypeAliPay(url)) {
                    // The whole link is passed on unchanged as the Alipay order info.
                    goToAliPay(view.getContext(), url);
                } else {
                    // Loading through loadUrl keeps navigation inside this WebView, and the load
                    // passes through onPageStarted like any other.
                    myWebView.loadUrl(url);
                }
            }
            // Returning true for every URL, null and scan links included, means the WebView never
            // navigates by itself; only the branches above cause a load.
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Example: page A starts, so A is pushed and mIsloading becomes true; if B starts
            // before A finishes, A is popped into mUrlBeforeRedirect and B is pushed, leaving only
            // B in the stack.
            if (mIsloading) {
                if (mUrls.size() > 0) {
                    mUrlBeforeRedirect = mUrls.pop();
                }
            }
            recordUrl(url);
            // Set after recordUrl, so the next start can tell whether this load finished before
            // it.
            mIsloading = true;
            super.onPageStarted(view, url, favicon);
        }
        @Override
        public void onPageFinished(WebView view, String url) {
            // Pages under about: clear the flag even when no matching start was seen; finishing
            // also lifts any block on network images so pictures load.
            if (mIsloading || url.startsWith("about:")) {
                mIsloading = false;
                mWebSettings.setBlockNetworkImage(false);
            }
        }
    };
    /**
     * Drives the overlay progress bar, keeps new-window requests inside this WebView and answers
     * page file inputs with the chooser built by take().
     */
    WebChromeClient myWebChromeClient = new WebChromeClient() {


        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Example: at 40 the bar is made visible if hidden and set to 40; at 100 it is hidden
            // until the next partial value shows it again.
            if (newProgress == 100) {
                progressbar.setVisibility(View.GONE);//加载完网页进度条消失
            } else {
                if (progressbar.getVisibility() == View.GONE) {
                    progressbar.setVisibility(View.VISIBLE);
                }
                progressbar.setProgress(newProgress);//设置进度值
            }
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog,
                                      boolean isUserGesture, Message resultMsg) {
            // The same WebView is given back as the transport target, so a window the page opens
            // loads into the current view instead of a new one.
            WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
            transport.setWebView(view);
            // Sending the message completes the hand-over; returning true tells the WebView the
            // request was handled.
            resultMsg.sendToTarget();
            return true;
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
            // Stored before take() so onActivityResult can deliver the picked files; returning
            // true commits this activity to answering the callback.
            mUploadCallbackAboveL = filePathCallback;
            take();
            return true;
        }
    };
    //处理进度条
    private ProgressBar progressbar;
    /**
     * Shared by the address list and the order submission screen; onActivityResult tells their
     * results apart by result code, not by this value.
     */
    private static final int request_code = 11;
    /**
     * Used only when opening the courier list.
     */
    private static final int request_code_for_kuaidi = 16;
    private ShopCartForOrderAdapter goodsAdapter;
    /**
     * Filled by goToWxPay from the payment JSON; if parsing fails first, each keeps its previous
     * value, which starts empty.
     */
    String tradeNo = "";
    String successUrl = "";
    String failUrl = "";
    String successDecodeUrl = "";
    String failDecodeUrl = "";
    /**
     * Passed to WXPay.init before doPay is called.
     */
    String appID = "";
    /**
     * Page URL read from a string resource in initWebView; being static and public, it is shared
     * by every instance of this activity.
     */
    public static String mUrl;
    /**
     * kuaidi_infolist holds the raw freight response and stays empty until one arrives, which
     * gates the courier picker; order_id comes from the order request and is used to build the pay
     * page URL.
     */
    String kuaidi_infolist = "", order_id = "";
    /**
     * address_id and kuaidi_id must both be non-empty before the pay button sends an order;
     * pay_type_text starts as zhifubao, so that payment code is used unless the dialog changes it.
     */
    private String address_id = "", kuaidi_id = "", pay_type_text = "zhifubao";
    /**
     * Backing list of the goods adapter; it is cleared and refilled in place so the adapter keeps
     * working on the same list.
     */
    private ArrayList<HashMap<String, Object>> dataList = new ArrayList<>();
    /**
     * Province of the first saved address, appended to the freight query.
     */
    private String address_province_id = "";
    //合计
    private Double Total_market_price = 0.00;
    /**
     * Running sums from the cart response: the one above totals market_price times count for
     * rented lines, this one totals each line's sum; onActivityResult reuses both when a courier
     * is picked.
     */
    private Double Total_cost_price = 0.00;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the four fixed buttons get MainActivityOnClickListener here; the goods list and
        // totals are set up in initView.
        setContentView(R.layout.shopcart_jiesuan);

        MainActivityOnClickListener mMainClickL = new MainActivityOnClickListener();
        findViewById(R.id.select_pay_type).setOnClickListener(mMainClickL);
        findViewById(R.id.select_kuaidi).setOnClickListener(mMainClickL);
        findViewById(R.id.select_shouhuo_address).setOnClickListener(mMainClickL);
        findViewById(R.id.true_pay).setOnClickListener(mMainClickL);

        // The page itself loads only when a saved cookie exists, as checked in initWebView.
        initWebView();
    }

    /**
     * Order matters: settings come first because setCacheData and setProgressBar rely on
     * mWebSettings and myWebView, and the cookies are stored before loadUrl so the first request
     * carries them.
     */
    private void initWebView() {
        myWebView = (WebViewWithProgressBar) findViewById(R.id.myWebView);
        mUrl = getString(R.string.index_load_URL);//获取网页url
        setWebSetting();
        myWebView.setWebViewClient(myWebViewClient);
        myWebView.setWebChromeClient(myWebChromeClient);
        setProgressBar();
        setCacheData();
        String user_local_cookie = QQLocalSave.get(context, "user_local_cookie");
        // With no saved cookie the WebView stays blank; otherwise the first two ';'-separated
        // pieces are stored for mUrl, so the saved string is expected to hold at least two.
        if (!user_local_cookie.equals("")) {
            String[] all_cookie_Split = user_local_cookie.split(";");
            synCookies(this, mUrl, all_cookie_Split[0]);
            synCookies(this, mUrl, all_cookie_Split[1]);
            myWebView.loadUrl(mUrl);
        }

    }

    /**
     * 同步cookie，统一保存
     */
    public void synCookies(Context context, String url, String cookie) {
        // Each call stores one name=value string for url and then syncs; the CookieSyncManager
        // instance is created first because sync() is called on it.
        CookieSyncManager.createInstance(context);

        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.setCookie(url, cookie);
        CookieSyncManager.getInstance().sync();
    }

    /*进度条*/
    private void setProgressBar(){
        // The horizontal style gives a determinate bar whose value onProgressChanged sets.
        progressbar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        // A 10-pixel-tall, full-width bar at the WebView's top-left, added as a child of the
        // WebView so it sits over the page.
        progressbar.setLayoutParams(new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 10, 0, 0));
        Drawable drawable = ContextCompat.getDrawable(this,R.drawable.progress_bar_states);
        progressbar.setProgressDrawable(drawable);
        myWebView.addView(progressbar);
    }

    private void setCacheData(){
        // Online, pages load normally; offline, cached copies are used even when stale, and the
        // network only when nothing is cached.
        if (NetStatusUtil.isConnected(getApplicationContext())) {
            mWebSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            mWebSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
        mWebSettings.setDomStorageEnabled(true);
        mWebSettings.setDatabaseEnabled(true);
        mWebSettings.setAppCacheEnabled(true);

        // The app's private cache directory backs the application cache.
        String appCachePath = getApplicationContext().getCacheDir().getAbsolutePath();
        mWebSettings.setAppCachePath(appCachePath);
    }

    private void recordUrl(String url) {
        // Empty URLs and ones already in the stack are skipped, so each URL appears at most once.
        if (!TextUtils.isEmpty(url) && !mUrls.contains(url)) {
            mUrls.push(url);
        }
    }

    /**
     * Must run before setCacheData and before any loadUrl, since it assigns mWebSettings.
     */
    private void setWebSetting() {
        mWebSettings = myWebView.getSettings();
        mWebSettings.setSupportZoom(true);
        mWebSettings.setLoadWithOverviewMode(true);//使WebView的图像适应不同的屏幕大小
        mWebSettings.setUseWideViewPort(true);
        mWebSettings.setDefaultTextEncodingName("utf-8");
        //是否加载图片。如果设置为true，也就是支持图片加载；如果设置为false，那么WebView将不加载图片
        mWebSettings.setLoadsImagesAutomatically(true);
        mWebSettings.setJavaScriptEnabled(true);//使WebView支持JavaScript
        //自动支持重定向，本需要在WebViewClient中的shouldOverrideUrlLoading方法进行截断，才拥的浏览器打开，但生成的新的WebView的WebViewClient并没有覆写
        //shouldOverrideUrlLoading方法，所以新的WebView的WebViewClient会自动自动处理重定向
        mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        //自动支持多窗口
        mWebSettings.setSupportMultipleWindows(true);
        //设置是否支持缩放，之前查看这个选项局部源码看的时候，发现开启这个选项才有内置缩放其他无效
        mWebSettings.setBuiltInZoomControls(false);
	    /*
	    DOM storage API 是新的HTML5标准，也是开发HTML5应用需要支持的一个重要标准。
	    和Cookie存储一样，DOM Storage是一种本地存储方案。与Cookie不同的是，Cookie是紧紧与特定的页面关联在一起的，而DOM Storage则不是这样。
	    开启DOM storage API功能
	    */
        mWebSettings.setDomStorageEnabled(true);
        mWebSettings.setBlockNetworkImage(false);
        mWebSettings.setNeedInitialFocus(false);	//当webview调用requestFocus时为webview设置节点
        // This later false call replaces the earlier true one, so multiple-window support is off
        // when loading begins.
        mWebSettings.setSupportMultipleWindows(false);//是否支持多窗口
        //启用或禁用WebView的地理定位
        mWebSettings.setGeolocationEnabled(true);
        CookieManager.getInstance().setAcceptCookie(true);//允许cookie
    }

    /**
     * Parses the payment JSON, keeps the trade number and decoded result URLs, then starts the
     * WeChat payment with the same unparsed string.
     */
    private void goToWxPay(String url) {
        print.string(url);
        try {
            JSONObject jsonObject = JSON.parseObject(url);
            tradeNo = jsonObject.getString("out_trade_no");
            successUrl = jsonObject.getString("successUrl");
            failUrl = jsonObject.getString("failUrl");
            appID = jsonObject.getString("appid");

            // The result URLs arrive URL-encoded; the decoded success URL becomes the target of
            // DoPostTask.
            successDecodeUrl = URLDecoder.decode(successUrl, "utf-8");
            failDecodeUrl = URLDecoder.decode(failUrl, "utf-8");
        } catch (Exception e) {
            // A parse failure is only logged, and payment still starts with whatever values the
            // fields hold.
            e.printStackTrace();
        }
        //注入appID到WXPay管理类中，一般在Activity初始化的时候注入appID就行了，不需要频繁执行，在这里演示就拿出来提前注册
        WXPay.init(context, appID);
        //执行支付操作时需要传递的参数是后台返回的支付json
        WXPay.getInstance().doPay(url, new WXPay.WXPayResultCallBack() {

            @Override
            public void onSuccess() {
                // The trade number is posted to the success URL off the main thread; finish()
                // follows at once, and the task does not touch the activity.
                new DoPostTask().execute(tradeNo,successDecodeUrl);//post给服务器，服务器会更改用户该订单已经付款成功
                MyToast.show(context, "支付成功");
                finish();
            }

            @Override
            public void onError(int error_code) {
                // Codes 1 to 3 each show their own string resource and any other code a default
                // one; every branch closes the screen.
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
                // Cancelling also closes the screen, so a failed or cancelled payment does not
                // return to this page.
                MyToast.show(context, getString(R.string.pay_fail_cancel));
                finish();
            }
        });
    }

    /**
     * Builds an image chooser for the page's file input: a gallery picker plus one direct intent
     * per camera app, each told to write its shot to a new file under Pictures/MyApp.
     */
    private void take() {
        File imageStorageDir = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES)
                , "MyApp");
        // Creates the folder, with any missing parents, on first use.
        if (!imageStorageDir.exists()) {
            imageStorageDir.mkdirs();
        }
        // Named IMG_ plus the current time in milliseconds plus .jpg, so each call gets a fresh
        // file.
        File file = new File(imageStorageDir + File.separator + "IMG_"
                + System.currentTimeMillis()
                + ".jpg");
        // Kept in a field because a camera that writes to EXTRA_OUTPUT may return no data in its
        // result intent.
        imageUri = Uri.fromFile(file);

        final List<Intent> cameraIntents = new ArrayList<>();
        final Intent captureIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        final PackageManager packageManager = getPackageManager();
        final List<ResolveInfo> listCam = packageManager.queryIntentActivities(captureIntent, 0);
        // Each camera activity gets its own explicit intent naming its package and class, carrying
        // the shared output URI.
        for (ResolveInfo res : listCam) {
            final String packageName = res.activityInfo.packageName;
            final Intent i = new Intent(captureIntent);
            i.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
            i.setPackage(packageName);
            i.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, imageUri);
            cameraIntents.add(i);

        }

        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");

        Intent chooserIntent = Intent.createChooser(i, "Image Chooser");
        // Camera intents are offered next to the GET_CONTENT picker in one chooser.
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, cameraIntents.toArray(new Parcelable[]{}));

        startActivityForResult(chooserIntent, FILECHOOSER_RESULTCODE);
    }


    //地址，支付方式
    private void volley_get_order_id(String address_id,String payment) {

        // Creates the order on the server for the chosen address, current courier and payment
        // code; nothing is sent without a saved cookie.
        String user_local_cookie = QQLocalSave.get(context, "user_local_cookie");
        if (!user_local_cookie.equals("")) {
            // The current time goes into timeKey, so each request URL differs.
            long timeStamp = System.currentTimeMillis();//获取当前时间戳,也可以是你自已给的一个随机的或是别人给你的时间戳(一定是long型的数据)

            // Example: address 12, courier 3 and payment 9 give a URL ending in
            // action=cart3&radio_address=12&delivery_id=3&payment=9 after the timeKey value.
            String httpurl = "https://shop.example/index.php?timeKey=" + timeStamp + "&controller=simple_api&action=cart3&radio_address=" + address_id + "&delivery_id=" + kuaidi_id + "&payment=" + payment;

            RequestQueue requestQueue = GMYMobileApplication.getRequestQueue(context);
            StringRequest stringRequest = new StringRequest(Request.Method.POST, httpurl
                    , new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    String resString = response.toString();
                    if (!resString.equals("")) {//判断接口返回来的json是否为空

                        print.string(resString);
                        HashMap<String, Object> orderData = JsonToJava.switch_json_to_java_get_Order_data(resString);

                        print.object(orderData);
                        // The parsed map must contain status and msg, since both are read before
                        // status is checked.
                        String status = orderData.get("status").toString();
                        String msg = orderData.get("msg").toString();
                        // Status -1 only shows the server message; any other status is taken as
                        // success and must carry order_id.
                        if(status.equals("-1")){
                            MyToast.show(context, msg);
                        }else{
                            order_id = orderData.get("order_id").toString();

                            print.string("支付方式 payment="+payment);
                            print.string("order_id="+order_id);
                            // The order id is kept in the field rather than passed along, because
                            // onActivityResult builds the pay URL from it when Submit_Order
                            // returns.
                            Intent intent = new Intent(context, Submit_Order.class);
                            intent.putExtra("cc1", "111");
                            intent.putExtra("cc2", "222");
                            startActivityForResult(intent, request_code);
                        }
                    }


                }
            }
                    , new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Network and HTTP failures show a generic toast and leave the screen as it
                    // is.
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

                // Sends the saved cookie string unchanged as the Cookie header, so the server sees
                // the logged-in session.
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    //创建一个Map
                    HashMap<String, String> headers = new HashMap<String, String>();
                    //设置请求的参数
                    headers.put("Cookie", user_local_cookie);

                    return headers;
                }
            };
            requestQueue.add(stringRequest);
        }
    }

    //线程
    private class DoPostTask extends AsyncTask<String,Void, Void> {

        /**
         * params[0] is the trade number and params[1] the target URL; any failure is only logged.
         */
        @Override
        protected Void doInBackground(String... params) {
            //定义post提交到服务器的一些处理参数
            Map<String, Object> forms = new HashMap<>();
            forms.put("out_trade_no",params[0]);
            try {
                NetworkUtil.doPost(params[1],forms);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

    }

    //onActivityResult()有三个参数：requestCode：请求码，即调用startActivityForResult()传递过去的值；
    //resultCode：结果码，用于标识返回数据来自哪个Activity；data：一个Intent对象，带有返回的数据
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are told apart mostly by resultCode, because the address list and the order
        // screen share request_code; the file chooser case also checks requestCode.
        super.onActivityResult(requestCode, resultCode, data);
        // For the shared request code only a log line is written; the real handling is in the
        // resultCode branches below.
        if (requestCode == request_code) {
           print.string("去："+request_code);
        }
        /***************************选择快递***************************/
        if (resultCode == Buy_select_kuaidi.result_code) {
            // Expects the courier screen to return an intent with these three extras, and the
            // price must parse as a double.
            String picked_kuaidi_id = data.getStringExtra("kuaidi_id");
            String kuaidi_name = data.getStringExtra("kuaidi_name");
            String kuaidi_org_price = data.getStringExtra("kuaidi_org_price");

            kuaidi_id = picked_kuaidi_id;//快递ID
            print.string("kuaidi_id="+picked_kuaidi_id);
            print.string("kuaidi_name="+kuaidi_name);
            print.string("kuaidi_org_price="+kuaidi_org_price);

            MyComFunction.setTextViewString(context, R.id.show_kuaidi, kuaidi_name);
            MyComFunction.setTextViewString(context, R.id.money_yunfei, "¥" + kuaidi_org_price);
            //计算合计金额：
            Double total_all_price = CalcUtils.add(Total_market_price, Total_cost_price);//计算合计总金额(押金+售价)
            // The total is rebuilt from the two stored sums plus the new fee, so picking couriers
            // again replaces the fee instead of adding another one.
            Double yunfei_double = Double.parseDouble(kuaidi_org_price);
            Double total_with_yunfei = CalcUtils.add(total_all_price, yunfei_double);
            MyComFunction.setTextViewString(context, R.id.money_final_sum, "¥" + total_with_yunfei);//重新计算合计的值
        }

        /***************************选择地址***************************/
        if (resultCode == ShouhuoAddressList.result_code) {
            // Only address_id affects the order; the other three extras are just displayed.
            String picked_address_id = data.getStringExtra("address_id");//id
            String qs_accept_name = data.getStringExtra("qs_accept_name");//收件人
            String qs_telphone = data.getStringExtra("qs_telphone");//手机号
            String qs_address = data.getStringExtra("qs_address");//详细地址
            print.string("回："+picked_address_id);
            print.string("回："+qs_accept_name);
            print.string("回："+qs_telphone);
            print.string("回："+qs_address);
            address_id = picked_address_id;
            MyComFunction.setTextViewString(context, R.id.qs_accept_name, qs_accept_name);//收件人
            MyComFunction.setTextViewString(context, R.id.qs_telphone, qs_telphone);//手机号
            MyComFunction.setTextViewString(context, R.id.qs_address, qs_address);//详细地址
        }

        /***************************提交订单返回***************************/
        if (resultCode == Submit_Order.result_code) {
            // The extra must be present: "789" loads the server pay page for the stored order_id,
            // "qx" closes the screen, and other values do nothing.
            String three = data.getStringExtra("three");
            print.string("回："+three);//下订单的返回值
            if(three.equals("789")){
                String doPayUrl = "https://shop.example/index.php?controller=block&action=doPay&order_id="+order_id;

                print.string(doPayUrl);
                // The pay page's WeChat or Alipay link is then caught by shouldOverrideUrlLoading.
                myWebView.loadUrl(doPayUrl);
            }

            if(three.equals("qx")){
                finish();
            }

        }

        /***************************网页选择文件***************************/
        if (requestCode == FILECHOOSER_RESULTCODE && mUploadCallbackAboveL != null) {
            // chosenFiles gets the result code, intent and camera URI to build the array handed to
            // the page; the callback is cleared afterwards so it is answered only once.
            mUploadCallbackAboveL.onReceiveValue(MyComFunction.chosenFiles(resultCode, data, imageUri));
            mUploadCallbackAboveL = null;
        }

    }

    /**
     * The view argument is not read; the dialog's rows and buttons report to this activity's
     * onClick.
     */
    public void show_alert(View view) {
        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        LayoutInflater inflater = LayoutInflater.from(context);
        View alert_view = inflater.inflate(R.layout.alert_ceng_bottom_select_pay_type, null);
        RelativeLayout click_aaaa1 = (RelativeLayout) alert_view.findViewById(R.id.click_aaaa1);
        RelativeLayout click_aaaa2 = (RelativeLayout) alert_view.findViewById(R.id.click_aaaa2);
        TextView click_quxiao = (TextView) alert_view.findViewById(R.id.click_quxiao);
        ImageView title_bar_return = (ImageView) alert_view.findViewById(R.id.title_bar_return);//返回按钮
        click_aaaa1.setOnClickListener(this);//支付宝
        click_aaaa2.setOnClickListener(this);//微信
        click_quxiao.setOnClickListener(this);//取消按钮
        title_bar_return.setOnClickListener(this);//返回按钮
        ImageView chose_zhifubao = (ImageView) alert_view.findViewById(R.id.chose_zhifubao);
        ImageView chose_weixin = (ImageView) alert_view.findViewById(R.id.chose_weixin);
        // Both marks are reset to unchecked first, then the current choice is checked; a
        // pay_type_text other than the two known values would leave both unchecked.
        chose_zhifubao.setImageDrawable(getResources().getDrawable(R.mipmap.person_check));
        chose_weixin.setImageDrawable(getResources().getDrawable(R.mipmap.person_check));
        if (pay_type_text.equals("zhifubao")) {
            chose_zhifubao.setImageDrawable(getResources().getDrawable(R.mipmap.person_checked));
        } else if (pay_type_text.equals("weixin")) {
            chose_weixin.setImageDrawable(getResources().getDrawable(R.mipmap.person_checked));
        }
        dialog.setContentView(alert_view);
        Window dialogWindow = dialog.getWindow();//获取当前Activity所在的窗体-也就是下方  如果Gravity.BOTTOM底部  Gravity.RIGTH右
        // Gravity.LEFT左 Gravity.TOP顶部
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Places the bottom-aligned dialog 20 pixels above the screen edge.
        lp.y = 20;//设置y坐标 - 控制对话框弹出的上下位置 距离屏幕最底中间20
        dialogWindow.setAttributes(lp);
        dialog.show();//显示对话框
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();//利用 WindowManager 这个实例通过 getDefaultDisplay() 创建一个 Display 对象 [即得到屏幕的像素值]
        int width = display.getWidth();
        int height = display.getHeight();
        // 然后透过 ViewGroup.LayoutParams 这个对象我们就可以改变屏幕窗体的高宽带了.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(width, height);
        // After show(), the content is set again with layout params the size of the display.
        dialog.setContentView(alert_view, layoutParams);
    }

    @Override
    protected void initView() {
        // Sets the context field read by the request and dialog code, then binds dataList to the
        // list adapter before the cart request fills it.
        this.context = this;
        ((TextView) findViewById(R.id.title_bar_name)).setText("租赁订单确认");

        mmListview = (ListView) findViewById(R.id.my_listview);
        goodsAdapter = new ShopCartForOrderAdapter(dataList, context);
        mmListview.setAdapter(goodsAdapter);

        //获取购物车列表
        volley_get_shopcart_list();


    }

    private void volley_get_shopcart_list() {
        // One cart2 response holds both the cart lines and the saved addresses; the two parsers
        // each read it separately.
        String user_local_cookie = QQLocalSave.get(context, "user_local_cookie");
        if (!user_local_cookie.equals("")) {
            String httpurl = "https://shop.example/index.php?controller=simple_api&action=cart2";
            RequestQueue requestQueue = GMYMobileApplication.getRequestQueue(context);
            StringRequest stringRequest = new StringRequest(Request.Method.POST, httpurl
                    , new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    String resString = response.toString();
                    if (!resString.equals("")) {//判断接口返回来的json是否为空
                        print.string(resString);
                        // dataList is cleared and refilled in place, then the adapter is notified,
                        // because the adapter holds this same list.
                        dataList.clear();
                        ArrayList<HashMap<String, Object>> myShopCartData = JsonToJava.switch_json_to_java_ShopCartList_for_order(resString);//购物车列表
                        print.object(myShopCartData);
                        dataList.addAll(myShopCartData);
                        goodsAdapter.notifyDataSetChanged();


                        ArrayList<HashMap<String, Object>> myShouhuoData = JsonToJava.switch_json_to_java_MyAddressList_for_order(resString);//收货地址
                        print.object(myShouhuoData);
                        // With no saved address, address_id and address_province_id keep their
                        // values, so the pay button may ask for an address and the freight query
                        // may get an empty province.
                        if (myShouhuoData.size() >= 1) {
                            address_id = myShouhuoData.get(0).get("id").toString();
                            MyComFunction.setTextViewString(context, R.id.qs_accept_name, myShouhuoData.get(0).get("accept_name").toString());//收件人
                            MyComFunction.setTextViewString(context, R.id.qs_telphone, myShouhuoData.get(0).get("mobile").toString());//手机号
                            // The displayed address joins city_val, area_val and address with no
                            // separator.
                            String fullAddress = myShouhuoData.get(0).get("city_val").toString() + myShouhuoData.get(0).get("area_val").toString() + myShouhuoData.get(0).get("address").toString();
                            MyComFunction.setTextViewString(context, R.id.qs_address, fullAddress);//详细地址
                            address_province_id = myShouhuoData.get(0).get("province").toString();
                        }


                        int cc;
                        // Runs once per cart line; an empty cart leaves both sums unchanged.
                        // Rented lines (star_time not "false") add market_price times count to the
                        // first sum, and every line adds its sum to the second.
                        for (cc = 0; cc <= myShopCartData.size() - 1; cc++) {
                            //计算总押金
                            if (!myShopCartData.get(cc).get("star_time").toString().equals("false")) {
                                //当租赁着。才需要计算总押金
                                Double market_price = Double.parseDouble(myShopCartData.get(cc).get("market_price").toString());//押金
                                Double jianshu_count = Double.parseDouble(myShopCartData.get(cc).get("count").toString());//件数
                                //计算每种商品的总押金
                                Double one_total_yajin = CalcUtils.multiply(market_price, jianshu_count);
                                Total_market_price = CalcUtils.add(Total_market_price, one_total_yajin);
                            }

                            //计算总售价
                            Double cost_price = Double.parseDouble(myShopCartData.get(cc).get("sum").toString());
                            Total_cost_price = CalcUtils.add(Total_cost_price, cost_price);

                        }
                        print.string("总押金：" + Total_market_price);
                        print.string("总租金or售价：" + Total_cost_price);
                        // The total shown here leaves freight out; it is passed on so
                        // volley_get_yunfei can add the default fee.
                        Double total_all_price = CalcUtils.add(Total_market_price, Total_cost_price);//计算合计总金额(押金+售价)
                        MyComFunction.setTextViewString(context, R.id.money_final_sum, "¥" + total_all_price);
                        MyComFunction.setTextViewString(context, R.id.money_yajin, "¥" + Total_market_price);
                        MyComFunction.setTextViewString(context, R.id.money_zu, "¥" + Total_cost_price);


                        //get运费
                        //拼读get链接
                        String get_yunfei_url_string = "https://shop.example/block/order_delivery?";
                        //拼接商品ID数组
                        for (cc = 0; cc <= myShopCartData.size() - 1; cc++) {
                            // Example: lines (goods 5, product 7, count 2) and (goods 8, product
                            // 0, count 1) with province 110000 give
                            // order_delivery?goodsId[]=5&productId[]=7&num[]=2&goodsId[]=8&productId[]=0&num[]=1&province=110000.
                            get_yunfei_url_string += "goodsId[]=" + myShopCartData.get(cc).get("goods_id") + "&";
                            get_yunfei_url_string += "productId[]=" + myShopCartData.get(cc).get("product_id") + "&";
                            get_yunfei_url_string += "num[]=" + myShopCartData.get(cc).get("count") + "&";
                        }
                        get_yunfei_url_string += "province=" + address_province_id;
                        print.string("get_yunfei_url_string=" + get_yunfei_url_string);
                        // The freight call starts only after the cart response arrives, since it
                        // needs the goods and the province.
                        volley_get_yunfei(get_yunfei_url_string, total_all_price);
                    }


                }
            }
                    , new Response.ErrorListener() {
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
                    //创建一个Map
                    HashMap<String, String> headers = new HashMap<String, String>();
                    //设置请求的参数
                    headers.put("Cookie", user_local_cookie);

                    return headers;
                }
            };
            requestQueue.add(stringRequest);
        }
    }

    /**
     * Fetches courier options for the cart, keeps the raw list for the courier picker and makes
     * the first option the default.
     */
    private void volley_get_yunfei(String get_yunfei_url_string, final Double total_all_price) {
        RequestQueue requestQueue = GMYMobileApplication.getRequestQueue(context);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, get_yunfei_url_string
                , new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                String resString = response.toString();
                if (!resString.equals("")) {//判断接口返回来的json是否为空

                    kuaidi_infolist = resString;
                    // Saved locally under kuaidi_infolist as well as in the field.
                    QQLocalSave.save(context, "kuaidi_infolist", kuaidi_infolist);
                    try {
                        // An empty list, a missing key or an unparsable price throws and is
                        // swallowed; if that happens before kuaidi_id is set, it stays as before
                        // and the pay button may refuse to proceed.
                        ArrayList<HashMap<String, Object>> kuaidiList = JsonToJava.switch_json_to_java_kuaidiList(kuaidi_infolist);
                        //默认快递
                        String default_name = kuaidiList.get(0).get("name").toString();
                        String default_org_price = kuaidiList.get(0).get("org_price").toString();
                        // kuaidi_id is set from the first option even when its name is empty,
                        // though the labels and the sum are then left alone.
                        kuaidi_id = kuaidiList.get(0).get("id").toString();
                        if (!default_name.isEmpty()) {
                            ((TextView) findViewById(R.id.show_kuaidi)).setText(default_name);
                            ((TextView) findViewById(R.id.money_yunfei)).setText("¥" + default_org_price);
                            //计算合计金额：
                            Double total_with_yunfei = CalcUtils.add(total_all_price, Double.parseDouble(default_org_price));
                            MyComFunction.setTextViewString(context, R.id.money_final_sum, "¥" + total_with_yunfei);//重新计算合计的值
                        }
                    } catch (Exception e) {

                    }

                }


            }
        }
                , new Response.ErrorListener() {
            // Freight failures are ignored; if no freight list was stored before, the courier
            // picker stays closed.
            @Override
            public void onErrorResponse(VolleyError error) {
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
     * Listeners are attached in onCreate and show_alert instead.
     */
    @Override
    protected void initListener() {

    }

    @Override
    public void onClick(View v) {
        // Handles the payment dialog only: each row records the choice and updates the show_z_w
        // label, and every case closes the dialog.
        switch (v.getId()) {

            case R.id.click_aaaa1: {
                pay_type_text = "zhifubao";
                MyComFunction.setTextViewString(context, R.id.show_z_w, "支付宝");
                dialog.dismiss();
                break;
            }
            case R.id.click_aaaa2: {
                pay_type_text = "weixin";
                MyComFunction.setTextViewString(context, R.id.show_z_w, "微信");
                dialog.dismiss();
                break;
            }
            case R.id.click_quxiao: {
                dialog.dismiss();
                break;
            }
            case R.id.title_bar_return: {
                dialog.dismiss();
                break;
            }
        }
    }

    /**
     * Passes the intercepted link as order info to the Alipay wrapper; success, error and cancel
     * close the screen, while the in-progress callback only shows a toast and keeps it open.
     */
    private void goToAliPay(Context context, String orderInfo) {
        new Alipay(context, orderInfo, new Alipay.AlipayResultCallBack() {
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
                // Each known code shows its own string resource and any other code the default
                // one, and every branch closes the screen.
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
     * Shows a short toast, then loads resultUrl in the WebView.
     */
    private void toastAndLoadUrl(String content, String resultUrl) {
        showToast(content);
        myWebView.loadUrl(resultUrl);
    }

    private void showToast(String toastMsg) {
        Toast let = Toast.makeText(context, toastMsg, Toast.LENGTH_SHORT);
        let.show();
    }


    /**
     * Steps back only when the WebView has history, so it never leaves the page from here.
     */
    private void goBack() {
        if (myWebView.canGoBack()) {
            myWebView.goBack();
        }
    }

    /**
     * Handles the four fixed buttons of the order page: address, payment type, courier and pay.
     */
    class MainActivityOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                //--------------选择地址--------------
                case R.id.select_shouhuo_address: {
                    // The cc_type extra is set to pay; the chosen address comes back in
                    // onActivityResult under ShouhuoAddressList.result_code.
                    Intent intent = new Intent(context, ShouhuoAddressList.class);
                    intent.putExtra("cc_type", "pay");

                    startActivityForResult(intent, request_code);
                    break;
                }
                //----------------支付方式------------
                case R.id.select_pay_type:
                    show_alert(view);
                    break;
                //----------------------选择快递------------------------
                case R.id.select_kuaidi:
                    // The courier list opens only after a freight response has been stored.
                    if (!kuaidi_infolist.equals("")) {
                        Intent intentK = new Intent(context, Buy_select_kuaidi.class);
                        intentK.putExtra("cc1", "cc1");
                        intentK.putExtra("cc2", "cc2");
                        startActivityForResult(intentK, request_code_for_kuaidi);
                    }
                    break;
                //-----------------------去付款--------------------
                case R.id.true_pay: {
                    // The checks run in order, so a missing address is reported before a missing
                    // courier, and no request is sent in either case.
                    if(address_id.equals("")){
                        MyToast.show(context, "请选择收获地址");
                        break;
                    }

                    if(kuaidi_id.equals("")){
                        MyToast.show(context, "请选择配送方式");
                        break;
                    }
                    print.string("pay_type_text="+pay_type_text);
                    print.string("address_id="+address_id);
                    // zhifubao sends payment code 9 and weixin code 13; pay_type_text only ever
                    // holds one of these two, so exactly one order request goes out.
                    if(pay_type_text.equals("zhifubao")){
                        String payment = "9";
                        volley_get_order_id(address_id,payment);
                    }
                    if(pay_type_text.equals("weixin")){
                        String payment = "13";
                        volley_get_order_id(address_id,payment);
                    }


                }
                // The break sits after the block, so both the validation failures and the order
                // paths leave the switch here.
                break;
                default:
                    break;
            }
        }
    }
}
