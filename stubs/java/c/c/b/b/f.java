// Stand-in for the Material library's R.id: the ids the date picker reads, as this app's R values.
package c.c.b.b;

import com.gmail.in2horizon.quicktype.R;

public final class f {
    public static final int month_title = R.id.month_title;
    public static final int month_grid = R.id.month_grid;

    private f() {
    }
}
