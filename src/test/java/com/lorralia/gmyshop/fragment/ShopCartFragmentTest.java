/*
 * Tests the shopping-cart fragment inside a bare FragmentActivity. cartTab logs in, adds a rented
 * dress and two bought shirts to the server's cart, attaches ShopCartFragment with commitNow and
 * polls until the list has the expected rows. The tests then check the row text and total, the
 * check boxes and select-all, manage mode with remove and move-to-favourites, the product, edit
 * and checkout screens, and a refresh. rentRow and saleRow hold the server ids of the two cart
 * rows, so the tests can read their stored selected flag.
 */
package com.lorralia.gmyshop.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lorralia.gmyshop.CartTestSupport;
import com.lorralia.gmyshop.R;
import com.lorralia.gmyshop.ShopTestBase;
import com.lorralia.gmyshop.activity.ShopCart_Jiesuan;
import com.lorralia.gmyshop.activity.base.ProductDetail;
import com.lorralia.gmyshop.activity.shop.ShopCartEditActivity;
import com.lorralia.gmyshop.userRegLogin.Login;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

public class ShopCartFragmentTest extends ShopTestBase {
    private String rentRow;
    private String saleRow;

    /** The buyer's cart: the dress rented for two days, and two shirts bought. */
    private FragmentActivity cartTab(int rows) {
        loginAs("buyer", "userlogin");
        // The rental row carries start and end dates two days apart, shown later as 租期:2天. The
        // sale row passes empty dates and quantity 2.
        rentRow = CartTestSupport.addToCart(server, "3", "5", 1, "2026-12-20", "2026-12-22");
        saleRow = CartTestSupport.addToCart(server, "2", "0", 2, "", "");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so its views exist before the poll reads
        // the list.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ShopCartFragment()).commitNow();
        assertTrue(waitFor(() -> list(host).getAdapter().getCount() == rows));
        return host;
    }

    private ListView list(Activity a) {
        return a.findViewById(R.id.shopcart_listview);
    }

    private View row(Activity a, int i) {
        // Each call inflates a new row, so clicks act on the adapter's current item and not on a
        // stale view.
        return list(a).getAdapter().getView(i, null, list(a));
    }


    /** The list is pulled down: the spinner shows and the layout calls the screen's refresh listener. */
    private void pullDown(SwipeRefreshLayout swipe) {
        // The spinner is set first, as a pull would set it, so a test can check that the fragment
        // clears it. The 500 ms settle gives the reload time to finish.
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
        settle(500);
    }

    private String total(Activity a) {
        return text(a.getWindow().getDecorView(), R.id.shopcart_total_money);
    }

    @Test
    public void listsItemsWithSpecDatesQuantityPricesAndTotal() {
        FragmentActivity a = cartTab(2);
        View rent = row(a, 0);
        assertEquals("碎花连衣裙", text(rent, R.id.shopcart_title));
        // The attribute line is matched with a pattern that pins only its start and the rental
        // days and count, leaving the middle open.
        assertTrue(text(rent, R.id.shopcart_attr), text(rent, R.id.shopcart_attr).matches("颜色:红色, .*租期:2天, 件数:1"));
        assertEquals("起：2026-12-20 ", text(rent, R.id.sss_star_time));
        assertEquals("日租金：16.00", text(rent, R.id.sss_sell_price));
        assertEquals("售价：120.00", text(row(a, 1), R.id.sss_sell_price));
        // deposit 180 + rent 16 x 2 days + 2 x 120
        assertEquals("总价:¥452.0元", total(a));
    }

