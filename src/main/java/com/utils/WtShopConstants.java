/*
 * Shared constants for scanning, splash timing, URL classification, payment parameter keys and
 * payment result status codes; PayUtils reads the key, load-type and QR rule entries.
 */
package com.utils;

public interface WtShopConstants {
    /**
     * 默认的扫描请求码
     */
    public static final int SCAN_DEFAULT_REQUESTCODE = 100;
    /**
     * 构造打开网页的扫描结果头
     */
    public static final String SCAN_RESULT_HEADURL = "http://shop.example/scan.php?code=";
    /**
     * 扫描结果配置信息
     */
    public static final String SCAN_RESULT = "SCAN_RESULT";
    /**
     * 扫描结果格式化
     */
    public static final String SCAN_RESULT_FORMAT = "SCAN_RESULT_FORMAT";
    /**
     * 扫描二维码规则
     */
    String SCAN_QRCODE_RULE = "《(.*?)》";
    /**
     * splash 的延迟时间
     */
    public static final int SPLASH_DISPLAY_LENGHT = 1000;
    public static final String CODE_FORMAT_DEFAULT = "utf-8";
    public static final String ACTION_SCAN_ZXING = "com.google.zxing.client.android.SCAN";

    /**
     * Key names that PayUtils passes to isEmptyContext in its isEmpytWx* checks, one constant per
     * check.
     */
    public static final String KEY_WXPAY_APPID = "appid";
    public static final String KEY_WXPAY_PARTNERID = "partnerid";
    public static final String KEY_WXPAY_PREPAYID = "prepayid";
    public static final String KEY_WXPAY_PACKAGE = "package";
    public static final String KEY_WXPAY_NONCESTR = "noncestr";
    public static final String KEY_WXPAY_TIMESTAMP = "timestamp";
    public static final String KEY_WXPAY_SIGN = "sign";
    public static final String KEY_WXPAY_TRADE_NO = "out_trade_no";
    public static final String KEY_WXPAY_TRADE_SUCCESSURL = "successUrl";
    public static final String KEY_WXPAY_TRADE_FAILURL = "failUrl";

    /**
     * PayUtils.isLoadTypeScan matches this case-sensitively as a url prefix.
     */
    public static final String LOAD_TYPE_SCAN = "http://shop.example/?scannr";
    public static final String LOAD_TYPE_CHAT = "mqqwpa://im/chat?chat_type=wpa";
    /**
     * Full-match regexes applied to a lowercased url, so they must stay lowercase or they can
     * never match.
     */
    public static final String LOAD_TYPE_WXPAY = ".*weixinpay.*";
    public static final String LOAD_TYPE_ALIPAY = ".*alipay.*";

    /**
     * Alipay status codes are stored as strings, so comparisons against them must use string
     * equality rather than numbers.
     */
    public static final String ALIPAY_STATE_FILE_CANCEL = "6001";
    public static final String ALIPAY_STATE_FILE_ERROR = "4000";
    public static final String ALIPAY_STATE_FILE_NETERROR = "6002";
    public static final String ALIPAY_STATE_FILE_WAIT= "8000";
    public static final String ALIPAY_STATE_SUCCESS= "9000";
}
