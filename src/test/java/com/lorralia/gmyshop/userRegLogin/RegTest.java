/*
 * Exercises registration reached through the Login screen's register link. openReg clicks that
 * link and builds reg from the intent it started, so the screen gets whatever extras Login passes.
 * The buyer test requests an SMS code, copies it from the server store, completes the form and
 * then logs in with the new account. The mismatch test checks that no user is stored. The seller
 * test follows the reg_jms web form by posting to the server directly and handing the page's link
 * to the WebView client.
 */
package com.lorralia.gmyshop.userRegLogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;

import com.lorralia.gmyshop.GMYMainActivity;
import com.lorralia.gmyshop.R;
import com.lorralia.gmyshop.ShopTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowWebView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegTest extends ShopTestBase {

    /** reg, opened the way Login's 注册账号 link opens it. */
    private reg openReg() {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        login.findViewById(R.id.u_reguser).performClick();
        Intent intent = shadowOf(login).getNextStartedActivity();
        return Robolectric.buildActivity(reg.class, intent).setup().get();
    }

    private static void type(reg screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    @Test
    public void registersABuyerWhoThenLogsIn() {
        reg screen = openReg();
        type(screen, R.id.my_in_username, "13900000009");
        type(screen, R.id.my_in_code, "ab12");
        screen.findViewById(R.id.btn_getcode).performClick();
        assertTrue(waitFor(() -> "验证码已发送".equals(latestToast())));
        // The issued SMS code is looked up in sms_codes by the mobile number, which is also typed
        // as the username.
        String code = server.store.find("sms_codes", "mobile", "13900000009").getString("code");

        type(screen, R.id.my_mobile_code, code);
        type(screen, R.id.my_in_pass, "pass99");
        type(screen, R.id.my_in_pass_res, "pass99");
        screen.findViewById(R.id.u_reg).performClick();
        assertTrue(waitFor(screen::isFinishing));
        // The toast is read only after the screen has finished, so it is the toast shown by the
        // successful registration.
        assertEquals("注册成功", latestToast());

        // The mobile number from registration serves as the login name.
        Login login = LoginTest.logIn("13900000009", "pass99", false);
        assertTrue(waitFor(login::isFinishing));
        assertEquals(GMYMainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void mismatchedPasswordsAreRefused() {
        reg screen = openReg();
        type(screen, R.id.my_in_username, "13900000009");
        type(screen, R.id.my_in_pass, "pass99");
        type(screen, R.id.my_in_pass_res, "pass98");
        type(screen, R.id.my_in_code, "ab12");
        // Every other field is filled in, so only the password mismatch can cause the refusal.
        type(screen, R.id.my_mobile_code, "123456");
        screen.findViewById(R.id.u_reg).performClick();
        // Read without waiting, so the mismatch must be caught by the click itself, before any
        // request is sent.
        assertEquals("两次输入的密码不一致", latestToast());
        settle(300);
        assertFalse(screen.isFinishing());
        // find returns null when no users row has this username, so nothing was registered.
        assertNull(server.store.find("users", "username", "13900000009"));
    }

    @Test
    public void theSellerApplicationLeadsToLogin() throws Exception {
        reg screen = openReg();
        // The submit button opens reg_jms, whose WebView loads the seller form from the server.
        screen.findViewById(R.id.ok_submitttt).performClick();
        reg_jms apply = Robolectric.buildActivity(reg_jms.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        WebView web = apply.findViewById(R.id.myWebView);
        ShadowWebView shadow = shadowOf(web);
        // The last loaded URL confirms which page the WebView was pointed at; the form itself is
        // submitted below by the test, not by the page.
        assertEquals("https://shop.example/simple/seller2", shadow.getLastLoadedUrl());

        // what the form page posts when the user submits it
        HttpURLConnection c = (HttpURLConnection) new URL("http://shop.example/simple/seller_reg").openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(("seller_name=newshop&password=abc123&repassword=abc123&true_name=%E6%96%B0%E5%BA%97"
                + "&mobile=13900000010&email=new%40shop.example&address=%E8%B7%AF1%E5%8F%B7").getBytes(StandardCharsets.UTF_8));
        ByteArrayOutputStream page = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            in.transferTo(page);
        }
        // Takes the first href in the returned page; for href="/simple/done" it would capture
        // /simple/done, which is then prefixed with the https host.
        Matcher next = Pattern.compile("href=\"([^\"]+)\"").matcher(page.toString("UTF-8"));
        assertTrue(next.find());
        // The link is passed to the page's WebViewClient as if the page had navigated there; the
        // assertions below expect that handler to show the toast, finish the screen and open
        // Login.
        shadow.getWebViewClient().shouldOverrideUrlLoading(web, "https://shop.example" + next.group(1));

        assertEquals("申请成功", latestToast());
        assertTrue(apply.isFinishing());
        assertEquals(Login.class.getName(), shadowOf(apply).getNextStartedActivity().getComponent().getClassName());
        // A newly applied seller is stored with is_lock 1.
        assertEquals("1", server.store.find("sellers", "seller_name", "newshop").getString("is_lock"));
    }
}
