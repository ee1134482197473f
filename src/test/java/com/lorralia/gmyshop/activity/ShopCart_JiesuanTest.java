/*
 * Exercises the cart checkout screen against the fake server: what it lists and charges, how
 * courier and address choices flow into the created order, and what a cancelled WeChat payment
 * leaves behind. Before each test, the buyer's cart holds a rented item with dates, two pieces of
 * a sale item, and a third row marked unselected. Results from the courier, address and submit
 * screens are delivered by hand with receiveResult. After that, the screen's web view and web
 * client carry the payment step.
 */
package com.lorralia.gmyshop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.gmykj.wtshop.wxapi.WXPayEntryActivity;
import com.lorralia.gmyshop.CartTestSupport;
import com.lorralia.gmyshop.R;
import com.lorralia.gmyshop.ShopTestBase;
import com.lorralia.gmyshop.activity.person.Buy_select_kuaidi;
import com.lorralia.gmyshop.activity.person.address.ShouhuoAddressList;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import rennevia.myTools.QQLocalSave;

public class ShopCart_JiesuanTest extends ShopTestBase {
    /**
     * These are the cart row ids returned by addToCart. leftOut is the unselected row, which must
     * survive an order.
     */
    private String rentRow;
    private String saleRow;
    private String leftOut;

    @Before
    public void cart() {
        loginAs("buyer", "userlogin");
        // The rented row has quantity 1 and a start and end date two days apart. The sale row has
        // two pieces and no dates.
        rentRow = CartTestSupport.addToCart(server, "3", "5", 1, "2026-12-20", "2026-12-22");
        saleRow = CartTestSupport.addToCart(server, "2", "0", 2, "", "");
        leftOut = CartTestSupport.addToCart(server, "4", "0", 1, "", "");
        // An unselected row is not listed, not charged and not ordered.
        server.store.byId("cart", leftOut).put("selected", "0");
    }


    private Activity loaded() {
        Activity a = Robolectric.buildActivity(ShopCart_Jiesuan.class).setup().get();
        // The tests wait for the default courier name to appear, because it shows that the loads
        // have run, before they read any totals.
        assertTrue(waitFor(() -> text(a, R.id.show_kuaidi).equals("顺丰快递")));
        return a;
    }

    @Test
    public void showsSelectedGoodsAddressCourierAndTotals() {
        Activity a = loaded();
        ListView list = a.findViewById(R.id.my_listview);
        // There are two rows because the unselected third cart row is left out.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("张三", text(a, R.id.qs_accept_name));
        assertEquals("13800000001", text(a, R.id.qs_telphone));
        assertEquals("北京市东城区长安街8号", text(a, R.id.qs_address));
        // deposit 180 x 1 for the rented dress; rent 16 x 1 x 2 days + sale 120 x 2; freight 12 + 2 x 2 more pieces
        assertEquals("¥180.0", text(a, R.id.money_yajin));
        assertEquals("¥272.0", text(a, R.id.money_zu));
        assertEquals("¥16.00", text(a, R.id.money_yunfei));
        // The final sum adds deposit, goods and freight: 180 + 272 + 16 = 468.
        assertEquals("¥468.0", text(a, R.id.money_final_sum));
    }

    @Test
    public void otherCourierAndAddressChangeTheOrder() {
        Activity a = loaded();
        a.findViewById(R.id.select_kuaidi).performClick();
        Intent toCourier = shadowOf(a).getNextStartedActivity();
        Activity couriers = Robolectric.buildActivity(Buy_select_kuaidi.class, toCourier).setup().get();
        ListView list = couriers.findViewById(R.id.my_listview);
        // Row 1 of the courier list has freight 10, so the total drops from 468 to 468 - 16 + 10 =
        // 462.
        list.getAdapter().getView(1, null, list).findViewById(R.id.click_item).performClick();
        // Robolectric does not pass results between activities, so the chosen courier is handed
        // back by hand.
        shadowOf(a).receiveResult(toCourier, shadowOf(couriers).getResultCode(), shadowOf(couriers).getResultIntent());
        assertEquals("圆通快递", text(a, R.id.show_kuaidi));
        assertEquals("¥462.0", text(a, R.id.money_final_sum));

        a.findViewById(R.id.select_shouhuo_address).performClick();
        Intent toAddress = shadowOf(a).getNextStartedActivity();
        assertEquals(ShouhuoAddressList.class.getName(), toAddress.getComponent().getClassName());
        // cc_type "pay" marks the address list as opened to pick an address for payment.
        assertEquals("pay", toAddress.getStringExtra("cc_type"));
        JSONObject other = new JSONObject(true);
        // The second address copies the first, with a new id and name and not set as default, so
        // the server can resolve address_id "2" when the order is placed.
        other.putAll(server.store.byId("address", "1"));
        other.put("id", "2");
        other.put("accept_name", "李雷");
        other.put("is_default", "0");
        server.store.insert("address", other);
        // The address list's answer carries the id and three display values, and the screen shows
        // whatever the extras say.
        shadowOf(a).receiveResult(toAddress, ShouhuoAddressList.result_code, new Intent()
                .putExtra("address_id", "2").putExtra("qs_accept_name", "李雷")
                .putExtra("qs_telphone", "13800000009").putExtra("qs_address", "北京市西城区"));
        assertEquals("李雷", text(a, R.id.qs_accept_name));

        int before = server.store.table("orders").size();
        a.findViewById(R.id.true_pay).performClick();
        // The order is created asynchronously, so the test waits for the order count to rise.
        assertTrue(waitFor(() -> server.store.table("orders").size() > before));
        JSONObject order = CartTestSupport.newest(server, "orders");
        assertEquals("李雷", order.getString("accept_name"));
        // distribution "2" and real_freight "10.00" record the courier picked above.
        assertEquals("2", order.getString("distribution"));
        assertEquals("10.00", order.getString("real_freight"));
    }

