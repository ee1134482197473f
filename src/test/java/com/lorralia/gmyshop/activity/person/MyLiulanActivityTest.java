/*
 * Robolectric tests of the viewed-products screen. A logged-in buyer opens MyLiulanActivity, and
 * the test waits until its RecyclerView holds rows loaded from the test server. It then checks the
 * two titles and that a row's remove button drops that row. It also checks that tapping a row
 * starts ProductDetail with that product's id. Row counting and lookup come from
 * MyShoucangActivityTest's static helpers, so this list is also counted as ending in a load-more
 * footer.
 */
package com.lorralia.gmyshop.activity.person;

import static com.lorralia.gmyshop.activity.person.MyShoucangActivityTest.row;
import static com.lorralia.gmyshop.activity.person.MyShoucangActivityTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.lorralia.gmyshop.R;
import com.lorralia.gmyshop.ShopTestBase;
import com.lorralia.gmyshop.activity.base.ProductDetail;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MyLiulanActivityTest extends ShopTestBase {

    private RecyclerView openList() {
        loginAs("buyer", "userlogin");
        Activity a = Robolectric.buildActivity(MyLiulanActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.mListView);
        // Loading is asynchronous, and rows(list) leaves out the footer, so a count above zero
        // means the first page has been bound.
        assertTrue(waitFor(() -> rows(list) > 0));
        return list;
    }

    @Test
    public void showsTheProductsViewedAndRemovesOneFromTheList() {
        RecyclerView list = openList();
        assertEquals(2, rows(list));
        assertEquals("条纹T恤", ((TextView) row(list, 0).findViewById(R.id.pro_title)).getText().toString());
        assertEquals("白衬衫", ((TextView) row(list, 1).findViewById(R.id.pro_title)).getText().toString());

        // The count is checked right after the click with no wait, so the adapter drops the row
        // synchronously on the click.
        row(list, 0).findViewById(R.id.rem_btn).performClick();
        assertEquals(1, rows(list));
        assertEquals("白衬衫", ((TextView) row(list, 0).findViewById(R.id.pro_title)).getText().toString());
    }

    @Test
    public void tapOpensTheProduct() {
        RecyclerView list = openList();
        row(list, 1).findViewById(R.id.click_item).performClick();
        Intent next = shadowOf((Activity) list.getContext()).getNextStartedActivity();
        assertEquals(ProductDetail.class.getName(), next.getComponent().getClassName());
        // Row 1 is the second listed product, and its id travels as the string extra pro_id.
        assertEquals("2", next.getStringExtra("pro_id"));
    }
}
