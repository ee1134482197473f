package com.lorralia.gmyshop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Switch;
import android.widget.TextView;

import com.lorralia.gmyshop.R;
import com.lorralia.gmyshop.ShopTestBase;
import com.lorralia.gmyshop.userRegLogin.Login;
import com.lorralia.gmyshop.userRegLogin.findpass;

import org.junit.Test;
import org.robolectric.Robolectric;

import rennevia.myTools.QQLocalSave;

public class User_setTest extends ShopTestBase {

    /** Opened the way the seller centre opens it, with the user name. */
    private User_set open() {
        loginAs("seller", "jmslogin");
        Intent intent = new Intent(context, User_set.class).putExtra("username", "seller");
        return Robolectric.buildActivity(User_set.class, intent).setup().get();
    }

    @Test
    public void pushCacheUpdateAndPasswordRows() {
        User_set screen = open();
        Switch push = screen.findViewById(R.id.open_Switch);
        assertTrue(push.isChecked());
        push.performClick();
        assertEquals("off", QQLocalSave.get(context, User_set.tuisong_state));
        push.performClick();
        assertEquals("on", QQLocalSave.get(context, User_set.tuisong_state));

        screen.findViewById(R.id.clear_cache).performClick();
        assertEquals("0.01", ((TextView) screen.findViewById(R.id.cache_string)).getText().toString());
        assertEquals("缓存已清理", latestToast());

        screen.findViewById(R.id.cc_update_my_app).performClick();
        assertTrue(waitFor(() -> "已是最新版本".equals(latestToast())));

        screen.findViewById(R.id.update_loginpass).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(findpass.class.getName(), next.getComponent().getClassName());
        assertEquals("seller", next.getStringExtra("username"));
    }

    @Test
    public void logOutClearsTheLoginAndOpensLogin() {
        User_set screen = open();
        screen.findViewById(R.id.u_logout_2).performClick();
        assertEquals("", QQLocalSave.get(context, "user_local_cookie"));
        assertEquals("", QQLocalSave.get(context, "login_type"));
        assertTrue(screen.isFinishing());
        assertEquals(Login.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
