/*
 * Passes the intent WeChat delivers to the shared WXPay API, which calls onResp with the result;
 * the activity then closes.
 */
package com.gmykj.wtshop.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * The screen WeChat opens (as the app's .wxapi.WXPayEntryActivity) to hand back a payment result.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handle(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent current when the existing activity is reused.
        setIntent(intent);
        handle(intent);
    }

    private void handle(Intent intent) {
        // If WXPay was never initialised, or the intent is not one WeChat can handle, there is
        // nothing to wait for, so the activity closes at once.
        if (WXPay.getInstance() == null || !WXPay.getInstance().getWXApi().handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Reached only through handleIntent, which runs only when getInstance is non-null.
        WXPay.getInstance().onResp(resp.errCode);
        finish();
    }
}
