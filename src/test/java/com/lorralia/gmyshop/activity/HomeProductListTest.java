/*
 * Tests the product grid screen opened with a cat_id and a title. It covers the sub-category strip
 * above the grid, paging as the grid is scrolled to its end, and the end text of the franchise
 * list. open keeps the activity and its RecyclerView in fields that rows and scrollToEnd use. rows
 * leaves out the grid's last item, where the end text appears. The tests wait for row counts
 * because replies arrive on the main looper.
 */
package com.lorralia.gmyshop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.lorralia.gmyshop.R;
import com.lorralia.gmyshop.ShopTestBase;
import com.lorralia.gmyshop.activity.base.ProductDetail;

import org.junit.Test;
import org.robolectric.Robolectric;

public class HomeProductListTest extends ShopTestBase {
    private Activity list;
    private RecyclerView grid;

    /**
     * Each call replaces list and grid, so a test works with one screen at a time.
     */
    private void open(String catId, String title) {
        Intent i = new Intent(context, HomeProductList.class).putExtra("cat_id", catId).putExtra("cat_title", title);
        list = Robolectric.buildActivity(HomeProductList.class, i).setup().get();
        grid = list.findViewById(R.id.mListView);
    }

    /**
     * With ten products loaded, the adapter reports 11 items and this returns 10.
     */
    private int rows() {
        return grid.getAdapter().getItemCount() - 1;
    }

    /**
     * Without measure and layout the RecyclerView has no children; an exact 480 x 300 box followed
     * by a 100000 px scroll reaches the bottom, and reaching the bottom is what makes the screen
     * load the next page in these tests.
     */
    public static void scrollToEnd(RecyclerView rv) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 300);
        rv.scrollBy(0, 100000);
    }

    @Test
    public void subCategoryStripFiltersTheGridAndATapOpensTheProduct() {
        open("5", "上衣");
        assertEquals("上衣", ((TextView) list.findViewById(R.id.title_bar_name)).getText());
        GridView strip = list.findViewById(R.id.horizontal_gridview);
        // Category 5 starts with four products and a strip of three entries.
        assertTrue(waitFor(() -> strip.getAdapter() != null && rows() == 4));
        assertEquals(3, strip.getCount());   // 全部, T恤, 衬衫
        // Laying the strip out at 700 x 44 gives getChildAt item views to return.
        strip.measure(View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(44, View.MeasureSpec.EXACTLY));
        strip.layout(0, 0, 700, 44);
        strip.performItemClick(strip.getChildAt(2), 2, 2);   // 衬衫
        // The tapped entry shows its underline view.
        assertEquals(View.VISIBLE, strip.getChildAt(2).findViewById(R.id.category_lstv_item_txt_line).getVisibility());
        assertTrue(waitFor(() -> rows() == 2));

        scrollToEnd(grid);
        // After the filter, position 0 is 白衬衫, product 2, and the detail intent also carries
        // cat_id 5.
        RecyclerView.ViewHolder first = grid.findViewHolderForAdapterPosition(0);
        assertEquals("白衬衫", ((TextView) first.itemView.findViewById(R.id.pro_title)).getText());
        first.itemView.findViewById(R.id.click_item).performClick();
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(ProductDetail.class.getName(), detail.getComponent().getClassName());
        assertEquals("2", detail.getStringExtra("pro_id"));
        assertEquals("5", detail.getStringExtra("cat_id"));
    }

    @Test
    public void aSubCategoryTappedWhileMoreGoodsLoadPagesAgain() throws Exception {
        open("4", "全部分类");   // ten goods: pages of six and four
        GridView strip = list.findViewById(R.id.horizontal_gridview);
        // The first page holds six rows; scrolling to the end brings the second page, for ten.
        assertTrue(waitFor(() -> strip.getAdapter() != null && rows() == 6));
        scrollToEnd(grid);
        assertTrue(waitFor(() -> rows() == 10));
        strip.measure(View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(44, View.MeasureSpec.EXACTLY));
        strip.layout(0, 0, 700, 44);
        scrollToEnd(grid);   // the empty page 3 is on its way
        // The 300 ms sleep lets the page 3 request go out before 全部 is tapped; the tap must
        // restart paging at six rows, and a later scroll must reach ten again.
        Thread.sleep(300);
        strip.performItemClick(strip.getChildAt(0), 0, 0);   // 全部
        assertTrue(waitFor(() -> rows() == 6));
        grid.scrollBy(0, -100000);
        scrollToEnd(grid);
        assertTrue(waitFor(() -> rows() == 10));
    }

    @Test
    public void franchiseGoodsPageUntilTheEndMarker() {
        open("jms_product_list", "加盟商产品");
        // The franchise list hides the sub-category strip.
        assertEquals(View.GONE, list.findViewById(R.id.scccc_list_hengl).getVisibility());
        assertTrue(waitFor(() -> rows() == 6));
        scrollToEnd(grid);
        assertTrue(waitFor(() -> rows() == 10));
        scrollToEnd(grid);
        // Position 10 is the item after the ten rows; it must come to show the end text, and the
        // row count must stay 10.
        View end = grid.findViewHolderForAdapterPosition(10).itemView;
        assertTrue(waitFor(() -> hasVisibleText(end, "没有更多了")));
        assertEquals(10, rows());
    }

    /**
     * Searches the view tree depth first. A TextView matches only if it is itself VISIBLE and its
     * text equals the given text; the visibility of its parents is not checked.
     */
    public static boolean hasVisibleText(View v, String text) {
        if (v instanceof TextView) {
            return v.getVisibility() == View.VISIBLE && text.contentEquals(((TextView) v).getText());
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                if (hasVisibleText(g.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
