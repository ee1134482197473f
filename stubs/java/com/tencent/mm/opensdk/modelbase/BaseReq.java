/*
 * Stand-in for the WeChat OpenSDK (a payment service, not rebuilt here): a request to WeChat.
 */
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
    public String transaction;
}
