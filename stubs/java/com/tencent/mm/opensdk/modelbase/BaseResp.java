/*
 * Stand-in for the WeChat OpenSDK (a payment service, not rebuilt here): WeChat's answer; errCode 0 done, -1 failed, -2 cancelled by the user.
 */
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseResp {
    public int errCode;
    public String errStr;
}
