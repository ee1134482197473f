/*
 * Exercises the review flow for a finished order. reviewList opens the order list with status "5"
 * and taps the first row's review button. It checks that the intent carries order_id "4", builds
 * OrderPingjiaList and waits for its two product rows. writeScreen taps a row's button and builds
 * User_pingjia from the for-result intent. The tests fill its RatingBar and text, submit, and
 * check the comments and order_goods tables in the server store. Because the two activities are
 * built separately, results are handed back by hand with receiveResult.
 */
package com.lorralia.gmyshop.activity.person.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.toolbox.NetworkImageView;
import com.lorralia.gmyshop.R;
import com.lorralia.gmyshop.activity.User_pingjia;
import com.lorralia.gmyshop.activity.User_pingjiaShowContent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

public class OrderPingjiaListTest extends OrderListTestBase {

    /** The review list of the finished seed order 4 (two products), opened by the order list's 评价 button. */
    private Activity reviewList() {
        // Status "5" lists the finished orders. Seed order 4 is the only one, so row 0 is that
        // order.
        Activity orders = openOrders("5");
        row(orders, 0).findViewById(R.id.cc_ping).performClick();
        Intent i = shadowOf(orders).getNextStartedActivity();
        assertEquals("4", i.getStringExtra("order_id"));
        Activity a = Robolectric.buildActivity(OrderPingjiaList.class, i).setup().get();
        // The rows load from the server, so the test polls until the adapter exists and holds both
        // products of the order.
        assertTrue(waitFor(() -> list(a).getAdapter() != null && list(a).getAdapter().getCount() == 2));
        return a;
    }

    private ListView list(Activity a) {
        return a.findViewById(R.id.my_listview);
    }

    private TextView button(Activity a, int row) {
        // Each call inflates a fresh row (convertView null), so the button text reflects the
        // adapter's current data.
        return list(a).getAdapter().getView(row, null, list(a)).findViewById(R.id.go_pl);
    }

    private Activity writeScreen(Activity a) {
        button(a, 0).performClick();
        // The editor is started for a result. receiveResult later finds that request by this same
        // intent.
        ShadowActivity.IntentForResult next = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(User_pingjia.class.getName(), next.intent.getComponent().getClassName());
        return Robolectric.buildActivity(User_pingjia.class, next.intent).setup().get();
    }

    @Test
    public void writeAReviewWithStarsAndTextThenViewIt() {
        Activity a = reviewList();
        assertEquals("评价产品", ((TextView) a.findViewById(R.id.title_bar_name)).getText().toString());
        assertEquals("去评价", button(a, 0).getText().toString());
        button(a, 0).performClick();
        Intent toWrite = shadowOf(a).getNextStartedActivityForResult().intent;
        // pl_id names the order_goods row being reviewed, and it is used below to find the stored
        // comment.
        String plId = toWrite.getStringExtra("pl_id");

        Activity w = Robolectric.buildActivity(User_pingjia.class, toWrite).setup().get();
        ((RatingBar) w.findViewById(R.id.rb_normal)).setRating(4);
        // Four stars give the label "很好" as soon as the rating changes. Untouched stars show "非常好"
        // (see untouchedStarsSendFivePoints).
        assertEquals("很好", ((TextView) w.findViewById(R.id.show_text)).getText().toString());
        ((EditText) w.findViewById(R.id.pl_info)).setText("做工很好");
        w.findViewById(R.id.ok_submitttt).performClick();
        // Submission is asynchronous. The screen finishes only after the server has accepted the
        // comment.
        assertTrue(waitFor(w::isFinishing));
        assertEquals("评论成功", latestToast());

        // Stored: the RatingBar's "4.0" is kept as whole stars.
        JSONObject c = server.store.byId("comments", server.store.byId("order_goods", plId).getString("comment_id"));
        // The saved comment is reached from the order_goods row through its comment_id, and it
        // carries status "1".
        assertEquals("1", c.getString("status"));
        assertEquals("4", c.getString("point"));
        assertEquals("做工很好", c.getString("contents"));

        // Back on the list the row now offers the review's view.
        shadowOf(a).receiveResult(toWrite, shadowOf(w).getResultCode(), shadowOf(w).getResultIntent());
        // The result makes the list reload, so the test polls until row 0 switches to "查看评价". Row
        // 1 has not been reviewed and keeps "去评价".
        assertTrue(waitFor(() -> list(a).getAdapter().getCount() == 2 && button(a, 0).getText().toString().equals("查看评价")));
        assertEquals("去评价", button(a, 1).getText().toString());

        button(a, 0).performClick();
        // A reviewed row opens the viewer with a plain start, not for a result.
        Intent toShow = shadowOf(a).getNextStartedActivity();
        assertEquals(User_pingjiaShowContent.class.getName(), toShow.getComponent().getClassName());
        Activity v = Robolectric.buildActivity(User_pingjiaShowContent.class, toShow).setup().get();
        assertEquals("查看评价", ((TextView) v.findViewById(R.id.title_bar_name)).getText().toString());
        assertEquals("做工很好", ((TextView) v.findViewById(R.id.pl_info)).getText().toString());
        // The viewer puts the stored 4 points back on the RatingBar, checked with zero tolerance,
        // and shows the same label as the editor.
        assertEquals(4f, ((RatingBar) v.findViewById(R.id.rb_normal)).getRating(), 0f);
        assertEquals("很好", ((TextView) v.findViewById(R.id.show_text)).getText().toString());
    }

