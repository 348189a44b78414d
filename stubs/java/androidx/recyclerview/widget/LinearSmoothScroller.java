// Stand-in for AndroidX LinearSmoothScroller: a smooth scroller whose time grows with the distance
// at a speed per pixel set by calculateSpeedPerPixel(DisplayMetrics).
package androidx.recyclerview.widget;

import android.content.Context;
import android.util.DisplayMetrics;

public class LinearSmoothScroller extends RecyclerView.SmoothScroller {
    private final DisplayMetrics displayMetrics;

    public LinearSmoothScroller(Context context) {
        this.displayMetrics = context.getResources().getDisplayMetrics();
    }

    /** Milliseconds per pixel. */
    public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
        return 25f / displayMetrics.densityDpi;
    }

    @Override
    public int duration(int distancePx) {
        return (int) Math.ceil(Math.abs(distancePx) * calculateSpeedPerPixel(displayMetrics));
    }
}
