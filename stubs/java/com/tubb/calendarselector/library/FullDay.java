/*
 * Stands in for the tubb calendarselector library (com.tubb.calendarselector.library, not on
 * Maven Central): one calendar day. Written from the app's callers.
 */
package com.tubb.calendarselector.library;

import java.util.Locale;

public class FullDay {
    private final int year;
    private final int month;
    private final int day;

    /** month counts from 1. */
    public FullDay(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    int compareTo(FullDay o) {
        return Integer.compare(year * 10000 + month * 100 + day, o.year * 10000 + o.month * 100 + o.day);
    }

    /** year-month-day, e.g. 2026-03-05: the app shows it, splits it on "-" and sends it on. */
    @Override
    public String toString() {
        return String.format(Locale.US, "%d-%02d-%02d", year, month, day);
    }
}
