// Stand-in for Material's MaterialCalendar (date picker): the day height and the day-click listener.
package c.c.b.b.x;

import android.content.Context;

public final class g {
    /** Told when a day of a month is tapped. */
    public interface f {
        void a(long day);
    }

    private g() {
    }

    /** The height of a day cell in pixels. */
    public static int b(Context context) {
        return context.getResources().getDimensionPixelSize(c.c.b.b.d.mtrl_calendar_day_height);
    }
}
