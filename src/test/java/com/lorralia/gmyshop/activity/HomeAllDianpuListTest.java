/*
 * Tests the shop list screen: it starts with two shops, a province-then-city pick narrows it to
 * one, and a tap on that shop opens DianpuMainActivity. The region pick passes through two chooser
 * activities. Each is built from the intent the screen before it started. Their results are passed
 * back by hand with receiveResult, innermost first.
 */
package com.lorralia.gmyshop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorralia.dianpu.DianpuMainActivity;
import com.lorralia.gmyshop.R;
import com.lorralia.gmyshop.ShopTestBase;
import com.lorralia.gmyshop.activity.person.address_select_for_jms.TestActivity_shengLiandong_ps1;
import com.lorralia.gmyshop.activity.person.address_select_for_jms.TestActivity_shengLiandong_ps2;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import rennevia.myTools.QQLocalSave;

public class HomeAllDianpuListTest extends ShopTestBase {

    /**
     * Waits for the region list to fill, then clicks the first row whose item's toString contains
     * area_name= followed by the name; fails if no row does.
     */
    private void tap(Activity a, String name) {
        ListView l = a.findViewById(R.id.mmlissstvioew);
        assertTrue(waitFor(() -> l.getAdapter() != null && l.getCount() > 0));
        for (int i = 0; i < l.getCount(); i++) {
            if (l.getAdapter().getItem(i).toString().contains("area_name=" + name)) {
                l.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError(name + " not listed");
    }

    @Test
    public void regionFilterNarrowsTheShopsAndATapOpensTheShop() {
        Activity shops = Robolectric.buildActivity(HomeAllDianpuList.class).setup().get();
        RecyclerView grid = shops.findViewById(R.id.mListView);
        // As in HomeProductListTest, one adapter item is not a shop and is subtracted, so 2 means
        // two shops.
        assertTrue(waitFor(() -> grid.getAdapter().getItemCount() - 1 == 2));

        shops.findViewById(R.id.select_shengshixian).performClick();
        Intent toPs1 = shadowOf(shops).getNextStartedActivity();
        Activity ps1 = Robolectric.buildActivity(TestActivity_shengLiandong_ps1.class, toPs1).setup().get();
        // The same name is picked at both levels, which gives the label 上海市-上海市 below.
        tap(ps1, "上海市");
        Intent toPs2 = shadowOf(ps1).getNextStartedActivity();
        assertEquals(TestActivity_shengLiandong_ps2.class.getName(), toPs2.getComponent().getClassName());
        Activity ps2 = Robolectric.buildActivity(TestActivity_shengLiandong_ps2.class, toPs2).setup().get();
        tap(ps2, "上海市");
        ShadowActivity r2 = shadowOf(ps2);
        // ps2 finishes on the tap; its result goes to ps1, which finishes in turn and passes a
        // result on to the shop list.
        assertTrue(ps2.isFinishing());
        shadowOf(ps1).receiveResult(toPs2, r2.getResultCode(), r2.getResultIntent());
        assertTrue(ps1.isFinishing());
        shadowOf(shops).receiveResult(toPs1, shadowOf(ps1).getResultCode(), shadowOf(ps1).getResultIntent());

        assertEquals("上海市-上海市", ((TextView) shops.findViewById(R.id.select_sheng_shi)).getText());
        assertTrue(waitFor(() -> grid.getAdapter().getItemCount() - 1 == 1));
        // The layout inside scrollToEnd creates the view holders that
        // findViewHolderForAdapterPosition needs.
        HomeProductListTest.scrollToEnd(grid);
        RecyclerView.ViewHolder shop = grid.findViewHolderForAdapterPosition(0);
        assertEquals("优雅礼服馆", ((TextView) shop.itemView.findViewById(R.id.pro_title)).getText());
        shop.itemView.findViewById(R.id.click_item).performClick();
        assertEquals(DianpuMainActivity.class.getName(), shadowOf(shops).getNextStartedActivity().getComponent().getClassName());
        // Opening the shop also saves its seller id, 2, locally.
        assertEquals("2", QQLocalSave.get(context, "local_seller_id"));
    }
}
