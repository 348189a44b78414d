// Stand-in for the Material library's R.attr: the theme attributes the elevation overlay reads.
package c.c.b.b;

import com.gmail.in2horizon.quicktype.R;

public final class b_2 {
    public static final int elevationOverlayEnabled = R.attr.elevationOverlayEnabled;
    public static final int elevationOverlayColor = R.attr.elevationOverlayColor;
    public static final int colorSurface = R.attr.colorSurface;

    private b_2() {
    }
}
