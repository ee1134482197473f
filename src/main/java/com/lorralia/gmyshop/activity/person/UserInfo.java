/*
 * Shows and edits the signed-in user's profile. When a cookie is stored under "user_local_cookie",
 * onCreate posts to the user_api index action and fills the text views and edit fields from the
 * parsed JSON map. The user picks sex through a bottom dialog opened by show_alert and birthday
 * through CustomDatePicker. ok_update reads every field back, builds an info_edit_act query string
 * and posts it with the same Cookie header; a non-empty reply shows its "msg" and closes the
 * activity. The click handler and both request flows share user_xingbie, user_birthday, dialog and
 * customDatePicker1.
 */
package com.lorralia.gmyshop.activity.person;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import rennevia.myConfig.MyComFunction;
import rennevia.myTools.MyToast;
import rennevia.myTools.QQLocalSave;
import rennevia.myTools.print;
import rennevia.selectday.CustomDatePicker;

public class UserInfo extends GMYStatusBarActivity implements View.OnClickListener {

    /**
     * Holds the activity itself. It is set in onCreate and used by the Volley callbacks,
     * QQLocalSave and the MyComFunction view helpers.
     */
    private Context context;

    /**
     * Replaced on every show_alert call. The three dialog branches in onClick dismiss it, so
     * show_alert must have run before those clicks arrive.
     */
    private Dialog dialog;
    TextView user_xingbie;

    private TextView user_birthday;
    private RelativeLayout selectDate;
    private CustomDatePicker customDatePicker1;

