/*
 * Drives the seller's product list under Robolectric against the test server's store. The test
 * adds seven goods for seller 1, waits for a first page of ten rows, scrolls to the end so the
 * rest load, then deletes the top row and checks the list, the store and the toast. The static
 * helpers shown, scrollToEnd and row work on any activity with a RecyclerView of id mListView and
 * a listData field, so the orders test reuses them.
 */
package com.lorralia.gmyshop.activity.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.lorralia.gmyshop.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/** The seller's product list: paged with load more, refresh, delete. */
public class JmsListsTest extends SellerTestBase {

    /**
     * Reads the activity's private listData field by reflection; the tests count rows in the list
     * it returns.
     */
    static List<?> shown(Activity a) {
        return ReflectionHelpers.getField(a, "listData");
    }

    static void scrollToEnd(Activity a) {
        RecyclerView list = a.findViewById(R.id.mListView);
        // A scroll far past any content reaches the bottom, which is what makes the screen load
        // its next page here.
        list.scrollBy(0, 100000);
    }

    /** The row views of a list, laid out. */
    static View row(Activity a, int position) {
        RecyclerView list = a.findViewById(R.id.mListView);
        // Measuring and laying out at a fixed 480 by 4000 pixels makes the RecyclerView bind view
        // holders; without a layout, findViewHolderForAdapterPosition finds no holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private void moreGoods(int count) {
        for (int i = 0; i < count; i++) {
            JSONObject g = new JSONObject(true);
            g.put("name", "补充商品" + i);
            g.put("img", "upload/goods/x" + i + ".png");
            g.put("sell_price", "10.00");
            g.put("market_price", "20.00");
            g.put("seller_id", "1");
            server.store.insert("goods", g);
        }
    }

    @Test
    public void productListPagesAndDeletes() {
        loginAs("seller", "jmslogin");
        moreGoods(7);
        // Counted after the inserts, so total is the row count expected once every page has
        // loaded.
        int total = server.store.where("goods", "seller_id", "1").size();
        JMS_productList a = Robolectric.buildActivity(JMS_productList.class).setup().get();
        assertTrue(waitFor(() -> shown(a).size() == 10));
        scrollToEnd(a);
        assertTrue(waitFor(() -> shown(a).size() == total));

        // The last goods inserted is the one expected at row 0, so the delete click below targets
        // it.
        String firstId = server.store.find("goods", "name", "补充商品6").getString("id");
        row(a, 0).findViewById(R.id.xianzhi_update).performClick();
        // The row leaves the list at once, while the store and the toast are waited for because
        // the delete request answers later.
        assertEquals(total - 1, shown(a).size());
        assertTrue(waitFor(() -> server.store.byId("goods", firstId) == null));
        assertTrue(waitFor(() -> "移除成功".equals(lastToast())));
    }
}
