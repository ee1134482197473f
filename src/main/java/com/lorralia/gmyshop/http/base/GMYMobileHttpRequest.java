/*
 * Builds the address of a clothing catalogue XML file from a key, and declares the two callbacks a
 * request reports to: a result object on success, or a message and code on failure.
 */
package com.lorralia.gmyshop.http.base;

import com.lorralia.gmyshop.common.GMYMobileConstants;

/**
 * 衣服 xml 目录的地址和回调
 */
public class GMYMobileHttpRequest {

    /** xml 目录所在的主机（GMYMobileConstants.BASE_HOST 为空） */
    private static final String HOST = "https://shop.example";

    /** 例如 "man_all" → https://shop.example/3d/jc_xml/man_all.xml */
    public static String getRequestUrl(String key) {
        return HOST + GMYMobileConstants.BASE_URL + key + ".xml";
    }

    /**
     * Receives the parsed result as a plain Object, so the receiver casts it to the list type it
     * asked for.
     */
    public interface SuccessListener {
        void onResponse(Object list);
    }

    public interface FailureListener {
        void onResponse(String msg, int code);
    }
}
