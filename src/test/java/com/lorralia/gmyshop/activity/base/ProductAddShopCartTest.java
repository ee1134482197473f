/*
 * Checks the add-to-cart sheet. A rental with chosen specs and days is written to the buyer's
 * cart, and the total follows the chosen specs. A product without specs is added at its own price.
 * Past days and more than the stock are refused, with nothing stored. open waits until both spec
 * rows are shown, and cart reads user 1's cart rows from the test server's store.
 */
package com.lorralia.gmyshop.activity.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.lorralia.gmyshop.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Calendar;
import java.util.List;

public class ProductAddShopCartTest extends ProductScreens {
    private ProductAddShopCart open(String proId, String isSell) {
        Intent intent = new Intent(context, ProductAddShopCart.class).putExtra("pro_id", proId).putExtra("is_sell", isSell);
        ProductAddShopCart a = Robolectric.buildActivity(ProductAddShopCart.class, intent).setup().get();
        assertTrue(waitFor(() -> a.findViewById(R.id.mmlissstvioew2) != null
                && ((android.widget.ListView) a.findViewById(R.id.mmlissstvioew2)).getChildCount() == 2));
        return a;
    }

    private List<JSONObject> cart() {
        // User 1 is the buyer that loginAs sets up in the tests that log in.
        return server.store.where("cart", "user_id", "1");
    }

    @Test
    public void rentalGoesIntoTheCart() {
        loginAs("buyer", "userlogin");
        ProductAddShopCart a = open("3", "0");
        tapTag(a, 0, 1);
        tapTag(a, 1, 0);
        int[] ym = nextMonth();
        tapDay(a, ym[0], ym[1], 10);
        tapDay(a, ym[0], ym[1], 13);
        // Start day 10 and end day 13 count as 3 days, the difference between the two dates.
        assertEquals("3", text(a, R.id.my_total_day));
        assertTrue(waitFor(() -> text(a, R.id.ccccc_total).equals("总价:228.0元")));
        a.findViewById(R.id.ok_add_shopcart).performClick();
        assertTrue(waitFor(a::isFinishing));
        assertEquals("添加成功", latestToast());
        JSONObject row = cart().get(0);
        // The cart row holds spec id "7" for tag 1 then tag 0 on product 3, one piece, the start
        // date as star_time and the day count.
        assertEquals("7", row.getString("product_id"));
        assertEquals("1", row.getString("num"));
        assertEquals(String.format("%d-%02d-10", ym[0], ym[1]), row.getString("star_time"));
        assertEquals("3", row.getString("days"));
    }

    @Test
    public void priceFollowsTheChosenSpecs() {
        ProductAddShopCart a = open("1", "1");
        tapTag(a, 0, 0);
        tapTag(a, 1, 1);
        // The total is awaited after each tap because it changes after every selection; swapping
        // the second group's tag from 1 to 0 moves it from 110.0 to 100.0.
        assertTrue(waitFor(() -> text(a, R.id.ccccc_total).equals("总价:110.0元")));
        tapTag(a, 1, 0);
        assertTrue(waitFor(() -> text(a, R.id.ccccc_total).equals("总价:100.0元")));
    }

    @Test
    public void productWithoutSpecsIsAddedAtItsPrice() {
        loginAs("buyer", "userlogin");
        Intent intent = new Intent(context, ProductAddShopCart.class).putExtra("pro_id", "2").putExtra("is_sell", "1");
        // The sheet is built directly here because this product has no spec rows for open to wait
        // for.
        ProductAddShopCart a = Robolectric.buildActivity(ProductAddShopCart.class, intent).setup().get();
        assertTrue(waitFor(() -> text(a, R.id.ccccc_total).equals("总价:120.0元")));
        assertEquals("单价:120.0*1件", text(a, R.id.ccccc_b));
        a.findViewById(R.id.ok_add_shopcart).performClick();
        assertTrue(waitFor(a::isFinishing));
        // Without specs the cart row carries the product id as goods_id.
        assertEquals("2", cart().get(0).getString("goods_id"));
    }

    @Test
    public void startInAnEarlierMonthIsRefused() {
        loginAs("buyer", "userlogin");
        ProductAddShopCart a = open("3", "0");
        tapTag(a, 0, 0);
        tapTag(a, 1, 0);
        Calendar now = Calendar.getInstance();
        int year = now.get(Calendar.YEAR);
        int month = now.get(Calendar.MONTH) + 1;
        // Picks days 1 to 3 of last month. In January it picks day 1 and today's day, at least 2,
        // of January instead.
        if (month > 1) {
            tapDay(a, year, month - 1, 1);
            tapDay(a, year, month - 1, 3);
        } else {
            tapDay(a, year, 1, 1);
            tapDay(a, year, 1, Math.max(2, now.get(Calendar.DAY_OF_MONTH)));
        }
        a.findViewById(R.id.ok_add_shopcart).performClick();
        settle(300);
        assertEquals("请不要选择过去的时间！", latestToast());
        assertEquals(0, cart().size());
    }

    @Test
    public void moreThanTheStockIsRefused() {
        loginAs("buyer", "userlogin");
        ProductAddShopCart a = open("1", "1");
        tapTag(a, 0, 0);
        tapTag(a, 1, 0);
        // Twenty taps on the third child of the amount view raise the quantity, and the stock
        // refusal on submit is awaited.
        for (int i = 0; i < 20; i++) {
            ((android.view.ViewGroup) a.findViewById(R.id.my_amount_view)).getChildAt(2).performClick();
        }
        a.findViewById(R.id.ok_add_shopcart).performClick();
        assertTrue(waitFor(() -> "商品库存不足".equals(latestToast())));
        assertEquals(0, cart().size());
    }
}
