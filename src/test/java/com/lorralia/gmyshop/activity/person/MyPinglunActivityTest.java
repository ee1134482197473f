/*
 * Checks the screen that lists the logged-in buyer's own reviews. The test writes three rows
 * straight into the server's comments table and opens MyPinglunActivity. Once the adapter has
 * items, it lays the list out by hand so that the first row's view holder exists and its title,
 * content, time and rating can be read.
 */
package com.lorralia.gmyshop.activity.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lorralia.gmyshop.R;
import com.lorralia.gmyshop.ShopTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MyPinglunActivityTest extends ShopTestBase {

    /**
     * Inserts one comment row directly into the store, with every field given as a string and
     * order_id left empty.
     */
    private void review(String userId, String goodsId, String point, String contents, String status) {
        JSONObject c = new JSONObject();
        c.put("order_id", "");
        c.put("goods_id", goodsId);
        c.put("user_id", userId);
        c.put("point", point);
        c.put("contents", contents);
        c.put("status", status);
        c.put("time", "2026-01-05 10:00:00");
        server.store.insert("comments", c);
    }

    @Test
    public void showsTheReviewsWrittenWithStarsAndText() {
        loginAs("buyer", "userlogin");
        review("1", "2", "4", "很合身，面料舒服", "1");
        // Two of the three rows are user 1's and one is user 2's. The expected count of 2 shows
        // that only the logged-in user's rows are listed, including the one with status "0" and
        // point 0.
        review("1", "1", "0", "", "0");
        review("2", "1", "1", "别人的评价", "1");
        Activity a = Robolectric.buildActivity(MyPinglunActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.mListView);
        // Waits for more than one item, not just any, so the wait ends only when both of the
        // user's reviews are bound.
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() > 1));
        assertEquals(2, list.getAdapter().getItemCount());
        // A RecyclerView has no size until it is measured. The exact 480×800 spec makes it create
        // holders for the visible rows, so findViewHolderForAdapterPosition(0) is not null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("白衬衫", ((TextView) row.findViewById(R.id.pro_title)).getText().toString());
        // The content view puts a label before the stored text, and the stored point "4" becomes a
        // float rating of 4.0.
        assertEquals("评论内容：很合身，面料舒服", ((TextView) row.findViewById(R.id.pl_content)).getText().toString());
        assertEquals("2026-01-05 10:00:00", ((TextView) row.findViewById(R.id.pl_time)).getText().toString());
        assertEquals(4.0f, ((RatingBar) row.findViewById(R.id.rb_normal)).getRating(), 0.01);
    }
}
