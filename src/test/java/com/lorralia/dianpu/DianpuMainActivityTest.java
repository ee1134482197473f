/*
 * Robolectric tests of the shop screens against the test server. Each test either saves seller 1
 * as the local seller or passes a seller id in the intent, builds the activity, then waits with
 * waitFor for network answers before checking grid, banner and category counts. Tab pages are
 * found through the fragment manager. Paged lists must show six goods, a seventh after scrolling
 * to the end, and page again after a refresh during a load-more. Two tests stop the shared Volley
 * queue to model a slow network and restart it in finally.
 */
package com.lorralia.dianpu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.lorralia.common.MyAdGallery;
import com.lorralia.gmyshop.R;
import com.lorralia.gmyshop.ShopTestBase;
import com.lorralia.gmyshop.activity.One_dianpu_product;
import com.lorralia.gmyshop.activity.SousuoPro;
import com.lorralia.gmyshop.global.GMYMobileApplication;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import rennevia.myTools.QQLocalSave;

public class DianpuMainActivityTest extends ShopTestBase {
    /**
     * Set by open; only tests that call open use it.
     */
    private DianpuMainActivity shop;

    private void open() {
        // The activity is built without extras, so the seller comes from this saved value.
        QQLocalSave.save(context, "local_seller_id", "1");
        shop = Robolectric.buildActivity(DianpuMainActivity.class).setup().get();
    }

