/*
 * Runs a checkout screen for one product: it lists the items and prefills the first delivery
 * address from a cart2 request, lets the user change the address or the pay type, and on confirm
 * posts cart3 to create an order. The new order's doPay page then loads in an embedded WebView.
 * The WebView client catches the payment URLs that page navigates to and hands them to the WeChat
 * or Alipay SDK. Each payment callback that calls pay_ok or pay_not returns pay_state and the
 * caller's position through setResult and finishes the activity. order_id, address_id,
 * pay_type_text and the locally saved login cookie are shared by the request code, the WebView and
 * the click handlers.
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
import com.lorralia.gmyshop.global.GMYMobileApplication;
import com.lorralia.common.JsonToJava;
import com.lorralia.gmyshop.R;
import com.lorralia.gmyshop.activity.base.GMYStatusBarActivity;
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
import rennevia.myTools.MyToast;
import rennevia.myTools.QQLocalSave;
import rennevia.myTools.print;

/**
 * The activity is its own click listener for the pay-type dialog rows; the inner
 * MainActivityOnClickListener handles the buttons on the main layout.
 */
public class PayOrder_forMyorder_Jiesuan extends GMYStatusBarActivity implements View.OnClickListener{
    /**
     * Set to this in initView; the dialog, toast and request code all read it, so initView has to
     * run before any of them.
     */
    private Context context;
    private ListView mmListview;
    /**
     * Backing list owned by cartAdapter; volley_get_shopcart_list clears and refills it in place,
     * so the adapter keeps the same reference.
     */
    private ArrayList<HashMap<String, Object>> dataList = new ArrayList<HashMap<String, Object>>();
    private ShopCartForOrderAdapter cartAdapter;
    /**
     * Index passed in by the caller and echoed back unchanged in the result intent from pay_ok and
     * pay_not.
     */
    private String position="";
    private Dialog dialog;
    /**
     * Result code sent back with every pay_ok and pay_not result (2001), public so the calling
     * screen can match it.
     */
    public static int result_code = 2001;