    @Test
    public void checkingAndSelectAllChangeTheTotalAndTheServersSelection() {
        FragmentActivity a = cartTab(2);
        JSONObject rent = server.store.byId("cart", rentRow);
        // Unchecking the rental row takes 180 + 16 x 2 = 212 off 452, leaving 240. The total
        // changes at once, while the server's selected flag updates asynchronously and is polled.
        row(a, 0).findViewById(R.id.shop_lstv_item_cb).performClick();
        assertEquals("总价:¥240.0元", total(a));
        assertTrue(waitFor(() -> "0".equals(rent.getString("selected"))));

        // One row is unchecked, so the first press selects everything and restores 452. The second
        // press clears every row, and the total becomes 0.0.
        a.findViewById(R.id.shopcart_quxuan_linear).performClick();
        assertEquals("总价:¥452.0元", total(a));
        assertTrue(waitFor(() -> "1".equals(rent.getString("selected"))));

        a.findViewById(R.id.shopcart_quxuan_linear).performClick();
        assertEquals("总价:¥0.0元", total(a));
        assertTrue(waitFor(() -> "0".equals(server.store.byId("cart", saleRow).getString("selected"))));
        // With nothing selected, checkout is refused with a toast and opens no screen.
        a.findViewById(R.id.shopcart_pay_start).performClick();
        assertEquals("未选中产品", latestToast());
    }

    @Test
    public void manageModeRemovesAnItemOrMovesItToFavourites() {
        FragmentActivity a = cartTab(2);
        // Manage mode shows the remove and favourite buttons on each row.
        a.findViewById(R.id.click_guanli).performClick();
        View remove = row(a, 0).findViewById(R.id.shopcart_item_remove);
        assertEquals(View.VISIBLE, remove.getVisibility());
        remove.performClick();
        // Removal updates the list and the total locally at once (240 left). The server's deletion
        // and its toast are awaited separately, and only the shirt row remains in the cart table.
        assertEquals(1, list(a).getAdapter().getCount());
        assertEquals("总价:¥240.0元", total(a));
        assertTrue(waitFor(() -> "移除成功".equals(latestToast())));
        assertEquals(saleRow, server.store.table("cart").get(0).getString("id"));

        a.findViewById(R.id.click_guanli).performClick();
        // The remaining shirt row, goods 2, is moved to favourites, so the newest favorite row
        // must reference goods 2.
        row(a, 0).findViewById(R.id.shopcart_item_toshoucang).performClick();
        assertTrue(waitFor(() -> "收藏成功".equals(latestToast())));
        assertEquals("2", CartTestSupport.newest(server, "favorite").getString("goods_id"));
    }

    @Test
    public void rowOpensTheProductAndItsEditButtonTheEditScreen() {
        FragmentActivity a = cartTab(2);
        // performItemClick with a null view still fires the list's item listener for position 0,
        // the rental dress, goods 3.
        list(a).performItemClick(null, 0, 0);
        Intent product = shadowOf(a).getNextStartedActivity();
        assertEquals(ProductDetail.class.getName(), product.getComponent().getClassName());
        assertEquals("3", product.getStringExtra("pro_id"));

        // The edit button starts ShopCartEditActivity. Its title bar shows the product name, and
        // its return button finishes it.
        row(a, 0).findViewById(R.id.shop_lstv_item_edit).performClick();
        Intent edit = shadowOf(a).getNextStartedActivity();
        Activity editScreen = Robolectric.buildActivity(ShopCartEditActivity.class, edit).setup().get();
        assertEquals("碎花连衣裙", ((TextView) editScreen.findViewById(R.id.title_bar_name)).getText().toString());
        editScreen.findViewById(R.id.title_bar_return).performClick();
        assertTrue(editScreen.isFinishing());
    }

    @Test
    public void checkoutOpensLoginWithoutASessionElseTheOrderConfirmation() {
        FragmentActivity a = cartTab(2);
        // With the session from cartTab, checkout opens ShopCart_Jiesuan directly.
        a.findViewById(R.id.shopcart_pay_start).performClick();
        assertEquals(ShopCart_Jiesuan.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        loginAs("buyer", "userlogin");
        // After logging in again with user_local_cookie cleared, checkout opens Login instead.
        rennevia.myTools.QQLocalSave.save(context, "user_local_cookie", "");
        a.findViewById(R.id.shopcart_pay_start).performClick();
        assertEquals(Login.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        SwipeRefreshLayout swipe = a.findViewById(R.id.swipe_container);
        // After the refresh completes, the spinner must be off.
        pullDown(swipe);
        assertFalse(swipe.isRefreshing());
    }
}
