/*
 * Tests the favourites screen, a RecyclerView inside a SwipeRefreshLayout whose adapter ends in a
 * load-more footer, and provides the static row helpers that other list tests import. Each test
 * logs in, opens MyShoucangActivity and waits for the first page. Favourites are added to or
 * removed from the server's store directly. A refresh is triggered by calling the layout's private
 * listener through reflection. One test puts a delaying handler in front of the favourites route,
 * so that a page-3 load comes back after a refresh has started.
 */
package com.lorralia.gmyshop.activity.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lorralia.gmyshop.R;
import com.lorralia.gmyshop.ShopTestBase;
import com.lorralia.gmyshop.activity.base.ProductDetail;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;

import shopserver.Handler;
import shopserver.ShopServer;

public class MyShoucangActivityTest extends ShopTestBase {

    /**
     * Gives the list a fixed 480×800 size so it creates and binds holders for the rows in view;
     * without this, no holder exists to look up.
     */
    static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
    }

    /**
     * Scrolls first so the wanted position falls inside the laid-out area.
     * findViewHolderForAdapterPosition returns null off screen, which would throw on .itemView
     * here.
     */
    static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        layout(list);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Rows shown, without the load-more footer. */
    static int rows(RecyclerView list) {
        // The footer is always counted as an item, so an adapter reporting 9 items gives 8 rows.
        return list.getAdapter().getItemCount() - 1;
    }

    private RecyclerView openList() {
        loginAs("buyer", "userlogin");
        Activity a = Robolectric.buildActivity(MyShoucangActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.mListView);
        assertTrue(waitFor(() -> rows(list) > 0));
        return list;
    }

    @Test
    public void gridWithRefreshAndLoadMore() throws Exception {
        // These five plus the three favourites already seeded make the 8 rows asserted below. That
        // is less than one page of 10, so scrolling down finds nothing more.
        for (String goods : new String[]{"2", "5", "6", "7", "8"}) {
            JSONObject f = new JSONObject();
            f.put("user_id", "1");
            f.put("goods_id", goods);
            f.put("issy", "0");
            server.store.insert("favorite", f);
        }
        RecyclerView list = openList();
        assertEquals(8, rows(list));
        assertEquals("休闲衬衫", ((TextView) row(list, 0).findViewById(R.id.pro_title)).getText().toString());
        assertEquals("¥100.00/天", ((TextView) row(list, 7).findViewById(R.id.pro_per_price)).getText().toString());

        // Scrolling far past the end brings the footer into view and asks for page 2. The footer
        // then switches to its no-more text, and the count stays at 8.
        list.scrollBy(0, 100000);
        assertTrue(waitFor(() -> "没有更多了".equals(footerShown(list))));
        assertEquals(8, rows(list));

        // The favourite is removed on the server only; the list keeps showing 8 rows until the
        // refresh reloads page 1.
        server.store.delete("favorite", r -> "8".equals(r.getString("goods_id")));
        // A pull on the list: SwipeRefreshLayout calls its refresh listener.
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) list.getParent();
        // mListener is private in SwipeRefreshLayout. Calling it directly runs the same refresh a
        // pull gesture ends in, without simulating touch events.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        assertTrue(waitFor(() -> rows(list) == 7));
        // The first row differs from before the removal, so the refresh replaced the old rows with
        // the reloaded page instead of keeping them.
        assertEquals("条纹T恤", ((TextView) row(list, 0).findViewById(R.id.pro_title)).getText().toString());
    }

    /** The handlers of a route of the server stand-in; one added first runs before the route's own. */
    @SuppressWarnings("unchecked")
    static List<Handler> handlers(ShopServer server, String route) throws Exception {
        // Reads the server's private routes map. The list returned is the map's own value, so
        // adding to it changes which handlers run for that route.
        Field routes = ShopServer.class.getDeclaredField("routes");
        routes.setAccessible(true);
        return ((Map<String, List<Handler>>) routes.get(server)).get(route);
    }

    /** Answers nothing itself: only holds page 3 back for 1.5 s. */
    static final Handler SLOW_PAGE_3 = req -> {
        // Only requests with page=3 are delayed. Returning null leaves the answer to the route's
        // next handler.
        if ("3".equals(req.param("page"))) {
            Thread.sleep(1500);
        }
        return null;
    };

    /** A pull on the list: SwipeRefreshLayout calls its refresh listener. */
    static void pull(RecyclerView list) throws Exception {
        // list.getParent() must be the SwipeRefreshLayout, or the reflective get throws.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(list.getParent())).onRefresh();
    }

    @Test
    public void refreshDuringALoadMoreDropsTheOldPage() throws Exception {
        // These 22 favourites plus the 3 seeded make 25, which come as pages of 10, 10 and 5; the
        // loop at the end checks this.
        for (int i = 0; i < 22; i++) {
            JSONObject f = new JSONObject();
            f.put("user_id", "1");
            f.put("goods_id", "2");
            f.put("issy", "0");
            server.store.insert("favorite", f);
        }
        RecyclerView list = openList();
        assertEquals(10, rows(list));
        list.scrollBy(0, 100000);
        // The first scroll to the bottom loads page 2.
        assertTrue(waitFor(() -> rows(list) == 20));

        // Page 3 is slow to come, so the refresh started after it comes back first.
        List<Handler> favorites = handlers(server, "user_api/getFavorite");
        // Inserted at index 0 so the delay runs before the route's own handler.
        favorites.add(0, SLOW_PAGE_3);
        try {
            // This scroll asks for page 3, which now sleeps for 1.5 s. settle(100) lets that
            // request go out before the pull starts the refresh.
            list.scrollBy(0, 100000);
            settle(100);
            pull(list);
            // The refresh answers at once and cuts the list back to page 1's 10 rows.
            assertTrue(waitFor(() -> rows(list) == 10));
            // Waiting 2.5 s outlasts the 1.5 s delay, so the stale page-3 answer has arrived
            // before the check below. A count of 10 means that answer was dropped rather than
            // appended.
            settle(2500);
        } finally {
            // Removed in finally so a failed assertion cannot leave the delay on the route.
            // Removal matches this same lambda instance.
            favorites.remove(SLOW_PAGE_3);
        }
        assertEquals(10, rows(list));
        // Then pages 2 and 3 follow page 1.
        for (int shown : new int[]{20, 25}) {
            // Each bottom scroll starts from the top after a fresh layout, so it reaches the
            // footer and asks for the next page: 20 rows after page 2, then 25 after page 3.
            list.scrollToPosition(0);
            layout(list);
            list.scrollBy(0, 100000);
            assertTrue(waitFor(() -> rows(list) == shown));
        }
    }

    /** The text of the footer that shows under the rows. */
    private static String footerShown(RecyclerView list) {
        // The footer is the last adapter item, and row() scrolls it into view before it is read.
        ViewGroup footer = (ViewGroup) row(list, list.getAdapter().getItemCount() - 1);
        for (int i = 0; i < footer.getChildCount(); i++) {
            // The footer's children are read as TextViews, and the first visible one's text is
            // returned. The method returns null when none of them is visible.
            if (footer.getChildAt(i).getVisibility() == View.VISIBLE) {
                return ((TextView) footer.getChildAt(i)).getText().toString();
            }
        }
        return null;
    }

    @Test
    public void removeOneIsGoneOnTheServer() {
        RecyclerView list = openList();
        row(list, 0).findViewById(R.id.rem_btn).performClick();
        // Three seeded favourites minus the removed one leaves two. The list shrinks at once,
        // while the toast appears only after the server answers.
        assertEquals(2, rows(list));
        assertTrue(waitFor(() -> "取消收藏成功".equals(latestToast())));
        // The first row of the seeded favourites is goods 4, and the table keeps the other two
        // rows.
        assertNull(server.store.find("favorite", "goods_id", "4"));
        assertEquals(2, server.store.table("favorite").size());
    }

    @Test
    public void tapOpensTheProduct() {
        RecyclerView list = openList();
        row(list, 1).findViewById(R.id.click_item).performClick();
        Intent next = shadowOf((Activity) list.getContext()).getNextStartedActivity();
        assertEquals(ProductDetail.class.getName(), next.getComponent().getClassName());
        // Row 1 of the seeded favourites is goods 3, passed as the string extra pro_id.
        assertEquals("3", next.getStringExtra("pro_id"));
    }
}
