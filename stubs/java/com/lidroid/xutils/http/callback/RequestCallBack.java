/*
 * Stands in for xUtils 2's RequestCallBack (com.lidroid.xutils, not on Maven Central): called on
 * the main thread with the answer or the failure.
 */
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

public abstract class RequestCallBack<T> {
    public abstract void onSuccess(ResponseInfo<T> responseInfo);

    public abstract void onFailure(HttpException error, String msg);
}
