// Stand-in for Material's Month (date picker): one calendar month, held as a UTC calendar at the
// first day of the month.
package com.google.android.material.datepicker;

import android.content.Context;
import android.text.format.DateUtils;

import java.util.Calendar;
import java.util.TimeZone;

public final class Month implements Comparable<Month> {
    /** The first day of the month, midnight UTC. */
    public final Calendar firstOfMonth;
    /** Days in a week. */
    public final int daysInWeek;
    private final int year;
    private final int month;

    /** The month of the given year; month counts from 0 (Calendar.JANUARY). */
    public Month(int year, int month) {
        // Material's Month constructor is private and months come from Month.create; here the
        // constructor is public.
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        calendar.clear();
        calendar.set(year, month, 1);
        this.firstOfMonth = calendar;
        this.year = calendar.get(Calendar.YEAR);
        this.month = calendar.get(Calendar.MONTH);
        this.daysInWeek = calendar.getMaximum(Calendar.DAY_OF_WEEK);
    }

    /** The month's long name, e.g. "December 2026". */
    public String getLongName(Context context) {
        int flags = DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR
                | DateUtils.FORMAT_NO_MONTH_DAY | DateUtils.FORMAT_UTC;
        return DateUtils.formatDateTime(context, firstOfMonth.getTimeInMillis(), flags);
    }

    /** The month n months later (earlier for a negative n). */
    public Month monthsLater(int n) {
        return new Month(year, month + n);
    }

    /** The number of months from this month to the other one. */
    public int monthsUntil(Month other) {
        return (other.year - year) * 12 + (other.month - month);
    }

    /** Days in this month. */
    public int daysInMonth() {
        return firstOfMonth.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /** Empty cells before the first day, counted from the calendar's first day of the week. */
    public int leadingDays() {
        // Material's matching method, daysFromStartOfWeekToFirstOfMonth, takes the first day of
        // the week as an argument; here it comes from the calendar itself.
        int offset = firstOfMonth.get(Calendar.DAY_OF_WEEK) - firstOfMonth.getFirstDayOfWeek();
        return offset < 0 ? offset + daysInWeek : offset;
    }

    /** The day of this month (from 1) as UTC millis. */
    public long dayMillis(int dayOfMonth) {
        Calendar calendar = (Calendar) firstOfMonth.clone();
        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        return calendar.getTimeInMillis();
    }

    @Override
    public int compareTo(Month other) {
        return firstOfMonth.compareTo(other.firstOfMonth);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Month)) {
            return false;
        }
        Month other = (Month) o;
        return year == other.year && month == other.month;
    }

    @Override
    public int hashCode() {
        return year * 12 + month;
    }

    @Override
    public String toString() {
        return year + "-" + (month + 1);
    }
}