    @Test
    public void weChatOrderIsCreatedAndTheCancelledPaymentLeavesItUnpaid() throws Exception {
        Activity a = loaded();
        a.findViewById(R.id.select_pay_type).performClick();
        Dialog payTypes = ShadowDialog.getLatestDialog();
        // click_aaaa2 selects WeChat, which the screen shows as 微信.
        payTypes.findViewById(R.id.click_aaaa2).performClick();
        assertEquals("微信", text(a, R.id.show_z_w));

        a.findViewById(R.id.true_pay).performClick();
        assertTrue(waitFor(() -> shadowOf(a).peekNextStartedActivity() != null));
        Intent toSubmit = shadowOf(a).getNextStartedActivity();
        assertEquals(Submit_Order.class.getName(), toSubmit.getComponent().getClassName());
        JSONObject order = CartTestSupport.newest(server, "orders");
        // Payment "13" is WeChat. The amount matches the screen's total of 468, and the two listed
        // rows become order_goods.
        assertEquals("13", order.getString("payment"));
        assertEquals("1", order.getString("status"));
        assertEquals("468.00", order.getString("order_amount"));
        assertEquals(2, server.store.where("order_goods", "order_id", order.getString("id")).size());
        // Ordered rows leave the cart, so only the unselected row remains.
        List<JSONObject> cart = server.store.table("cart");
        assertEquals(1, cart.size());
        assertEquals(leftOut, cart.get(0).getString("id"));

        Activity submit = Robolectric.buildActivity(Submit_Order.class, toSubmit).setup().get();
        // Confirming on Submit_Order and replaying its result makes the checkout screen load the
        // doPay page for the new order.
        submit.findViewById(R.id.ccc_ccmi_ok11).performClick();
        shadowOf(a).receiveResult(toSubmit, shadowOf(submit).getResultCode(), shadowOf(submit).getResultIntent());
        WebView web = a.findViewById(R.id.myWebView);
        String payPage = shadowOf(web).getLastLoadedUrl();
        assertEquals("https://shop.example/index.php?controller=block&action=doPay&order_id=" + order.getString("id"), payPage);

        // payTarget follows the pay page, using the session cookie, to the WeChat target URL.
        String target = CartTestSupport.payTarget(payPage, QQLocalSave.get(context, "user_local_cookie"));
        assertTrue(target.startsWith("weixinpay://{"));
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, target);
        // Loading the target starts an activity on the application. Building WXPayEntryActivity
        // from that intent delivers a cancelled answer.
        Intent answer = shadowOf(a.getApplication()).getNextStartedActivity();
        assertNotNull(answer);
        Robolectric.buildActivity(WXPayEntryActivity.class, answer).setup();
        assertEquals("支付已取消", latestToast());
        assertTrue(a.isFinishing());
        // The order stays awaiting payment. The awaiting-payment list (status=1), fetched with the
        // same cookie, still contains it.
        assertEquals("1", order.getString("status"));
        assertEquals("0", order.getString("pay_status"));
        String awaiting = CartTestSupport.get("http://shop.example/index.php?controller=user_api&action=getOrder&status=1&page=1",
                QQLocalSave.get(context, "user_local_cookie"));
        assertTrue(awaiting.contains(order.getString("order_no")));
    }

    @Test
    public void aPickedImageOrACancelReachesThePage() {
        Activity a = loaded();
        CartTestSupport.assertPickedImageOrCancelReachesThePage(a);
    }
}
