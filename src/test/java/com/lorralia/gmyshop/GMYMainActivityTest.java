/*
 * Checks the main screen's five bottom tabs against the shop server that ShopTestBase resets
 * before each test. open builds the screen, optionally with an index_num extra, and lets replies
 * settle. shown asserts that a tab fragment of the wanted class is added and not hidden, and that
 * every other tab fragment in the manager is hidden. colour and red read a radio button's text
 * colour to tell which tab is selected. The tests cover switching and reuse of fragments,
 * recreation, index_num, the double back press, the seller redirect, and sharing from a product
 * page.
 */
package com.lorralia.gmyshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;

import com.lorralia.gmyshop.activity.base.ProductDetail;
import com.lorralia.gmyshop.activity.person.JMS_ucenter;
import com.lorralia.gmyshop.fragment.CategoryFragment;
import com.lorralia.gmyshop.fragment.HomeFragment;
import com.lorralia.gmyshop.fragment.ShopCartFragment;
import com.lorralia.gmyshop.fragment.UserFragment;
import com.lorralia.widget.visualroom.ClothesFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

public class GMYMainActivityTest extends ShopTestBase {

    /**
     * A null indexNum leaves the extra out, so the screen picks its default tab; the 200 ms settle
     * lets the first replies arrive before the caller inspects the fragments.
     */
    private GMYMainActivity open(Integer indexNum) {
        Intent intent = new Intent(context, GMYMainActivity.class);
        if (indexNum != null) {
            intent.putExtra("index_num", indexNum);
        }
        GMYMainActivity main = Robolectric.buildActivity(GMYMainActivity.class, intent).setup().get();
        settle(200);
        return main;
    }

    /**
     * Tab fragment classes in button order: home, category, clothes, cart, mine. TABS[i + 1] below
     * depends on this order matching the buttons array.
     */
    private static final Class<?>[] TABS = {HomeFragment.class, CategoryFragment.class,
            ClothesFragment.class, ShopCartFragment.class, UserFragment.class};

    /** The one tab fragment of the given class that is added and visible; the other tabs hidden. */
    private Fragment shown(GMYMainActivity main, Class<? extends Fragment> type) {
        Fragment found = null;
        // Fragments whose exact class is not in TABS are skipped, including any subclass of a tab
        // fragment.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (!java.util.Arrays.asList(TABS).contains(f.getClass())) {
                continue;
            }
            if (type.isInstance(f)) {
                assertFalse(type.getSimpleName() + " shown", f.isHidden());
                found = f;
            } else {
                assertTrue(f.getClass().getSimpleName() + " hidden", f.isHidden());
            }
        }
        // Fails if no fragment of that type is in the manager at all.
        assertTrue(type.getSimpleName() + " added", found != null);
        return found;
    }

    private int colour(GMYMainActivity main, int button) {
        return ((RadioButton) main.findViewById(button)).getCurrentTextColor();
    }

    @Test
    public void tabsShowTheirFragmentsAndKeepThem() {
        GMYMainActivity main = open(null);
        Fragment home = shown(main, HomeFragment.class);
        // These are the selected (red) and unselected (grey) text colours that the tab buttons are
        // compared against.
        int red = main.getResources().getColor(R.color.bottom_click_red_bg);
        int grey = main.getResources().getColor(R.color.bottom_click_red_bg_default);

        int[] buttons = {R.id.rbtn_category, R.id.rbtn_clothes, R.id.rbtn_shopcart, R.id.rbtn_mine};
        int previous = R.id.rbtn_home;
        // Clicks category, clothes, cart and mine in turn. After each click, the clicked button
        // must be red and the one clicked before it grey; at i = 0, category turns red and home
        // turns grey.
        for (int i = 0; i < buttons.length; i++) {
            main.findViewById(buttons[i]).performClick();
            settle(100);
            shown(main, TABS[i + 1].asSubclass(Fragment.class));
            assertEquals(red, colour(main, buttons[i]));
            assertEquals(grey, colour(main, previous));
            previous = buttons[i];
        }
        main.findViewById(R.id.rbtn_home).performClick();
        settle(100);
        // assertSame checks identity: the HomeFragment found first must be the same object shown
        // again.
        assertSame("shown again, not rebuilt", home, shown(main, HomeFragment.class));
    }

    @Test
    public void aRecreatedScreenKeepsItsTabsWithoutDuplicates() {
        ActivityController<GMYMainActivity> controller = Robolectric.buildActivity(GMYMainActivity.class).setup();
        settle(200);
        // Waits until the category grid holds more than one item, so the tab's data has loaded
        // before the screen is recreated.
        controller.get().findViewById(R.id.rbtn_category).performClick();
        assertTrue(waitFor(() -> {
            RecyclerView grid = controller.get().findViewById(R.id.category_left_gdvv);
            return grid != null && grid.getAdapter() != null && grid.getAdapter().getItemCount() > 1;
        }));
        settle(500);
        // recreate destroys the activity and builds a new one from saved state; controller.get()
        // afterwards returns the new instance.
        controller.recreate();
        settle(200);
        GMYMainActivity again = controller.get();
        // Only home and category were ever opened, so the recreated manager must hold two tab
        // fragments and no restored copies beside new ones.
        assertEquals("home and category, each once", 2, again.getSupportFragmentManager().getFragments().stream()
                .filter(f -> java.util.Arrays.asList(TABS).contains(f.getClass())).count());
        shown(again, CategoryFragment.class);
        assertTrue(red(again, R.id.rbtn_category));
    }

    @Test
    public void indexNumOpensClothesCartOrMine() {
        // index_num 2 opens clothes, 3 the cart and 5 mine; on mine, the home button must also not
        // be red.
        GMYMainActivity clothes = open(2);
        shown(clothes, ClothesFragment.class);
        assertTrue(red(clothes, R.id.rbtn_clothes));
        shown(open(3), ShopCartFragment.class);
        GMYMainActivity mine = open(5);
        shown(mine, UserFragment.class);
        assertTrue(red(mine, R.id.rbtn_mine));
        assertFalse(red(mine, R.id.rbtn_home));
    }

    /**
     * True when the button's current text colour equals the selected red.
     */
    private boolean red(GMYMainActivity main, int button) {
        return colour(main, button) == main.getResources().getColor(R.color.bottom_click_red_bg);
    }

    @Test
    public void backTwiceCloses() {
        GMYMainActivity main = open(null);
        // The first back press shows the toast and leaves the activity running; the second, with
        // nothing in between, finishes it.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }

    @Test
    public void sellerLoginOpensTheSellerCentre() {
        // With the seeded seller logged in under login type jmslogin, setup of the main screen
        // starts JMS_ucenter and finishes the main screen.
        loginAs("seller", "jmslogin");
        GMYMainActivity main = open(null);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(JMS_ucenter.class.getName(), next.getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void shareButtonSharesTheAppText() {
        Intent intent = new Intent(context, ProductDetail.class).putExtra("pro_id", "1");
        ProductDetail detail = Robolectric.buildActivity(ProductDetail.class, intent).setup().get();
        ArrayList<View> found = new ArrayList<>();
        // The share control is found by its visible text, and the first match is clicked.
        detail.getWindow().getDecorView().findViewsWithText(found, "分享", View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        Intent chooser = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the SEND intent in EXTRA_INTENT; that intent's text must equal the
        // string_context resource.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(detail.getString(R.string.string_context), send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
