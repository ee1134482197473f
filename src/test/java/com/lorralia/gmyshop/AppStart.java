/*
 * Drives the app end to end under Robolectric with native graphics and writes PNG screenshots of
 * what it shows. It starts ShopServer, builds whatever activity the manifest's launch intent
 * names, and shoots three pages of its pager. It then swipes the pager left and builds the
 * activity that the swipe started. On that screen it clicks the five bottom radio buttons in turn,
 * running the main looper between steps, and writes one PNG per tab. The clothes tab also gets a
 * shot after its first list row is clicked. shot calls settle before its first draw and between
 * its two draws.
 */
package com.lorralia.gmyshop;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import shopserver.ShopServer;

/**
 * The start: does the host's part. With the shop server stand-in running, it launches the
 * launcher activity from the manifest, swipes through the intro to the main screen and saves a
 * screenshot of the intro and of each of the five tabs under target/screens/; on the clothes tab
 * it also taps the first try-on item and saves the figure wearing it.
 * Run: mvn -B test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        // The server is running before any activity exists, so requests sent during setup() get
        // answers.
        ShopServer.start();
        Context context = RuntimeEnvironment.getApplication();
        // The launcher class is read from the package manager rather than named, so the test
        // follows whichever activity the manifest marks as launcher; the launch intent is null if
        // there is none.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity intro = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        ViewPager pager = intro.findViewById(R.id.guide_pager);
        // setCurrentItem with smoothScroll false jumps straight to pages 0, 1 and 2, so no scroll
        // animation has to end before each shot; the files are named intro-1 to intro-3.
        for (int page = 0; page < 3; page++) {
            pager.setCurrentItem(page, false);
            shot(intro, "intro-" + (page + 1));
        }
        // A leftward swipe from 90% to 10% of the pager width at y 300, with the touches 100 ms
        // apart; if the pager spans the 720 px screen (360 dp at xhdpi), the touches land at x
        // 648, 360 and 72.
        int width = pager.getWidth();
        long t = SystemClock.uptimeMillis();
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, width * 0.9f, 300, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, width * 0.5f, 300, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, width * 0.1f, 300, 0));
        // This pops the intent that the swipe off the last page started; it is null if nothing was
        // started.
        Intent next = shadowOf(intro).getNextStartedActivity();
        Activity main = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        // tabs and buttons are parallel arrays: index i gives the file name for the button at i,
        // and the clothes step is chosen by name.
        String[] tabs = {"home", "category", "clothes", "shopcart", "mine"};
        int[] buttons = {R.id.rbtn_home, R.id.rbtn_category, R.id.rbtn_clothes, R.id.rbtn_shopcart, R.id.rbtn_mine};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(buttons[i]).performClick();
            // Three seconds lets the tab's replies and pictures arrive before the shot.
            settle(3000);
            shot(main, "tab-" + (i + 1) + "-" + tabs[i]);
            if (tabs[i].equals("clothes")) {
                ListView items = main.findViewById(R.id.clothers_listview);
                // Clicks row 0 with a null view and id 0, then waits three seconds before shooting
                // the result.
                items.performItemClick(null, 0, 0);
                settle(3000);
                shot(main, "tab-3-clothes-worn");
            }
        }
    }

    /**
     * Each round advances the main looper's clock by 20 ms and also sleeps 20 ms of real time, so
     * posted work and background replies both progress until millis of wall time pass; 3000 gives
     * at most about 150 rounds.
     */
    private static void settle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    /**
     * Draws the whole decor view into a bitmap of its own size and writes it to
     * target/screens/<name>.png, relative to the working directory.
     */
    private static void shot(Activity activity, String name) throws Exception {
        settle(300);
        View root = activity.getWindow().getDecorView().getRootView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        settle(400); // the first draw starts the pictures' cross-fades; let them end
        // Clearing to transparent (colour 0) stops pixels from the first draw from showing where
        // the second draw paints nothing.
        bitmap.eraseColor(0);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        // mkdirs creates target/screens for the first shot and does nothing once it exists.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file.getAbsolutePath());
    }
}
