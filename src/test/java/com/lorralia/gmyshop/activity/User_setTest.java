/*
 * Drives the settings screen for a logged-in seller and checks what each row does. The push switch
 * writes its on/off state to local storage, and the update row answers with a toast. The password
 * row opens the recovery screen with the user name, and the cache figure follows the app cache
 * folder and drops to zero when cleared. Logging out empties the saved login and moves to the
 * login screen. Each test builds a fresh screen through open, which logs in before the activity is
 * created.
 */
package com.lorralia.gmyshop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Switch;

import com.lorralia.gmyshop.R;
import com.lorralia.gmyshop.ShopTestBase;
import com.lorralia.gmyshop.userRegLogin.Login;
import com.lorralia.gmyshop.userRegLogin.findpass;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.RandomAccessFile;

import rennevia.myTools.QQLocalSave;

public class User_setTest extends ShopTestBase {

    /** Opened the way the seller centre opens it, with the user name. */
    private User_set open() {
        // Logging in comes before building the activity, so the screen finds a saved login when it
        // sets up.
        loginAs("seller", "jmslogin");
        Intent intent = new Intent(context, User_set.class).putExtra("username", "seller");
        return Robolectric.buildActivity(User_set.class, intent).setup().get();
    }

    @Test
    public void pushUpdateAndPasswordRows() {
        User_set screen = open();
        Switch push = screen.findViewById(R.id.open_Switch);
        // The switch starts checked, and the stored value under the screen's own key follows each
        // click: off after the first, on after the second.
        assertTrue(push.isChecked());
        push.performClick();
        assertEquals("off", QQLocalSave.get(context, User_set.tuisong_state));
        push.performClick();
        assertEquals("on", QQLocalSave.get(context, User_set.tuisong_state));

        screen.findViewById(R.id.cc_update_my_app).performClick();
        // The update check answers later, so the toast is awaited rather than read at once.
        assertTrue(waitFor(() -> "已是最新版本".equals(latestToast())));

        screen.findViewById(R.id.update_loginpass).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(findpass.class.getName(), next.getComponent().getClassName());
        assertEquals("seller", next.getStringExtra("username"));
    }

    @Test
    public void cacheShowsTheCacheFolderSizeAndClearsIt() throws Exception {
        File images = new File(context.getCacheDir(), "images");
        images.mkdirs();
        try (RandomAccessFile f = new RandomAccessFile(new File(images, "a.jpg"), "rw")) {
            // A 1,572,864-byte file (1536 × 1024) shows as "1.50", so the figure is megabytes to
            // two decimals.
            f.setLength(1536 * 1024);
        }
        User_set screen = open();
        assertEquals("1.50", text(screen, R.id.cache_string));
        screen.findViewById(R.id.clear_cache).performClick();
        // Clearing empties the whole cache folder, not just the images subfolder, and the label is
        // redrawn as "0.00".
        assertEquals(0, context.getCacheDir().list().length);
        assertEquals("0.00", text(screen, R.id.cache_string));
        assertEquals("缓存已清理", latestToast());
    }

    @Test
    public void logOutClearsTheLoginAndOpensLogin() {
        User_set screen = open();
        screen.findViewById(R.id.u_logout_2).performClick();
        // Both saved login keys read as empty strings after logout.
        assertEquals("", QQLocalSave.get(context, "user_local_cookie"));
        assertEquals("", QQLocalSave.get(context, "login_type"));
        assertTrue(screen.isFinishing());
        assertEquals(Login.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
