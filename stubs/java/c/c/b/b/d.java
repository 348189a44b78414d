// Stand-in for the Material library's R.dimen: the dimensions the date picker reads.
package c.c.b.b;

import com.gmail.in2horizon.quicktype.R;

public final class d {
    public static final int mtrl_calendar_day_height = R.dimen.mtrl_calendar_day_height;

    private d() {
    }
}
