/*
 * Shows the login screen and runs a QQ sign-in through the Tencent SDK. initView creates the
 * shared Tencent instance and wires two text views to onClick: one opens the register screen, the
 * other starts Tencent.login with a new BaseUiListener. The SDK's answer comes back through
 * onActivityResult, which hands it to that same listener. On success the listener stores the
 * openid and access token on mTencent and then requests the user's profile. onDestroy logs the SDK
 * session out.
 */
package com.lorralia.gmyshop.activity.person.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lorralia.gmyshop.R;
import com.lorralia.gmyshop.activity.base.GMYStatusBarActivity;
import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class GMYPersonLoginActivity extends GMYStatusBarActivity implements View.OnClickListener{
    private static final String TAG = "GMYPersonLoginActivity";

    private TextView registerTxt;//注册
    private TextView fPasswordTxt;//忘记密码
    /**
     * Shared by initView, onClick, the listener and onDestroy. It is created in initView, so
     * clicks and teardown rely on initView having run first.
     */
    private Tencent mTencent;
    private UserInfo mUserInfo;
    private static final String APP_ID = "YOUR_QQ_APP_ID";//官方获取的APPID
    /**
     * Replaced on each login click; onActivityResult forwards the SDK result to whichever listener
     * the latest click created.
     */
    private BaseUiListener mIUiListener;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gymlogin);
    }

    @Override
    protected void initView() {
        // Created before the click listeners are registered, so no click can reach onClick while
        // mTencent is still null.
        mTencent=Tencent.createInstance(APP_ID,getApplicationContext());
        registerTxt=(TextView)findViewById(R.id.user_login_register);
        fPasswordTxt=(TextView)findViewById(R.id.user_login_wangjimima);
        registerTxt.setOnClickListener(this);
        fPasswordTxt.setOnClickListener(this);
    }


    @Override
    protected void initListener() {
    }

    @Override
    public void onClick(View v) {
        int id=v.getId();
        switch (id){
            case R.id.user_login_register://注册
                Intent intent=new Intent();
                intent.setClass(GMYPersonLoginActivity.this,GMYPersonRegisterActivity.class);
                startActivity(intent);
                // Closing this screen after starting registration means leaving the register
                // screen does not come back here. No "title" extra is sent, so the register
                // screen's title reads null.
                finish();
                break;
            case R.id.user_login_wangjimima://忘记密码
                mIUiListener=new BaseUiListener();
                // The "all" scope string is passed to the SDK unchanged; the outcome reaches
                // mIUiListener through onActivityResult.
                mTencent.login(GMYPersonLoginActivity.this,"all",mIUiListener);
                break;
        }
    }

    private class BaseUiListener implements IUiListener {

        @Override
        public void onComplete(Object response) {

            Toast.makeText(GMYPersonLoginActivity.this,"授权成功",Toast.LENGTH_SHORT).show();
            // The cast assumes the SDK delivers a JSONObject. The toast above is already shown
            // before any field is read.
            JSONObject obj= (JSONObject) response;

            // If openid, access_token or expires_in is missing, getString throws, the catch only
            // prints the trace, and no profile request is made.
            try {
                String openID = obj.getString("openid");
                String accessToken=obj.getString("access_token");
                String expires=obj.getString("expires_in");
                mTencent.setOpenId(openID);
                // Openid and token are set before getQQToken so that the UserInfo built from that
                // token carries them.
                mTencent.setAccessToken(accessToken,expires);
                QQToken qqToken=mTencent.getQQToken();
                mUserInfo=new UserInfo(getApplicationContext(),qqToken);
                // The profile result is only logged; nothing on screen changes for success, error
                // or cancel.
                mUserInfo.getUserInfo(new IUiListener() {
                    @Override
                    public void onComplete(Object response) {
                        Log.e(TAG,"登录成功"+response.toString());

                    }

                    @Override
                    public void onError(UiError uiError) {
                        Log.e(TAG,"登录失败"+uiError.toString());
                    }

                    @Override
                    public void onCancel() {
                        Log.e(TAG,"登录取消");
                    }
                });

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(UiError uiError) {
            Toast.makeText(GMYPersonLoginActivity.this,"授权失败",Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel() {
            Toast.makeText(GMYPersonLoginActivity.this,"授权取消",Toast.LENGTH_SHORT).show();
        }
    }

    public void buttonLogin(View view){


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        //QQ登录的请求码
        if(requestCode == 11101){
            // Results with this request code go to the listener from the most recent login click;
            // every result still reaches the superclass below.
            Tencent.onActivityResultData(requestCode, resultCode, data, mIUiListener);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the SDK session whenever this screen is destroyed, including after a successful
        // sign-in.
        mTencent.logout(this);
    }
}
