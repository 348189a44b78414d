// Stand-in for the Material library's R.layout: the layouts the date picker inflates.
package c.c.b.b;

import com.gmail.in2horizon.quicktype.R;

public final class h {
    public static final int mtrl_calendar_month_labeled = R.layout.mtrl_calendar_month_labeled;

    private h() {
    }
}
