package com.lorralia.gmyshop.activity.base;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.lorralia.gmyshop.R;
import com.lorralia.gmyshop.ShopTestBase;
import com.tubb.calendarselector.library.MonthView;

import java.util.Calendar;

/** What the product tests do as a user: tap spec tags and calendar days, read toasts. */
abstract class ProductScreens extends ShopTestBase {

    /** Taps the tag at index of the spec group at row (the sheet's spec list). */
    void tapTag(Activity a, int row, int index) {
        ListView specs = (ListView) a.findViewById(R.id.mmlissstvioew2);
        ViewGroup tags = (ViewGroup) specs.getChildAt(row).findViewById(R.id.msize_flow_layout_bak);
        tags.getChildAt(index).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a day on the sheet's calendar, scrolling its month into view first. */
    void tapDay(Activity a, int year, int month, int day) {
        RecyclerView rv = (RecyclerView) a.findViewById(R.id.rvCalendar);
        rv.scrollToPosition((year - Calendar.getInstance().get(Calendar.YEAR)) * 12 + month - 1);
        MonthView mv = null;
        for (int tries = 0; mv == null && tries < 50; tries++) {
            settle(20);
            for (int i = 0; i < rv.getChildCount(); i++) {
                View item = rv.getChildAt(i);
                if (((TextView) item.findViewById(R.id.tvMonthTitle)).getText().toString().equals(year + "-" + month)) {
                    mv = (MonthView) item.findViewById(R.id.ssMv);
                }
            }
        }
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        int cellIndex = c.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY + day - 1;
        int cell = mv.getWidth() / 7;
        float x = (cellIndex % 7) * cell + cell / 2f;
        float y = (cellIndex / 7) * cell + cell / 2f;
        mv.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        mv.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A day of next month (the calendar's months are years and months, the rental days the future). */
    static int[] nextMonth() {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MONTH, 1);
        return new int[]{c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1};
    }
}
