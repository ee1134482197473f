/*
 * Checks the login screen and three sibling person screens. The first test presses
 * user_login_wangjimima, waits for the "授权成功" toast, then checks that the register link starts
 * GMYPersonRegisterActivity and finishes the login screen. The second builds each sibling screen
 * with a title extra, checks that the title bar shows it and that the return button finishes the
 * screen.
 */
package com.lorralia.gmyshop.activity.person.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.lorralia.gmyshop.R;
import com.lorralia.gmyshop.ShopTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class GMYPersonScreensTest extends ShopTestBase {

    @Test
    public void qqSignInCompletesAndRegisterOpensTheRegisterScreen() {
        GMYPersonLoginActivity screen = Robolectric.buildActivity(GMYPersonLoginActivity.class).setup().get();
        screen.findViewById(R.id.user_login_wangjimima).performClick();
        assertTrue(waitFor(() -> "授权成功".equals(ShadowToast.getTextOfLatestToast())));

        screen.findViewById(R.id.user_login_register).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(GMYPersonRegisterActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void theSiblingScreensShowTheirTitleAndClose() {
        for (Class<? extends Activity> c : new Class[]{GMYPersonRegisterActivity.class,
                GMYPersonUserInfoActivity.class, GMYPersonfPasswordActivity.class}) {
            // The title includes the class name, so a screen showing some other screen's title
            // would fail.
            Activity screen = Robolectric.buildActivity(c, new Intent(context, c).putExtra("title", "标题" + c.getSimpleName())).setup().get();
            assertEquals("标题" + c.getSimpleName(), ((TextView) screen.findViewById(R.id.title_bar_name)).getText().toString());
            screen.findViewById(R.id.title_bar_return).performClick();
            assertTrue(screen.isFinishing());
        }
    }
}
