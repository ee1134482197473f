/*
 * Static helpers for the shop's web flow. They find the device's first non-loopback IPv4 address,
 * check strings for emptiness, and classify a loaded URL by prefix or substring as a scan, chat,
 * "weixinpay" or "alipay" link. They also pull the text between the first pair of 《》 brackets out
 * of a scan result. Nothing here holds state, and the emptiness checks are the only methods that
 * call one another, all routing through isEmptyContext.
 */
package com.lorralia.gmyshop.utils;

import android.text.TextUtils;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PayUtils {


    /**
     * Walks every network interface and each of its addresses in enumeration order, and returns
     * the first address that is both non-loopback and IPv4, as dotted text. IPv6 addresses are
     * skipped. Returns null when no address qualifies, or when enumeration throws after the stack
     * trace is printed.
     */
    public static  String getIpAddress() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();

                    if (!inetAddress.isLoopbackAddress()) {
                        if (inetAddress instanceof Inet4Address) {
                            return inetAddress.getHostAddress();
                        }
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;

    }



    /**
     * True for null or a zero-length string, as TextUtils.isEmpty defines it; a string of spaces
     * counts as non-empty.
     */
    public static boolean isEmptyContext(String wxpayparam){
        return TextUtils.isEmpty(wxpayparam);
    }

    public static boolean isEmptyWxAppId(){
        return isEmptyContext("appid");
    }

    public static boolean isEmptyWxPartnerid(){
        return isEmptyContext("partnerid");
    }

    public static boolean isEmptyWxPrepayid(){
        return isEmptyContext("prepayid");
    }

    public static boolean isEmptyWxPackage(){
        return isEmptyContext("package");
    }

    public static boolean isEmptyWxNoncestr(){
        return isEmptyContext("noncestr");
    }
    public static boolean isEmptyWxTimestamp(){
        return isEmptyContext("timestamp");
    }
    public static boolean isEmptyWxSign(){
        return isEmptyContext("sign");
    }

    /**
     * True as soon as any of the seven checks is true; the checks run left to right and stop at
     * the first true one.
     */
    public static boolean isParamEmpty(){
        return isEmptyWxAppId() || isEmptyWxPartnerid() || isEmptyWxPrepayid()
                || isEmptyWxPackage() || isEmptyWxNoncestr() || isEmptyWxTimestamp() || isEmptyWxSign();

    }

    /*分析loadType start*/
    public static boolean isLoadTypeScan(String url){
        // Case-sensitive prefix match, unlike the two pay checks below, which lower-case the URL
        // first.
        return url.startsWith("http://shop.example/?scannr");

    }

    public static boolean isLoadTypeChat(String url){
        return url.startsWith("mqqwpa://im/chat?chat_type=wpa");

    }

    public static boolean isLoadTypeWxPay(String url){
        // matches needs the whole string to match, so the leading and trailing .* turn it into a
        // substring test on the lower-cased URL. By default . does not match line breaks, so a URL
        // with a newline before the word does not match.
        return url.toLowerCase().matches(".*weixinpay.*");
    }

    public static boolean isLoadTypeAliPay(String url){
        return url.toLowerCase().matches(".*alipay.*");
    }
    /*分析loadType end*/


    /*截取扫描结果中第一对《》内的内容*/
    public static String cutScanResult(String result){
        String url ="";
        // The lazy .*? stops at the first 》, so "a《x》b《y》" yields "x". When no pair is found, the
        // method returns the empty string, never null.
        Pattern p = Pattern.compile("《(.*?)》");
        Matcher m = p.matcher(result);
        if (m.find()) {
            url = m.group(1);
        }

        return url;
    }

}
