/*
 * Checks the favourite and wardrobe sheet. Tapping favourite finishes at once with the sheet's
 * result code and stores a favourite row with issy "0". Tapping wardrobe on a try-on product
 * stores a row with issy "1". A product without try-on only gets a toast. favourites counts user
 * 1's favourite rows for a goods id and issy value.
 */
package com.lorralia.gmyshop.activity.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.lorralia.gmyshop.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ProductDetails_shoucangYichuTest extends ProductScreens {
    private ProductDetails_shoucangYichu open(String proId, String byShiyiId) {
        Intent intent = new Intent(context, ProductDetails_shoucangYichu.class)
                .putExtra("pro_id", proId).putExtra("by_shiyi_id", byShiyiId);
        return Robolectric.buildActivity(ProductDetails_shoucangYichu.class, intent).setup().get();
    }

    private int favourites(String goodsId, String issy) {
        return server.store.where("favorite", r -> "1".equals(r.getString("user_id"))
                && goodsId.equals(r.getString("goods_id")) && issy.equals(r.getString("issy"))).size();
    }

    @Test
    public void favouriteIsKept() {
        loginAs("buyer", "userlogin");
        ProductDetails_shoucangYichu a = open("2", "0");
        a.findViewById(R.id.add_shoucang).performClick();
        // The sheet finishes before the row and the toast appear, so both are awaited afterwards.
        assertTrue(a.isFinishing());
        assertEquals(ProductDetails_shoucangYichu.result_code, shadowOf(a).getResultCode());
        assertTrue(waitFor(() -> favourites("2", "0") == 1));
        assertTrue(waitFor(() -> "收藏成功".equals(latestToast())));
    }

    @Test
    public void tryOnProductGoesIntoTheWardrobe() {
        loginAs("buyer", "userlogin");
        ProductDetails_shoucangYichu a = open("1", "1");
        a.findViewById(R.id.add_yichu).performClick();
        assertTrue(waitFor(() -> favourites("1", "1") == 1));
    }

    @Test
    public void productWithoutTryOnSaysSo() {
        loginAs("buyer", "userlogin");
        // Counting before opening lets the test prove no row was added, whatever the store already
        // held.
        int before = server.store.table("favorite").size();
        ProductDetails_shoucangYichu a = open("2", "0");
        a.findViewById(R.id.add_yichu).performClick();
        assertEquals("本衣服，暂无衣橱功能", latestToast());
        settle(300);
        assertEquals(before, server.store.table("favorite").size());
    }
}
