/*
 * Stands in for the tubb calendarselector library (com.tubb.calendarselector.library, not on
 * Maven Central): one month of the calendar. Written from the app's callers.
 */
package com.tubb.calendarselector.library;

public class SCMonth {
    private final int year;
    private final int month;

    /** month counts from 1. */
    public SCMonth(int year, int month) {
        this.year = year;
        this.month = month;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }
}