    /**
     * Request code used when opening the address list; the address data itself is matched by its
     * result code in onActivityResult.
     */
    private static final int request_code=11;
    /**
     * Current pay type, either "zhifubao" or "weixin"; it starts as "zhifubao", which the dialog
     * shows as checked until the user picks another.
     */
    private String pay_type_text="zhifubao";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.buy_one_jiesuan_fororder);

        Intent intent = getIntent();
        // The incoming order_id is used for the first doPay page load in initPayWebView; a later
        // confirm replaces it with the id returned by cart3.
        order_id = intent.getStringExtra("order_id");
        position=intent.getStringExtra("position");

        // Select pay type opens the bottom dialog, select address opens the address list, and true
        // pay creates the order.
        MainActivityOnClickListener mMainClickL = new MainActivityOnClickListener();
        findViewById(R.id.select_pay_type).setOnClickListener(mMainClickL);
        findViewById(R.id.select_shouhuo_address).setOnClickListener(mMainClickL);
        findViewById(R.id.true_pay).setOnClickListener(mMainClickL);

        // Sets up the WebView and loads the pay page right away for the order_id received above.
        initPayWebView();
    }

    private void initPayWebView(){
        myWebView = (WebViewWithProgressBar) findViewById(R.id.myWebView);
        // mUrl is a public static field, so the last value assigned here is visible to other
        // classes.
        mUrl=getString(R.string.index_load_URL);
        setWebSetting();
        myWebView.setWebViewClient(myWebViewClient);
        myWebView.setWebChromeClient(myWebChromeClient);
        setProgressBar();
        // Must run after setWebSetting, because it writes to mWebSettings, which is only assigned
        // there.
        setCacheData();   //缓存

        // order_id is concatenated raw into the query string; an empty id still produces a
        // request.
        String payUrl="https://shop-api.example/index.php?controller=block&action=doPay&order_id="+order_id;
        print.string(payUrl);
        // The saved cookie is a ";"-separated string; when it is empty no cookies are set and
        // nothing is loaded, so the WebView stays blank.
        String user_local_cookie=QQLocalSave.get(context, "user_local_cookie");
        if (!user_local_cookie.equals("")){
            // Only the first two segments of the split are set as cookies, each one separately
            // against the pay URL, so any further segments are not passed on.
            String[] all_cookie_Split=user_local_cookie.split(";");
            synCookies(this, payUrl,all_cookie_Split[0]);
            synCookies(this, payUrl,all_cookie_Split[1]);
            // Loaded only after the cookies are set, so the first request to the pay page already
            // carries them.
            myWebView.loadUrl(payUrl);
        }

    }
    @SuppressWarnings("deprecation")
    public void synCookies(Context context, String url, String cookie) {
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.setCookie(url, cookie);
        CookieSyncManager.getInstance().sync();
    }
    private void setProgressBar() {
        // A horizontal bar created in code rather than from the layout, shown and hidden by
        // onProgressChanged.
        progressbar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);

        // MATCH_PARENT width, 10 pixels high, placed at x 0, y 0, so the bar sits along the top
        // edge of the WebView it is added to.
        AbsoluteLayout.LayoutParams absoluteParams = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.MATCH_PARENT, 10, 0, 0);
        progressbar.setLayoutParams(absoluteParams);

        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.progress_bar_states);
        progressbar.setProgressDrawable(drawable);
        myWebView.addView(progressbar);
    }

    /**
     * With a network the normal cache rules apply; offline, cached pages are used even if stale
     * and the network is tried only when nothing is cached.
     */
    private void setCacheData() {
        if (NetStatusUtil.isConnected(getApplicationContext())) {
            mWebSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            mWebSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
        mWebSettings.setDomStorageEnabled(true);
        mWebSettings.setDatabaseEnabled(true);
        mWebSettings.setAppCacheEnabled(true);
        // The application cache goes under the app's private cache directory.
        String appCachePath = getApplicationContext().getCacheDir().getAbsolutePath();
        mWebSettings.setAppCachePath(appCachePath);
    }
    /**
     * Pushes a URL onto mUrls only when it is non-empty and not already on the stack, so each
     * distinct URL is kept at most once.
     */
    private void recordUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            if (!mUrls.contains(url)) {
                mUrls.push(url);
            }
        }
    }

    private void setWebSetting() {
        mWebSettings = myWebView.getSettings();
        mWebSettings.setSupportZoom(true);              // 支持缩放，若为false，则该WebView不可缩放
        mWebSettings.setLoadWithOverviewMode(true);

        // Wide viewport together with overview mode scales pages to fit the screen width.
        mWebSettings.setUseWideViewPort(true);
        mWebSettings.setDefaultTextEncodingName("utf-8");

        mWebSettings.setLoadsImagesAutomatically(true);
        // The pay page relies on scripts and is allowed to open windows; those window requests
        // come back through onCreateWindow below.
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        mWebSettings.setSupportMultipleWindows(true);
        mWebSettings.setBuiltInZoomControls(false);
        mWebSettings.setDomStorageEnabled(true);
        mWebSettings.setBlockNetworkImage(false);
        mWebSettings.setNeedInitialFocus(false);

        // This later false call replaces the true set above, so multiple windows end up disabled.
        mWebSettings.setSupportMultipleWindows(false);
        mWebSettings.setGeolocationEnabled(true);
        CookieManager.getInstance().setAcceptCookie(true);
    }
    /**
     * Routes every navigation: payment URLs go to the native SDKs, chat URLs open outside the app,
     * and all other URLs load in this same WebView.
     */
    WebViewClient myWebViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            print.string(url);
            // Returning true for a null URL consumes it without loading anything.
            if (url == null) return true;
            if(PayUtils.isLoadTypeScan(url)){

            }else if (PayUtils.isLoadTypeChat(url)){
                startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse(url)));
                myWebView.goBack();
            }else if (PayUtils.isLoadTypeWxPay(url)) {
                // The first 12 characters of the URL are dropped, and goToWxPay parses the
                // remainder as a JSON object.
                goToWxPay(url.substring(12));
            } else if (PayUtils.isLoadTypeAliPay(url)) {
                // The whole intercepted URL, prefix included, is passed to the Alipay helper as
                // its order info.
                goToAliPay(view.getContext(), url);
            }else {
                myWebView.loadUrl(url);
            }
            // Always true, so the WebView never loads a URL on its own; every load that happens is
            // one of the explicit calls above.
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // A new page starting while the previous one is still loading is treated as a
            // redirect: the last recorded URL is popped into mUrlBeforeRedirect.
            if (mIsloading && mUrls.size() > 0) {
                mUrlBeforeRedirect = mUrls.pop();
            }
            recordUrl(url);
            mIsloading = true;
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // URLs starting with "about:" also clear the loading flag, even if it was never set,
            // and image loading is unblocked.
            if (mIsloading || url.startsWith("about:")) {
                mIsloading = false;
                mWebSettings.setBlockNetworkImage(false);
            }
        }
    };

    /**
     * Drives the progress bar and handles the window and file-chooser requests that come from page
     * scripts.
     */
    WebChromeClient myWebChromeClient=new WebChromeClient(){
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // For example, 40 shows the bar and sets it to 40; 100 hides it until the next value
            // below 100 makes it visible again.
            if (newProgress == 100) {
                progressbar.setVisibility(View.GONE);
            } else {
                if (progressbar.getVisibility() == View.GONE) {
                    progressbar.setVisibility(View.VISIBLE);
                }
                progressbar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }
        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
            transport.setWebView(view);
            resultMsg.sendToTarget();
            return true;
        }
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
            mUploadCallbackAboveL = filePathCallback;
            take();
            return true;
        }
    };
    /**
     * Reads out_trade_no, successUrl, failUrl and appid from the JSON. If parsing fails, the
     * fields keep their previous values, which start as empty strings, and the payment is still
     * started.
     */
    private void goToWxPay(String url){
        print.string(url);
        try {
            JSONObject jsonObject=JSON.parseObject(url);
            tradeNo=jsonObject.getString("out_trade_no");
            successUrl=jsonObject.getString("successUrl");
            failUrl=jsonObject.getString("failUrl");
            appID=jsonObject.getString("appid");
            // The success and fail URLs arrive URL-encoded; only the decoded success URL is used,
            // by DoPostTask after a successful payment.
            successDecodeUrl= URLDecoder.decode(successUrl,"utf-8");
            failDecodeUrl= URLDecoder.decode(failUrl,"utf-8");
        }catch (Exception e){
            e.printStackTrace();
        }
        // The SDK is initialised with the app id from this JSON, and the same JSON text is then
        // handed to doPay.
        WXPay.init(context,appID);
        WXPay.getInstance().doPay(url, new WXPay.WXPayResultCallBack() {
            @Override
            public void onSuccess() {
                // Posts out_trade_no to the success URL in the background. The activity finishes
                // right after in pay_ok without waiting for the post to complete.
                new DoPostTask().execute(tradeNo,successDecodeUrl);
                MyToast.show(context, "支付成功");
                pay_ok();
            }
            @Override
            public void onError(int error_code) {
                // Every error code shows a toast and then reports failure through pay_not; only
                // codes 1 to 3 get their own message, and any other code gets the default one.
                switch (error_code) {
                    case 1:
                        MyToast.show(context, getString(R.string.wxpay_fail_tips_edition_low));
                        pay_not();
                        break;
                    case 2:
                        MyToast.show(context, getString(R.string.wxpay_fail_tips_param_error));
                        pay_not();
                        break;
                    case 3:
                        MyToast.show(context, getString(R.string.pay_fail));
                        pay_not();
                        break;
                    default:
                        MyToast.show(context, getString(R.string.alipay_fail_tips_default_error));
                        pay_not();
                        break;
                }
            }
            @Override
            public void onCancel() {
                MyToast.show(context, getString(R.string.pay_fail_cancel));
                pay_not();
            }
        });
    }

    /**
     * Builds a chooser that offers the image picker plus one camera intent for each installed
     * camera app. Each camera intent writes to a new timestamped JPEG under Pictures/MyApp, and
     * that file's Uri is kept in imageUri for onActivityResult.
     */
    private void take() {
        File imageStorageDir = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), "MyApp");
        // The folder is created on first use; mkdirs also creates any missing parent folders.
        if (!imageStorageDir.exists()) {
            imageStorageDir.mkdirs();
        }

        File file = new File(imageStorageDir + File.separator + "IMG_"
                + String.valueOf(System.currentTimeMillis())
                + ".jpg");
        imageUri = Uri.fromFile(file);

        final List<Intent> cameraIntents = new ArrayList<>();
        final Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        final PackageManager packageManager = getPackageManager();
        final List<ResolveInfo> listCam = packageManager.queryIntentActivities(captureIntent, 0);
        // Each camera app gets its own explicit intent with EXTRA_OUTPUT, so the photo is saved to
        // imageUri instead of being returned in the result intent.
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
        // The camera intents are shown as extra choices alongside the image picker.
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, cameraIntents.toArray(new Parcelable[]{}));
        startActivityForResult(chooserIntent, FILECHOOSER_RESULTCODE);
    }
    /**
     * Creates the order through cart3 with the chosen address, the payment value, and the product
     * id and quantity read in initView. On success it stores the returned order_id and loads that
     * order's doPay page, which leads into the WebView's payment interception.
     */
    private void volley_get_order_id(String address_id,String payment) {
        String user_local_cookie=QQLocalSave.get(context, "user_local_cookie");
        // With no saved cookie no request is sent, so pressing pay does nothing visible.
        if (!user_local_cookie.equals("")) {
            String httpurl = "https://shop-api.example/index.php?controller=simple_api&action=cart3&radio_address=" + address_id + "&delivery_id=1&payment=" + payment + "&direct_gid=" + get_id + "&direct_num=" + direct_num+"&direct_type=product";
            print.string(httpurl);
            RequestQueue requestQueue = GMYMobileApplication.getRequestQueue(context);
            StringRequest stringRequest = new StringRequest(
                    Request.Method.POST,
                    httpurl,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            String resString = response.toString();
                            if (!resString.equals("")) {
                                print.string(resString);
                                HashMap<String, Object> orderReply = JsonToJava.switch_json_to_java_get_Order_data(resString);
                                print.object(orderReply);

                                String status = orderReply.get("status").toString();
                                String msg = orderReply.get("msg").toString();
                                // Status "-1" means the server refused; its msg is shown and
                                // order_id is left unchanged.
                                if (status.equals("-1")) {
                                    MyToast.show(context, msg);
                                } else {
                                    // Overwrites the order_id from the starting intent, so the pay
                                    // page and later callbacks use the newly created order.
                                    order_id = orderReply.get("order_id").toString();

                                    print.string("支付方式 payment="+payment);
                                    print.string("order_id="+order_id);
                                    String payUrl="https://shop-api.example/index.php?controller=block&action=doPay&order_id="+order_id;
                                    print.string(payUrl);
                                    myWebView.loadUrl(payUrl);

                                }
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            MyToast.show(context, "error");
                        }
                    }
            ) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put("pare1", "value1");
                    params.put("pare2", "value2");
                    return params;
                }

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    HashMap<String, String> headers = new HashMap<>();
                    // Sends the whole saved cookie string as the Cookie header, not split as it is
                    // for the WebView.
                    headers.put("Cookie", user_local_cookie);
                    return headers;
                }
            };
            requestQueue.add(stringRequest);
        }
    }
    /**
     * Request code for the file chooser; onActivityResult matches it only when a page callback is
     * pending.
     */
    private static final int FILECHOOSER_RESULTCODE = 1;

    private ValueCallback<Uri[]> mUploadCallbackAboveL;
    private Uri imageUri;
    /**
     * True from onPageStarted until onPageFinished; onPageStarted uses it to spot redirects.
     */
    private boolean mIsloading;
    private String mUrlBeforeRedirect;
    public static String mUrl;

    /**
     * Stack of distinct visited URLs filled by recordUrl; onPageStarted pops the top one when a
     * redirect is detected.
     */
    private final Stack<String> mUrls = new Stack<>();
    WebSettings mWebSettings;
    private WebViewWithProgressBar myWebView;
    private ProgressBar progressbar;
    /**
     * These payment fields are filled by goToWxPay and read later in its success callback.
     */
    String tradeNo="";
    String successUrl="";
    String failUrl="";
    String successDecodeUrl="";
    String failDecodeUrl="";
    String appID="";

    String order_id="";
    /**
     * Stays empty until the cart2 response or the address list supplies an id; true pay refuses to
     * proceed while it is empty.
     */
    private String address_id="";
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The address list's return is matched by result code below, not here, so this branch only
        // logs.
        if (requestCode == request_code) {
            print.string("去：11");
        }

        // Checked on its own, not as an else branch, so any screen that returns this result code
        // updates the address. data is read without a null check.
        if (resultCode == ShouhuoAddressList.result_code){
            address_id=data.getStringExtra("address_id");
            String qs_accept_name=data.getStringExtra("qs_accept_name");
            String qs_telphone=data.getStringExtra("qs_telphone");
            String qs_address=data.getStringExtra("qs_address");

            print.string("回："+address_id);
            print.string("回："+qs_accept_name);
            print.string("回："+qs_telphone);
            print.string("回："+qs_address);

            // Shows the chosen address in the same three text views that volley_get_shopcart_list
            // fills.
            MyComFunction.setTextViewString(context,R.id.qs_accept_name,qs_accept_name);
            MyComFunction.setTextViewString(context,R.id.qs_telphone,qs_telphone);
            MyComFunction.setTextViewString(context,R.id.qs_address,qs_address);


        }

        // Delivers the picked files or the camera photo to the waiting page, then clears the
        // callback so it is answered only once.
        if (requestCode == FILECHOOSER_RESULTCODE && mUploadCallbackAboveL != null) {
            mUploadCallbackAboveL.onReceiveValue(MyComFunction.chosenFiles(resultCode, data, imageUri));
            mUploadCallbackAboveL = null;
        }

    }
    /**
     * Both options are first set to unchecked and then the one matching pay_type_text is checked,
     * so the dialog always reflects the current choice.
     */
    public void show_alert(View v){
        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);

        View alert_view = LayoutInflater.from(context).inflate(R.layout.alert_ceng_bottom_select_pay_type, null);

        RelativeLayout zhifubaoRow = (RelativeLayout) alert_view.findViewById(R.id.click_aaaa1);
        RelativeLayout weixinRow = (RelativeLayout) alert_view.findViewById(R.id.click_aaaa2);

        TextView click_quxiao = (TextView) alert_view.findViewById(R.id.click_quxiao);
        ImageView title_bar_return = (ImageView) alert_view.findViewById(R.id.title_bar_return);

        // Both option rows and the two close controls are handled by this activity's onClick.
        zhifubaoRow.setOnClickListener(this);
        weixinRow.setOnClickListener(this);

        click_quxiao.setOnClickListener(this);
        title_bar_return.setOnClickListener(this);

        ImageView chose_zhifubao=(ImageView) alert_view.findViewById(R.id.chose_zhifubao);
        ImageView chose_weixin=(ImageView) alert_view.findViewById(R.id.chose_weixin);
        chose_zhifubao.setImageDrawable(getResources().getDrawable(R.mipmap.person_check));
        chose_weixin.setImageDrawable(getResources().getDrawable(R.mipmap.person_check));
        if (pay_type_text.equals("zhifubao")){
            chose_zhifubao.setImageDrawable(getResources().getDrawable(R.mipmap.person_checked));
        }else if (pay_type_text.equals("weixin")){
            chose_weixin.setImageDrawable(getResources().getDrawable(R.mipmap.person_checked));
        }

        dialog.setContentView(alert_view);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Anchored to the bottom of the window and lifted 20 pixels off the edge.
        lp.y = 20;
        dialogWindow.setAttributes(lp);
        dialog.show();

        Display display =((Activity) context).getWindowManager().getDefaultDisplay();
        final int width = display.getWidth();
        final int height = display.getHeight();

        // After show, the content is set again with layout params as large as the screen's width
        // and height.
        ViewGroup.LayoutParams layoutParams=new ViewGroup.LayoutParams(width,height);
        dialog.setContentView(alert_view,layoutParams);
    }

    /**
     * Product id, quantity and rental dates from the starting intent, used in the cart2 and cart3
     * URLs.
     */
    String get_id,direct_num,my_start_day,my_end_day;
    /**
     * Assigns context and reads the product extras, and must run before any request, because both
     * request methods and initPayWebView read context.
     */
    @Override
    protected void initView() {
        context=this;
        Intent intent = getIntent();
        get_id=intent.getStringExtra("get_id");
        direct_num=intent.getStringExtra("direct_num");
        my_start_day=intent.getStringExtra("my_start_day");
        my_end_day=intent.getStringExtra("my_end_day");

        ((TextView)findViewById(R.id.title_bar_name)).setText("购买产品");

        mmListview=(ListView) findViewById(R.id.my_listview);
        cartAdapter =new ShopCartForOrderAdapter(dataList,context);
        mmListview.setAdapter(cartAdapter);
        volley_get_shopcart_list();
    }

    /**
     * Loads the order preview through cart2. The same response supplies the item rows for the list
     * and the address list, and the first address becomes the default.
     */
    private void volley_get_shopcart_list(){
        String user_local_cookie=QQLocalSave.get(context, "user_local_cookie");
        if (!user_local_cookie.equals("")) {
            String httpurl = "https://shop-api.example/index.php?controller=simple_api&action=cart2&type=product&id="+get_id+"&num="+direct_num+"&star_time="+my_start_day+"&end_time="+my_end_day;
            print.string(httpurl);
            RequestQueue requestQueue = GMYMobileApplication.getRequestQueue(context);
            StringRequest stringRequest = new StringRequest(
                    Request.Method.POST,
                    httpurl,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {

                            String resString = response.toString();
                            if (!resString.equals("")) {
                                print.string(resString);

                                // The list is cleared before the new rows are added, so a repeated
                                // load replaces the rows instead of appending.
                                dataList.clear();
                                ArrayList<HashMap<String, Object>> myShopCartData = JsonToJava.switch_json_to_java_ShopCartList_for_order(resString);
                                print.object(myShopCartData);
                                dataList.addAll(myShopCartData);
                                cartAdapter.notifyDataSetChanged();

                                ArrayList<HashMap<String, Object>> myShouhuoData = JsonToJava.switch_json_to_java_MyAddressList_for_order(resString);
                                print.object(myShouhuoData);
                                // With no saved address, address_id stays empty and the user has
                                // to pick one before paying.
                                if (myShouhuoData.size()>=1){
                                    address_id=myShouhuoData.get(0).get("id").toString();
                                    MyComFunction.setTextViewString(context,R.id.qs_accept_name,myShouhuoData.get(0).get("accept_name").toString());
                                    MyComFunction.setTextViewString(context,R.id.qs_telphone,myShouhuoData.get(0).get("mobile").toString());
                                    // Parts are joined with no separator: city "A", area "B" and
                                    // address "C 1" give "ABC 1".
                                    String fullAddress=myShouhuoData.get(0).get("city_val").toString()+myShouhuoData.get(0).get("area_val").toString()+myShouhuoData.get(0).get("address").toString();
                                    MyComFunction.setTextViewString(context,R.id.qs_address,fullAddress);

                                }


                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            MyToast.show(context, "error");
                        }
                    }
            ) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put("pare1", "value1");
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
            requestQueue.add(stringRequest);
        }
    }

    @Override
    protected void initListener() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.click_aaaa1:
                pay_type_text="zhifubao";
                MyComFunction.setTextViewString(context, R.id.show_z_w, "支付宝");
                dialog.dismiss();
                break;
            case R.id.click_aaaa2:
                pay_type_text="weixin";
                MyComFunction.setTextViewString(context, R.id.show_z_w, "微信");
                dialog.dismiss();
                break;
            case R.id.click_quxiao:
            case R.id.title_bar_return:
                dialog.dismiss();
                break;
            default:
                break;
        }
    }
    /**
     * Buttons on the main layout, registered in onCreate.
     */
    class MainActivityOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.select_shouhuo_address:
                    Intent intent = new Intent(context, ShouhuoAddressList.class);
                    intent.putExtra("cc_type", "pay");
                    // The chosen address comes back in onActivityResult, matched by
                    // ShouhuoAddressList.result_code.
                    startActivityForResult(intent, request_code);
                    break;
                case R.id.select_pay_type:
                    show_alert(view);
                    break;
                case R.id.true_pay:
                    // Without an address no order request is sent and only a toast is shown.
                    if(address_id.equals("")){
                        MyToast.show(context, "请选择收获地址");
                        return;
                    }
                    print.string("pay_type_text="+pay_type_text);
                    print.string("address_id="+address_id);
                    // "zhifubao" sends payment "9" and "weixin" sends "13"; pay_type_text is
                    // always one of the two, so exactly one request goes out.
                    if (pay_type_text.equals("zhifubao")){
                        String payment="9";
                        volley_get_order_id(address_id,payment);
                    }
                    if (pay_type_text.equals("weixin")){
                        String payment="13";
                        volley_get_order_id(address_id,payment);
                    }
                    break;
                default:
                    break;
            }
        }
    }
    /**
     * Reports success with the caller's position, then closes the screen.
     */
    private void pay_ok(){
        Intent intent=new Intent();
        intent.putExtra("pay_state", "ok");
        intent.putExtra("position", position);
        setResult(result_code,intent);
        finish();
    }
    /**
     * Reports failure or cancellation the same way, with pay_state "not".
     */
    private void pay_not(){
        Intent intent=new Intent();
        intent.putExtra("pay_state", "not");
        intent.putExtra("position", position);
        setResult(result_code,intent);
        finish();
    }


    /**
     * Runs the Alipay payment for the intercepted URL. Success, error and cancel end the activity
     * through pay_ok or pay_not, but onDealing only shows a toast and leaves the screen open.
     */
    private void goToAliPay(final Context context, String orderInfo){
        final Alipay alipay = new Alipay(context, orderInfo, new Alipay.AlipayResultCallBack() {
            @Override
            public void onSuccess(String resultUrl) {
                MyToast.show(context, "支付成功");
                pay_ok();
            }
            @Override
            public void onDealing() {
                MyToast.show(context, "支付处理中...");
            }
            @Override
            public void onError(int error_code) {
                // Codes 1 to 3 have their own message; any other code shows the default one. All
                // of them report failure.
                switch (error_code) {
                    case 1:
                        MyToast.show(context, getString(R.string.alipay_fail_tips_analysis_error));
                        pay_not();
                        break;
                    case 2:
                        MyToast.show(context, getString(R.string.alipay_fail_tips_pay_error));
                        pay_not();
                        break;
                    case 3:
                        MyToast.show(context, getString(R.string.alipay_fail_tips_network_error));
                        pay_not();
                        break;
                    default:
                        MyToast.show(context, getString(R.string.alipay_fail_tips_default_error));
                        pay_not();
                        break;
                }
            }
            @Override
            public void onCancel() {
                MyToast.show(context, getString(R.string.pay_fail_cancel));
                pay_not();
            }
        });
        alipay.doPay();
    }

    /**
     * Shows a short toast, then loads the given URL in the pay WebView.
     */
    private void toastAndLoadUrl(String content, String resultUrl) {
        showToast(content);
        myWebView.loadUrl(resultUrl);
    }

    private void showToast(String toastMsg) {
        Toast.makeText(context, toastMsg, Toast.LENGTH_SHORT).show();
    }


    /**
     * Steps back in the WebView's own history only when there is a page to go back to; otherwise
     * it does nothing.
     */
    private void goBack() {
        if (myWebView.canGoBack()) {
            myWebView.goBack();
        }
    }
    /**
     * Runs off the main thread: params[0] is the trade number sent as the out_trade_no form field,
     * and params[1] is the URL it is posted to.
     */
    private class DoPostTask extends AsyncTask<String, Void, Void> {
        @Override
        protected Void doInBackground(String... params) {
            Map<String, Object> forms = new HashMap<String, Object>();
            forms.put("out_trade_no", params[0]);
            // Any failure of the post is only printed; the payment result shown to the user does
            // not depend on it.
            try {
                NetworkUtil.doPost(params[1], forms);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }
}
