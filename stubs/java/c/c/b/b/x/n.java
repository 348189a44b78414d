// Stand-in for Material's MaterialDatePicker: whether the picker is shown fullscreen.
package c.c.b.b.x;

import android.content.Context;

import b.u.z;

public final class n {
    private n() {
    }

    /** Fullscreen only when the theme says android:windowFullscreen. */
    public static boolean c(Context context) {
        return z.a(context, android.R.attr.windowFullscreen, false);
    }
}
