package c.c.b.b.z;

import android.content.Context;

import b.u.z;

import c.c.b.b.b_2;

public class a_2 {
    public final int c_4;
    public final float d;
    public final int b_4;
    public final boolean a;

    public a_2(Context context) {
        // false and 0 are the fallbacks passed when a theme attribute gives no value.
        this.a = z.a(context, b_2.elevationOverlayEnabled, false);
        this.b_4 = z.a(context, b_2.elevationOverlayColor, 0);
        this.c_4 = z.a(context, b_2.colorSurface, 0);
        // Screen density is read once here and does not follow later configuration changes.
        this.d = context.getResources().getDisplayMetrics().density;
    }
}
