/*
 * Drives the order-details screen through the paid-orders list. detailsFromList opens the list
 * with status "2", taps a row's click_item and builds OrderDetails from the intent the list
 * started, so each details test depends on where its order sits in that list. The tests first wait
 * for the receiver line to be filled, because the fields are set only after the server reply. One
 * test counts Volley NetworkDispatcher threads across a second open. The last test builds
 * MyorderDetails directly, without a list or a login.
 */
package com.lorralia.gmyshop.activity.person.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.NetworkDispatcher;
import com.lorralia.gmyshop.R;

import org.junit.Test;
import org.robolectric.Robolectric;


public class OrderDetailsTest extends OrderListTestBase {

    /** Taps a row of the list of paid orders (row 0: order 3 shipped, row 1: order 2 not yet) and opens what it starts. */
    private Activity detailsFromList(int position) {
        // Status "2" lists the paid orders. openOrders also logs the buyer in and waits for the
        // first load, so the rows exist before row() binds one.
        Activity list = openOrders("2");
        row(list, position).findViewById(R.id.click_item).performClick();
        // getNextStartedActivity pops the intent that the click queued. Checking its class first
        // makes a wrong target fail here rather than in the build below.
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(OrderDetails.class.getName(), next.getComponent().getClassName());
        // The details screen is built from the exact intent the list produced, so the row's extras
        // are what OrderDetails receives.
        return Robolectric.buildActivity(OrderDetails.class, next).setup().get();
    }

    @Test
    public void shippedOrderShowsGoodsAddressAmountsCourierAndTracking() {
        Activity a = detailsFromList(0);
        // The fields are filled from the server after setup, so the test polls on the receiver
        // line before reading any other view.
        assertTrue(waitFor(() -> text(a, R.id.cc_1).startsWith("收货姓名：张三")));
        assertEquals("已发货", text(a, R.id.mmm_state));
        assertEquals("订单详情", text(a, R.id.title_bar_name));
        assertEquals(1, ((ListView) a.findViewById(R.id.mmlissstvioew)).getAdapter().getCount());
        assertEquals("订单编号：20261203100000003", text(a, R.id.cc_order));
        assertEquals("收货地址：北京市东城区长安街8号", text(a, R.id.cc_3));
        assertEquals("支付方式：支付宝", text(a, R.id.cc_5));
        assertEquals("商品金额:160.00", text(a, R.id.shangpin));
        assertEquals("运费:12.00", text(a, R.id.yunfei));
        // The paid total is goods plus freight: 160.00 + 12.00 = 172.00.
        assertEquals("实付(含运费):172.00", text(a, R.id.shifu));
        assertEquals("快递名称：顺丰快递", text(a, R.id.cc_8));
        assertEquals("快递单号：SF1000000003", text(a, R.id.cc_9));
        ListView trace = a.findViewById(R.id.lvTrace);
        // There are three courier events. Position 0 holds the delivery message and position 2 the
        // pickup, so the pickup event comes last in the list.
        assertEquals(3, trace.getAdapter().getCount());
        View newest = trace.getAdapter().getView(0, null, trace);
        assertEquals("快件正在派送中", ((TextView) newest.findViewById(R.id.kd_context)).getText().toString());
        View shipped = trace.getAdapter().getView(2, null, trace);
        assertEquals("卖家已发货，顺丰快递已揽收", ((TextView) shipped.findViewById(R.id.kd_context)).getText().toString());
        assertEquals("2026-12-04 09:00:00", ((TextView) shipped.findViewById(R.id.kd_time)).getText().toString());
    }

    @Test
    public void unshippedOrderHidesCourierLines() {
        Activity a = detailsFromList(1);
        assertTrue(waitFor(() -> text(a, R.id.cc_1).startsWith("收货姓名：张三")));
        assertEquals("支付方式：微信支付", text(a, R.id.cc_5));
        // An order that has not shipped has no courier data. Both courier lines are GONE, not just
        // empty, and the trace list has no rows.
        assertEquals(View.GONE, a.findViewById(R.id.cc_8).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.cc_9).getVisibility());
        assertEquals(0, ((ListView) a.findViewById(R.id.lvTrace)).getAdapter().getCount());
    }

    @Test
    public void reopeningTheListAndDetailsStartsNoNewRequestThreads() {
        Activity first = detailsFromList(1);
        assertTrue(waitFor(() -> text(first, R.id.cc_1).startsWith("收货姓名：张三")));
        // Counts the live Volley dispatcher threads after the first screen has loaded, to compare
        // with the count after a second list-and-details open.
        long threads = Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
        Activity again = detailsFromList(1);
        assertTrue(waitFor(() -> text(again, R.id.cc_1).startsWith("收货姓名：张三")));
        // Equal counts mean that reopening the list and the details added no net dispatcher
        // threads.
        assertEquals(threads, Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count());
    }

    @Test
    public void myorderDetailsShowsItsRows() {
        // The assertions run right after setup with no waiting, so both rows must be present as
        // soon as the screen is built.
        Activity a = Robolectric.buildActivity(MyorderDetails.class).setup().get();
        ListView list = a.findViewById(R.id.my_listview);
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("中式嫁衣", ((TextView) row.findViewById(R.id.order_item_title)).getText().toString());
        assertEquals("待发货", ((TextView) row.findViewById(R.id.order_item_state)).getText().toString());
    }
}