    @Test
    public void reviewWithoutTextIsNotSent() {
        Activity w = writeScreen(reviewList());
        w.findViewById(R.id.ok_submitttt).performClick();
        // No request is expected, so there is nothing to poll. The fixed 300 ms settle lets any
        // stray reply land before the table is checked.
        settle(300);
        assertEquals("请输入评价内容！", latestToast());
        assertFalse(w.isFinishing());
        // Empty text is rejected before anything is sent. The screen stays open and no comments
        // row exists.
        assertTrue(server.store.table("comments").isEmpty());
    }

    @Test
    public void untouchedStarsSendFivePoints() {
        Activity w = writeScreen(reviewList());
        // Before any touch the bar holds five stars, so the label already reads "非常好" and the
        // stored point is "5".
        assertEquals("非常好", ((TextView) w.findViewById(R.id.show_text)).getText().toString());
        ((EditText) w.findViewById(R.id.pl_info)).setText("满意");
        w.findViewById(R.id.ok_submitttt).performClick();
        assertTrue(waitFor(w::isFinishing));
        assertEquals("5", server.store.table("comments").get(0).getString("point"));
    }

    @Test
    public void aRefusedReviewKeepsTheScreenOpen() {
        Activity a = reviewList();
        Activity first = writeScreen(a);
        // Both editors are opened for the same row before either one submits, so they share one
        // pl_id. The server accepts the first and refuses the second.
        Activity second = writeScreen(a);
        ((EditText) first.findViewById(R.id.pl_info)).setText("满意");
        first.findViewById(R.id.ok_submitttt).performClick();
        assertTrue(waitFor(first::isFinishing));
        ((EditText) second.findViewById(R.id.pl_info)).setText("再评一次");
        second.findViewById(R.id.ok_submitttt).performClick();
        // The refusal arrives as a toast from the server reply, so it is polled. Afterwards the
        // editor must not finish and must set no result intent.
        assertTrue(waitFor(() -> "已经评论过了".equals(latestToast())));
        assertFalse(second.isFinishing());
        assertNull(shadowOf(second).getResultIntent());
    }

    @Test
    public void aReusedRowWithoutImageDropsTheLastThumbnail() {
        // Blanks the img of the second order_goods row of order 4 before loading. List row 1 then
        // has no image, while row 0 keeps its thumbnail.
        server.store.where("order_goods", "order_id", "4").get(1).put("img", "");
        Activity a = reviewList();
        View reused = list(a).getAdapter().getView(0, null, list(a));
        NetworkImageView thumb = reused.findViewById(R.id.pro_thumbnail);
        assertFalse(TextUtils.isEmpty(thumb.getImageURL()));
        // This rebinds row 1 into the view that showed row 0, as a scrolling ListView does. The
        // URL must become empty instead of keeping row 0's image.
        list(a).getAdapter().getView(1, reused, list(a));
        assertTrue(TextUtils.isEmpty(thumb.getImageURL()));
    }
}
