/*
 * Keeps one WeChat API object, created by init and registered with the app id, and uses it to send
 * a payment request built from a JSON string. doPay stores the callback and checks WeChat and the
 * parameters, reporting any problem at once. Otherwise the result comes later through onResp,
 * which reports it and clears the callback. init must run before getInstance or WXPayEntryActivity
 * can use the object.
 */
package com.gmykj.wtshop.wxapi;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Pays with WeChat from the payment JSON that the shop's payment page hands over. WeChat answers
 * through WXPayEntryActivity, which passes the result code to onResp.
 */
public class WXPay {
    /** WeChat is not installed or too old to pay. */
    public static final int NO_OR_LOW_WX = 1;
    /** The payment parameters are missing or unreadable. */
    public static final int ERROR_PAY_PARAM = 2;
    /** WeChat reports the payment failed. */
    public static final int ERROR_PAY = 3;

    /**
     * Null until init. Calling init again replaces it and drops any pending callback.
     */
    private static WXPay mWXPay;
    private final IWXAPI mWXApi;
    /**
     * Held from doPay until onResp; only the callback of the latest doPay is answered.
     */
    private WXPayResultCallBack mCallback;

    public interface WXPayResultCallBack {
        void onSuccess();

        void onError(int error_code);

        void onCancel();
    }

    private WXPay(Context context, String wx_appid) {
        mWXApi = WXAPIFactory.createWXAPI(context, null);
        mWXApi.registerApp(wx_appid);
    }

    public static void init(Context context, String wx_appid) {
        mWXPay = new WXPay(context, wx_appid);
    }

    public static WXPay getInstance() {
        return mWXPay;
    }

    public IWXAPI getWXApi() {
        return mWXApi;
    }

    public void doPay(String pay_param, WXPayResultCallBack callback) {
        mCallback = callback;
        // Checked before parsing, so a missing or old WeChat is reported even when the parameters
        // are also bad.
        if (!mWXApi.isWXAppInstalled() || mWXApi.getWXAppSupportAPI() < Build.PAY_SUPPORTED_SDK_INT) {
            callback.onError(NO_OR_LOW_WX);
            return;
        }
        JSONObject param;
        try {
            // Unparseable JSON is caught and handled like missing JSON.
            param = JSON.parseObject(pay_param);
        } catch (Exception e) {
            param = null;
        }
        // All seven fields must be non-empty. A single empty one, such as no "sign", rejects the
        // request without contacting WeChat.
        if (param == null || TextUtils.isEmpty(param.getString("appid")) || TextUtils.isEmpty(param.getString("partnerid"))
                || TextUtils.isEmpty(param.getString("prepayid")) || TextUtils.isEmpty(param.getString("package"))
                || TextUtils.isEmpty(param.getString("noncestr")) || TextUtils.isEmpty(param.getString("timestamp"))
                || TextUtils.isEmpty(param.getString("sign"))) {
            callback.onError(ERROR_PAY_PARAM);
            return;
        }
        PayReq req = new PayReq();
        req.appId = param.getString("appid");
        req.partnerId = param.getString("partnerid");
        req.prepayId = param.getString("prepayid");
        req.packageValue = param.getString("package");
        req.nonceStr = param.getString("noncestr");
        req.timeStamp = param.getString("timestamp");
        req.sign = param.getString("sign");
        // Only hands the request to WeChat; the outcome arrives later through WXPayEntryActivity.
        mWXApi.sendReq(req);
    }

    /** WeChat's answer: 0 paid, -1 failed, -2 cancelled by the user. */
    public void onResp(int error_code) {
        if (mCallback == null) {
            return;
        }
        // Any other code reports nothing, yet the callback is still cleared below.
        if (error_code == 0) {
            mCallback.onSuccess();
        } else if (error_code == -1) {
            mCallback.onError(ERROR_PAY);
        } else if (error_code == -2) {
            mCallback.onCancel();
        }
        // Clearing makes a second response for the same payment a no-op.
        mCallback = null;
    }
}
