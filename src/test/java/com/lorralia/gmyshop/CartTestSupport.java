package com.lorralia.gmyshop;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import shopserver.ShopServer;

/** Cart rows of the buyer (user 1) and the payment page's part, for the cart and checkout tests. */
public final class CartTestSupport {
    private CartTestSupport() {
    }

    /** A cart row as joinCart leaves it; empty dates for a sale. */
    public static String addToCart(ShopServer server, String goodsId, String productId, int num, String star, String end) {
        JSONObject row = new JSONObject(true);
        row.put("user_id", "1");
        row.put("goods_id", goodsId);
        row.put("product_id", productId);
        row.put("num", String.valueOf(num));
        row.put("star_time", star);
        row.put("end_time", end);
        row.put("days", "");
        row.put("selected", "1");
        return server.store.insert("cart", row).getString("id");
    }

    /** The newest row of a table (the one the last request made). */
    public static JSONObject newest(ShopServer server, String table) {
        java.util.List<JSONObject> rows = server.store.table(table);
        return rows.get(rows.size() - 1);
    }

    /** The body of a GET with the session cookie, as the WebView or the order list would send it. */
    public static String get(String url, String cookie) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestProperty("Cookie", cookie);
        InputStream in = c.getInputStream();
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            bo.write(buf, 0, n);
        }
        return bo.toString("UTF-8");
    }

    /** Loads the payment page as the WebView would and gives the URL it sends the browser to. */
    public static String payTarget(String pageUrl, String cookie) throws Exception {
        Matcher m = Pattern.compile("location\\.href=(\".*?[^\\\\]\");").matcher(get(pageUrl, cookie));
        return m.find() ? (String) JSON.parse(m.group(1)) : null;
    }

    /** The checkout page asks for a file twice: a picked image reaches it, then a cancel reaches it as null. */
    public static void assertPickedImageOrCancelReachesThePage(Activity a) {
        Uri picked = Uri.parse("content://media/external/images/media/7");
        List<Uri[]> answers = chooseFile(a, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(1, answers.size());
        assertArrayEquals(new Uri[]{picked}, answers.get(0));
        answers = chooseFile(a, Activity.RESULT_CANCELED, null);
        assertEquals(1, answers.size());
        assertNull(answers.get(0));
    }

    /** The checkout page asks for a file and the chooser answers: what reached the page, one entry a call. */
    private static List<Uri[]> chooseFile(Activity a, int resultCode, Intent data) {
        WebView web = a.findViewById(R.id.myWebView);
        List<Uri[]> answers = new ArrayList<>();
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, answers::add, null);
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), resultCode, data);
        return answers;
    }
}
