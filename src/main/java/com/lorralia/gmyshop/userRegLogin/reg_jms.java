/*
 * Shows a merchant application web form in a WebView, with JavaScript, DOM storage and caching
 * turned on and a thin progress bar drawn over the top edge. Each link navigation is loaded inside
 * the same WebView. When a URL contains the encoded success marker, the screen shows a toast,
 * opens Login and finishes. Page start and finish callbacks keep a loading flag and a stack of
 * distinct URLs, so a page that starts before the previous one finished is treated as a redirect.
 */
package com.lorralia.gmyshop.userRegLogin;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorralia.gmyshop.R;
import com.lorralia.gmyshop.activity.base.GMYStatusBarActivity;

import java.util.Stack;

import rennevia.myTools.MyToast;
import rennevia.myTools.print;
import rennevia.my_view.myWebViewWithProgressBar;

public class reg_jms extends GMYStatusBarActivity implements View.OnClickListener {

    private Context context;
    private myWebViewWithProgressBar myWebView;
    private ProgressBar progressbar;
    /**
     * Holds distinct visited URLs; recordUrl never pushes an empty URL or one already present.
     */
    private final Stack<String> mUrls = new Stack<>();

    /**
     * Set true when a page starts and reset false when it finishes, so a start seen while it is
     * true means a redirect.
     */
    private boolean mIsloading;
    private String mUrlBeforeRedirect;
    WebSettings mWebSettings;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_reg_jms);
        context= this;

        String url = "https://shop.example/simple/seller2";

        // setWebSetting must run before setCacheData because it assigns mWebSettings.
        // setProgressBar needs myWebView already found.
        myWebView = (myWebViewWithProgressBar) findViewById(R.id.myWebView);
        setWebSetting();
        myWebView.setWebViewClient(myWebViewClient);
        myWebView.setWebChromeClient(myWebChromeClient);
        setProgressBar();
        setCacheData();
        myWebView.loadUrl(url);

    }

    @Override
    protected void initView() {
        TextView title_bar_name = (TextView) findViewById(R.id.title_bar_name);
        title_bar_name.setText("申请加盟商户");
    }

    @Override
    protected void initListener() {

    }

    /**
     * The switch has only a default branch, so clicks routed here do nothing.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {

            default:
                break;
        }
    }

    WebViewClient myWebViewClient =  new WebViewClient(){

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            print.string("url="+url);

            // url 中带有 URL 编码的 "申请成功" 时视为申请完成
            if(url.contains("%E7%94%B3%E8%AF%B7%E6%88%90%E5%8A%9F")){

                MyToast.show(context,"申请成功");
                Intent intent = new Intent(context, Login.class);
                startActivity(intent);
                finish();

            }else{
                if (url != null) {
                    myWebView.loadUrl(url);
                }
            }

            // Returning true stops the WebView from loading the URL itself. The explicit loadUrl
            // or the switch to Login above decides instead.
            return true;
        }

        @Override
        public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
            // If a new page starts before the last one finished, the last recorded URL is popped
            // as the redirect source. For example, A starts and is pushed, then B starts while
            // loading, so A is popped and B pushed.
            if (mIsloading && mUrls.size() > 0){
                //重定向的url记录下来
                mUrlBeforeRedirect = mUrls.pop();
            }
            recordUrl(url);

            mIsloading = true;
            super.onPageStarted(webView, url, bitmap);
        }
        @Override
        public void onPageFinished(WebView webView, String url) {
            // "about:" pages also clear the flag, and images are unblocked again after each
            // completed load.
            if (mIsloading || url.startsWith("about:")) {
                //网页全部加载完成
                mIsloading = false;
                //防止图片不显示
                mWebSettings.setBlockNetworkImage(false);
            }

        }
    };

    WebChromeClient myWebChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // At 100 the bar is hidden. Any lower value makes it visible again and sets its
            // progress.
            if (newProgress == 100) {
                progressbar.setVisibility(View.GONE);//加载完网页进度条消失
            } else {
                if (progressbar.getVisibility() == View.GONE)//开始加载网页时显示进度条
                    progressbar.setVisibility(View.VISIBLE);
                progressbar.setProgress(newProgress);//设置进度值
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

        /**
         * 通知应用程序显示文件选择器的回调方法
         * @param webView  设置 WebChromeClient 的 WebView 对象
         * @param filePathCallback  方法回调，用来将文件的路径选择的回调值传回网页中
         * @param fileChooserParams  包含一些选择模式
         */
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                         FileChooserParams fileChooserParams) {

            return true;
        }
    };

    /*
 * 设置WebView缓存
 */
    private void setCacheData() {
        // 根据cache-control决定是否从网络上取数据
        mWebSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        //开启 DOM 本地储存
        mWebSettings.setDomStorageEnabled(true);
        //开启数据库本地存储
        mWebSettings.setDatabaseEnabled(true);
        //设置 WebView可以使用缓存
        mWebSettings.setAppCacheEnabled(true);
        //设置缓存路径
        String cacheDirPath = getApplicationContext().getCacheDir().getAbsolutePath();
        // The app cache is stored in the application's private cache directory.
        mWebSettings.setAppCachePath(cacheDirPath);
    }

    /*
     * 设置ProgressBar
     */
    private void setProgressBar() {
        // Horizontal style is used so setProgress shows a filling bar instead of a spinner.
        progressbar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);//配置进度条
        // Full width, 10 pixels high, positioned at x 0, y 0 of the web view.
        progressbar.setLayoutParams(new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.MATCH_PARENT,
                10, 0, 0));
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.progress_bar_states);//配置样式
        progressbar.setProgressDrawable(drawable);//添加进度条样式
        // Added as a child of the web view itself, so the bar overlays the page instead of taking
        // layout space.
        myWebView.addView(progressbar);//将进度条添加进网页视图
    }

    /**
     * 记录访问过的url，采用堆栈存储
     */
    private void recordUrl(String url) {
        // A URL seen earlier, such as a page reloaded, leaves the stack unchanged.
        if (TextUtils.isEmpty(url) || mUrls.contains(url)) {
            return;
        }
        mUrls.push(url);
    }


    /*
 * webView设置
 */
    private void setWebSetting() {
        mWebSettings = myWebView.getSettings();
        // 设置支持缩放
        mWebSettings.setSupportZoom(true);
        mWebSettings.setLoadWithOverviewMode(true);
        //自适应屏幕
        mWebSettings.setUseWideViewPort(true);
        // 设置编码格式
        mWebSettings.setDefaultTextEncodingName("utf-8");
        //自动加载图片
        mWebSettings.setLoadsImagesAutomatically(true);
        // 支持JS
        mWebSettings.setJavaScriptEnabled(true);
        //设置JS可以自动打开窗口
        mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        //设置是否支持多窗口
        mWebSettings.setSupportMultipleWindows(true);
        //隐藏原生的缩放控件
        mWebSettings.setBuiltInZoomControls(false);
        //开启 DOM 本地储存
        mWebSettings.setDomStorageEnabled(true);

        // Also reset in onPageFinished after each load.
        mWebSettings.setBlockNetworkImage(false);
        mWebSettings.setNeedInitialFocus(false);
        // This later call overrides the true set above, so multiple windows end up disabled.
        mWebSettings.setSupportMultipleWindows(false);
        //开启地理定位
        mWebSettings.setGeolocationEnabled(true);
        // 支持cookie
        CookieManager.getInstance().setAcceptCookie(true);

    }


}
