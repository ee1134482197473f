/*
 * The constructor parses both bounds and builds a dialog of five NumberPickers with cancel and OK
 * buttons. show clamps the wanted time into the bounds, gives each wheel its widest range and
 * value, then calls limit, which narrows month, day, hour and minute one after another. Any change
 * of year, month, day or hour reruns limit, so the wheels keep the time within the bounds. OK
 * formats the five wheel values, passes them to the ResultHandler and dismisses.
 */
package rennevia.selectday;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期时间选择器: a dialog of year / month / day (and hour / minute when showSpecificTime(true))
 * wheels between a start and an end time, both "yyyy-MM-dd HH:mm". handle() gets the chosen time
 * as "yyyy-MM-dd HH:mm".
 */
public class CustomDatePicker {

    public interface ResultHandler {
        void handle(String time);
    }

    private static final String FORMAT = "yyyy-MM-dd HH:mm";

    private final ResultHandler handler;
    /**
     * Bounds set once from the constructor's strings; parsing leaves seconds and milliseconds at
     * zero.
     */
    private final Calendar start = Calendar.getInstance();
    private final Calendar end = Calendar.getInstance();
    private final Dialog dialog;
    private final NumberPicker year, month, day, hour, minute;

    public CustomDatePicker(Context context, ResultHandler resultHandler, String startDate, String endDate) {
        this.handler = resultHandler;
        // An unreadable bound becomes the current time, through parse.
        start.setTime(parse(startDate));
        end.setTime(parse(endDate));

        dialog = new Dialog(context);
        dialog.setTitle("选择日期");
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout wheels = new LinearLayout(context);
        wheels.setGravity(Gravity.CENTER);
        year = wheel(context, wheels);
        month = wheel(context, wheels);
        day = wheel(context, wheels);
        hour = wheel(context, wheels);
        minute = wheel(context, wheels);
        root.addView(wheels);

        LinearLayout buttons = new LinearLayout(context);
        Button cancel = new Button(context);
        cancel.setText("取消");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        Button ok = new Button(context);
        ok.setText("确定");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hour and minute are read even while hidden, so they keep the time given to show;
                // each field is zero-padded, e.g. 5 and 9 become "05" and "09".
                handler.handle(String.format(Locale.US, "%04d-%02d-%02d %02d:%02d", year.getValue(),
                        month.getValue(), day.getValue(), hour.getValue(), minute.getValue()));
                dialog.dismiss();
            }
        });
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(ok, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);
        dialog.setContentView(root);

        // Minute changes are not listened to because no other wheel's range depends on the minute.
        NumberPicker.OnValueChangeListener relimit = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                limit();
            }
        };
        year.setOnValueChangedListener(relimit);
        month.setOnValueChangedListener(relimit);
        day.setOnValueChangedListener(relimit);
        hour.setOnValueChangedListener(relimit);
    }

    private static NumberPicker wheel(Context context, LinearLayout parent) {
        NumberPicker p = new NumberPicker(context);
        // Keeps the picker's inner text field from taking focus, so values change by scrolling,
        // not by typing.
        p.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        parent.addView(p);
        return p;
    }

    private static Date parse(String time) {
        // Tries the full format first; text with only a date fails it and parses as midnight with
        // the second.
        for (String f : new String[]{FORMAT, "yyyy-MM-dd"}) {
            try {
                return new SimpleDateFormat(f, Locale.US).parse(time);
            } catch (ParseException ignored) {
            }
        }
        // Text that neither format reads gives the current time.
        return new Date();
    }

    /** Shows the hour and minute wheels too (otherwise they stay at the given time). */
    public void showSpecificTime(boolean show) {
        hour.setVisibility(show ? View.VISIBLE : View.GONE);
        minute.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /** Whether the wheels wrap around at their ends. */
    public void setIsLoop(boolean loop) {
        // Applies to all five wheels, hidden ones included.
        for (NumberPicker p : new NumberPicker[]{year, month, day, hour, minute}) {
            p.setWrapSelectorWheel(loop);
        }
    }

    /** Opens the dialog at the given time ("yyyy-MM-dd HH:mm" or "yyyy-MM-dd"), kept within the bounds. */
    public void show(String time) {
        Calendar c = Calendar.getInstance();
        c.setTime(parse(time));
        // Clamps the wanted time into the bounds before any wheel is set.
        if (c.before(start)) {
            c = (Calendar) start.clone();
        } else if (c.after(end)) {
            c = (Calendar) end.clone();
        }
        // Year runs over the years of the two bounds; the other wheels get full ranges here and
        // limit narrows them.
        year.setMinValue(start.get(Calendar.YEAR));
        year.setMaxValue(end.get(Calendar.YEAR));
        year.setValue(c.get(Calendar.YEAR));
        month.setMinValue(1);
        month.setMaxValue(12);
        // Calendar months count from 0, the wheel shows 1 to 12.
        month.setValue(c.get(Calendar.MONTH) + 1);
        day.setMinValue(1);
        // 31 only until limit cuts it to the chosen month's length.
        day.setMaxValue(31);
        day.setValue(c.get(Calendar.DAY_OF_MONTH));
        hour.setMinValue(0);
        hour.setMaxValue(23);
        hour.setValue(c.get(Calendar.HOUR_OF_DAY));
        minute.setMinValue(0);
        minute.setMaxValue(59);
        minute.setValue(c.get(Calendar.MINUTE));
        limit();
        dialog.show();
    }

    /** Narrows month, day, hour and minute to the bounds and to the length of the chosen month. */
    private void limit() {
        int y = year.getValue();
        // atStart and atEnd stay true only while every wheel so far sits on that bound; only then
        // is the next wheel cut at the bound. E.g. with the start in month 3, day 15: in the start
        // year months run 3 to 12, month 3 gives days 15 upward and month 4 gives days from 1.
        boolean atStart = y == start.get(Calendar.YEAR), atEnd = y == end.get(Calendar.YEAR);
        range(month, atStart ? start.get(Calendar.MONTH) + 1 : 1, atEnd ? end.get(Calendar.MONTH) + 1 : 12);
        atStart &= month.getValue() == start.get(Calendar.MONTH) + 1;
        atEnd &= month.getValue() == end.get(Calendar.MONTH) + 1;
        // A cleared calendar at day 1 of the chosen year and month gives that month's length, e.g.
        // 28 or 29 for February.
        Calendar m = Calendar.getInstance();
        m.clear();
        m.set(y, month.getValue() - 1, 1);
        range(day, atStart ? start.get(Calendar.DAY_OF_MONTH) : 1,
                atEnd ? end.get(Calendar.DAY_OF_MONTH) : m.getActualMaximum(Calendar.DAY_OF_MONTH));
        atStart &= day.getValue() == start.get(Calendar.DAY_OF_MONTH);
        atEnd &= day.getValue() == end.get(Calendar.DAY_OF_MONTH);
        range(hour, atStart ? start.get(Calendar.HOUR_OF_DAY) : 0, atEnd ? end.get(Calendar.HOUR_OF_DAY) : 23);
        atStart &= hour.getValue() == start.get(Calendar.HOUR_OF_DAY);
        atEnd &= hour.getValue() == end.get(Calendar.HOUR_OF_DAY);
        range(minute, atStart ? start.get(Calendar.MINUTE) : 0, atEnd ? end.get(Calendar.MINUTE) : 59);
    }

    private static void range(NumberPicker p, int min, int max) {
        // The value is clamped to the new range first, e.g. day 31 becomes 30 when the range
        // shrinks to 1 to 30.
        int v = Math.max(min, Math.min(max, p.getValue()));
        p.setMinValue(min);
        p.setMaxValue(max);
        p.setValue(v);
    }
}
