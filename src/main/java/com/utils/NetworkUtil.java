/*
 * Encodes a map as a UTF-8 URL-encoded form and sends it as a POST over HttpURLConnection. It
 * reads the whole answer into a string and disconnects however the call ends.
 */
package com.utils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Plain blocking HTTP calls; run them off the main thread.
 */
public class NetworkUtil {

    /** Posts the fields as a form and gives back the answer's body. */
    public static String doPost(String url, Map<String, Object> form) throws Exception {
        StringBuilder body = new StringBuilder();
        // Joins the pairs with '&' in the map's iteration order and URL-encodes each key and
        // value. For example, {"a":"x y","b":1} becomes a=x+y&b=1, and a null value is sent as the
        // text null.
        for (Map.Entry<String, Object> e : form.entrySet()) {
            if (body.length() > 0) {
                body.append('&');
            }
            body.append(URLEncoder.encode(e.getKey(), "utf-8")).append('=')
                    .append(URLEncoder.encode(String.valueOf(e.getValue()), "utf-8"));
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setRequestMethod("POST");
            // Connecting and reading each wait at most 10 seconds; a timeout throws and leaves
            // through the throws clause.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
            OutputStream out = conn.getOutputStream();
            out.write(body.toString().getBytes("utf-8"));
            out.close();
            // A status of 400 or above reads the error body instead, so a failed answer still
            // returns its text and does not throw.
            InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            // A null stream skips the loop, so the result is an empty string.
            while (in != null && (n = in.read(buf)) > 0) {
                bo.write(buf, 0, n);
            }
            return bo.toString("utf-8");
        } finally {
            // Runs on both the return and the throw paths.
            conn.disconnect();
        }
    }
}
