/*
 * Utility checks for a shop client: finds the device's first non-loopback IPv4 address, tests
 * strings for null or emptiness via TextUtils, classifies URLs by fixed prefix or lowercase regex,
 * and extracts the text inside the first 《…》 pair of a scan result. All methods are static and
 * stateless, and read only constants from WtShopConstants.
 */
package com.utils;

import android.text.TextUtils;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PayUtils {

    /**
     * Walks the interfaces and their addresses in enumeration order and returns the first IPv4
     * address that is not loopback. Returns null when none qualifies, or when any exception is
     * thrown, after printing its stack trace.
     */
    public static String getIpAddress() {
        try {
            Enumeration<NetworkInterface> en = NetworkInterface
                    .getNetworkInterfaces();
            while (en.hasMoreElements()) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf
                        .getInetAddresses(); enumIpAddr.hasMoreElements();) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()
                            && inetAddress instanceof Inet4Address) {
                        return inetAddress.getHostAddress().toString();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * True only for null or zero length, so a string of spaces counts as non-empty.
     */
    public static boolean isEmptyContext(String context) {
        if (TextUtils.isEmpty(context)) {
            return true;
        }
        return false;
    }

    public static boolean isEmpytWxAppId() {
        return isEmptyContext(WtShopConstants.KEY_WXPAY_APPID);
    }

    public static boolean isEmpytWxPartnerid() {
        return isEmptyContext(WtShopConstants.KEY_WXPAY_PARTNERID);
    }

    public static boolean isEmpytWxPrepayid() {
        return isEmptyContext(WtShopConstants.KEY_WXPAY_PREPAYID);
    }

    public static boolean isEmpytWxPackage() {
        return isEmptyContext(WtShopConstants.KEY_WXPAY_PACKAGE);
    }

    public static boolean isEmpytWxNoncestr() {
        return isEmptyContext(WtShopConstants.KEY_WXPAY_NONCESTR);
    }

    public static boolean isEmpytWxTimestamp() {
        return isEmptyContext(WtShopConstants.KEY_WXPAY_TIMESTAMP);
    }

    public static boolean isEmpytWxSign() {
        return isEmptyContext(WtShopConstants.KEY_WXPAY_SIGN);
    }

    public static boolean isParamEmpty() {
        return isEmpytWxAppId() || isEmpytWxPartnerid() || isEmpytWxPrepayid()
                || isEmpytWxPackage() || isEmpytWxNoncestr()
                || isEmpytWxTimestamp() || isEmpytWxSign();
    }

    /**
     * Case-sensitive prefix test; a null url throws NullPointerException.
     */
    public static boolean isLoadTypeScan(String url) {
        return url.startsWith(WtShopConstants.LOAD_TYPE_SCAN);
    }

    public static boolean isLoadTypeChat(String url) {
        return url.startsWith(WtShopConstants.LOAD_TYPE_CHAT);
    }

    /**
     * 微信支付跳转的页面
     */
    public static boolean isLoadTypeWxPay(String url) {
        // Lowercases first and matches the whole string, so a url containing WeixinPay anywhere,
        // in any case, returns true.
        return url.toLowerCase().matches(WtShopConstants.LOAD_TYPE_WXPAY);
    }

    /**
     * 支付宝跳转的页面
     */
    public static boolean isLoadTypeAliPay(String url) {
        return url.toLowerCase().matches(WtShopConstants.LOAD_TYPE_ALIPAY);
    }


    /**
     * 根据规则截取二维码的结果
     */
    public static String cutScanResutl(String result) {
        // Stays empty when no 《…》 pair is found.
        String afterCut = "";
        // The lazy group takes the shortest text after the first 《, so "a《123》b《456》" yields "123"
        // and "《》" yields an empty string.
        Pattern pattern = Pattern.compile(WtShopConstants.SCAN_QRCODE_RULE);
        Matcher matcher = pattern.matcher(result);
        if (matcher.find()) {
            afterCut = matcher.group(1);
        }
        return afterCut;
    }

}
