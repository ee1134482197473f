/*
 * Tests the single-product checkout screen BuyOne_Jiesuan against the reset shop server, with the
 * buyer logged in. Each test starts the screen with the extras get_id, is_attr, direct_num and the
 * two days. Before reading any amounts, each test waits until the courier name appears. The rental
 * test follows the order from the pay button through Submit_Order, whose result is handed back by
 * hand. It then goes into the WebView's payment page and the alipay link that page forwards to.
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
import com.lorralia.gmyshop.CartTestSupport;
import com.lorralia.gmyshop.R;
import com.lorralia.gmyshop.ShopTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;


import rennevia.myTools.QQLocalSave;

public class BuyOne_JiesuanTest extends ShopTestBase {

    @Test
    public void freightGrowsWithThePieces() {
        // The cookie is saved before setup, so the screen's requests are sent logged in.
        loginAs("buyer", "userlogin");
        // With is_attr 0, get_id 2 names the goods itself rather than a SKU; empty days make it a
        // sale of 29 pieces.
        Intent start = new Intent(context, BuyOne_Jiesuan.class).putExtra("get_id", "2").putExtra("is_attr", "0")
                .putExtra("direct_num", "29").putExtra("my_start_day", "").putExtra("my_end_day", "");
        Activity a = Robolectric.buildActivity(BuyOne_Jiesuan.class, start).setup().get();
        assertTrue(waitFor(() -> text(a, R.id.show_kuaidi).equals("顺丰快递")));
        // 12.00 for the first piece, 2.00 for each of the other 28
        assertEquals("¥68.00", text(a, R.id.money_yunfei));
    }

    @Test
    public void rentOneProductNowAndTheCancelledAlipayLeavesTheOrderUnpaid() throws Exception {
        loginAs("buyer", "userlogin");
        // A cart row is added first so the test can check that buying directly leaves the cart
        // alone.
        String cartRow = CartTestSupport.addToCart(server, "2", "0", 1, "", "");
        // as OkBuyOneProduct starts it: product (SKU) 5 of the dress, two pieces for two days
        Intent start = new Intent(context, BuyOne_Jiesuan.class).putExtra("get_id", "5").putExtra("is_attr", "1")
                .putExtra("direct_num", "2").putExtra("my_start_day", "2026-12-20").putExtra("my_end_day", "2026-12-22");
        Activity a = Robolectric.buildActivity(BuyOne_Jiesuan.class, start).setup().get();
        assertTrue(waitFor(() -> text(a, R.id.show_kuaidi).equals("顺丰快递")));
        ListView list = a.findViewById(R.id.my_listview);
        // One list row for the one product; its colour attribute comes from SKU 5.
        assertEquals(1, list.getAdapter().getCount());
        TextView attr = list.getAdapter().getView(0, null, list).findViewById(R.id.shopcart_attr);
        assertTrue(attr.getText().toString(), attr.getText().toString().contains("颜色:红色"));
        // The total of 438.0 is deposit 360 plus rent 64 plus freight 14 (12 for the first piece
        // and 2 for the second).
        assertEquals("¥360.0", text(a, R.id.money_yajin));
        assertEquals("¥64.0", text(a, R.id.money_zu));
        assertEquals("¥438.0", text(a, R.id.money_final_sum));

        // By the time the Submit_Order start is recorded, the order and its line must already
        // exist on the server.
        a.findViewById(R.id.true_pay).performClick();
        assertTrue(waitFor(() -> shadowOf(a).peekNextStartedActivity() != null));
        Intent toSubmit = shadowOf(a).getNextStartedActivity();
        JSONObject order = CartTestSupport.newest(server, "orders");
        assertEquals("9", order.getString("payment"));
        assertEquals("2026-12-20", order.getString("star_time"));
        JSONObject line = server.store.where("order_goods", "order_id", order.getString("id")).get(0);
        assertEquals("5", line.getString("product_id"));
        assertEquals("2", line.getString("goods_nums"));
        // The cart's first row is still the one added above.
        assertEquals(cartRow, server.store.table("cart").get(0).getString("id"));

        // Submit_Order is built from the intent the checkout started, and its result is passed
        // back with receiveResult, which Robolectric does not do by itself.
        Activity submit = Robolectric.buildActivity(Submit_Order.class, toSubmit).setup().get();
        submit.findViewById(R.id.ccc_ccmi_ok22).performClick();
        shadowOf(a).receiveResult(toSubmit, shadowOf(submit).getResultCode(), shadowOf(submit).getResultIntent());
        WebView web = a.findViewById(R.id.myWebView);
        // payTarget fetches the page the WebView last loaded, using the stored cookie, and
        // extracts its location.href target.
        String target = CartTestSupport.payTarget(shadowOf(web).getLastLoadedUrl(), QQLocalSave.get(context, "user_local_cookie"));
        assertTrue(target, target.contains("alipay"));
        // Handing the alipay URL to the WebViewClient must finish the checkout with the cancel
        // toast and leave pay_status at 0.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, target);
        assertTrue(waitFor(a::isFinishing));
        assertEquals("支付已取消", latestToast());
        assertEquals("0", order.getString("pay_status"));
    }

    @Test
    public void aPickedImageOrACancelReachesThePage() {
        loginAs("buyer", "userlogin");
        // A one-piece sale with no days is enough setup for the file chooser check.
        Activity a = Robolectric.buildActivity(BuyOne_Jiesuan.class, new Intent(context, BuyOne_Jiesuan.class).putExtra("get_id", "2")
                .putExtra("is_attr", "0").putExtra("direct_num", "1").putExtra("my_start_day", "").putExtra("my_end_day", "")).setup().get();
        CartTestSupport.assertPickedImageOrCancelReachesThePage(a);
    }
}
