package com.lorralia.gmyshop;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.lorralia.gmyshop.global.GMYMobileApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import rennevia.myTools.QQLocalSave;
import shopserver.ShopServer;

/** Starts the shop server stand-in, resets its data before each test, and waits for replies. */
@RunWith(RobolectricTestRunner.class)
public abstract class ShopTestBase {
    protected ShopServer server;
    protected Context context;

    @Before
    public void startServer() throws Exception {
        server = ShopServer.start();
        server.reset();
        context = RuntimeEnvironment.getApplication();
    }

    /**
     * Drops the replies still on their way, so that none reaches the next test's screens while
     * Robolectric sets that test up (a TextView laid out then has no application to ask).
     */
    @After
    public void cancelPendingRequests() {
        GMYMobileApplication.getRequestQueue(context).cancelAll(request -> true);
    }

    /** Runs the main looper until the condition holds (replies arrive on it), for at most 10 s. */
    protected boolean waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return false;
    }

    /** Lets pending replies arrive for a while (when nothing visible is expected to change). */
    protected void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text of a TextView of the screen. */
    protected static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /** The text of a TextView inside the view. */
    protected static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** The text of the latest toast (MyToast shows its message in a custom view). */
    protected String latestToast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        if (toast.getView() instanceof ViewGroup) {
            ViewGroup box = (ViewGroup) toast.getView();
            for (int i = 0; i < box.getChildCount(); i++) {
                if (box.getChildAt(i) instanceof TextView) {
                    return ((TextView) box.getChildAt(i)).getText().toString();
                }
            }
        }
        return ShadowToast.getTextOfLatestToast();
    }

    /** Logs in as a user of the seed data, the way Login leaves the app: the cookie and the login type saved. */
    protected void loginAs(String username, String loginType) {
        QQLocalSave.save(context, "user_local_cookie", server.cookieFor(username));
        QQLocalSave.save(context, "login_type", loginType);
    }
}
