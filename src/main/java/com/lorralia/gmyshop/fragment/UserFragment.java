/*
 * Runs the personal-centre tab. Each view listed in entries gets this fragment as its click
 * listener, and onClick first checks the stored user_local_cookie, opening Login when it is empty.
 * Every onResume calls volley_get_userinfo. Without a cookie it clears username at once; with one
 * it posts to the user API with the cookie as a header and stores username and balance from the
 * parsed reply. show_user renders both fields, choosing its text only by whether username is
 * empty, and onClick later passes balance or username on to the wallet, password and settings
 * screens.
 */
package com.lorralia.gmyshop.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.lorralia.gmyshop.global.GMYMobileApplication;
import com.lorralia.common.JsonToJava;
import com.lorralia.gmyshop.R;
import com.lorralia.gmyshop.activity.User_jiguangTuisong;
import com.lorralia.gmyshop.activity.User_qianbao;
import com.lorralia.gmyshop.activity.User_set;
import com.lorralia.gmyshop.activity.User_update_loginpass;
import com.lorralia.gmyshop.activity.person.MyLiulanActivity;
import com.lorralia.gmyshop.activity.person.MyPinglunActivity;
import com.lorralia.gmyshop.activity.person.MyShoucangActivity;
import com.lorralia.gmyshop.activity.person.UserInfo;
import com.lorralia.gmyshop.activity.person.XianzhiAdd;
import com.lorralia.gmyshop.activity.person.Xianzhi_productList;
import com.lorralia.gmyshop.activity.person.address.ShouhuoAddressList;
import com.lorralia.gmyshop.activity.person.order.UserMyOrderActivity;
import com.lorralia.gmyshop.userRegLogin.Login;
import com.lorralia.widget.visualroom.MyYichuList;

import java.util.HashMap;
import java.util.Map;

import rennevia.myTools.MyToast;
import rennevia.myTools.QQLocalSave;
import rennevia.myTools.print;

/**
 * 个人中心 (the mine tab). Without a login every entry opens Login; with one the profile is read
 * on each resume and the name and balance are shown.
 */
public class UserFragment extends Fragment implements View.OnClickListener {

    /**
     * Set in onCreateView and read by show_user. onResume comes after onCreateView, so the refresh
     * it starts always finds view set.
     */
    private View view;
    private Context context;
    /**
     * An empty value makes show_user display the login label. Each profile reply replaces it, and
     * a missing cookie clears it.
     */
    private String username = "";
    /**
     * The balance text as it came from the reply. It is shown only while username is non-empty,
     * and it is passed to User_qianbao as it is.
     */
    private String balance = "";

    /**
     * Every id here must exist in user_fragment, since the findViewById results are used without a
     * null check. A new entry needs both an id here and a case in onClick.
     */
    private static final int[] entries = {R.id.mine_user_head, R.id.mine_order_all, R.id.mine_order_1,
            R.id.mine_order_2, R.id.mine_order_3, R.id.mine_order_5, R.id.mine_order_7, R.id.mine_info,
            R.id.mine_shoucang, R.id.mine_liulan, R.id.mine_pinglun, R.id.mine_address, R.id.mine_qianbao,
            R.id.mine_xianzhi, R.id.mine_xianzhi_add, R.id.mine_yichu, R.id.mine_tuisong,
            R.id.mine_update_pass, R.id.mine_set};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // context is taken in onCreate, so it is set before any click or request needs it.
        context = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing container with false gives the root its layout params without attaching it; the
        // fragment manager attaches it.
        view = inflater.inflate(R.layout.user_fragment, container, false);
        for (int id : entries) {
            view.findViewById(id).setOnClickListener(this);
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Because this runs on every resume, coming back from Login or another screen shows the
        // current login state.
        volley_get_userinfo();
    }

    /**
     * Example: username "u1" and balance "12.50" show "u1" and "余额：¥12.50". An empty username
     * shows 登录/注册 and a blank balance, whatever balance holds.
     */
    private void show_user() {
        ((TextView) view.findViewById(R.id.mine_user_name)).setText(username.equals("") ? "登录/注册" : username);
        ((TextView) view.findViewById(R.id.mine_balance)).setText(username.equals("") ? "" : "余额：¥" + balance);
    }

