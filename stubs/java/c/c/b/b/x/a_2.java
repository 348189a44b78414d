// Stand-in for Material's CalendarConstraints (date picker): the range of months a calendar shows
// and the month it opens on.
package c.c.b.b.x;

public final class a_2 {
    /** The first month. */
    public final r b_4;
    /** The last month. */
    public final r c_4;
    /** The month the calendar opens on. */
    public final r e;
    /** Months from the first to the last one, both included. */
    public final int g;

    public a_2(r start, r end, r opening) {
        if (start.compareTo(end) > 0) {
            throw new IllegalArgumentException("start month cannot be after end month");
        }
        if (opening.compareTo(start) < 0 || opening.compareTo(end) > 0) {
            throw new IllegalArgumentException("opening month must be between start and end");
        }
        this.b_4 = start;
        this.c_4 = end;
        this.e = opening;
        this.g = start.b(end) + 1;
    }
}
