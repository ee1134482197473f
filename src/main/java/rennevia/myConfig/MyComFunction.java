/*
 * Static helpers for an Android shop client: time and number formatting, runtime permission
 * requests, view lookups by id, touch-area enlarging, share intents, WebView setup, a file-chooser
 * result, and a set of cookie-authenticated Volley POST calls. Each volley_ method reads the saved
 * login cookie from QQLocalSave, returns silently when it is empty, builds a URL from its
 * arguments, and queues a StringRequest on the application's shared RequestQueue. Replies come
 * back through listener callbacks that parse the body with JsonToJava and show a toast.
 * initWebView and its page-finished callback share the static mDialog field. Many helpers cast
 * their Context to Activity, so callers must pass an Activity.
 */
package rennevia.myConfig;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.view.TouchDelegate;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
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

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rennevia.myTools.Check;
import rennevia.myTools.MyLoadWaitingAnm;
import rennevia.myTools.MyToast;
import rennevia.myTools.QQLocalSave;
import rennevia.myTools.print;

//公共的函数类

public class MyComFunction {
    /**
     * Loading dialog shared between initWebView, which opens it, and that WebView's onPageFinished
     * callback, which closes it; being static, it only holds the dialog from the most recent
     * initWebView call.
     */
    static Dialog mDialog;

    //获取当前的时间
    public static String getNowTime() {
        // Built by plain string concatenation of Calendar fields in the default time zone, with no
        // zero padding, so a time of 9:05:03 comes out as "9:5:3" and field widths vary.
        String myTime = "";
        Calendar c = Calendar.getInstance();//获得当前日期对象
        String nowYear = "" + c.get(Calendar.YEAR);//获取年份
        // Calendar.MONTH counts from 0, so the +1 turns January's 0 into 1 for display.
        String nowMonth = "" + (c.get(Calendar.MONTH) + 1);//获取月份
        String nowDay = "" + c.get(Calendar.DAY_OF_MONTH);//获取日
        String nowHour = "" + c.get(Calendar.HOUR_OF_DAY);//小时
        String nowMinute = "" + c.get(Calendar.MINUTE);//分
        String nowSecond = "" + c.get(Calendar.SECOND);//秒
        myTime = nowYear + "/" + nowMonth + "/" + nowDay + " " + nowHour + ":" + nowMinute + ":" + nowSecond;
        return myTime;
    }

    //分享功能
    public static void shareText(Context context, String dlgTitle, String subject, String content) {

        // Null or empty content ends the call before any intent is built, so nothing is shown to
        // the user.
        if (content == null || content.equals("")) {
            return;
        }

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");

        // The subject extra is only attached when a non-empty subject is given; otherwise the
        // intent carries text alone.
        if (subject == null || subject.equals("")) {
        } else {
            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        }

        // With a non-empty dlgTitle the intent is wrapped in a chooser using that title; otherwise
        // it is started directly. Both paths cast context to Activity, so any other Context type
        // throws ClassCastException.
        intent.putExtra(Intent.EXTRA_TEXT, content);

        // 设置弹出框标题
        if (dlgTitle != null&&!dlgTitle.equals("")) { // 自定义标题
            ((Activity) context).startActivity(Intent.createChooser(intent, dlgTitle));
        } else { // 系统默认标题
            ((Activity) context).startActivity(intent);
        }


    }


