/*
 * Tests the wallet screen, its withdraw screen and its top-up screen against the fake server. The
 * wallet receives the balance as an intent extra and pages the user's account log into a
 * RecyclerView with a load-more footer. rowText forces a fixed-size layout so that holders exist
 * when row text is read. A withdrawal lowers the stored balance and adds a log entry, while an
 * amount above the balance is refused without changing either.
 */
package com.lorralia.gmyshop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lorralia.gmyshop.R;
import com.lorralia.gmyshop.ShopTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

public class User_qianbaoTest extends ShopTestBase {

    private Activity openWallet() {
        // The balance the wallet shows comes from this extra, not from the server.
        Intent intent = new Intent(context, User_qianbao.class).putExtra("balance", "500.00");
        return Robolectric.buildActivity(User_qianbao.class, intent).setup().get();
    }

    private static void layout(RecyclerView list) {
        // Without a measured and laid-out size, the list creates no holders and
        // findViewHolderForAdapterPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
    }

    private static String rowText(RecyclerView list, int position, int id) {
        // The list scrolls first so that the row at this position is among those bound by the next
        // layout.
        list.scrollToPosition(position);
        layout(list);
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    /** Rows shown, without the load-more footer. */
    private static int rows(RecyclerView list) {
        return list.getAdapter().getItemCount() - 1;
    }

    @Test
    public void balanceAndAccountLogWithLoadMore() {
        loginAs("buyer", "userlogin");
        // This adds 20 entries for user 1, timed 10:00:11 to 10:00:30 (10 + i). With the 2 seed
        // entries, the user has 22 in all.
        for (int i = 1; i <= 20; i++) {
            JSONObject log = new JSONObject();
            log.put("user_id", "1");
            log.put("amount", "1.00");
            log.put("time", "2026-02-01 10:00:" + (10 + i));
            server.store.insert("account_log", log);
        }
        Activity wallet = openWallet();
        assertEquals("500.00", ((TextView) wallet.findViewById(R.id.my_yuee)).getText().toString());
        RecyclerView list = wallet.findViewById(R.id.mListView);
        assertTrue(waitFor(() -> rows(list) == 20));
        // The log is newest first, so row 0 is the i = 20 entry at 10:00:30, and a positive amount
        // reads 收入.
        assertEquals("收入：1.00", rowText(list, 0, R.id.my_title));
        assertEquals("2026-02-01 10:00:30", rowText(list, 0, R.id.my_time));

        // Scrolling past the end triggers the next page, which brings in the 2 seed entries.
        list.scrollBy(0, 100000);
        assertTrue(waitFor(() -> rows(list) == 22));
        // A negative amount reads 支出 and keeps its minus sign.
        assertEquals("支出：-100.00", rowText(list, 20, R.id.my_title));
        assertEquals("收入：600.00", rowText(list, 21, R.id.my_title));
    }

    @Test
    public void withdrawLowersTheBalanceAndTheLogShowsIt() {
        loginAs("buyer", "userlogin");
        Activity wallet = openWallet();
        wallet.findViewById(R.id.u_tixian).performClick();
        Intent toWithdraw = shadowOf(wallet).getNextStartedActivity();
        assertEquals(User_tixian.class.getName(), toWithdraw.getComponent().getClassName());
        // The wallet hands its balance on to the withdraw screen.
        assertEquals("500.00", toWithdraw.getStringExtra("balance"));

        Activity withdraw = Robolectric.buildActivity(User_tixian.class, toWithdraw).setup().get();
        assertEquals("500.00", ((TextView) withdraw.findViewById(R.id.my_yuee)).getText().toString());
        ((EditText) withdraw.findViewById(R.id.t_sk)).setText("张三");
        ((EditText) withdraw.findViewById(R.id.t_je)).setText("120.50");
        ((EditText) withdraw.findViewById(R.id.t_info)).setText("工商银行 6222000000000009");
        withdraw.findViewById(R.id.ok_tixian).performClick();

        assertTrue(waitFor(withdraw::isFinishing));
        assertEquals("提现申请已提交", latestToast());
        // The server balance becomes 500.00 - 120.50 = 379.50.
        assertEquals("379.50", server.store.byId("users", "1").getString("balance"));

        RecyclerView list = openWallet().findViewById(R.id.mListView);
        // The log holds the 2 seed entries plus the withdrawal, which is newest and so appears as
        // row 0.
        assertTrue(waitFor(() -> rows(list) == 3));
        assertEquals("支出：-120.50", rowText(list, 0, R.id.my_title));
    }

    @Test
    public void withdrawAboveTheBalanceIsRefused() {
        loginAs("buyer", "userlogin");
        Intent intent = new Intent(context, User_tixian.class).putExtra("balance", "500.00");
        Activity withdraw = Robolectric.buildActivity(User_tixian.class, intent).setup().get();
        ((EditText) withdraw.findViewById(R.id.t_sk)).setText("张三");
        ((EditText) withdraw.findViewById(R.id.t_je)).setText("500.01");
        ((EditText) withdraw.findViewById(R.id.t_info)).setText("工商银行 6222000000000009");
        // The amount 500.01 is one cent over the 500.00 balance.
        withdraw.findViewById(R.id.ok_tixian).performClick();

        assertTrue(waitFor(() -> "提现金额不能大于余额".equals(latestToast())));
        assertFalse(withdraw.isFinishing());
        assertEquals("500.00", server.store.byId("users", "1").getString("balance"));
        // Only the 2 seed entries remain, so no withdrawal was logged.
        assertEquals(2, server.store.where("account_log", "user_id", "1").size());
    }

    @Test
    public void topUpOpensItsScreenAndItsMethodTagsSelect() {
        loginAs("buyer", "userlogin");
        Activity wallet = openWallet();
        wallet.findViewById(R.id.u_chongzhi).performClick();
        Intent toTopUp = shadowOf(wallet).getNextStartedActivity();
        assertEquals(User_chongzhi.class.getName(), toTopUp.getComponent().getClassName());

        Activity topUp = Robolectric.buildActivity(User_chongzhi.class, toTopUp).setup().get();
        ViewGroup tags = topUp.findViewById(R.id.msize_flow_layout_chongzhi);
        // There are three payment-method tags, and the third reads as WeChat app payment with its
        // fee.
        assertEquals(3, tags.getChildCount());
        assertEquals("微信APP支付,手续费:0.00%", ((TextView) tags.getChildAt(2)).getText().toString());
        tags.getChildAt(1).performClick();
        assertTrue(tags.getChildAt(1).isSelected());
        // Selecting one tag clears the other, so only one method is selected at a time.
        tags.getChildAt(2).performClick();
        assertFalse(tags.getChildAt(1).isSelected());
        assertTrue(tags.getChildAt(2).isSelected());
    }
}
