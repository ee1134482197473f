/*
 * Checks the buy-now sheet for a product. Once its two spec groups have loaded, the chosen specs
 * and rental days are passed to the checkout screen. Buying without picking specs is refused, and
 * a product without specs goes straight through at its price. An unknown product id leaves the
 * sheet open with no specs. open passes the product id and the is_sell flag as intent extras, with
 * "0" used for the rental product and "1" for the others.
 */
package com.lorralia.gmyshop.activity.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.lorralia.gmyshop.R;
import com.lorralia.gmyshop.activity.BuyOne_Jiesuan;

import org.junit.Test;
import org.robolectric.Robolectric;

public class OkBuyOneProductTest extends ProductScreens {
    private OkBuyOneProduct open(String proId, String isSell) {
        Intent intent = new Intent(context, OkBuyOneProduct.class).putExtra("pro_id", proId).putExtra("is_sell", isSell);
        return Robolectric.buildActivity(OkBuyOneProduct.class, intent).setup().get();
    }

    @Test
    public void rentNowGoesToTheCheckoutWithTheChoices() {
        loginAs("buyer", "userlogin");
        OkBuyOneProduct a = open("3", "0");
        // Tag taps only work once both spec rows are laid out, so the test waits for the list to
        // hold two children.
        assertTrue(waitFor(() -> ((ListView) a.findViewById(R.id.mmlissstvioew2)).getChildCount() == 2));
        tapTag(a, 0, 0);
        tapTag(a, 1, 1);
        // Rental days are taken from next month so they lie in the future; days 5 and 7 come back
        // as year-month-day dates with a zero-padded month.
        int[] ym = nextMonth();
        tapDay(a, ym[0], ym[1], 5);
        tapDay(a, ym[0], ym[1], 7);
        a.findViewById(R.id.ok_add_shopcart).performClick();
        assertTrue(waitFor(a::isFinishing));
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(BuyOne_Jiesuan.class.getName(), next.getComponent().getClassName());
        // Tag 0 of the first group with tag 1 of the second maps to spec id "6" on product 3.
        // is_attr "1" marks that a spec was chosen, and direct_num is the quantity 1.
        assertEquals("6", next.getStringExtra("get_id"));
        assertEquals("1", next.getStringExtra("is_attr"));
        assertEquals("1", next.getStringExtra("direct_num"));
        assertEquals(String.format("%d-%02d-05", ym[0], ym[1]), next.getStringExtra("my_start_day"));
        assertEquals(String.format("%d-%02d-07", ym[0], ym[1]), next.getStringExtra("my_end_day"));
    }

    @Test
    public void noSpecChosenIsRefused() {
        OkBuyOneProduct a = open("1", "1");
        assertTrue(waitFor(() -> ((ListView) a.findViewById(R.id.mmlissstvioew2)).getChildCount() == 2));
        a.findViewById(R.id.ok_add_shopcart).performClick();
        settle(200);
        assertEquals("请选择属性", latestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void productWithoutSpecsIsBoughtAsItIs() {
        OkBuyOneProduct a = open("2", "1");
        assertTrue(waitFor(() -> text(a, R.id.ccccc_total).equals("总价:120.0元")));
        a.findViewById(R.id.ok_add_shopcart).performClick();
        assertTrue(waitFor(a::isFinishing));
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals("2", next.getStringExtra("get_id"));
        // Without specs the product id itself is sent, is_attr is "0" and the start day is empty.
        assertEquals("0", next.getStringExtra("is_attr"));
        assertEquals("", next.getStringExtra("my_start_day"));
    }

    @Test
    public void unknownProductLeavesTheSheetOpen() {
        OkBuyOneProduct a = open("999", "1");
        settle(500);
        assertFalse(a.isFinishing());
        // The pause gives the failed load time to come back, and the spec list stays empty.
        assertEquals(0, ((ListView) a.findViewById(R.id.mmlissstvioew2)).getChildCount());
    }
}
