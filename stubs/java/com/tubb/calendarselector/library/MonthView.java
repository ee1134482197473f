/*
 * Stands in for the tubb calendarselector library (com.tubb.calendarselector.library, not on
 * Maven Central): one month as a grid of days, weeks starting on Sunday. A tapped day goes to the
 * CalendarSelector the view is bound to; chosen days are drawn red, the days between light red.
 * Written from the app's callers.
 */
package com.tubb.calendarselector.library;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.Calendar;

public class MonthView extends View {
    private SCMonth month;
    CalendarSelector selector;
    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fill = new Paint();

    public MonthView(Context context) {
        this(context, null);
    }

    public MonthView(Context context, AttributeSet attrs) {
        super(context, attrs);
        text.setTextAlign(Paint.Align.CENTER);
        text.setTextSize(14 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public void setSCMonth(SCMonth month) {
        this.month = month;
        requestLayout();
        invalidate();
    }

    /** Empty cells before day 1 (0 when the month starts on a Sunday). */
    private int offset() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(month.getYear(), month.getMonth() - 1, 1);
        return c.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
    }

    private int days() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(month.getYear(), month.getMonth() - 1, 1);
        return c.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    private int rows() {
        return month == null ? 0 : (offset() + days() + 6) / 7;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, width / 7 * rows());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (month == null) {
            return;
        }
        int cell = getWidth() / 7;
        for (int d = 1; d <= days(); d++) {
            int i = offset() + d - 1;
            float left = (i % 7) * cell;
            float top = (i / 7) * cell;
            int state = state(new FullDay(month.getYear(), month.getMonth(), d));
            if (state != 0) {
                fill.setColor(state == 2 ? Color.parseColor("#E8383D") : Color.parseColor("#F8C8C9"));
                canvas.drawRect(left, top, left + cell, top + cell, fill);
            }
            text.setColor(state == 2 ? Color.WHITE : Color.DKGRAY);
            canvas.drawText(String.valueOf(d), left + cell / 2, top + cell / 2 - (text.ascent() + text.descent()) / 2, text);
        }
    }

    /** 2 a chosen day, 1 a day between them, 0 otherwise. */
    private int state(FullDay day) {
        if (selector == null || selector.start == null) {
            return 0;
        }
        if (day.compareTo(selector.start) == 0 || (selector.end != null && day.compareTo(selector.end) == 0)) {
            return 2;
        }
        return selector.end != null && day.compareTo(selector.start) > 0 && day.compareTo(selector.end) < 0 ? 1 : 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (month == null || getWidth() == 0) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            int cell = getWidth() / 7;
            int col = Math.min(6, (int) (event.getX() / cell));
            int i = (int) (event.getY() / cell) * 7 + col;
            int d = i - offset() + 1;
            if (d >= 1 && d <= days() && selector != null) {
                selector.onDayTap(new FullDay(month.getYear(), month.getMonth(), d));
            }
        }
        return true;
    }
}