    //判断QQ是否安装
    public static boolean isQQClientAvailable(Context context) {
        // Scans every installed package for one exact package name and returns true on the first
        // match; an empty or null list gives false.
        final PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mobileqq")){
                    return true;
                }
            }
        }
        return false;
    }

    public static String get_goods_no(Long timeMillis,int index){
        // Index is shifted to be 1-based, so timeMillis 123 and index 0 give "SD123-1"; a null
        // timeMillis is concatenated as the text "null".
        return "SD"+timeMillis+"-"+(index+1);
    }

    public static int dip2px(Context context, float dpValue) {
        // Multiplies by screen density and adds 0.5 before truncating, which rounds positive
        // results to the nearest pixel: 10 dp at density 2.75 gives 27.5 + 0.5 = 28.
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    //只保留小数点两位：
    public static String doubleToString(double num){
        // DecimalFormat rounds half-even by default and uses the default locale's decimal
        // separator, so 1.5 gives "1.50" and 0.125 gives "0.12", and some locales print a comma.
        return new DecimalFormat("0.00").format(num);
    }

    /**
     * Only WRITE_EXTERNAL_STORAGE is checked, but when it is missing both storage permissions are
     * requested together; the answer arrives later in the activity's onRequestPermissionsResult
     * under request code 1.
     */
    public static void shenqing_cunchu(Activity activity){
        String [] my_shenqing_permissions ={
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
        };
        int permission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permission != PackageManager.PERMISSION_GRANTED) {
            // 没有写的权限，去申请写的权限，会弹出对话框
            ActivityCompat.requestPermissions(activity, my_shenqing_permissions, 1);
        }
    }

    /**
     * Checks only coarse location; if it is not granted, both coarse and fine location are
     * requested with request code 2, which the activity's result handler uses to tell this request
     * apart.
     */
    public static void shenqing_dingwei(Activity activity){
        String [] my_shenqing_permissions ={
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION
        };
        int permission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION);
        if (permission != PackageManager.PERMISSION_GRANTED) {
            // 没有定位的权限，去申请定位的权限，会弹出对话框
            ActivityCompat.requestPermissions(activity, my_shenqing_permissions, 2);
        }
    }

    /**
     * Requests the camera permission with request code 3 when it is not yet granted; nothing
     * happens when it is already held.
     */
    public static void shenqing_paizhao(Activity activity){
        String [] my_shenqing_permissions ={
                Manifest.permission.CAMERA
        };
        int permission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.CAMERA);
        if (permission != PackageManager.PERMISSION_GRANTED) {
            // 没有拍照的权限，去申请拍照的权限，会弹出对话框
            ActivityCompat.requestPermissions(activity, my_shenqing_permissions, 3);
        }
    }

    /**
     * Requests the call permission with request code 4 when missing; codes 1 to 4 are kept
     * distinct across these helpers so one result callback can route each answer.
     */
    public static void shenqing_tel(Activity activity){
        String [] my_shenqing_permissions ={
                Manifest.permission.CALL_PHONE
        };
        int permission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE);
        if (permission != PackageManager.PERMISSION_GRANTED) {
            // 没有电话的权限，去申请电话的权限，会弹出对话框
            ActivityCompat.requestPermissions(activity, my_shenqing_permissions, 4);
        }
    }

    public static String[] string_add_field(String[] array,String value){
        // Returns a new array one slot longer with value in the last slot, leaving the input
        // untouched: {"a","b"} plus "c" gives {"a","b","c"}. A null array throws
        // NullPointerException.
        String[] grown = Arrays.copyOf(array,array.length+1);
        grown[grown.length-1] = value;
        return grown;
    }

    //删除购物车
    public static void volley_shopcart_remove(final  Context context, String shopcart_id) {
        // An empty stored cookie means no logged-in session, so the method returns without sending
        // anything and without any callback or toast.
        final String user_local_cookie = QQLocalSave.get(context, "user_local_cookie");
        if (!user_local_cookie.equals("")) {
            // shopcart_id is appended to the query string as is, with no URL encoding.
            String httpurl = "https://shop.example/index.php?controller=simple&action=removeCart&goods_id="+shopcart_id+"&type=product";
            RequestQueue requestQueue = GMYMobileApplication.getRequestQueue(context);
            StringRequest stringRequest = new StringRequest(Request.Method.POST, httpurl,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            String resString = response.toString();
                            if (!resString.equals("")) {
                                HashMap<String ,Object> stateInfo = JsonToJava.switch_json_to_java_state_info_isError(resString);
                                print.object(stateInfo);
                                // Success is shown only when the parsed isError value reads
                                // "false"; any other reply is logged but gives the user no
                                // message.
                                if(stateInfo.get("isError").toString().equals("false")){
                                    MyToast.show(context,"移除成功");
                                }


                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Any network failure or HTTP error status lands here and shows the same
                    // generic toast for every request in this class.
                    MyToast.show(context, "error");
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    // Volley calls getParams to build the POST form body; these two fixed pairs
                    // are sent regardless of the method's arguments.
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("pare1", "value1");
                    params.put("pare2", "value2");
                    return params;
                }

                //重载开始
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    // Volley asks for headers when it executes the request; the cookie captured as
                    // final at call time is sent, so a later change to the saved cookie does not
                    // affect a request already queued.
                    HashMap<String, String> headers = new HashMap<String, String>();
                    headers.put("Cookie",user_local_cookie);
                    return headers;
                }
            };
            // Queuing is asynchronous: the method returns at once, and Volley delivers onResponse
            // or onErrorResponse later on the main thread.
            requestQueue.add(stringRequest);
        }
    }

    //取消购物车商品
    public static void volley_shopcart_quxiao_product(final  Context context, String data_string) {
        final String user_local_cookie = QQLocalSave.get(context, "user_local_cookie");
        if (!user_local_cookie.equals("")) {
            // data_string is glued directly after the action value, so it must begin with "&" to
            // add further query parameters.
            String httpurl = "https://shop.example/index.php?controller=simple&action=exceptCartGoodsAjax"+data_string;
            print.string(httpurl);
            RequestQueue requestQueue = GMYMobileApplication.getRequestQueue(context);
            StringRequest stringRequest = new StringRequest(Request.Method.POST, httpurl,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            String resString = response.toString();
                            // The reply is parsed and logged only; this call shows no message on
                            // success, only on network error.
                            if (!resString.equals("")) {
                                HashMap<String ,Object> stateInfo = JsonToJava.switch_json_to_java_state_info_isError(resString);
                                print.object(stateInfo);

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

                //重载开始
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    HashMap<String, String> headers = new HashMap<String, String>();
                    headers.put("Cookie",user_local_cookie);
                    return headers;
                }
            };
            requestQueue.add(stringRequest);
        }
    }

    //用于商品详情添加收藏
    public static void volley_shoucang_add(final Context context,String pro_id , String isshiyi) {
        final String user_local_cookie = QQLocalSave.get(context, "user_local_cookie");
        if (!user_local_cookie.equals("")) {
            // Defaults to issy=0; only the exact string "yes" switches it to issy=1. A null
            // isshiyi throws NullPointerException at the equals call.
            String shiyi_string = "&issy=0";
            if(isshiyi.equals("yes")){
                shiyi_string = "&issy=1";
            }
            String httpurl = "https://shop.example/index.php?controller=simple&action=favorite_add&goods_id="+pro_id+shiyi_string;
            print.string(httpurl);
            RequestQueue requestQueue = GMYMobileApplication.getRequestQueue(context);
            StringRequest stringRequest = new StringRequest(Request.Method.POST, httpurl,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            String resString = response.toString();
                            if (!resString.equals("")) {
                                // This endpoint is read with the parser that also extracts a
                                // "message" field, and the toast shows whatever text the server
                                // returned there, whether the add succeeded or not.
                                HashMap<String ,Object> stateInfo = JsonToJava.switch_json_to_java_state_info_isError_message(resString);
                                print.object(stateInfo);
                                MyToast.show(context,stateInfo.get("message").toString());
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

                //重载开始
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    HashMap<String, String> headers = new HashMap<String, String>();
                    headers.put("Cookie",user_local_cookie);
                    return headers;
                }
            };
            requestQueue.add(stringRequest);
        }
    }

    //用于删除收藏
    public static void volley_shoucang_del(final Context context,String pro_id) {
        final String user_local_cookie = QQLocalSave.get(context, "user_local_cookie");
        if (!user_local_cookie.equals("")) {
            // Same removal endpoint as volley_shoucang_del_for_yichu, but without the issy=1 flag.
            String httpurl = "https://shop.example/index.php?controller=ucenter&action=favorite_del_api&id=" + pro_id;
            RequestQueue requestQueue = GMYMobileApplication.getRequestQueue(context);
            StringRequest stringRequest = new StringRequest(Request.Method.POST, httpurl,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            String resString = response.toString();
                            if (!resString.equals("")) {
                                // Uses the parser that yields a "msg" key; the server's msg text
                                // is shown as the toast whatever the outcome.
                                HashMap<String ,Object> stateInfo = JsonToJava.switch_json_to_java_state_info(resString);
                                print.object(stateInfo);
                                MyToast.show(context,stateInfo.get("msg").toString());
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

                //重载开始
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

    //用于删除收藏
    public static void volley_shoucang_del_for_yichu(final Context context,String pro_id) {
        final String user_local_cookie = QQLocalSave.get(context, "user_local_cookie");
        if (!user_local_cookie.equals("")) {
            // Differs from volley_shoucang_del only by sending issy=1, the same flag
            // volley_shoucang_add sets when isshiyi is "yes".
            String httpurl = "https://shop.example/index.php?controller=ucenter&action=favorite_del_api&issy=1&id=" + pro_id;
            print.string(httpurl);
            RequestQueue requestQueue = GMYMobileApplication.getRequestQueue(context);
            StringRequest stringRequest = new StringRequest(Request.Method.POST, httpurl,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            String resString = response.toString();
                            if (!resString.equals("")) {
                                HashMap<String ,Object> stateInfo = JsonToJava.switch_json_to_java_state_info(resString);
                                print.object(stateInfo);
                                MyToast.show(context,stateInfo.get("msg").toString());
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

                //重载开始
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

    //用于删除限制价格 和精美商品
    public static void volley_del_xianzhi_VS_jms_pro(final  Context context, String pro_id) {
        final String user_local_cookie = QQLocalSave.get(context, "user_local_cookie");
        if (!user_local_cookie.equals("")) {
            // The id is placed as a path segment rather than a query parameter.
            String httpurl = "https://shop.example/ymzapi/delGoods/id/"+pro_id;
            print.string(httpurl);
            RequestQueue requestQueue = GMYMobileApplication.getRequestQueue(context);
            StringRequest stringRequest = new StringRequest(Request.Method.POST, httpurl,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            String resString = response.toString();
                            // Any non-empty body counts as success; the reply is not parsed, so a
                            // server-side error message would still show the success toast.
                            if (!resString.equals("")) {
                                MyToast.show(context,"移除成功");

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

                //重载开始
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    HashMap<String, String> headers = new HashMap<String, String>();
                    headers.put("Cookie",user_local_cookie);
                    return headers;
                }
            };
            requestQueue.add(stringRequest);
        }
    }


    //取消订单
    public static void volley_quxiao_order(final Context context,String order_id) {
        final String user_local_cookie = QQLocalSave.get(context, "user_local_cookie");
        if (!user_local_cookie.equals("")) {
            // op=cancel selects cancellation on the same order_status endpoint that
            // volley_queren_shouhuo calls with op=confirm.
            String httpurl = "https://shop.example/index.php?controller=user_api&action=order_status&order_id="+order_id+"&op=cancel";
            RequestQueue requestQueue = GMYMobileApplication.getRequestQueue(context);
            StringRequest stringRequest = new StringRequest(Request.Method.POST, httpurl,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            String resString = response.toString();
                            if (!resString.equals("")) {
                                // The server's "msg" value is shown as the toast, so the user sees
                                // the server's own outcome text.
                                HashMap<String ,Object> stateInfo = JsonToJava.switch_json_to_java_state_info(resString);
                                print.object(stateInfo);
                                MyToast.show(context,stateInfo.get("msg").toString());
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

                //重载开始
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    HashMap<String, String> headers = new HashMap<String, String>();
                    headers.put("Cookie",user_local_cookie);
                    return headers;
                }
            };
            requestQueue.add(stringRequest);
        }
    }

    //删除收获地址
    public static void volley_del_shouhuo_address(final Context context,String id) {
        final String user_local_cookie = QQLocalSave.get(context, "user_local_cookie");
        if (!user_local_cookie.equals("")) {
            // The request goes to the address action with only an id; the body is logged and not
            // parsed.
            String httpurl = "https://shop.example/index.php?controller=user_api&action=address&id="+id;
            print.string("httpurl="+httpurl);
            RequestQueue requestQueue = GMYMobileApplication.getRequestQueue(context);
            StringRequest stringRequest = new StringRequest(Request.Method.POST, httpurl,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            String resString = response.toString();
                            // Any non-empty reply shows the generic success toast, regardless of
                            // what the server said.
                            if (!resString.equals("")) {
                                print.string(resString);
                                MyToast.show(context,"操作成功");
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

                //重载开始
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    HashMap<String, String> headers = new HashMap<String, String>();
                    headers.put("Cookie",user_local_cookie);
                    return headers;
                }
            };
            requestQueue.add(stringRequest);
        }
    }


    //确认收货
    public static void volley_queren_shouhuo(final Context context,String order_id) {
        final String user_local_cookie = QQLocalSave.get(context, "user_local_cookie");
        if (!user_local_cookie.equals("")) {
            // op=confirm marks the order as received, sharing its request shape with
            // volley_quxiao_order.
            String httpurl = "https://shop.example/index.php?controller=user_api&action=order_status&order_id="+order_id+"&op=confirm";
            RequestQueue requestQueue = GMYMobileApplication.getRequestQueue(context);
            StringRequest stringRequest = new StringRequest(Request.Method.POST, httpurl,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            String resString = response.toString();
                            if (!resString.equals("")) {
                                // As with cancellation, success and failure both surface as the
                                // server's "msg" text.
                                HashMap<String ,Object> stateInfo = JsonToJava.switch_json_to_java_state_info(resString);
                                print.object(stateInfo);
                                MyToast.show(context,stateInfo.get("msg").toString());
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

                //重载开始
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    HashMap<String, String> headers = new HashMap<String, String>();
                    headers.put("Cookie",user_local_cookie);
                    return headers;
                }
            };
            requestQueue.add(stringRequest);
        }

    }

    //扩大点击区域
    /**
     * 通过给定view动态扩大点击区域
     *
     * @param view
     *            要放大点击区域的view
     * @param top
     *            给定view顶部方向扩大点击区域的尺寸
     * @param bottom
     *            给定view底部方向扩大点击区域的尺寸
     * @param left
     *            给定view左边方向扩大点击区域的尺寸
     * @param right
     *            给定view右边方向扩大点击区域的尺寸
     */
    public static void addDefaultScreenArea(final View view, final int top, final int bottom, final int left, final int right) {
        // Casts the parent to View before posting, so the view must already be attached to a
        // parent View; an unattached view gives a null parent and a NullPointerException on post.
        final View parent = (View) view.getParent();
        // Posting to the parent defers the work until after the pending layout pass, when
        // getHitRect returns real coordinates instead of an all-zero rectangle.
        parent.post(new Runnable() {
            public void run() {
                final Rect bounds = new Rect();
                // Also forces the view into the enabled state as a side effect of enlarging its
                // touch area.
                view.setEnabled(true);
                view.getHitRect(bounds); // view在父控件中的点击区域
                // Top and left grow by subtracting, bottom and right by adding: a hit rect of
                // (10,10,50,50) with all four sizes 5 becomes (5,5,55,55).
                bounds.top -= top;
                bounds.bottom += bottom;
                bounds.left -= left;
                bounds.right += right;
                final TouchDelegate touchDelegate = new TouchDelegate(bounds, view);
                // A parent holds only one TouchDelegate, so calling this for two children of the
                // same parent leaves only the last child's enlarged area in effect.
                if (View.class.isInstance(view.getParent())) {
                    ((View) view.getParent()).setTouchDelegate(touchDelegate);
                }
            }
        });
    }

    //根据页面的控件ID来设置字符串
    public static void setEditViewString(Context context,int viewID , String text){
        // Looks the id up from the activity's decor view; the context must be an Activity, and an
        // id not present in the window makes findViewById return null and setText throw
        // NullPointerException.
        View myRootView = ((Activity) context).getWindow().getDecorView();
        EditText editView = myRootView.findViewById(viewID);
        editView.setText(text);
    }

    public static void setTextViewString(Context context,int viewID , String text){
        // Same lookup as setEditViewString but typed as TextView, so it also works for an
        // EditText, which extends TextView.
        View myRootView = ((Activity) context).getWindow().getDecorView();
        TextView textView = myRootView.findViewById(viewID);
        textView.setText(text);
    }

    //获取页面EditText 的字符串
    public static String getEditTextString(Context context,int viewID){
        // Returns the current text as a fresh String; an id missing from the window throws
        // NullPointerException.
        View myRootView = ((Activity) context).getWindow().getDecorView();
        EditText editText = myRootView.findViewById(viewID);
        return editText.getText().toString();
    }

    public static String getTextTextString(Context context,int viewID){
        // Reads any TextView by id from the activity window, with the same Activity and
        // existing-id requirements as the other lookups.
        View myRootView = ((Activity) context).getWindow().getDecorView();
        TextView textView = myRootView.findViewById(viewID);
        return textView.getText().toString();
    }

    public static  void handle_no_DataNet(final ImageView no_net,final ImageView no_data , final Context context , ArrayList<HashMap<String, Object>> listData){
        // Both placeholders are hidden first so an image shown by an earlier call does not linger
        // once the condition clears.
        no_net.setVisibility(View.GONE);
        no_data.setVisibility(View.GONE);
        // No network takes precedence: the list size is only examined when the network is
        // available, and then listData must not be null.
        if(!Check.isNetworkAvailable(context)){
            no_net.setVisibility(View.VISIBLE);
        }else {
            if(listData.size() == 0){
                no_data.setVisibility(View.VISIBLE);
            }
        }
    }

    @SuppressLint("JavascriptInterface")
    public static  void initWebView(final WebView webView ,final String  loadUrl ,final Context context) {
        // The waiting dialog is stored in the shared static field so onPageFinished can close it
        // once the page is loaded.
        mDialog = MyLoadWaitingAnm.showWaitDialog( context);
        webView.setWebChromeClient(new WebChromeClient());
        //设置js接口类，其中javatojs是类的别名
        webView.addJavascriptInterface(context, "javatojs");
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        //防止漏洞
        webView.removeJavascriptInterface("searchBoxJavaBredge_");
        final WebSettings webSetting = webView.getSettings();//获取WebView的相关配置

        webSetting.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // Network images are held back at first so text loads first; they are released once
        // progress reaches 100.
        webSetting.setBlockNetworkImage(true);

        print.string("首先阻塞图片！！！");

        webSetting.setLoadWithOverviewMode(false);
        //设置允许运行JavaScript
        webSetting.setJavaScriptEnabled(true);
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        //设置默认字符集
        webSetting.setDefaultTextEncodingName("utf-8");
        //禁止在webView当中自动弹出键盘
        webSetting.setNeedInitialFocus(false);
        //用户可以对网页进行缩放
        webSetting.setSupportZoom(true);
        //有网不使用缓存，没网读缓存
        if (Check.isNetworkAvailable(context)) {
            // With a connection, pages always come fresh from the network; offline, cached copies
            // are used where present, falling back to the network.
            webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE); //  LOAD_NO_CACHE 不使用缓存，只从网络获取数据
        } else {
            webSetting.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK); //有缓存就用缓存，没有再从网络获取
        }
        webView.loadUrl(loadUrl);
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                MyToast.show(context,"网络异常");
            }
        });
        // 监听图片load事件
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Progress 100 marks the end of loading, the point at which image blocking is
                // lifted for this WebView's settings.
                if (newProgress == 100) {
                    // load 结束，打开图片阻塞
                    webSetting.setBlockNetworkImage(false);
                }
            }
        });
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                // The function text from readJS is wrapped as "(function(){...})()" so the page
                // runs it at once, wiring up click handlers on every image present when loading
                // finished.
                webView.loadUrl("javascript:("+readJS()+")()");
                // Closes whatever dialog mDialog holds now, which is the one from the latest
                // initWebView call.
                MyLoadWaitingAnm.closeDialog(mDialog);
            }
        });

    }

    public static String  readJS(){
        // Builds a JavaScript function that joins every image src with "@_@" after each entry, so
        // sources a and b give "a@_@b@_@", then makes each image's click call
        // mainActivity.startPhotoActivity with the clicked src and that whole list.
        String js_string = "function(){" +
                "var imgs = document.getElementsByTagName('img');" +
                "var imgs_string = '';" +
                "for(var cc = 0; cc < imgs.length; cc++){" +
                "imgs_string += imgs[cc].src + '@_@';" +
                "}" +
                "for(var i = 0; i < imgs.length; i++){" +
                "imgs[i].onclick = function(){" +
                    "mainActivity.startPhotoActivity(this.src , imgs_string);" +
                "}" +
                "}" +
                "}";
        return js_string;
    }


    /** What a page's file chooser gets back: the picked file, else the photo just taken; null when cancelled. */
    public static Uri[] chosenFiles(int resultCode, Intent data, Uri photoUri) {
        // Any result other than RESULT_OK, including cancel, yields null, which a file-chooser
        // callback treats as no selection.
        if (resultCode != Activity.RESULT_OK) {
            return null;
        }
        // A returned Uri in data wins; if data or its Uri is null the pre-set photoUri is used
        // instead, and if that is also null the array holds a single null.
        return new Uri[]{(data == null || data.getData() == null) ? photoUri : data.getData()};
    }
}
