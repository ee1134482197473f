/*
 * Drives the screen that pays an order already placed, which is opened from the order list with an
 * order id and a list position, against the fake shop server. Each test seeds an unpaid order,
 * builds the screen and waits for its address to load. The payment tests then turn the server's
 * pay page into a target URL and replay it through the screen's web client. The checks cover four
 * things: cart rows stay out of this screen, an unpaid Alipay answer finishes it with the result
 * code, the "not" state and the position, an unpaid WeChat answer does the same, and picked images
 * reach the page.
 */
package com.lorralia.gmyshop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.gmykj.wtshop.wxapi.WXPayEntryActivity;
import com.lorralia.gmyshop.CartTestSupport;
import com.lorralia.gmyshop.R;
import com.lorralia.gmyshop.ShopTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import rennevia.myTools.QQLocalSave;

public class PayOrder_forMyorder_JiesuanTest extends ShopTestBase {

    /** An order awaiting payment, as cart3 leaves it, opened from row 3 of the order list. */
    private Activity payScreen(String payment) {
        loginAs("buyer", "userlogin");
        JSONObject o = new JSONObject(true);
        o.put("order_no", "202612170001");
        o.put("user_id", "1");
        o.put("status", "1");
        o.put("pay_status", "0");
        o.put("payment", payment);
        o.put("order_amount", "252.00");
        // The store assigns the order id, and that id becomes the order_id extra. Position "3" is
        // the value the screen must hand back in its result.
        String id = server.store.insert("orders", o).getString("id");
        Intent start = new Intent(context, PayOrder_forMyorder_Jiesuan.class).putExtra("order_id", id).putExtra("position", "3");
        Activity a = Robolectric.buildActivity(PayOrder_forMyorder_Jiesuan.class, start).setup().get();
        // The accept name of the seed address appears only after the order details have loaded, so
        // returning earlier would let a test act on an empty screen.
        assertTrue(waitFor(() -> ((TextView) a.findViewById(R.id.qs_accept_name)).getText().toString().equals("张三")));
        return a;
    }

    private void playPaymentPage(Activity a) throws Exception {
        WebView web = a.findViewById(R.id.myWebView);
        String page = shadowOf(web).getLastLoadedUrl();
        // The web view must already point at the doPay page for this order before a target can be
        // derived from it.
        assertTrue(page, page.startsWith("https://shop-api.example/index.php?controller=block&action=doPay&order_id="));
        String target = CartTestSupport.payTarget(page, QQLocalSave.get(context, "user_local_cookie"));
        // Feeding the target to the web client stands in for the page navigating there, and that
        // navigation starts the chosen payment.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, target);
    }

    @Test
    public void theCartNeitherShowsNorBecomesASecondOrder() {
        // A selected cart row exists, yet the screen for an existing order must neither list it
        // nor turn it into a new order.
        CartTestSupport.addToCart(server, "2", "0", 2, "", "");
        Activity a = payScreen("9");
        int orders = server.store.table("orders").size();
        assertEquals(0, ((ListView) a.findViewById(R.id.my_listview)).getAdapter().getCount());
        a.findViewById(R.id.true_pay).performClick();
        assertTrue(waitFor(() -> "没有要结算的商品".equals(latestToast())));
        // Clearing the toasts makes the second wait pass only on a new toast, not on the one left
        // by the first press.
        ShadowToast.reset();
        a.findViewById(R.id.select_pay_type).performClick();
        // click_aaaa2 is the WeChat entry of the pay-type dialog, so the refusal is checked for
        // both payment kinds.
        ShadowDialog.getLatestDialog().findViewById(R.id.click_aaaa2).performClick();
        a.findViewById(R.id.true_pay).performClick();
        assertTrue(waitFor(() -> "没有要结算的商品".equals(latestToast())));
        // Neither press created an order or used up the cart row.
        assertEquals(orders, server.store.table("orders").size());
        assertEquals(1, server.store.table("cart").size());
    }

    @Test
    public void unpaidAlipayAnswerIsReportedToTheOrderList() throws Exception {
        Activity a = payScreen("9");
        assertEquals("13800000001", ((TextView) a.findViewById(R.id.qs_telphone)).getText().toString());
        playPaymentPage(a);
        // The answer is handled asynchronously, so the test waits for the screen to finish before
        // reading its result.
        assertTrue(waitFor(a::isFinishing));
        assertEquals(PayOrder_forMyorder_Jiesuan.result_code, shadowOf(a).getResultCode());
        assertEquals("not", shadowOf(a).getResultIntent().getStringExtra("pay_state"));
        assertEquals("3", shadowOf(a).getResultIntent().getStringExtra("position"));
    }

    @Test
    public void unpaidWeChatAnswerIsReportedToTheOrderListToo() throws Exception {
        Activity a = payScreen("13");
        playPaymentPage(a);
        // The WeChat side answers as the next activity started on the application. Building that
        // activity delivers a cancellation, which is handled before setup returns, so no wait is
        // needed afterwards.
        Robolectric.buildActivity(WXPayEntryActivity.class, shadowOf(a.getApplication()).getNextStartedActivity()).setup();
        assertEquals("支付已取消", latestToast());
        assertTrue(a.isFinishing());
        assertEquals(PayOrder_forMyorder_Jiesuan.result_code, shadowOf(a).getResultCode());
        assertEquals("not", shadowOf(a).getResultIntent().getStringExtra("pay_state"));
    }

    @Test
    public void aPickedImageOrACancelReachesThePage() {
        Activity a = payScreen("9");
        CartTestSupport.assertPickedImageOrCancelReachesThePage(a);
    }
}
