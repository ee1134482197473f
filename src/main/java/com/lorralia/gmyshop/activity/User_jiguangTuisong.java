/*
 * Shows a JPush test screen with the device id and four buttons that initialize, stop or resume
 * push, or fetch and show the registration id. One inner listener handles all four buttons, and
 * the activity's own onClick does nothing. Push is not started by opening the screen; init runs
 * only when its button is tapped.
 */
package com.lorralia.gmyshop.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.lorralia.gmyshop.R;
import com.lorralia.gmyshop.activity.base.GMYStatusBarActivity;
import com.dravoTia.ExampleUtil;

import rennevia.myConfig.MyComFunction;
import rennevia.myTools.MyToast;

public class User_jiguangTuisong  extends GMYStatusBarActivity implements View.OnClickListener  {

    private  TextView mRegId;
    private Context context;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_jiguang_tuisong);
        context = this;
        TextView titlebarNameTxt=findViewById(R.id.title_bar_name);
        titlebarNameTxt.setText("极光推送");
        mRegId = (TextView) findViewById(R.id.tv_regId);
        // Starts as the bare label; the id is added only when getRegistrationId is tapped and
        // returns a non-empty value.
        mRegId.setText("RegId:");

        // The id is read once on create and shown with a "deviceId:" prefix.
        String deviceId = ExampleUtil.getDeviceId(getApplicationContext());
        MyComFunction.setTextViewString(context,R.id.tv_device_id,"deviceId:"+deviceId);

        MainActivityOnClickListener mMainClickL = new MainActivityOnClickListener();
        findViewById(R.id.init).setOnClickListener(mMainClickL);
        findViewById(R.id.stopPush).setOnClickListener(mMainClickL);
        findViewById(R.id.resumePush).setOnClickListener(mMainClickL);
        findViewById(R.id.getRegistrationId).setOnClickListener(mMainClickL);

    }

    @Override
    protected void initView() {
    }

    private void init() {
        // Uses the application context, while stop, resume and getRegistrationID below pass the
        // activity context.
        JPushInterface.init(getApplicationContext());
    }

    @Override
    protected void initListener() {
    }
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            default:
                break;
        }

    }
    class MainActivityOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.init:
                    init();
                    break;
                case R.id.stopPush:
                    JPushInterface.stopPush(context);
                    break;
                case R.id.resumePush:
                    JPushInterface.resumePush(context);
                    break;
                case R.id.getRegistrationId:
                    String regId = JPushInterface.getRegistrationID(context);
                    // An empty id shows a toast and leaves the label unchanged. Tapping init
                    // first, then getRegistrationId once registration completes, fills it in.
                    if (!regId.isEmpty()) {
                        mRegId.setText("RegId:" + regId);
                    } else {
                        MyToast.show(context,"Get registration fail, JPush init failed!");
                    }
                    break;
            }
        }
    }
}
