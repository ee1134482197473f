/*
 * Hands an H5 payment URL to the Alipay SDK on a worker thread and turns the result status into a
 * call on AlipayResultCallBack on the main thread. doPay starts the thread. The SDK either
 * intercepts the URL and later reports a result model, or declines it, in which case post is
 * called with no status. post maps the status string to one of onSuccess, onDealing, onCancel or
 * onError.
 */
package com.AliPayHelper;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alipay.sdk.app.H5PayCallback;
import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.util.H5PayResultModel;

/**
 * Pays an Alipay H5 payment URL (the one the shop's payment page navigates to) with the Alipay SDK,
 * and tells the caller the outcome on the main thread.
 */
public class Alipay {
    /** The payment result could not be read. */
    public static final int ERROR_RESULT = 1;
    /** Alipay refused or failed the payment. */
    public static final int ERROR_PAY = 2;
    /** Network error. */
    public static final int ERROR_NETWORK = 3;
    /** Any other result status. */
    public static final int ERROR_OTHER = 4;

    private final Context mContext;
    private final String mPayUrl;
    private final AlipayResultCallBack mCallback;
    /**
     * Bound to the main looper, so every callback runs on the UI thread even though the SDK
     * answers on the worker thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public interface AlipayResultCallBack {
        void onSuccess(String resultUrl);

        void onDealing();

        void onError(int error_code);

        void onCancel();
    }

    public Alipay(Context context, String payUrl, AlipayResultCallBack callback) {
        mContext = context;
        mPayUrl = payUrl;
        mCallback = callback;
    }

    /**
     * Returns at once; the PayTask call blocks, so it runs on its own thread. mContext must be an
     * Activity, since PayTask is built from it by a cast.
     */
    public void doPay() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean intercepted = new PayTask((Activity) mContext).payInterceptorWithUrl(mPayUrl, true,
                        new H5PayCallback() {
                            @Override
                            public void onPayResult(H5PayResultModel result) {
                                // Only the status string and the return URL are passed on; the
                                // rest of the result model is dropped.
                                post(result.getResultCode(), result.getReturnUrl());
                            }
                        });
                // When the SDK does not intercept the URL, a null status is posted, which post
                // turns into onError(ERROR_RESULT).
                if (!intercepted) {
                    post(null, null);
                }
            }
        }).start();
    }

    private void post(final String resultStatus, final String returnUrl) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Without a callback the result is dropped.
                if (mCallback == null) {
                    return;
                }
                // A null or empty status counts as an unreadable result. Example: "9000" calls
                // onSuccess with the return URL, "6002" calls onError(ERROR_NETWORK), and any
                // status not listed falls through to ERROR_OTHER.
                if (TextUtils.isEmpty(resultStatus)) {
                    mCallback.onError(ERROR_RESULT);
                } else if (resultStatus.equals("9000")) {
                    mCallback.onSuccess(returnUrl);
                } else if (resultStatus.equals("8000")) {
                    mCallback.onDealing();
                } else if (resultStatus.equals("6001")) {
                    mCallback.onCancel();
                } else if (resultStatus.equals("6002")) {
                    mCallback.onError(ERROR_NETWORK);
                } else if (resultStatus.equals("4000")) {
                    mCallback.onError(ERROR_PAY);
                } else {
                    mCallback.onError(ERROR_OTHER);
                }
            }
        });
    }
}
