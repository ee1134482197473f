/*
 * Stands in for the tubb calendarselector library (com.tubb.calendarselector.library, not on
 * Maven Central): what the app hears while the user picks a first and a last day. Written from the
 * app's callers.
 */
package com.tubb.calendarselector.library;

public abstract class SegmentSelectListener {
    /** Both days are chosen (start not after end). */
    public abstract void onSegmentSelect(FullDay startDay, FullDay endDay);

    /** A tapped day; true keeps it from being selected. */
    public boolean onInterceptSelect(FullDay selectingDay) {
        return false;
    }

    /** A start and an end about to be chosen; true keeps the pair from being selected. */
    public boolean onInterceptSelect(FullDay startDay, FullDay endDay) {
        return false;
    }

    /** The start day was tapped again; the start stays. */
    public void selectedSameDay(FullDay sameDay) {
    }
}
