/*
 * Covers the refund request screen reached from the finished-orders list: what it stores, when it
 * refuses, and how the list shows the outcome. refundScreen opens the list, presses the refund
 * button on the row, captures the intent started for a result, and builds the refund screen from
 * that intent. Tests then pick goods, a refund kind and a reason, submit them, and inspect the
 * server store. The captured intent lets a test replay the screen's result into the list.
 */
package com.lorralia.gmyshop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.lorralia.gmyshop.R;
import com.lorralia.gmyshop.activity.person.order.OrderListTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;


public class RefundRequestTest extends OrderListTestBase {

    /**
     * These are kept so a test can press the list's buttons again or deliver the refund screen's
     * result back to the list.
     */
    private Activity orders;
    private Intent toRefund;

    /** The refund screen for finished seed order 4, opened by the order list's 申请退款 button. */
    private Activity refundScreen() {
        // Seed order 4 is row 0 of the list opened with "5", and its status stays "5" until a
        // refund is stored.
        orders = openOrders("5");
        row(orders, 0).findViewById(R.id.cc_tui).performClick();
        // The intent is taken as one started for a result, so it can later be handed back to
        // receiveResult.
        toRefund = shadowOf(orders).getNextStartedActivityForResult().intent;
        assertEquals(User_shenqingTui.class.getName(), toRefund.getComponent().getClassName());
        return Robolectric.buildActivity(User_shenqingTui.class, toRefund).setup().get();
    }

    private void toggle(Activity a, int row) {
        ListView list = a.findViewById(R.id.mmlissstvioew);
        // Each call builds a new row view from the adapter and clicks its checkbox, so the list
        // never needs a layout pass.
        list.getAdapter().getView(row, null, list).findViewById(R.id.shop_lstv_item_cb).performClick();
    }

    @Test
    public void chosenGoodsKindAndReasonAreStored() {
        Activity a = refundScreen();
        assertEquals("订单号：20261204100000004", text(a, R.id.m_hao));
        assertEquals(2, ((ListView) a.findViewById(R.id.mmlissstvioew)).getAdapter().getCount());
        // Both goods start selected. Unchecking row 1 leaves row 0, and row 0's order_goods_id "4"
        // is what the refund row stores.
        toggle(a, 1);
        // cc_002 picks the refund kind. Its label is stored ahead of the reason, joined by a
        // full-width colon.
        a.findViewById(R.id.cc_002).performClick();
        ((EditText) a.findViewById(R.id.tui_yuanyin)).setText("尺码不合适");
        a.findViewById(R.id.shenqing_t).performClick();
        assertTrue(waitFor(a::isFinishing));
        assertEquals("退款申请已提交", latestToast());
        assertEquals(User_shenqingTui.result_code, shadowOf(a).getResultCode());
        assertEquals("ok", shadowOf(a).getResultIntent().getStringExtra("s_state"));

        JSONObject r = server.store.table("refunds").get(0);
        assertEquals("4", r.getString("order_goods_id"));
        assertEquals("全额退款：尺码不合适", r.getString("content"));
        // Submitting moves order 4 from status "5" to "7".
        assertEquals("7", server.store.byId("orders", "4").getString("status"));

        // The list shows the row's new state.
        shadowOf(orders).receiveResult(toRefund, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
        View refunded = row(orders, 0);
        // After the result arrives, row 0 shows the refunded state, hides its refund button and
        // shows the cc_ping button.
        assertEquals("已退款", text(refunded, R.id.m_state));
        assertEquals(View.GONE, refunded.findViewById(R.id.cc_tui).getVisibility());
        assertEquals(View.VISIBLE, refunded.findViewById(R.id.cc_ping).getVisibility());
    }

    @Test
    public void noGoodsChosenIsRefused() {
        Activity a = refundScreen();
        // Unchecking both preselected rows leaves nothing to refund.
        toggle(a, 0);
        toggle(a, 1);
        ((EditText) a.findViewById(R.id.tui_yuanyin)).setText("不想要了");
        a.findViewById(R.id.shenqing_t).performClick();
        // A fixed wait replaces waitFor here, because passing means that no request and no finish
        // happened.
        settle(300);
        assertEquals("请选择退款的产品！", latestToast());
        assertFalse(a.isFinishing());
        assertTrue(server.store.table("refunds").isEmpty());
        assertEquals("5", server.store.byId("orders", "4").getString("status"));
    }

    @Test
    public void aRefusedRequestKeepsTheScreenOpen() {
        Activity first = refundScreen();
        // A second refund screen for the same order opens before the first one submits, so it
        // still treats the order as refundable.
        row(orders, 0).findViewById(R.id.cc_tui).performClick();
        Activity second = Robolectric.buildActivity(User_shenqingTui.class,
                shadowOf(orders).getNextStartedActivityForResult().intent).setup().get();
        ((EditText) first.findViewById(R.id.tui_yuanyin)).setText("不想要了");
        first.findViewById(R.id.shenqing_t).performClick();
        assertTrue(waitFor(first::isFinishing));
        ((EditText) second.findViewById(R.id.tui_yuanyin)).setText("不想要了");
        second.findViewById(R.id.shenqing_t).performClick();
        // The first refund changed the order, so the server refuses the second. The screen stays
        // open and sets no result, which leaves the list unchanged.
        assertTrue(waitFor(() -> "该订单不能申请退款".equals(latestToast())));
        assertFalse(second.isFinishing());
        assertNull(shadowOf(second).getResultIntent());
    }
}
