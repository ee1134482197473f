/*
 * Checks the three-page intro. A left swipe on the first page only turns the page, while a left
 * swipe on the last page starts the main screen and finishes the intro. swipeLeft builds a down,
 * move and up gesture by hand and feeds it to the pager.
 */
package com.lorralia.gmyshop.activity.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;

import com.lorralia.gmyshop.GMYMainActivity;
import com.lorralia.gmyshop.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GMYGuidemapActivityTest {

    private void swipeLeft(ViewPager pager) {
        int width = pager.getWidth();
        long t = SystemClock.uptimeMillis();
        // The finger goes down at 90% of the pager width, is at the middle 50 ms later and lifts
        // at 10% after 100 ms, which is a leftward drag across most of the page.
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, width * 0.9f, 100, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, width * 0.5f, 100, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, width * 0.1f, 100, 0));
    }

    @Test
    public void swipeOnTheLastIntroPageOpensTheMainScreen() {
        GMYGuidemapActivity intro = Robolectric.buildActivity(GMYGuidemapActivity.class).setup().get();
        ViewPager pager = intro.findViewById(R.id.guide_pager);
        assertEquals(3, pager.getAdapter().getCount());

        swipeLeft(pager);
        assertNull("the first page only turns", shadowOf(intro).getNextStartedActivity());
        assertFalse(intro.isFinishing());

        // Jumping to the third page without animation puts the pager at its end before the second
        // swipe.
        pager.setCurrentItem(2, false);
        swipeLeft(pager);
        Intent next = shadowOf(intro).getNextStartedActivity();
        assertEquals(GMYMainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(intro.isFinishing());
    }
}
