/*
 * Covers the buyer's order list: the title and row count for each status, which action buttons
 * each order state shows, cancelling, confirming receipt, paying through the pay screen's result,
 * and paging with load-more and refresh. Every test starts from openOrders, which logs in and
 * waits for the first page. Rows are read through row(), which binds a fresh view holder so that
 * visibilities match the adapter's current data. The RecyclerView has one extra item after the
 * orders, the footer, which endShown inspects for the end text.
 */
package com.lorralia.gmyshop.activity.person.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lorralia.gmyshop.R;
import com.lorralia.gmyshop.activity.PayOrder_forMyorder_Jiesuan;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

public class UserMyOrderActivityTest extends OrderListTestBase {

    private static boolean shown(View v, int id) {
        return v.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** The footer's "没有更多了" shows: an empty page ended the paging. */
    private static boolean endShown(RecyclerView list) {
        // The footer is the last adapter position. findViewHolderForAdapterPosition returns null
        // while it is not laid out, and that counts as not shown.
        RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(list.getAdapter().getItemCount() - 1);
        if (h == null) {
            return false;
        }
        ViewGroup footer = (ViewGroup) h.itemView;
        // The footer's children are switched by visibility. Only a visible child with the end text
        // counts, because a hidden one may still hold the text.
        for (int i = 0; i < footer.getChildCount(); i++) {
            View v = footer.getChildAt(i);
            if (v.getVisibility() == View.VISIBLE && "没有更多了".equals(((TextView) v).getText().toString())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void eachStateListsItsOrders() {
        // Each case is {status extra, expected title, expected rows}. Status "2" covers seed
        // orders 2 and 3, "5" the finished order 4 and "3" the cancelled order 5, so status codes
        // differ from order ids.
        String[][] cases = {{"1", "待付款", "1"}, {"2", "待发货", "2"}, {"5", "已完成", "1"}, {"3", "已取消", "1"}};
        for (String[] c : cases) {
            Activity a = openOrders(c[0]);
            assertEquals(c[1], text(a, R.id.title_bar_name));
            assertEquals(Integer.parseInt(c[2]), rows(a));
        }
        // Status "0" lists all five seed orders by descending id, so the unpaid order 1 sits last,
        // at position 4.
        Activity all = openOrders("0");
        assertEquals("我的订单", text(all, R.id.title_bar_name));
        assertEquals(5, rows(all));
        View unpaid = row(all, 4);
        assertEquals("订单号:20261201100000001", text(unpaid, R.id.m_hao));
        assertEquals("下单时间:2026-12-01 10:00:00", text(unpaid, R.id.m_time));
        assertEquals("合计¥112.00", text(unpaid, R.id.m_total));
        assertEquals("运费¥12.00", text(unpaid, R.id.m_yunfei));

        // Status "7" matches no seed order. rows() is 0 because only the footer remains, and
        // no_data becomes visible, which is also what openOrders waits for.
        Activity refunded = openOrders("7");
        assertEquals(0, rows(refunded));
        assertEquals(View.VISIBLE, refunded.findViewById(R.id.no_data).getVisibility());
    }

    @Test
    public void actionsFollowTheStateTable() {
        Activity a = openOrders("0");
        String[] states = {"已取消", "已完成", "已发货", "待发货", "待付款"};
        // Each row follows the states array above. The columns are the groups quxiao_zhifu_order,
        // l_queren, cc_tui and cc_ping. Only 已完成 shows two groups.
        boolean[][] actions = {  // pay/cancel, confirm, refund, review
                {false, false, false, false}, {false, false, true, true}, {false, true, false, false},
                {false, false, false, false}, {true, false, false, false}};
        for (int i = 0; i < 5; i++) {
            View r = row(a, i);
            assertEquals(states[i], text(r, R.id.m_state));
            // The state text is the assertion message, so a failure names the row's state.
            assertEquals(states[i], actions[i][0], shown(r, R.id.quxiao_zhifu_order));
            assertEquals(states[i], actions[i][1], shown(r, R.id.l_queren));
            assertEquals(states[i], actions[i][2], shown(r, R.id.cc_tui));
            assertEquals(states[i], actions[i][3], shown(r, R.id.cc_ping));
        }
        // 立即支付 opens the pay screen for the order; a paid result moves the row on to 待发货.
        row(a, 4).findViewById(R.id.liji_zhifu).performClick();
        ShadowActivity.IntentForResult pay = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(PayOrder_forMyorder_Jiesuan.class.getName(), pay.intent.getComponent().getClassName());
        assertEquals("1", pay.intent.getStringExtra("order_id"));
        // Builds the result the pay screen would return: pay_state "ok" and the row position as a
        // string. The next line checks without waiting, so the row must update synchronously.
        Intent paid = new Intent().putExtra("pay_state", "ok").putExtra("position", "4");
        shadowOf(a).receiveResult(pay.intent, PayOrder_forMyorder_Jiesuan.result_code, paid);
        assertEquals("待发货", text(row(a, 4), R.id.m_state));
    }

    @Test
    public void cancelAnUnpaidOrder() {
        Activity a = openOrders("1");
        // Cancelling first asks for confirmation. Nothing is sent until the dialog's positive
        // button is pressed.
        row(a, 0).findViewById(R.id.quxiao_dingdan).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(waitFor(() -> "订单已取消".equals(latestToast())));
        // Cancelling stores status "3", the same code the cancelled list is opened with.
        assertEquals("3", server.store.byId("orders", "1").getString("status"));
        View r = row(a, 0);
        assertEquals("已取消", text(r, R.id.m_state));
        // After cancelling, the row rebinds as 已取消 and the pay/cancel group is GONE.
        assertEquals(View.GONE, r.findViewById(R.id.quxiao_zhifu_order).getVisibility());
    }

    @Test
    public void confirmReceiptOfAShippedOrder() {
        // Status "2" holds orders 3 and 2, with the shipped order 3 first.
        Activity a = openOrders("2");
        assertEquals("已发货", text(row(a, 0), R.id.m_state));
        row(a, 0).findViewById(R.id.l_queren_click).performClick();
        assertTrue(waitFor(() -> "确认收货成功".equals(latestToast())));
        // Confirming receipt stores status "5", the finished code, so the rebound row offers the
        // review button.
        assertEquals("5", server.store.byId("orders", "3").getString("status"));
        View r = row(a, 0);
        assertEquals("已完成", text(r, R.id.m_state));
        assertTrue(shown(r, R.id.cc_ping));
    }

    @Test
    public void loadMoreThenRefresh() throws Exception {
        // Ten id-less copies of order 2 bring the store to 15 orders. Pages of 10 then give a full
        // first page, a second page of 5 and an empty third page.
        for (int i = 0; i < 10; i++) {  // 15 orders: two pages of 10
            JSONObject o = (JSONObject) server.store.byId("orders", "2").clone();
            o.remove("id");
            o.put("order_no", "2026120900000" + (10 + i));
            server.store.insert("orders", o);
        }
        Activity a = openOrders("0");
        assertEquals(10, rows(a));
        RecyclerView list = a.findViewById(R.id.mListView);
        // Scrolling far past the end brings the footer into view and loads page two, which brings
        // the count to 15.
        list.scrollBy(0, 100000);
        assertTrue(waitFor(() -> rows(a) == 15));
        list.scrollBy(0, 100000);
        // Page 3 is empty: the end footer shows (laid out on the next scroll).
        assertTrue(waitFor(() -> {
            // Scrolling again on every poll makes the RecyclerView lay out the footer again, so
            // its new end state becomes visible to endShown.
            list.scrollBy(0, 1000);
            return endShown(list);
        }));
        assertEquals(15, rows(a));

        // Order 15 is the newest copy and therefore first in the list. Marking it cancelled shows
        // whether the refresh fetched fresh data.
        server.store.byId("orders", "15").put("status", "3");
        // The refresh is fired by calling the listener stored in SwipeRefreshLayout's private
        // mListener field, the same one a pull gesture calls.
        Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(a.findViewById(R.id.swipe_container))).onRefresh();
        // The refresh starts again from page one, so the 15 loaded rows drop back to 10.
        assertTrue(waitFor(() -> rows(a) == 10));
        assertEquals("已取消", text(row(a, 0), R.id.m_state));
    }
}
