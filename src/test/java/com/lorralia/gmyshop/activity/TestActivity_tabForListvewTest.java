/*
 * Opens the category tab screen with a title and a category id. It then checks the title bar, the
 * tab strip and the goods grids in the screen's ListFragment_a pages. After the second tab is
 * selected, the test waits until at least two of those pages each hold four goods.
 */
package com.lorralia.gmyshop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.lorralia.gmyshop.R;
import com.lorralia.gmyshop.ShopTestBase;
import com.lorralia.gmyshop.activity.listviewTab.ListFragment_a;

import org.junit.Test;
import org.robolectric.Robolectric;

public class TestActivity_tabForListvewTest extends ShopTestBase {

    @Test
    public void showsItsTabsAndEachTabsProducts() {
        Intent i = new Intent(context, TestActivity_tabForListvew.class).putExtra("cat_title", "上衣").putExtra("cat_id", "5");
        TestActivity_tabForListvew a = Robolectric.buildActivity(TestActivity_tabForListvew.class, i).setup().get();
        assertEquals("上衣", ((TextView) a.findViewById(R.id.title_bar_name)).getText());
        TabLayout tabs = a.findViewById(R.id.tabs);
        // There are 13 tabs, with 女装 first and 精选 last.
        assertEquals(13, tabs.getTabCount());
        assertEquals("女装", tabs.getTabAt(0).getText());
        assertEquals("精选", tabs.getTabAt(12).getText());
        tabs.getTabAt(1).select();
        assertTrue(waitFor(() -> {
            int pagesWithFourGoods = 0;
            for (Fragment f : a.getSupportFragmentManager().getFragments()) {
                if (f instanceof ListFragment_a) {
                    RecyclerView grid = f.getView().findViewById(R.id.mListView);
                    // Subtracting one leaves out the grid's footer item.
                    pagesWithFourGoods += grid.getAdapter().getItemCount() - 1 == 4 ? 1 : 0;
                }
            }
            // Two pages are enough: the selected one plus at least one other page that has been
            // created.
            return pagesWithFourGoods >= 2;
        }));
    }
}
