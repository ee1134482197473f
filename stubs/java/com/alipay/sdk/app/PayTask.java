/*
 * Stand-in for the Alipay SDK's PayTask (a payment service, not rebuilt here): no payment is
 * made; every H5 payment URL it is given ends as the user cancelling it (result status 6001).
 */
package com.alipay.sdk.app;

import android.app.Activity;

import com.alipay.sdk.util.H5PayResultModel;

public class PayTask {

    public PayTask(Activity activity) {
    }

    /** Takes over an Alipay H5 payment URL; the callback gets the result (here: cancelled). */
    public boolean payInterceptorWithUrl(String h5PayUrl, boolean isShowPayLoading, H5PayCallback callback) {
        if (h5PayUrl == null || !h5PayUrl.toLowerCase().contains("alipay")) {
            return false;
        }
        callback.onPayResult(new H5PayResultModel("6001", ""));
        return true;
    }
}
