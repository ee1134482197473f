/*
 * Stand-in for the WeChat OpenSDK (a payment service, not rebuilt here): the lowest WeChat API level that can pay.
 */
package com.tencent.mm.opensdk.constants;

public final class Build {
    public static final int PAY_SUPPORTED_SDK_INT = 0x22000001;

    private Build() {
    }
}
