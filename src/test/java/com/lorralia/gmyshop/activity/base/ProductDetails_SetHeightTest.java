/*
 * Covers the measurement screen and the contact screen that follows it. Saving a height and weight
 * writes them into the user's bwh record and moves on with the product id. An expired session
 * shows a login prompt and stays put, and a missing field is refused. The contact screen dials the
 * shop's number once the call permission is granted. It sends a written question to the consult
 * table and refuses an empty one. contact builds that screen directly for product 1.
 */
package com.lorralia.gmyshop.activity.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.lorralia.gmyshop.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ProductDetails_SetHeightTest extends ProductScreens {
    @Test
    public void measurementsAreSavedThenTheContactSheetOpens() {
        loginAs("buyer", "userlogin");
        ProductDetails_SetHeight a = Robolectric.buildActivity(ProductDetails_SetHeight.class,
                new Intent(context, ProductDetails_SetHeight.class).putExtra("pro_id", "1")).setup().get();
        ((EditText) a.findViewById(R.id.user_height)).setText("170");
        ((EditText) a.findViewById(R.id.user_weight)).setText("60");
        a.findViewById(R.id.cc_next).performClick();
        // The save goes through the server, so finishing is awaited before the next screen is
        // read.
        assertTrue(waitFor(a::isFinishing));
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ProductDetails_SetHeight_next.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("pro_id"));
        // bwh holds JSON text, and only its height entry is checked.
        assertTrue(server.store.byId("users", "1").getString("bwh").contains("\"height\":\"170\""));
    }

    @Test
    public void anExpiredSessionIsToldAndNothingMovesOn() {
        loginAs("buyer", "userlogin");
        server.reset(); // the server forgets the session: the saved cookie has expired
        ProductDetails_SetHeight a = Robolectric.buildActivity(ProductDetails_SetHeight.class,
                new Intent(context, ProductDetails_SetHeight.class).putExtra("pro_id", "1")).setup().get();
        ((EditText) a.findViewById(R.id.user_height)).setText("170");
        ((EditText) a.findViewById(R.id.user_weight)).setText("60");
        a.findViewById(R.id.cc_next).performClick();
        // The refusal comes back after the request, so the toast is awaited; no next screen
        // starts.
        assertTrue(waitFor(() -> "请先登录".equals(latestToast())));
        assertFalse(a.isFinishing());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void heightAndWeightAreRequired() {
        loginAs("buyer", "userlogin");
        ProductDetails_SetHeight a = Robolectric.buildActivity(ProductDetails_SetHeight.class,
                new Intent(context, ProductDetails_SetHeight.class).putExtra("pro_id", "1")).setup().get();
        ((EditText) a.findViewById(R.id.user_height)).setText("170");
        a.findViewById(R.id.cc_next).performClick();
        // With weight left empty the refusal comes at once, before any request.
        assertEquals("请填写所属数据！", latestToast());
        assertFalse(a.isFinishing());
    }

    private ProductDetails_SetHeight_next contact() {
        return Robolectric.buildActivity(ProductDetails_SetHeight_next.class,
                new Intent(context, ProductDetails_SetHeight_next.class).putExtra("pro_id", "1")).setup().get();
    }

    @Test
    public void contactSheetCallsTheShopsNumber() {
        // The call permission is granted before the screen is built.
        shadowOf((Application) context).grantPermissions(Manifest.permission.CALL_PHONE);
        ProductDetails_SetHeight_next a = contact();
        // The tap is repeated inside the wait because the shop's number arrives after setup; only
        // a started intent with that tel URI ends the wait.
        assertTrue(waitFor(() -> {
            a.findViewById(R.id.cc_tel).performClick();
            Intent call = shadowOf(a).getNextStartedActivity();
            return call != null && call.getData().toString().equals("tel:010-88886666");
        }));
    }

    @Test
    public void questionIsSent() {
        loginAs("buyer", "userlogin");
        ProductDetails_SetHeight_next a = contact();
        ((EditText) a.findViewById(R.id.kefu_info)).setText("这件有大码吗？");
        a.findViewById(R.id.cc_ookk).performClick();
        assertTrue(waitFor(a::isFinishing));
        // The question is the first row of the consult table.
        assertEquals("这件有大码吗？", server.store.table("consult").get(0).getString("question"));
    }

    @Test
    public void emptyQuestionIsRefused() {
        loginAs("buyer", "userlogin");
        ProductDetails_SetHeight_next a = contact();
        a.findViewById(R.id.cc_ookk).performClick();
        // After a wait long enough for any request, the table is still empty and the screen still
        // open.
        settle(500);
        assertFalse(a.isFinishing());
        assertEquals(0, server.store.table("consult").size());
    }
}