    /**
     * Returns the view of the first attached fragment of the given class and fails the test when
     * there is none; callers idle the main looper first so the tab's fragment is attached.
     */
    private android.view.View page(Class<?> type) {
        for (android.support.v4.app.Fragment f : shop.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError(type + " not shown");
    }

    private int rows(RecyclerView grid) {
        // The adapter holds one item beyond the goods rows, so 7 items mean 6 goods.
        return grid.getAdapter().getItemCount() - 1;
    }

    @Test
    public void shopHomeShowsNameBannerAndTabs() {
        open();
        TextView name = shop.findViewById(R.id.dianpu_title_name);
        GridView grid = shop.findViewById(R.id.m_dp_pro);
        MyAdGallery banner = shop.findViewById(R.id.adgallery);
        // seller 1 has seven goods; the shop home asks for the first page
        assertTrue(waitFor(() -> "时尚衣橱".contentEquals(name.getText()) && grid.getCount() == 6 && banner.getCount() == 2));
        // After the tab switch the same grid holds two goods.
        shop.findViewById(R.id.rb3).performClick();   // 推荐
        assertTrue(waitFor(() -> grid.getCount() == 2));
        shop.findViewById(R.id.dp_go_sousuo).performClick();
        // getNextStartedActivity hands out started intents in order, so the search intent is read
        // before the next click.
        Intent search = shadowOf(shop).getNextStartedActivity();
        assertEquals(SousuoPro.class.getName(), search.getComponent().getClassName());
        assertEquals("1", search.getStringExtra("seller_id"));
        assertEquals("true", search.getStringExtra("sousuo_for_dp"));
        shop.findViewById(R.id.dianpu_all_product).performClick();
        Intent all = shadowOf(shop).getNextStartedActivity();
        assertEquals(One_dianpu_product.class.getName(), all.getComponent().getClassName());
        assertEquals("1", all.getStringExtra("seller_id"));
        assertEquals("时尚衣橱", all.getStringExtra("seller_name"));
    }

    @Test
    public void allGoodsTabPagesToTheEnd() {
        open();
        shop.findViewById(R.id.dianpu_rbtn_all).performClick();
        // Idling the main looper commits the tab's fragment before page() looks for it.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        RecyclerView grid = page(Fragment2.class).findViewById(R.id.mListView);
        assertTrue(waitFor(() -> rows(grid) == 6));
        // Reaching the end of the list loads the next page, which brings the seventh row.
        com.lorralia.gmyshop.activity.HomeProductListTest.scrollToEnd(grid);
        assertTrue(waitFor(() -> rows(grid) == 7));
    }

    /**
     * Seller 1's seven goods, all shown: a load-more of the empty page 3 is still under way when
     * the list is pulled to refresh; after the refresh the list pages to page 2 again.
     */
    private void refreshWhileLoadingMoreThenPage(RecyclerView grid, SwipeRefreshLayout swipe) throws InterruptedException {
        com.lorralia.gmyshop.activity.HomeProductListTest.scrollToEnd(grid);
        // Gives the load-more request time to be sent, so the refresh begins while it is still
        // pending.
        Thread.sleep(300);
        // Calls the swipe layout's private listener directly, as a pull gesture would; the list
        // must go back to page 1's six rows.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(swipe, "mListener").onRefresh();
        assertTrue(waitFor(() -> rows(grid) == 6));
        // Scrolls back to the top so the next scrollToEnd reaches the end afresh.
        grid.scrollBy(0, -100000);
        com.lorralia.gmyshop.activity.HomeProductListTest.scrollToEnd(grid);
        assertTrue(waitFor(() -> rows(grid) == 7));
    }

    @Test
    public void allGoodsTabPagesAgainAfterARefreshDuringALoadMore() throws Exception {
        open();
        shop.findViewById(R.id.dianpu_rbtn_all).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        android.view.View page = page(Fragment2.class);
        RecyclerView grid = page.findViewById(R.id.mListView);
        assertTrue(waitFor(() -> rows(grid) == 6));
        com.lorralia.gmyshop.activity.HomeProductListTest.scrollToEnd(grid);
        assertTrue(waitFor(() -> rows(grid) == 7));
        refreshWhileLoadingMoreThenPage(grid, page.findViewById(R.id.swipe_container));
    }

    @Test
    public void oneShopsGoodsPageAgainAfterARefreshDuringALoadMore() throws Exception {
        // Here the seller comes from intent extras, not from the saved value.
        Intent i = new Intent(context, One_dianpu_product.class).putExtra("seller_id", "1").putExtra("seller_name", "时尚衣橱");
        Activity list = Robolectric.buildActivity(One_dianpu_product.class, i).setup().get();
        RecyclerView grid = list.findViewById(R.id.mListView);
        assertTrue(waitFor(() -> rows(grid) == 6));
        com.lorralia.gmyshop.activity.HomeProductListTest.scrollToEnd(grid);
        assertTrue(waitFor(() -> rows(grid) == 7));
        refreshWhileLoadingMoreThenPage(grid, list.findViewById(R.id.swipe_container));
    }

    @Test
    public void theCategoryTabCanBeTappedBeforeTheCategoriesArrive() {
        open();
        // The application's shared queue, which the screen's requests use.
        RequestQueue network = GMYMobileApplication.getRequestQueue(context);
        network.stop();   // a slow network: no answer until the tab has been tapped
        shop.findViewById(R.id.dianpu_rbtn_fenlei).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        android.view.View page = page(Fragment4.class);
        ListView cats = page.findViewById(R.id.category_left_lstv);
        try {
            // Taps a radio button of the category page before any category has arrived; finally
            // restarts the queue even if the tap throws.
            page.findViewById(R.id.rb1).performClick();
        } finally {
            network.start();
        }
        // The category list stays visible after the early tap and fills once the queue runs again.
        assertEquals(android.view.View.VISIBLE, cats.getVisibility());
        assertTrue(waitFor(() -> cats.getAdapter() != null && cats.getCount() == 4));
    }

    @Test
    public void leavingTheShopBeforeItsInfoArrives() {
        QQLocalSave.save(context, "local_seller_id", "1");
        RequestQueue network = GMYMobileApplication.getRequestQueue(context);
        network.stop();   // a slow network: no answer until the shop has been left
        MyAdGallery banner;
        try {
            ActivityController<DianpuMainActivity> c = Robolectric.buildActivity(DianpuMainActivity.class).setup();
            banner = c.get().findViewById(R.id.adgallery);
            // The activity goes through pause, stop and destroy while its shop request is still
            // queued.
            c.pause().stop().destroy();
        } finally {
            network.start();
        }
        // the shop info still arrives and sizes the banner
        assertTrue(waitFor(() -> banner.getCount() == 2));
    }

    @Test
    public void categoriesTabListsAShopCategorysGoods() {
        open();
        shop.findViewById(R.id.dianpu_rbtn_fenlei).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        android.view.View page = page(Fragment4.class);
        ListView cats = page.findViewById(R.id.category_left_lstv);
        RecyclerView grid = page.findViewById(R.id.mListView);
        // top category 4 without 闲置共享: 上衣, 裙装, 裤装, 限时秒杀
        assertTrue(waitFor(() -> cats.getAdapter() != null && cats.getCount() == 4));
        // A null view and id 0 pick position 0 as a tap would.
        cats.performItemClick(null, 0, 0);   // 上衣: seller 1 has 红色T恤 and 白衬衫
        assertTrue(waitFor(() -> rows(grid) == 2));
        assertEquals("上衣", ((TextView) page.findViewById(R.id.title_bar_name)).getText());
        // Picking a category hides the category list and titles the page with the category's name.
        assertEquals(android.view.View.GONE, cats.getVisibility());
    }

    @Test
    public void oneShopsGoodsList() {
        Intent i = new Intent(context, One_dianpu_product.class).putExtra("seller_id", "2").putExtra("seller_name", "优雅礼服馆");
        Activity list = Robolectric.buildActivity(One_dianpu_product.class, i).setup().get();
        RecyclerView grid = list.findViewById(R.id.mListView);
        // The title comes from the seller_name extra and is checked at once, before any network
        // answer.
        assertEquals("优雅礼服馆", ((TextView) list.findViewById(R.id.title_bar_name)).getText());
        // Seller 2 has three goods.
        assertTrue(waitFor(() -> rows(grid) == 3));
    }
}
