/*
 * Drives the wardrobe screen MyYichuList against the shop server. It seeds favourite rows, some
 * with issy "1" (in the wardrobe) and one with "0" (a plain favourite), and checks that the grid
 * lists only the wardrobe rows. Removing a row drops it from the grid at once and from the server
 * after the reply. Picking a row saves its product and category ids and closes the screen, and
 * without a saved login the grid never gets an adapter.
 */
package com.lorralia.widget.visualroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lorralia.gmyshop.R;
import com.lorralia.gmyshop.ShopTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

import rennevia.myTools.QQLocalSave;

public class MyYichuListTest extends ShopTestBase {

    /**
     * Inserts a favourite row for user 1, the buyer that loginAs("buyer", ...) logs in as; issy
     * "1" puts it in the wardrobe.
     */
    private void keep(String goodsId, String issy) {
        JSONObject row = new JSONObject();
        row.put("user_id", "1");
        row.put("goods_id", goodsId);
        row.put("issy", issy);
        row.put("time", "1700000000");
        server.store.insert("favorite", row);
    }

    /**
     * Builds a fresh cell from the adapter, so the title can be read without the grid having laid
     * out its children.
     */
    private String name(GridView grid, int i) {
        View cell = grid.getAdapter().getView(i, null, grid);
        return ((TextView) cell.findViewById(R.id.mm_title)).getText().toString();
    }

    /**
     * True while any favourite row of this goods has issy "1", whatever its user.
     */
    private boolean inWardrobe(String goodsId) {
        return !server.store.where("favorite", r -> goodsId.equals(r.getString("goods_id"))
                && "1".equals(r.getString("issy"))).isEmpty();
    }

    @Test
    public void listsTheWardrobeRemovesAnItemAndPicksOneToWear() {
        loginAs("buyer", "userlogin");
        keep("3", "1");
        keep("1", "1");
        keep("2", "0"); // a plain favourite, not in the wardrobe
        MyYichuList a = Robolectric.buildActivity(MyYichuList.class).setup().get();
        GridView grid = a.findViewById(R.id.person_yichulist_lstv);
        // The count is 2, not 3: the issy "0" favourite of goods 2 is not listed.
        assertTrue(waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2));
        // Goods 1 comes first, though it was kept after goods 3; index 1 is goods 3, as the remove
        // below shows.
        assertEquals("红色T恤", name(grid, 0));
        assertEquals("碎花连衣裙", name(grid, 1));

        // The grid shrinks before the server answers; only the wait below covers the server's row
        // going away.
        grid.getAdapter().getView(1, null, grid).findViewById(R.id.rem_btn).performClick();
        assertEquals(1, grid.getAdapter().getCount());
        assertTrue(waitFor(() -> !inWardrobe("3")));
        assertTrue(inWardrobe("1"));
        // the seed's favourite of the same goods 3 stays
        assertEquals(1, server.store.where("favorite", r -> "3".equals(r.getString("goods_id"))
                && "0".equals(r.getString("issy"))).size());

        // Picks position 0, goods 1: the screen saves product id "1" and category id "2" (the
        // seed's category of that goods), then finishes.
        grid.performItemClick(null, 0, 0);
        assertTrue(waitFor(a::isFinishing));
        assertEquals("1", QQLocalSave.get(context, "cc_product_id"));
        assertEquals("2", QQLocalSave.get(context, "cc_cat_id"));
    }

    @Test
    public void withoutALoginNothingIsAsked() {
        keep("3", "1");
        MyYichuList a = Robolectric.buildActivity(MyYichuList.class).setup().get();
        // Gives any reply 300 ms to arrive; the adapter is still null, so no list was ever built.
        settle(300);
        assertNull(((GridView) a.findViewById(R.id.person_yichulist_lstv)).getAdapter());
    }
}
