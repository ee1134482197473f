/*
 * Tests the home tab, which is shown when the main activity starts. loadedHome builds
 * GMYMainActivity and polls until the flash-sale grid, the franchise-product grid, the shop grid
 * and the banner hold their seed counts of 3, 4, 2 and 3. cell inflates a fresh view for a grid
 * position, and next pops the latest started intent, so the tests can check which screen each tap
 * opens and with which extras. One test runs a countdown against the real clock: it moves a sale's
 * start a few seconds ahead, reuses that cell for an ended sale, then waits past the start.
 */
package com.lorralia.gmyshop.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.lorralia.common.MyAdGallery;
import com.lorralia.dianpu.DianpuMainActivity;
import com.lorralia.gmyshop.GMYMainActivity;
import com.lorralia.gmyshop.R;
import com.lorralia.gmyshop.ShopTestBase;
import com.lorralia.gmyshop.activity.HomeAllDianpuList;
import com.lorralia.gmyshop.activity.HomeProductList;
import com.lorralia.gmyshop.activity.SousuoPro;
import com.lorralia.gmyshop.activity.base.ProductDetail;

import org.junit.Test;
import org.robolectric.Robolectric;

import rennevia.myTools.QQLocalSave;

public class HomeFragmentTest extends ShopTestBase {
    private GMYMainActivity home;

    private GridView loadedHome() {
        home = Robolectric.buildActivity(GMYMainActivity.class).setup().get();   // the home tab is the first one
        GridView miaosha = home.findViewById(R.id.home_miaosha_grid);
        GridView jmsProduct = home.findViewById(R.id.home_jms_product_grid);
        GridView jms = home.findViewById(R.id.home_jms_grid);
        MyAdGallery banner = home.findViewById(R.id.adgallery);
        // All four counts must match in the same poll, so no test runs against a partly filled
        // home.
        assertTrue(waitFor(() -> miaosha.getCount() == 3 && jmsProduct.getCount() == 4 && jms.getCount() == 2
                && banner.getCount() == 3));
        return miaosha;
    }

    private View cell(int id, int position) {
        GridView grid = home.findViewById(id);
        // convertView is null, so each call binds a new view that carries no state left over from
        // another position.
        return grid.getAdapter().getView(position, null, grid);
    }

    private Intent next() {
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void flashSaleShowsItsStatesAndTheCountdown() {
        loadedHome();
        // Seed row 0 is a running sale, row 1 a sale not yet started and row 2 an ended sale. Only
        // row 1 shows remainTime, formatted as two digits each for hours, minutes and seconds.
        assertEquals("秒杀中", ((TextView) cell(R.id.home_miaosha_grid, 0).findViewById(R.id.remainTime_text)).getText());
        View presale = cell(R.id.home_miaosha_grid, 1);
        assertEquals("预售风衣", ((TextView) presale.findViewById(R.id.m_title)).getText());
        assertEquals(View.VISIBLE, presale.findViewById(R.id.remainTime).getVisibility());
        assertTrue(((TextView) presale.findViewById(R.id.remainTime)).getText().toString().matches("\\d\\d:\\d\\d:\\d\\d"));
        assertEquals("秒杀结束", ((TextView) cell(R.id.home_miaosha_grid, 2).findViewById(R.id.remainTime_text)).getText());
    }

    @Test
    public void aCellReusedForAnEndedSaleStaysEnded() throws Exception {
        // the presale (row 1) starts in three seconds
        String soon = new java.text.SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new java.util.Date(System.currentTimeMillis() + 3000));
        // The start is written in yyyy/MM/dd HH:mm:ss form, three seconds ahead, so the countdown
        // is live when the home loads and runs out during the test.
        server.store.byId("goods", "31").put("rush_star_time", soon);
        GridView miaosha = loadedHome();
        // Briefly advancing the main looper lets the grid lay out its children. getChildAt(1) is
        // the on-screen cell, unlike the detached views that cell() inflates.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        View cell = miaosha.getChildAt(1);
        assertEquals(View.VISIBLE, cell.findViewById(R.id.remainTime).getVisibility());
        miaosha.getAdapter().getView(2, cell, miaosha);   // the cell now shows the ended sale
        // The sleep lets the real clock pass the start time, and idling the looper for 4 s runs
        // any pending callbacks. None of them may write the presale's state back onto the reused
        // cell.
        Thread.sleep(3000);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(4));
        // After those callbacks the cell still shows the ended text, and miaosha_state stays GONE.
        assertEquals("秒杀结束", ((TextView) cell.findViewById(R.id.remainTime_text)).getText());
        assertEquals(View.GONE, cell.findViewById(R.id.miaosha_state).getVisibility());
    }

    @Test
    public void franchiseProductCellsShowNoFlashSale() {
        loadedHome();
        // Every one of the four franchise cells hides both flash-sale views.
        for (int i = 0; i < 4; i++) {
            View product = cell(R.id.home_jms_product_grid, i);
            assertEquals(View.GONE, product.findViewById(R.id.miaosha_state).getVisibility());
            assertEquals(View.GONE, product.findViewById(R.id.remainTime_text).getVisibility());
        }
    }

    @Test
    public void itemsAndLinksOpenTheirScreens() {
        loadedHome();
        // A flash-sale cell passes both pro_id and cat_id to ProductDetail. Its category is 19,
        // the same one the more-link below uses.
        cell(R.id.home_miaosha_grid, 1).findViewById(R.id.click_item).performClick();
        Intent detail = next();
        assertEquals(ProductDetail.class.getName(), detail.getComponent().getClassName());
        assertEquals("31", detail.getStringExtra("pro_id"));
        assertEquals("19", detail.getStringExtra("cat_id"));

        cell(R.id.home_jms_product_grid, 0).findViewById(R.id.click_item).performClick();
        assertEquals("32", next().getStringExtra("pro_id"));

        View shop = cell(R.id.home_jms_grid, 1);
        assertEquals("优雅礼服馆", ((TextView) shop.findViewById(R.id.m_title)).getText());
        shop.findViewById(R.id.click_item).performClick();
        assertEquals(DianpuMainActivity.class.getName(), next().getComponent().getClassName());
        // Opening a shop saves its seller id under local_seller_id, so the test reads the id back
        // through QQLocalSave.
        assertEquals("2", QQLocalSave.get(context, "local_seller_id"));

        // Each link below is identified by the class it starts or by its cat_id.
        home.findViewById(R.id.home_more_miaosha).performClick();
        Intent more = next();
        assertEquals(HomeProductList.class.getName(), more.getComponent().getClassName());
        assertEquals("19", more.getStringExtra("cat_id"));
        home.findViewById(R.id.home_more_jms_product).performClick();
        assertEquals("jms_product_list", next().getStringExtra("cat_id"));
        home.findViewById(R.id.home_more_jms).performClick();
        assertEquals(HomeAllDianpuList.class.getName(), next().getComponent().getClassName());
        home.findViewById(R.id.sousuo_pro).performClick();
        assertEquals(SousuoPro.class.getName(), next().getComponent().getClassName());
    }
}
