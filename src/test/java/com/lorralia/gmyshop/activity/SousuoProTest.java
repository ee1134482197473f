/*
 * Drives the search screen against the fake server's goods and shops. open builds the screen and
 * keeps its results grid. searchFor types a word, submits it and waits for the expected row count,
 * treating the adapter's last item as a footer. Tests cover product results, shop results, search
 * limited to one shop, paging of a second search after the first ran out of results, and an empty
 * keyword.
 */
package com.lorralia.gmyshop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lorralia.dianpu.DianpuMainActivity;
import com.lorralia.gmyshop.R;
import com.lorralia.gmyshop.ShopTestBase;
import com.lorralia.gmyshop.activity.base.ProductDetail;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import rennevia.myTools.QQLocalSave;

public class SousuoProTest extends ShopTestBase {
    private Activity search;
    private RecyclerView grid;

    private void open(Intent i) {
        search = Robolectric.buildActivity(SousuoPro.class, i).setup().get();
        grid = search.findViewById(R.id.mListView);
    }

    private RecyclerView.ViewHolder searchFor(String word, int expected) {
        ((EditText) search.findViewById(R.id.input_keyword)).setText(word);
        search.findViewById(R.id.ok_submit).performClick();
        // getItemCount() - 1 leaves out the trailing footer, which shows the end-of-results text
        // when paging is done.
        assertTrue(waitFor(() -> grid.getAdapter().getItemCount() - 1 == expected));
        HomeProductListTest.scrollToEnd(grid);
        // This returns the holder of the first result, whose title callers read and click.
        return grid.findViewHolderForAdapterPosition(0);
    }

    @Test
    public void productsByKeywordOpenTheirDetail() {
        open(new Intent(context, SousuoPro.class));
        // Two goods match 衬衫. The first is 白衬衫, goods id "2".
        RecyclerView.ViewHolder row = searchFor("衬衫", 2);
        assertEquals("白衬衫", ((TextView) row.itemView.findViewById(R.id.pro_title)).getText());
        row.itemView.findViewById(R.id.click_item).performClick();
        Intent detail = shadowOf(search).getNextStartedActivity();
        assertEquals(ProductDetail.class.getName(), detail.getComponent().getClassName());
        assertEquals("2", detail.getStringExtra("pro_id"));
    }

    @Test
    public void shopsByKeywordOpenTheShopAndCloseTheSearch() {
        open(new Intent(context, SousuoPro.class));
        search.findViewById(R.id.chanpin).performClick();
        search.findViewById(R.id.dianpu).performClick();   // swaps to 店铺
        assertEquals("店铺", ((TextView) search.findViewById(R.id.chanpin)).getText());
        RecyclerView.ViewHolder row = searchFor("礼服", 1);
        assertEquals("优雅礼服馆", ((TextView) row.itemView.findViewById(R.id.pro_title)).getText());
        row.itemView.findViewById(R.id.click_item).performClick();
        assertEquals(DianpuMainActivity.class.getName(), shadowOf(search).getNextStartedActivity().getComponent().getClassName());
        // The chosen shop's id is saved before the shop opens, and the search screen closes.
        assertEquals("2", QQLocalSave.get(context, "local_seller_id"));
        assertTrue(search.isFinishing());
    }

    @Test
    public void searchInsideOneShopKeepsToItsGoods() {
        // With seller_id "2" and sousuo_for_dp "true", only shop 2's goods match, so just one of
        // the two shirts appears.
        open(new Intent(context, SousuoPro.class).putExtra("seller_id", "2").putExtra("sousuo_for_dp", "true"));
        RecyclerView.ViewHolder row = searchFor("衬衫", 1);
        assertEquals("休闲衬衫", ((TextView) row.itemView.findViewById(R.id.pro_title)).getText());
    }

    @Test
    public void aNewSearchPagesAfterThePreviousResultsEnded() {
        for (int i = 0; i < 6; i++) {   // six more 红色T恤: eight T恤, seven 红色
            // Each insert takes a copy of goods 1 without its id, so every insert gets a new id.
            JSONObject g = (JSONObject) server.store.byId("goods", "1").clone();
            g.remove("id");
            server.store.insert("goods", g);
        }
        open(new Intent(context, SousuoPro.class));
        // The first page holds 6 of the 8 matches. Scrolling to the end loads the other 2, and the
        // footer at position 8 then reports the end.
        searchFor("T恤", 6);
        assertTrue(waitFor(() -> grid.getAdapter().getItemCount() - 1 == 8));
        HomeProductListTest.scrollToEnd(grid);
        assertTrue(waitFor(() -> HomeProductListTest.hasVisibleText(grid.findViewHolderForAdapterPosition(8).itemView, "没有更多了")));

        ((EditText) search.findViewById(R.id.input_keyword)).setText("红色");
        // A new keyword must start paging again even though the previous search reached its end: 6
        // results come on the first page, and the seventh arrives after scrolling.
        search.findViewById(R.id.ok_submit).performClick();
        assertTrue(waitFor(() -> grid.getAdapter().getItemCount() - 1 == 6));
        // The list returns to the top first, so the following scroll to the end actually moves it
        // over the new results.
        grid.scrollBy(0, -100000);
        HomeProductListTest.scrollToEnd(grid);
        assertTrue(waitFor(() -> grid.getAdapter().getItemCount() - 1 == 7));
    }

    @Test
    public void anEmptyKeywordIsRefused() {
        open(new Intent(context, SousuoPro.class));
        search.findViewById(R.id.ok_submit).performClick();
        // The refusal text is read from the toast's view.
        assertTrue(HomeProductListTest.hasVisibleText(ShadowToast.getLatestToast().getView(), "请输入关键词"));
        // This leaves time for any request to come back, and the grid must stay empty.
        settle(1500);
        assertEquals(0, grid.getAdapter().getItemCount() - 1);
    }
}
