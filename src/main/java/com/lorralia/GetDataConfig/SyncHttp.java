/*
 * Sends blocking HTTP requests with HttpURLConnection and returns the reply body as UTF-8 text.
 * Both public methods get their connection from open, which sets the timeouts. Both finish with
 * read, which checks for status 200, reads the stream and always disconnects.
 */
package com.lorralia.GetDataConfig;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import rennevia.myTools.QQLocalSave;

/**
 * Blocking HTTP for the list fetchers, which run on worker threads. Each call returns the reply's
 * body and throws on any failure (the callers then give an empty list).
 */
public class SyncHttp {

    /** POSTs the params form-encoded; the public lists need no login. */
    public String httpPost(String url, HashMap<String, Object> params) throws Exception {
        // Builds key=value pairs joined by &, with each part URL-encoded. For example, page 1 and
        // q "a b" give page=1&q=a+b, in HashMap iteration order. Null params send an empty body.
        StringBuilder form = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, Object> e : params.entrySet()) {
                if (form.length() > 0) {
                    form.append('&');
                }
                form.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
            }
        }
        HttpURLConnection conn = open(url);
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        OutputStream out = conn.getOutputStream();
        out.write(form.toString().getBytes("UTF-8"));
        // The body is fully written and the stream closed before read asks for the response.
        out.close();
        return read(conn);
    }

    /** GETs the logged-in user's data, sending the saved login cookie. */
    public String get_myData_forUcenter(Context context, String url) throws Exception {
        HttpURLConnection conn = open(url);
        conn.setRequestProperty("Cookie", QQLocalSave.get(context, "user_local_cookie"));
        return read(conn);
    }

    private HttpURLConnection open(String url) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        // Allows 10 seconds each for connecting and for waiting on data; a timeout throws to the
        // caller.
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);
        return conn;
    }

    private String read(HttpURLConnection conn) throws Exception {
        try {
            // Any status but 200, for example 201 or 404, throws with the code in the message.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new Exception("HTTP " + conn.getResponseCode());
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                body.write(buf, 0, n);
            }
            in.close();
            return body.toString("UTF-8");
        } finally {
            // Runs both on success and on a throw, so the connection is released either way.
            conn.disconnect();
        }
    }
}
