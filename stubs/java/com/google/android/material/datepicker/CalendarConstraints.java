// Stand-in for Material's CalendarConstraints (date picker): the range of months a calendar shows
// and the month it opens on.
package com.google.android.material.datepicker;

public final class CalendarConstraints {
    /** The first month. */
    public final Month start;
    /** The last month. */
    public final Month end;
    /** The month the calendar opens on. */
    public final Month openAt;
    /** Months from the first to the last one, both included. */
    public final int monthSpan;

    /**
     * Material's constructor is private and is reached through CalendarConstraints.Builder with a
     * date validator; this public constructor has neither.
     */
    public CalendarConstraints(Month start, Month end, Month opening) {
        if (start.compareTo(end) > 0) {
            throw new IllegalArgumentException("start month cannot be after end month");
        }
        if (opening.compareTo(start) < 0 || opening.compareTo(end) > 0) {
            throw new IllegalArgumentException("opening month must be between start and end");
        }
        this.start = start;
        this.end = end;
        this.openAt = opening;
        this.monthSpan = start.monthsUntil(end) + 1;
    }
}
