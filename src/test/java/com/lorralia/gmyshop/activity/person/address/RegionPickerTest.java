/*
 * Tests the three-level region picker, three chained activities for province, city and district.
 * Each level loads its list from the server into a ListView with the same id. Tapping a row on the
 * first two levels starts the next one, and tapping on the last level finishes with the chosen ids
 * and names. The test passes that result back up the chain by hand through receiveResult. A second
 * test checks that the first level's cancel button finishes with no data.
 */
package com.lorralia.gmyshop.activity.person.address;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.lorralia.gmyshop.R;
import com.lorralia.gmyshop.ShopTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

public class RegionPickerTest extends ShopTestBase {

    /** The activity's region list, once its rows have come. */
    private ListView loadedList(Activity a) {
        ListView list = a.findViewById(R.id.mmlissstvioew);
        // The adapter may be set only after the server answers, so both a null adapter and an
        // empty one mean the list has not loaded yet.
        assertTrue(waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0));
        return list;
    }

    private void tap(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Matches items whose toString prints key=value pairs, as a Java Map does. Because the
            // check is contains, "area_name=深圳" would also match a row named 深圳市.
            if (list.getAdapter().getItem(i).toString().contains("area_name=" + name)) {
                // Passes a null view, with i as both position and id.
                list.performItemClick(null, i, i);
                return;
            }
        }
        // Fails the test when no row matches, instead of tapping nothing.
        throw new AssertionError(name + " not listed");
    }

    @Test
    public void pickProvinceCityDistrictReturnsAllThree() {
        loginAs("buyer", "userlogin");
        Activity province = Robolectric.buildActivity(TestActivity_shengLiandong_1.class).setup().get();
        tap(loadedList(province), "广东省");
        Intent toCity = shadowOf(province).getNextStartedActivity();

        Activity city = Robolectric.buildActivity(TestActivity_shengLiandong_2.class, toCity).setup().get();
        tap(loadedList(city), "深圳市");
        Intent toDistrict = shadowOf(city).getNextStartedActivity();

        Activity district = Robolectric.buildActivity(TestActivity_shengLiandong_3.class, toDistrict).setup().get();
        tap(loadedList(district), "南山区");
        ShadowActivity d = shadowOf(district);
        // The last level finishes itself on the tap, using its own class's result_code.
        assertTrue(district.isFinishing());
        assertEquals(TestActivity_shengLiandong_3.result_code, d.getResultCode());

        // The result travels back through the city and province screens to the caller.
        shadowOf(city).receiveResult(toDistrict, d.getResultCode(), d.getResultIntent());
        shadowOf(province).receiveResult(toCity, shadowOf(city).getResultCode(), shadowOf(city).getResultIntent());
        Intent result = shadowOf(province).getResultIntent();
        assertEquals(TestActivity_shengLiandong_3.result_code, shadowOf(province).getResultCode());
        assertEquals("440000", result.getStringExtra("return_id_1"));
        assertEquals("广东省", result.getStringExtra("return_name_1"));
        assertEquals("440300", result.getStringExtra("return_id_2"));
        assertEquals("深圳市", result.getStringExtra("return_name_2"));
        assertEquals("440305", result.getStringExtra("return_id_3"));
        assertEquals("南山区", result.getStringExtra("return_name_3"));
        assertTrue(province.isFinishing());
    }

    @Test
    public void cancelReturnsNothing() {
        loginAs("buyer", "userlogin");
        Activity province = Robolectric.buildActivity(TestActivity_shengLiandong_1.class).setup().get();
        // Cancel works before the list has loaded, finishing with RESULT_CANCELED and no intent.
        province.findViewById(R.id.mfa_quxiao).performClick();
        assertTrue(province.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(province).getResultCode());
        assertNull(shadowOf(province).getResultIntent());
    }
}
