/*
 * Stands in for the tubb calendarselector library (com.tubb.calendarselector.library, not on
 * Maven Central): keeps the chosen days of the months a RecyclerView shows. Mode 1 (the only one
 * the app uses) picks a segment: the first tap is the start, the next tap the end (a tap before the
 * start begins again there); a further tap starts a new segment. Written from the app's callers.
 */
package com.tubb.calendarselector.library;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class CalendarSelector implements Parcelable {
    private final List<SCMonth> months;
    private final int mode;
    private SegmentSelectListener listener;
    private RecyclerView recyclerView;
    FullDay start;
    FullDay end;

    public CalendarSelector(List<SCMonth> months, int mode) {
        this.months = months;
        this.mode = mode;
    }

    public void setSegmentSelectListener(SegmentSelectListener listener) {
        this.listener = listener;
    }

    /** Ties a MonthView bound at this adapter position to the selection. */
    public void bind(RecyclerView recyclerView, MonthView monthView, int position) {
        this.recyclerView = recyclerView;
        monthView.selector = this;
    }

    void onDayTap(FullDay day) {
        if (listener != null && listener.onInterceptSelect(day)) {
            return;
        }
        if (start == null || end != null || day.compareTo(start) < 0) {
            start = day;
            end = null;
        } else if (day.compareTo(start) == 0) {
            if (listener != null) {
                listener.selectedSameDay(day);
            }
        } else {
            if (listener != null && listener.onInterceptSelect(start, day)) {
                return;
            }
            end = day;
            if (listener != null) {
                listener.onSegmentSelect(start, end);
            }
        }
        if (recyclerView != null && recyclerView.getAdapter() != null) {
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mode);
        dest.writeInt(months.size());
        for (SCMonth m : months) {
            dest.writeInt(m.getYear());
            dest.writeInt(m.getMonth());
        }
        writeDay(dest, start);
        writeDay(dest, end);
    }

    private static void writeDay(Parcel dest, FullDay d) {
        dest.writeIntArray(d == null ? new int[0] : new int[]{d.getYear(), d.getMonth(), d.getDay()});
    }

    private static FullDay readDay(Parcel in) {
        int[] a = in.createIntArray();
        return a.length == 3 ? new FullDay(a[0], a[1], a[2]) : null;
    }

    public static final Creator<CalendarSelector> CREATOR = new Creator<CalendarSelector>() {
        @Override
        public CalendarSelector createFromParcel(Parcel in) {
            int mode = in.readInt();
            int n = in.readInt();
            List<SCMonth> months = new ArrayList<>();
            for (int i = 0; i < n; i++) {
                months.add(new SCMonth(in.readInt(), in.readInt()));
            }
            CalendarSelector s = new CalendarSelector(months, mode);
            s.start = readDay(in);
            s.end = readDay(in);
            return s;
        }

        @Override
        public CalendarSelector[] newArray(int size) {
            return new CalendarSelector[size];
        }
    };
}