    /**
     * Bounds for the picker in the "yyyy-MM-dd HH:mm" form. Field initializers run before
     * onCreate, so both are set when initDatePicker passes them on.
     */
    String startDate = "1800-01-01 00:00";
    String endDate = "2800-01-01 00:00";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.user_info);

        // Must be assigned before volley_getUserInfo, which reads the stored cookie through it.
        context = this;

        TextView ok_submitttt = (TextView) findViewById(R.id.ok_submitttt);
        // The button is hidden but still gets a listener; its onClick branch only shows an "ok"
        // toast.
        ok_submitttt.setVisibility(View.GONE);
        ok_submitttt.setOnClickListener(this);

        user_xingbie = (TextView) findViewById(R.id.user_xingbie);
        user_birthday = (TextView) findViewById(R.id.user_birthday);

        selectDate = (RelativeLayout) findViewById(R.id.select_date);
        selectDate.setOnClickListener(this);

        // The picker's handler writes into user_birthday, which is looked up just above, so a
        // picked date always has a view to land in.
        initDatePicker();

        volley_getUserInfo();

        Button ok_update = (Button) findViewById(R.id.ok_update);
        ok_update.setOnClickListener(this);
    }

    private void initDatePicker() {

        customDatePicker1 = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) {
                // Keep only the date part of "yyyy-MM-dd HH:mm"
                user_birthday.setText(time.split(" ")[0]);
            }
        }, startDate, endDate);
        customDatePicker1.showSpecificTime(false);
        customDatePicker1.setIsLoop(false);
    }

    private void volley_getUserInfo() {
        String user_local_cookie = QQLocalSave.get(context, "user_local_cookie");
        // With no stored cookie, no request is sent and every field keeps its layout default.
        if (!user_local_cookie.equals("")) {


            String httpurl = "https://shop.example/index.php?controller=user_api&action=index";
            RequestQueue requestQueue = GMYMobileApplication.getRequestQueue(context);
            StringRequest stringRequest = new StringRequest(Request.Method.POST, httpurl, new com.android.volley.Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    String resString = response.toString();
                    if (!resString.equals("")) {
                        print.string(resString);
                        // Each get(...).toString() below throws NullPointerException if the parsed
                        // map lacks that key or holds null for it. Fields after the failing one
                        // then stay unfilled.
                        HashMap<String, Object> MyUserinfo = JsonToJava.switch_json_to_java_getUserinfo(resString);
                        print.object(MyUserinfo);

                        MyComFunction.setEditViewString(context, R.id.user_xingming, MyUserinfo.get("true_name").toString());


                        String sex = "";
                        // Only "1" shows 男; any other value, such as "2" or "0", shows 女.
                        if (MyUserinfo.get("sex").toString().equals("1")) {
                            sex = "男";
                        } else {
                            sex = "女";
                        }
                        MyComFunction.setTextViewString(context, R.id.user_xingbie, sex);
                        // The birthday is shown exactly as received. The select_date branch later
                        // treats "0000-00-00", "" and "null" as no date.
                        MyComFunction.setTextViewString(context, R.id.user_birthday, MyUserinfo.get("birthday").toString());

                        MyComFunction.setEditViewString(context, R.id.user_address, MyUserinfo.get("contact_addr").toString());
                        MyComFunction.setEditViewString(context, R.id.user_mob, MyUserinfo.get("mobile").toString());
                        MyComFunction.setEditViewString(context, R.id.user_tel, MyUserinfo.get("telephone").toString());
                        MyComFunction.setEditViewString(context, R.id.user_zip, MyUserinfo.get("zip").toString());
                        MyComFunction.setEditViewString(context, R.id.user_qq, MyUserinfo.get("qq").toString());
                        MyComFunction.setEditViewString(context, R.id.user_email, MyUserinfo.get("email").toString());


                        MyComFunction.setEditViewString(context, R.id.user_height, MyUserinfo.get("height").toString());
                        MyComFunction.setEditViewString(context, R.id.user_weight, MyUserinfo.get("weight").toString());
                        MyComFunction.setEditViewString(context, R.id.user_waist, MyUserinfo.get("waist").toString());
                        MyComFunction.setEditViewString(context, R.id.user_bust, MyUserinfo.get("bust").toString());
                        MyComFunction.setEditViewString(context, R.id.user_hipline, MyUserinfo.get("hipline").toString());
                    }
                }
            }, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Any network or HTTP failure only shows an "error" toast and leaves the
                    // fields as they were.
                    MyToast.show(context, "error");
                }
            }) {
                // The form body carries only these two fixed pairs; the profile itself is not sent
                // by this read request.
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

    public void show_alert(View view) {


        // A new dialog and layout are built on each call. Its three options are routed to this
        // activity's onClick.
        dialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        View inflate = LayoutInflater.from(this).inflate(R.layout.alert_ceng_bottom, null);

        TextView click_aaaa1 = (TextView) inflate.findViewById(R.id.click_aaaa1);
        TextView click_aaaa2 = (TextView) inflate.findViewById(R.id.click_aaaa2);
        TextView click_quxiao = (TextView) inflate.findViewById(R.id.click_quxiao);

        click_aaaa1.setOnClickListener(this);
        click_aaaa2.setOnClickListener(this);
        click_quxiao.setOnClickListener(this);
        dialog.setContentView(inflate);
        // 获取对话框所在的窗体
        Window dialogWindow = dialog.getWindow();
        // 设置Dialog从窗体底部弹出
        dialogWindow.setGravity(Gravity.BOTTOM);
        // 获得窗体的属性
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.y = 20;// 设置Dialog距离底部的距离
        // 将属性设置给窗体
        dialogWindow.setAttributes(lp);
        dialog.show();// 显示对话框

    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.title_bar_name)).setText("个人信息");
    }

    @Override
    protected void initListener() {

    }

    @Override
    public void onClick(View v) {
        // Dispatches clicks from the activity layout and from the bottom dialog, since both
        // register this listener.
        switch (v.getId()) {
            case R.id.click_aaaa1:
                Toast.makeText(this, "男", Toast.LENGTH_SHORT).show();
                user_xingbie.setText("男");
                dialog.dismiss();
                break;
            case R.id.click_aaaa2:
                Toast.makeText(this, "女", Toast.LENGTH_SHORT).show();
                user_xingbie.setText("女");
                dialog.dismiss();
                break;

            case R.id.click_quxiao:
                Toast.makeText(this, "取消", Toast.LENGTH_SHORT).show();
                dialog.dismiss();
                break;
            case R.id.select_date:

                String birthday = user_birthday.getText().toString();
                print.string(birthday);
                // The picker is opened at "2000-01-01 00:00" when no usable date is shown. For
                // example, "0000-00-00" falls back to that date, while "1990-05-12" is passed on
                // as is. Whatever is picked comes back through the handler, which keeps only the
                // part before the space.
                if (birthday.equals("0000-00-00") || birthday.equals("") || birthday.equals("null")) {
                    birthday = "2000-01-01 00:00";
                }
                customDatePicker1.show(birthday);
                break;
            case R.id.ok_update:
                volley_update_info();
                break;
            case R.id.ok_submitttt:
                Toast.makeText(this, "ok", Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }

    private void volley_update_info() {
        String user_local_cookie = QQLocalSave.get(context, "user_local_cookie");
        if (!user_local_cookie.equals("")) {

            // Free-text fields are escaped with URLEncoder.encode before going into the query
            // string. Sex and birthday are added without encoding.
            String user_xingming = URLEncoder.encode(MyComFunction.getEditTextString(context, R.id.user_xingming));
            String user_xingbie = MyComFunction.getTextTextString(context, R.id.user_xingbie);
            // Reverses the read mapping: 男 becomes "1" and 女 becomes "2". Any other text is sent
            // unchanged. For example, a server value of "0" is shown as 女 and goes back as "2".
            if (user_xingbie.equals("男")) {
                user_xingbie = "1";
            } else if (user_xingbie.equals("女")) {
                user_xingbie = "2";
            }
            // Read from the TextView set by the server or the picker, in the "yyyy-MM-dd" form the
            // picker writes.
            String user_birthday = MyComFunction.getTextTextString(context, R.id.user_birthday);
            String user_address = URLEncoder.encode(MyComFunction.getEditTextString(context, R.id.user_address));
            String user_mob = URLEncoder.encode(MyComFunction.getEditTextString(context, R.id.user_mob));
            String user_email = URLEncoder.encode(MyComFunction.getEditTextString(context, R.id.user_email));
            String user_zip = URLEncoder.encode(MyComFunction.getEditTextString(context, R.id.user_zip));
            String user_tel = URLEncoder.encode(MyComFunction.getEditTextString(context, R.id.user_tel));
            String user_qq = URLEncoder.encode(MyComFunction.getEditTextString(context, R.id.user_qq));
            String user_height = URLEncoder.encode(MyComFunction.getEditTextString(context, R.id.user_height));
            String user_weight = URLEncoder.encode(MyComFunction.getEditTextString(context, R.id.user_weight));
            String user_waist = URLEncoder.encode(MyComFunction.getEditTextString(context, R.id.user_waist));
            String user_bust = URLEncoder.encode(MyComFunction.getEditTextString(context, R.id.user_bust));
            String user_hipline = URLEncoder.encode(MyComFunction.getEditTextString(context, R.id.user_hipline));


            // Every profile value travels in the URL query of this POST. The body only holds the
            // fixed pairs from getParams.
            String httpurl = "https://shop.example/index.php?controller=user_api&action=info_edit_act&height=" + user_height + "&weight=" + user_weight + "&waist=" + user_waist + "&bust=" + user_bust + "&hipline=" + user_hipline + "&telephone=" + user_tel + "&zip=" + user_zip + "&qq=" + user_qq + "&email=" + user_email + "&mobile=" + user_mob + "&true_name=" + user_xingming + "&sex=" + user_xingbie + "&birthday=" + user_birthday + "&contact_addr=" + user_address;
            RequestQueue requestQueue = GMYMobileApplication.getRequestQueue(context);
            StringRequest stringRequest = new StringRequest(Request.Method.POST, httpurl, new com.android.volley.Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    String resString = response.toString();
                    // An empty reply is ignored and the activity stays open.
                    if (!resString.equals("")) {
                        print.string(resString);
                        // Parsed into a status map. A missing "msg" key makes the toast line below
                        // throw before finish is reached.
                        HashMap<String, Object> stateInfo = JsonToJava.switch_json_to_java_state_info(resString);
                        print.object(stateInfo);
                        MyToast.show(context, stateInfo.get("msg").toString());
                        // Closes the screen after any non-empty reply, whatever status the server
                        // reports.
                        finish();
                    }
                }
            }, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // On failure the activity stays open, so the user can submit again with the
                    // same field values.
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
                    // The update uses the same session cookie as the read request.
                    headers.put("Cookie", user_local_cookie);
                    return headers;
                }
            };
            requestQueue.add(stringRequest);
        }
    }
}
