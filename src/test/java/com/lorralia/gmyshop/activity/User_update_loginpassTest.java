/*
 * Changes the buyer's password on the password screen and checks the server and the device. A
 * six-letter password is stored, and the user is logged out to the login screen. A three-letter
 * one is refused with a toast, and the stored password stays as it was. open fills both password
 * fields with the same value and submits, so each test only inspects the outcome.
 */
package com.lorralia.gmyshop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.lorralia.gmyshop.R;
import com.lorralia.gmyshop.ShopTestBase;
import com.lorralia.gmyshop.userRegLogin.Login;

import org.junit.Test;
import org.robolectric.Robolectric;

import rennevia.myTools.QQLocalSave;

public class User_update_loginpassTest extends ShopTestBase {

    private User_update_loginpass open(String password) {
        loginAs("buyer", "userlogin");
        Intent intent = new Intent(context, User_update_loginpass.class).putExtra("username", "buyer");
        User_update_loginpass screen = Robolectric.buildActivity(User_update_loginpass.class, intent).setup().get();
        ((EditText) screen.findViewById(R.id.new_loginpass)).setText(password);
        ((EditText) screen.findViewById(R.id.new_loginpass_res)).setText(password);
        screen.findViewById(R.id.ok_update).performClick();
        return screen;
    }

    @Test
    public void changesThePasswordAndLogsOut() {
        User_update_loginpass screen = open("abcdef");
        assertTrue(waitFor(screen::isFinishing));
        // User 1 is the buyer logged in by open, and the server record now holds the new password.
        assertEquals("abcdef", server.store.byId("users", "1").getString("password"));
        assertEquals("", QQLocalSave.get(context, "user_local_cookie"));
        assertEquals(Login.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aShortPasswordIsRefused() {
        User_update_loginpass screen = open("abc");
        assertEquals("请输入规范密码", latestToast());
        // The pause lets any late request land, so an unchanged "123456" shows that nothing was
        // sent.
        settle(300);
        assertFalse(screen.isFinishing());
        assertEquals("123456", server.store.byId("users", "1").getString("password"));
    }
}
