/*
 * Drives the mine tab of GMYMainActivity under Robolectric and checks where each of its entries
 * leads. openMineTab builds the main screen, switches to the tab and empties the queue of started
 * activities, so that tap, which clicks one view and takes the next started intent, sees only what
 * that click started. The logged-out test expects entries to route to Login. The logged-in tests
 * call loginAs first, wait for the user name to appear, and then check each entry's target class
 * and extras. The last test carries the password change through to a login that refuses the old
 * password.
 */
package com.lorralia.gmyshop.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.lorralia.gmyshop.GMYMainActivity;
import com.lorralia.gmyshop.R;
import com.lorralia.gmyshop.ShopTestBase;
import com.lorralia.gmyshop.activity.User_update_loginpass;
import com.lorralia.gmyshop.userRegLogin.Login;

import org.junit.Test;
import org.robolectric.Robolectric;

public class UserFragmentTest extends ShopTestBase {

    private Activity openMineTab() {
        Activity main = Robolectric.buildActivity(GMYMainActivity.class).setup().get();
        main.findViewById(R.id.rbtn_mine).performClick();
        // Runs the tasks posted to the main looper, so the tab switch and any work it posts are
        // finished before the queue is drained.
        shadowOf(Looper.getMainLooper()).idle();
        // Each call removes one intent from the shadow's queue, so looping until null discards
        // everything started during setup and the tab switch; without this, the first tap could
        // return an older intent.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // screens started before the tap
        }
        return main;
    }


    /**
     * Returns only an intent started during the click itself, or null if there was none; callers
     * dereference the result, so an entry that starts nothing fails with an exception rather than
     * a failed assertion.
     */
    private Intent tap(Activity a, int id) {
        a.findViewById(id).performClick();
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void loggedOutEveryEntryOffersLogin() {
        Activity main = openMineTab();
        assertEquals("登录/注册", text(main, R.id.mine_user_name));
        // Both the head and the wallet entry must lead to Login while no user is logged in, not to
        // their own screens.
        assertEquals("com.lorralia.gmyshop.userRegLogin.Login", tap(main, R.id.mine_user_head).getComponent().getClassName());
        assertEquals("com.lorralia.gmyshop.userRegLogin.Login", tap(main, R.id.mine_qianbao).getComponent().getClassName());
    }

    @Test
    public void loggedInShowsNameAndBalanceAndEachEntryOpensItsScreen() {
        loginAs("buyer", "userlogin");
        Activity main = openMineTab();
        // The name is filled in after the tab appears, so the test waits for it before it reads
        // the balance; the 500.00 shown here matches the balance extra expected from the wallet
        // row below.
        assertTrue(waitFor(() -> text(main, R.id.mine_user_name).equals("buyer")));
        assertEquals("余额：¥500.00", text(main, R.id.mine_balance));

        String p = "com.lorralia.gmyshop.activity.";
        // Each row is {view id, expected class name, extra key or null, expected extra value}; a
        // null key skips the extra check.
        Object[][] entries = {
                {R.id.mine_user_head, p + "person.UserInfo", null, null},
                {R.id.mine_info, p + "person.UserInfo", null, null},
                {R.id.mine_order_all, p + "person.order.UserMyOrderActivity", "status", "0"},
                {R.id.mine_order_1, p + "person.order.UserMyOrderActivity", "status", "1"},
                {R.id.mine_order_2, p + "person.order.UserMyOrderActivity", "status", "2"},
                {R.id.mine_order_3, p + "person.order.UserMyOrderActivity", "status", "3"},
                {R.id.mine_order_5, p + "person.order.UserMyOrderActivity", "status", "5"},
                {R.id.mine_order_7, p + "person.order.UserMyOrderActivity", "status", "7"},
                {R.id.mine_shoucang, p + "person.MyShoucangActivity", null, null},
                {R.id.mine_liulan, p + "person.MyLiulanActivity", null, null},
                {R.id.mine_pinglun, p + "person.MyPinglunActivity", null, null},
                {R.id.mine_address, p + "person.address.ShouhuoAddressList", "cc_type", "nopay"},
                {R.id.mine_qianbao, p + "User_qianbao", "balance", "500.00"},
                {R.id.mine_xianzhi, p + "person.Xianzhi_productList", null, null},
                {R.id.mine_xianzhi_add, p + "person.XianzhiAdd", null, null},
                {R.id.mine_yichu, "com.lorralia.widget.visualroom.MyYichuList", null, null},
                {R.id.mine_tuisong, p + "User_jiguangTuisong", null, null},
                {R.id.mine_set, p + "User_set", "username", "buyer"},
        };
        // Rows are tapped in order on the same activity and tap takes one intent per click, so a
        // click that started two screens would leave its extra intent for the next row to read.
        for (Object[] e : entries) {
            Intent next = tap(main, (Integer) e[0]);
            assertEquals(e[1], next.getComponent().getClassName());
            if (e[2] != null) {
                // The message joins the class name and the key, so a failing User_set row reports
                // its class name followed by username.
                assertEquals(e[1] + " " + e[2], e[3], next.getStringExtra((String) e[2]));
            }
        }
    }

    @Test
    public void changePasswordEntryOpensTheScreenAndTheOldPasswordIsRefusedAfter() {
        loginAs("buyer", "userlogin");
        Activity main = openMineTab();
        assertTrue(waitFor(() -> text(main, R.id.mine_user_name).equals("buyer")));
        // The change-password entry is not in the table because its screen is run to the end
        // below.
        Intent next = tap(main, R.id.mine_update_pass);
        assertEquals(User_update_loginpass.class.getName(), next.getComponent().getClassName());
        assertEquals("buyer", next.getStringExtra("username"));

        // Building the screen from the intent that was just returned hands it the username extra,
        // as the real navigation would.
        Activity screen = Robolectric.buildActivity(User_update_loginpass.class, next).setup().get();
        ((EditText) screen.findViewById(R.id.new_loginpass)).setText("abcdef");
        ((EditText) screen.findViewById(R.id.new_loginpass_res)).setText("abcdef");
        screen.findViewById(R.id.ok_update).performClick();
        // The test waits for the screen to finish; the next intent it started is then used to
        // build the Login screen.
        assertTrue(waitFor(screen::isFinishing));

        // 123456 is the password that LoginTest uses to log this buyer in, so a refusal here shows
        // that the update replaced it.
        Activity login = Robolectric.buildActivity(Login.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        ((EditText) login.findViewById(R.id.u_username)).setText("buyer");
        ((EditText) login.findViewById(R.id.u_password)).setText("123456");
        login.findViewById(R.id.u_login).performClick();
        assertTrue(waitFor(() -> "用户名或密码错误".equals(latestToast())));
    }
}