    //获取个人信息
    private void volley_get_userinfo() {
        final String user_local_cookie = QQLocalSave.get(context, "user_local_cookie");
        // With no cookie nothing is sent. Only username is cleared; balance keeps its value but
        // show_user hides it.
        if (user_local_cookie.equals("")) {
            username = "";
            show_user();
            return;
        }
        String httpurl = "https://shop.example/index.php?controller=user_api&action=index";
        RequestQueue requestQueue = GMYMobileApplication.getRequestQueue(context);
        // Volley runs both listeners on the main thread, so they can touch views directly.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, httpurl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        print.string(response);
                        // Parsing is done by JsonToJava; only the username and balance keys are
                        // read here.
                        HashMap<String, Object> MyUserinfo = JsonToJava.switch_json_to_java_getUserinfo(response);
                        // An empty map (not logged in, or the session is gone) shows the login entry.
                        username = MyUserinfo.containsKey("username") ? MyUserinfo.get("username").toString() : "";
                        // A reply without balance also clears it, so an earlier amount is not
                        // carried over.
                        balance = MyUserinfo.containsKey("balance") ? MyUserinfo.get("balance").toString() : "";
                        // The reply may arrive after the fragment has been removed. isAdded then
                        // skips the view update, but the fields are still updated.
                        if (isAdded()) {
                            show_user();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure username and balance keep their earlier values, and nothing is
                // redrawn.
                MyToast.show(context, "error");
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // The same two fixed form fields that the home requests send.
                Map<String, String> params = new HashMap<String, String>();
                params.put("pare1", "value1");
                params.put("pare2", "value2");
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                // The stored cookie is sent verbatim as the Cookie header. It was captured as a
                // final local so this anonymous request can read it.
                headers.put("Cookie", user_local_cookie);
                return headers;
            }
        };
        requestQueue.add(stringRequest);
    }

    /**
     * The status string is passed unchanged as the status extra; the order entries use 0, 1, 2, 3,
     * 5 and 7.
     */
    private void open_order_list(String status) {
        Intent intent = new Intent(context, UserMyOrderActivity.class);
        intent.putExtra("status", status);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // Every entry first needs a stored cookie; without one Login opens.
        if (QQLocalSave.get(context, "user_local_cookie").equals("")) {
            // The check reads the stored cookie again on each click rather than looking at the
            // username field.
            startActivity(new Intent(context, Login.class));
            return;
        }
        switch (v.getId()) {
            // The avatar and the info entry open the same screen.
            case R.id.mine_user_head:
            case R.id.mine_info:
                startActivity(new Intent(context, UserInfo.class));
                break;
            case R.id.mine_order_all:
                open_order_list("0");
                break;
            case R.id.mine_order_1:
                open_order_list("1");
                break;
            case R.id.mine_order_2:
                open_order_list("2");
                break;
            case R.id.mine_order_3:
                open_order_list("3");
                break;
            case R.id.mine_order_5:
                open_order_list("5");
                break;
            case R.id.mine_order_7:
                open_order_list("7");
                break;
            case R.id.mine_shoucang:
                startActivity(new Intent(context, MyShoucangActivity.class));
                break;
            case R.id.mine_liulan:
                startActivity(new Intent(context, MyLiulanActivity.class));
                break;
            case R.id.mine_pinglun:
                startActivity(new Intent(context, MyPinglunActivity.class));
                break;
            // The braces give each case its own intent variable, which a single switch scope would
            // not allow.
            case R.id.mine_address: {
                Intent intent = new Intent(context, ShouhuoAddressList.class);
                intent.putExtra("cc_type", "nopay");
                startActivity(intent);
            }
                break;
            case R.id.mine_qianbao: {
                Intent intent = new Intent(context, User_qianbao.class);
                // balance is the last value read from the server, or empty if no reply has arrived
                // yet.
                intent.putExtra("balance", balance);
                startActivity(intent);
            }
                break;
            case R.id.mine_xianzhi:
                startActivity(new Intent(context, Xianzhi_productList.class));
                break;
            case R.id.mine_xianzhi_add:
                startActivity(new Intent(context, XianzhiAdd.class));
                break;
            case R.id.mine_yichu:
                startActivity(new Intent(context, MyYichuList.class));
                break;
            case R.id.mine_tuisong:
                startActivity(new Intent(context, User_jiguangTuisong.class));
                break;
            case R.id.mine_update_pass: {
                Intent intent = new Intent(context, User_update_loginpass.class);
                // username can still be empty here if the profile reply has not come back yet or
                // has failed.
                intent.putExtra("username", username);
                startActivity(intent);
            }
                break;
            case R.id.mine_set: {
                Intent intent = new Intent(context, User_set.class);
                intent.putExtra("username", username);
                startActivity(intent);
            }
                break;
        }
    }
}
