/*
 * Tests the category tab of the main activity. open() builds GMYMainActivity, clicks the category
 * tab and runs the main looper. It then waits for the left category list and the goods grid to
 * load and gives the list a fixed layout, so getChildAt returns real row views for
 * performItemClick. rows() returns the grid's item count without its footer, or -1 while there is
 * no adapter, which keeps the polls false until loading is done. The last test stops the
 * application's Volley queue so the replies arrive only after the activity is destroyed.
 */
package com.lorralia.gmyshop.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.RequestQueue;
import com.lorralia.gmyshop.GMYMainActivity;
import com.lorralia.gmyshop.R;
import com.lorralia.gmyshop.ShopTestBase;
import com.lorralia.gmyshop.activity.HomeProductList;
import com.lorralia.gmyshop.global.GMYMobileApplication;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

public class CategoryFragmentTest extends ShopTestBase {
    private GMYMainActivity host;
    private ListView cats;
    private RecyclerView grid;

    private void open() {
        host = Robolectric.buildActivity(GMYMainActivity.class).setup().get();
        host.findViewById(R.id.rbtn_category).performClick();
        // Idling the main looper runs the work queued by the tab click before the fragment's views
        // are looked up.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        cats = host.findViewById(R.id.category_left_lstv);
        grid = host.findViewById(R.id.category_left_gdvv);
        // top category 4 has five children, then the local "加盟商推荐"; row 1 (裙装) loads first
        assertTrue(waitFor(() -> cats.getAdapter() != null && rows() == 2));
        // Five child categories plus the local entry make six rows.
        assertEquals(6, cats.getCount());
        // The list has no child views until it is laid out. A 200 x 1000 area fits all six rows,
        // so getChildAt(0) through getChildAt(5) are non-null.
        cats.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        cats.layout(0, 0, 200, 1000);
    }

    private int rows() {
        // -1 means the grid is not loaded yet. Otherwise the footer is the last item, so one is
        // subtracted.
        return grid.getAdapter() == null ? -1 : grid.getAdapter().getItemCount() - 1;
    }

    private int colorOf(int row) {
        // A fresh row is inflated (convertView null), so its colour comes from the adapter's state
        // rather than from an earlier view.
        return ((TextView) cats.getAdapter().getView(row, null, cats).findViewById(R.id.category_lstv_item_txt)).getCurrentTextColor();
    }

    @Test
    public void tappingACategoryReloadsTheGridAndKeepsItsHighlight() {
        open();
        // category_click is the highlight colour, and row 1 holds it after the first load.
        int click = host.getResources().getColor(R.color.category_click);
        assertEquals(click, colorOf(1));
        cats.performItemClick(cats.getChildAt(0), 0, 0);   // 上衣: T恤 and 衬衫, four goods
        assertTrue(waitFor(() -> rows() == 4));
        // The tapped child turns the highlight colour at once. colorOf(0) then checks that the
        // adapter also keeps the new position for later redraws.
        assertEquals(click, ((TextView) cats.getChildAt(0)).getCurrentTextColor());
        // a redraw keeps the chosen row, not row 1
        assertEquals(click, colorOf(0));
        assertFalse(click == colorOf(1));
    }

    @Test
    public void flashSaleIdleAndFranchiseEntriesOpenTheProductList() {
        open();
        // Rows 3, 4 and 5 do not reload the grid. Each starts HomeProductList with the cat_id
        // listed here, the last one being a text key rather than a number.
        String[] ids = {"19", "26", "jms_product_list_tuijian"};
        int[] rows = {3, 4, 5};
        for (int i = 0; i < 3; i++) {
            cats.performItemClick(cats.getChildAt(rows[i]), rows[i], rows[i]);
            Intent list = shadowOf(host).getNextStartedActivity();
            assertEquals(HomeProductList.class.getName(), list.getComponent().getClassName());
            assertEquals(ids[i], list.getStringExtra("cat_id"));
        }
    }

    @Test
    public void pullToRefreshShowsNewGoods() {
        open();
        // Copies goods 3 by reparsing its JSON, so the inserted row is a separate object. Saved as
        // id 40, it joins the shown category, and the grid grows from 2 to 3.
        JSONObject g = JSONObject.parseObject(server.store.byId("goods", "3").toJSONString());
        g.put("id", "40");
        server.store.insert("goods", g);
        SwipeRefreshLayout swipe = host.findViewById(R.id.swipe_container);
        // The spinner is set as a pull would set it. The wait then requires the fragment to clear
        // it when the reload ends.
        swipe.setRefreshing(true);
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(swipe, "mListener").onRefresh();
        assertTrue(waitFor(() -> rows() == 3 && !swipe.isRefreshing()));
    }

    @Test
    public void leavingBeforeTheCategoriesArrive() {
        ActivityController<GMYMainActivity> c = Robolectric.buildActivity(GMYMainActivity.class).setup();
        // Stopping the application queue holds its requests until start() is called again.
        RequestQueue network = GMYMobileApplication.getRequestQueue(context);
        network.stop();   // a slow network: no answer until the app has been left
        ListView list;
        try {
            c.get().findViewById(R.id.rbtn_category).performClick();
            shadowOf(android.os.Looper.getMainLooper()).idle();
            list = c.get().findViewById(R.id.category_left_lstv);
            // The activity is torn down while its request is still held, so the reply arrives
            // after destroy.
            c.pause().stop().destroy();
        } finally {
            // Restarting in finally keeps the queue running even if a step above throws.
            network.start();
        }
        // the categories still arrive and build the list and the grid
        assertTrue(waitFor(() -> list.getAdapter() != null && list.getCount() == 6));
    }
}
