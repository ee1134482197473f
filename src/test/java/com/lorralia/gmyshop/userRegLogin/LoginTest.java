/*
 * Checks the Login screen's outcomes under Robolectric. logIn builds a fresh Login, fills both
 * fields, checks the buyer or seller radio button and clicks login, then returns the screen
 * without waiting; FindpassTest and RegTest reuse it. The tests then wait for the screen to finish
 * or for a toast, and inspect the next started activity and the values QQLocalSave holds under
 * login_type and user_local_cookie. They also cover a saved cookie, which makes a new Login skip
 * straight to the main screen.
 */
package com.lorralia.gmyshop.userRegLogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioButton;

import com.lorralia.gmyshop.GMYMainActivity;
import com.lorralia.gmyshop.R;
import com.lorralia.gmyshop.ShopTestBase;
import com.lorralia.gmyshop.activity.person.JMS_ucenter;

import org.junit.Test;
import org.robolectric.Robolectric;

import rennevia.myTools.QQLocalSave;

public class LoginTest extends ShopTestBase {

    /**
     * Static and package-private so that the other tests in this package can call it; seller true
     * checks user_jiamengshang and false checks user_geren before the click.
     */
    static Login logIn(String username, String password, boolean seller) {
        Login screen = Robolectric.buildActivity(Login.class).setup().get();
        ((EditText) screen.findViewById(R.id.u_username)).setText(username);
        ((EditText) screen.findViewById(R.id.u_password)).setText(password);
        ((RadioButton) screen.findViewById(seller ? R.id.user_jiamengshang : R.id.user_geren)).setChecked(true);
        screen.findViewById(R.id.u_login).performClick();
        return screen;
    }

    private String cookie() {
        // Reads the stored session cookie that the login flow writes through QQLocalSave.
        return QQLocalSave.get(context, "user_local_cookie");
    }

    @Test
    public void buyerLandsOnTheMainScreenLoggedIn() {
        Login screen = logIn("buyer", "123456", false);
        assertTrue(waitFor(screen::isFinishing));
        assertEquals(GMYMainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertEquals("userlogin", QQLocalSave.get(context, "login_type"));
        // A value such as PHPSESSID=abc; path=/ passes, but a bare PHPSESSID=abc fails because it
        // has no semicolon.
        assertTrue(cookie().startsWith("PHPSESSID=") && cookie().contains(";"));
    }

    @Test
    public void sellerLandsOnTheSellerCentre() {
        Login screen = logIn("seller", "123456", true);
        assertTrue(waitFor(screen::isFinishing));
        assertEquals(JMS_ucenter.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertEquals("jmslogin", QQLocalSave.get(context, "login_type"));
    }

    @Test
    public void aWrongPasswordKeepsNoCookieAndTheNextStartStaysOnLogin() {
        Login screen = logIn("buyer", "wrong", false);
        assertTrue(waitFor(() -> "用户名或密码错误".equals(latestToast())));
        assertFalse(screen.isFinishing());
        // A failed login must leave the stored cookie equal to the empty string.
        assertEquals("", cookie());

        // A second Login built after the failure neither finishes nor starts another screen,
        // because no cookie was saved that would let it skip ahead.
        Login again = Robolectric.buildActivity(Login.class).setup().get();
        assertFalse(again.isFinishing());
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void anEmptyFieldIsRefusedBeforeAnyRequest() {
        Login screen = logIn("", "123456", false);
        // Read without waiting, so the empty-field toast must be shown synchronously by the click.
        assertEquals("请输入账号", latestToast());
        screen = logIn("buyer", "", false);
        assertEquals("请输入密码", latestToast());
        // settle(300) lets time pass so that any request the click might have sent could finish
        // before the test checks that the screen is still open.
        settle(300);
        assertFalse(screen.isFinishing());
    }

    @Test
    public void aSavedCookieGoesStraightToTheMainScreen() {
        // loginAs stores a buyer session first, so a Login built afterwards finishes during setup;
        // that is why isFinishing is checked at once without waiting.
        loginAs("buyer", "userlogin");
        Login screen = Robolectric.buildActivity(Login.class).setup().get();
        assertTrue(screen.isFinishing());
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(GMYMainActivity.class.getName(), next.getComponent().getClassName());
    }
}
