/*
 * Runs the findpass password-reset screen against the test server. requestCode types a mobile
 * number, taps the code button, waits for the success toast and reads the issued code from the
 * server store. fill types the code and the password twice, then submits. One test resets the
 * buyer's password and logs in with it; the other submits a wrong code and checks that the stored
 * password is unchanged.
 */
package com.lorralia.gmyshop.userRegLogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import com.lorralia.gmyshop.GMYMainActivity;
import com.lorralia.gmyshop.R;
import com.lorralia.gmyshop.ShopTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

public class FindpassTest extends ShopTestBase {

    private findpass open() {
        // Login's 忘记密码 link starts it with an empty username.
        Intent intent = new Intent(context, findpass.class).putExtra("username", "");
        // Building from this intent gives the screen the same empty username extra that the Login
        // link passes.
        return Robolectric.buildActivity(findpass.class, intent).setup().get();
    }

    private String requestCode(findpass screen, String mobile) {
        ((EditText) screen.findViewById(R.id.mm_tel)).setText(mobile);
        screen.findViewById(R.id.btn_getcode).performClick();
        assertTrue(waitFor(() -> "发送成功!".equals(latestToast())));
        // Reads the code that the server issued for this mobile from the sms_codes table, because
        // the screen never displays it.
        return server.store.find("sms_codes", "mobile", mobile).getString("code");
    }

    private void fill(findpass screen, String code, String password) {
        ((EditText) screen.findViewById(R.id.mm_code)).setText(code);
        ((EditText) screen.findViewById(R.id.mm_password)).setText(password);
        ((EditText) screen.findViewById(R.id.mm_repassword)).setText(password);
        screen.findViewById(R.id.u_findpass).performClick();
    }

    @Test
    public void resetsThePasswordBySmsThenLogsInWithIt() {
        findpass screen = open();
        String code = requestCode(screen, "13800000001");
        // Once a code has been sent, the button's text must end with the given character.
        assertTrue(((Button) screen.findViewById(R.id.btn_getcode)).getText().toString().endsWith("秒"));

        fill(screen, code, "654321");
        assertTrue(waitFor(screen::isFinishing));
        assertEquals("密码重置成功", latestToast());
        // User id 1 is the buyer account; its stored password changes from 123456 to 654321.
        assertEquals("654321", server.store.byId("users", "1").getString("password"));

        // The false argument makes LoginTest.logIn check the personal radio button, so the new
        // password is tried as a buyer login.
        Login login = LoginTest.logIn("buyer", "654321", false);
        assertTrue(waitFor(login::isFinishing));
        assertEquals(GMYMainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aWrongSmsCodeChangesNothing() {
        findpass screen = open();
        String code = requestCode(screen, "13800000001");

        // Chooses a code that surely differs from the issued one: 000000, or 111111 if 000000 was
        // issued.
        fill(screen, code.equals("000000") ? "111111" : "000000", "654321");
        assertTrue(waitFor(() -> "短信验证码错误".equals(latestToast())));
        assertFalse(screen.isFinishing());
        assertEquals("123456", server.store.byId("users", "1").getString("password"));
    }
}
