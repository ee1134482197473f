package com.lorralia.gmyshop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lorralia.GetData.getGmyData;
import com.lorralia.gmyshop.R;
import com.lorralia.gmyshop.ShopTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.HashMap;

public class RefundRequestTest extends ShopTestBase {

    /** The refund screen for finished seed order 4, with the extras the order list's 申请退款 button sends. */
    private Activity refundScreen() {
        loginAs("buyer", "userlogin");
        HashMap<String, Object> row = getGmyData.getMyOrderList(context, 1, "5").get(0);
        Intent i = new Intent(context, User_shenqingTui.class)
                .putExtra("order_id", row.get("id").toString())
                .putExtra("position", "0")
                .putExtra("goodsinfo_string", row.get("goodsinfo").toString())
                .putExtra("order_no", row.get("order_no").toString());
        return Robolectric.buildActivity(User_shenqingTui.class, i).setup().get();
    }

    private void toggle(Activity a, int row) {
        ListView list = a.findViewById(R.id.mmlissstvioew);
        list.getAdapter().getView(row, null, list).findViewById(R.id.shop_lstv_item_cb).performClick();
    }

    @Test
    public void chosenGoodsKindAndReasonAreStored() {
        Activity a = refundScreen();
        assertEquals("订单号：20261204100000004", ((TextView) a.findViewById(R.id.m_hao)).getText().toString());
        assertEquals(2, ((ListView) a.findViewById(R.id.mmlissstvioew)).getAdapter().getCount());
        toggle(a, 1);
        a.findViewById(R.id.cc_002).performClick();
        ((EditText) a.findViewById(R.id.tui_yuanyin)).setText("尺码不合适");
        a.findViewById(R.id.shenqing_t).performClick();
        assertTrue(waitFor(a::isFinishing));
        assertEquals("退款申请已提交", latestToast());
        assertEquals(User_shenqingTui.result_code_mmy, shadowOf(a).getResultCode());
        assertEquals("ok", shadowOf(a).getResultIntent().getStringExtra("s_state"));

        JSONObject r = server.store.table("refunds").get(0);
        assertEquals("4", r.getString("order_goods_id"));
        assertEquals("全额退款：尺码不合适", r.getString("content"));
        assertEquals("7", server.store.byId("orders", "4").getString("status"));
    }

    @Test
    public void noGoodsChosenIsRefused() {
        Activity a = refundScreen();
        toggle(a, 0);
        toggle(a, 1);
        ((EditText) a.findViewById(R.id.tui_yuanyin)).setText("不想要了");
        a.findViewById(R.id.shenqing_t).performClick();
        settle(300);
        assertEquals("请选择退款的产品！", latestToast());
        assertFalse(a.isFinishing());
        assertTrue(server.store.table("refunds").isEmpty());
        assertEquals("5", server.store.byId("orders", "4").getString("status"));
    }
}
