/*
 * Stand-in for the QQ sign-in SDK (com.tencent.tauth.IUiListener): the result callback of a
 * sign-in or user-info call.
 */
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError uiError);

    void onCancel();
}
