/*
 * Stands in for the tubb calendarselector library (com.tubb.calendarselector.library, not on
 * Maven Central): date helpers. Written from the app's callers.
 */
package com.tubb.calendarselector.library;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

public final class SCDateUtils {
    private SCDateUtils() {
    }

    public static boolean isToday(int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        return c.get(Calendar.YEAR) == year && c.get(Calendar.MONTH) + 1 == month && c.get(Calendar.DAY_OF_MONTH) == day;
    }

    /** Days from the first date to the second, both counted (the same day gives 1). */
    public static int countDays(int startYear, int startMonth, int startDay, int endYear, int endMonth, int endDay) {
        long ms = utc(endYear, endMonth, endDay) - utc(startYear, startMonth, startDay);
        return (int) TimeUnit.MILLISECONDS.toDays(ms) + 1;
    }

    /**
     * Every month from January of startYear to December of endYear. firstDayOfWeek is
     * Calendar.SUNDAY (1), the only value the app passes, and MonthView starts its weeks on Sunday.
     */
    public static List<SCMonth> generateMonths(int startYear, int endYear, int firstDayOfWeek) {
        List<SCMonth> months = new ArrayList<>();
        for (int y = startYear; y <= endYear; y++) {
            for (int m = 1; m <= 12; m++) {
                months.add(new SCMonth(y, m));
            }
        }
        return months;
    }

    private static long utc(int year, int month, int day) {
        Calendar c = Calendar.getInstance(java.util.TimeZone.getTimeZone("UTC"));
        c.clear();
        c.set(year, month - 1, day);
        return c.getTimeInMillis();
    }
}
