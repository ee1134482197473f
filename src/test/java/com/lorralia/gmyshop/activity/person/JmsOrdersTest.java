/*
 * Exercises the seller's order screens. order() inserts an order and one matching order_goods line
 * into the test store; the main test lists eleven orders across two pages, opens the top row's
 * details, then ships it through JMS_fahuo and checks both the stored order and the refreshed row.
 * fill() answers the region picker with a hand-built result and runs the real courier picker
 * activity, leaving the waybill number empty so each test types its own. The second test sends an
 * order the server refuses to ship and checks that nothing changes.
 */
package com.lorralia.gmyshop.activity.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.lorralia.gmyshop.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import rennevia.myTools.QQLocalSave;

/** The seller's orders: list with load more, details, shipping with courier and number. */
public class JmsOrdersTest extends SellerTestBase {

    private JSONObject order(String status, String payStatus) {
        JSONObject o = new JSONObject(true);
        // System.nanoTime makes each order number distinct when several orders are inserted in one
        // test.
        String[][] f = {{"order_no", "2026" + System.nanoTime()}, {"user_id", "1"}, {"seller_id", "1"}, {"status", status},
                {"pay_status", payStatus}, {"distribution_status", "0"}, {"accept_name", "张三"}, {"mobile", "13800000001"},
                {"province", "110000"}, {"city", "110100"}, {"area", "110101"}, {"address", "长安街8号"}, {"distribution", "1"},
                {"payment", "9"}, {"payable_amount", "100.00"}, {"real_amount", "112.00"}, {"payable_freight", "12.00"},
                {"real_freight", "12.00"}, {"create_time", "2026/12/01 10:00:00"}};
        for (String[] kv : f) {
            o.put(kv[0], kv[1]);
        }
        // Inserting first gives the order its id, which the goods line reads next as order_id; the
        // shipping test later reads the server's changes through this same object.
        server.store.insert("orders", o);
        JSONObject line = new JSONObject(true);
        String[][] g = {{"order_id", o.getString("id")}, {"goods_id", "1"}, {"product_id", "1"}, {"img", "upload/goods/1.png"},
                {"goods_price", "100.00"}, {"real_price", "100.00"}, {"goods_nums", "1"}, {"star_time", ""}, {"end_time", ""},
                {"goods_array", "{\"name\":\"红色T恤\",\"goodsno\":\"G0001-1\",\"value\":\"颜色：红色 尺码：S\"}"}, {"is_send", "0"}};
        for (String[] kv : g) {
            line.put(kv[0], kv[1]);
        }
        server.store.insert("order_goods", line);
        return o;
    }

    /**
     * Arguments are alternating key and value pairs, e.g. picked("k1", "v1", "k2", "v2") puts two
     * extras; an odd count throws ArrayIndexOutOfBoundsException on reading the last key's value.
     */
    private static Intent picked(String... kv) {
        Intent data = new Intent();
        for (int i = 0; i < kv.length; i += 2) {
            data.putExtra(kv[i], kv[i + 1]);
        }
        return data;
    }

    /** Fills the ship form: region and courier from their pickers, the consignee's fields, no waybill number. */
    private void fill(JMS_fahuo ship) {
        // The courier picker below is only opened once local storage holds a non-empty
        // kuaidi_infolist.
        assertTrue(waitFor(() -> !QQLocalSave.get(context, "kuaidi_infolist").isEmpty()));
        ship.findViewById(R.id.shengshiqu_txt).performClick();
        Intent regionRequest = shadowOf(ship).getNextStartedActivity();
        assertTrue(regionRequest.getComponent().getClassName().endsWith("TestActivity_shengLiandong_1"));
        // The region picker is never run; its result is delivered directly with request code 1001
        // and three id and name pairs for province, city and area.
        shadowOf(ship).receiveResult(regionRequest, 1001, picked("return_id_1", "110000", "return_name_1", "北京市",
                "return_id_2", "110100", "return_name_2", "市辖区", "return_id_3", "110101", "return_name_3", "东城区"));
        ship.findViewById(R.id.select_kuaidi).performClick();
        Intent courierRequest = shadowOf(ship).getNextStartedActivity();
        Buy_select_kuaidi couriers = Robolectric.buildActivity(Buy_select_kuaidi.class, courierRequest).setup().get();
        ListView courierList = couriers.findViewById(R.id.my_listview);
        assertEquals(2, courierList.getAdapter().getCount());
        // The row view is taken straight from the adapter, so no layout is needed; clicking row 1
        // selects the second of the two couriers.
        courierList.getAdapter().getView(1, null, courierList).findViewById(R.id.click_item).performClick();
        // Hands the courier activity's result to the ship screen as the answer to courierRequest,
        // which fills the courier field checked next.
        returnResult(ship, courierRequest, couriers);
        assertEquals("圆通快递", text(ship, R.id.select_kuaidi));
        type(ship, R.id.s_xm, "张三");
        type(ship, R.id.s_sj, "13800000001");
        type(ship, R.id.s_yb, "100000");
        type(ship, R.id.s_xx, "长安街8号");
        type(ship, R.id.s_info, "轻放");
        type(ship, R.id.pei_fei, "12");
    }

