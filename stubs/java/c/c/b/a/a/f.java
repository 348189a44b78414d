// Stand-in for the Google Mobile Ads AdSize: an ad's size in density-independent pixels.
package c.c.b.a.a;

import android.content.Context;

public final class f {
    /** The 320x50 banner. */
    public static final f k = new f(320, 50);

    private final int widthDp;
    private final int heightDp;

    public f(int widthDp, int heightDp) {
        this.widthDp = widthDp;
        this.heightDp = heightDp;
    }

    /** The height in pixels on this context's screen. */
    public int a(Context context) {
        return Math.round(heightDp * context.getResources().getDisplayMetrics().density);
    }

    /** The width in pixels on this context's screen. */
    public int b(Context context) {
        return Math.round(widthDp * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public String toString() {
        return widthDp + "x" + heightDp;
    }
}