    @Test
    public void orderIsListedDetailedAndShipped() {
        // Ten orders with status 5 fill the first page, and the status 2 order inserted last is
        // the one expected at row 0, shown as awaiting shipment.
        for (int i = 0; i < 10; i++) {
            order("5", "1");
        }
        JSONObject o = order("2", "1");
        // Counted after every insert, so total is what the list holds once the second page has
        // loaded.
        int total = server.store.where("orders", "seller_id", "1").size();
        loginAs("seller", "jmslogin");
        JMS_order_list list = Robolectric.buildActivity(JMS_order_list.class).setup().get();
        assertTrue(waitFor(() -> JmsListsTest.shown(list).size() == 10));
        JmsListsTest.scrollToEnd(list);
        assertTrue(waitFor(() -> JmsListsTest.shown(list).size() == total));

        View row = JmsListsTest.row(list, 0);
        assertEquals("待发货", ((android.widget.TextView) row.findViewById(R.id.mm_state)).getText().toString());
        row.findViewById(R.id.click_item).performClick();
        JMS_order_details details = openNext(list, JMS_order_details.class);
        assertEquals("待发货", text(details, R.id.show_status_title));
        assertTrue(text(details, R.id.shouhuoren_dizhi).contains("北京市"));

        // The ship button's Intent is built into a real JMS_fahuo, so the screen receives the
        // extras the row passed.
        row.findViewById(R.id.cc_fahuo).performClick();
        Intent shipRequest = shadowOf(list).getNextStartedActivity();
        JMS_fahuo ship = Robolectric.buildActivity(JMS_fahuo.class, shipRequest).setup().get();
        fill(ship);
        ship.findViewById(R.id.jms_fahuo).performClick();
        // The first submit has no waybill number, so the screen answers with a prompt toast and
        // stays open.
        assertEquals("请输入配送单号！", lastToast());
        type(ship, R.id.s_ps, "SF1234567890");
        ship.findViewById(R.id.jms_fahuo).performClick();
        assertTrue(waitFor(ship::isFinishing));
        assertEquals("发货成功", lastToast());
        // The server updated o in place, so the order object now shows the new distribution_status
        // and the typed delivery_code.
        assertEquals("1", o.getString("distribution_status"));
        assertEquals("SF1234567890", o.getString("delivery_code"));

        // Returning the ship screen's result to the list turns row 0 to shipped and hides its ship
        // button.
        returnResult(list, shipRequest, ship);
        assertEquals("已发货", ((android.widget.TextView) JmsListsTest.row(list, 0).findViewById(R.id.mm_state)).getText().toString());
        assertEquals(View.GONE, JmsListsTest.row(list, 0).findViewById(R.id.cc_fahuo).getVisibility());
    }

    @Test
    public void shipRefusedByTheServerLeavesTheOrderUnshipped() {
        // Status 1 with pay status 0 is the case the server answers with the cannot-ship toast.
        JSONObject o = order("1", "0");
        loginAs("seller", "jmslogin");
        // The extras are given by hand, so the ship screen opens without going through the list.
        Intent intent = picked("order_id", o.getString("id"), "seller_id", "1", "user_id", "1", "real_freight", "0",
                "distribution", "1", "order_no", o.getString("order_no"), "create_time", "2026/12/01 10:00:00",
                "position", "0", "goodsinfo_string", "[]");
        JMS_fahuo ship = Robolectric.buildActivity(JMS_fahuo.class, intent.setClass(context, JMS_fahuo.class)).setup().get();
        fill(ship);
        type(ship, R.id.s_ps, "SF1");
        ship.findViewById(R.id.jms_fahuo).performClick();
        assertTrue(waitFor(() -> "该订单不能发货".equals(lastToast())));
        // A refused ship keeps the screen open and leaves the stored distribution_status at 0.
        assertFalse(ship.isFinishing());
        assertEquals("0", o.getString("distribution_status"));
    }
}
