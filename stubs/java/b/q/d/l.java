// Stand-in for AndroidX LinearSmoothScroller: a smooth scroller whose time grows with the distance
// at a speed per pixel set by a(DisplayMetrics).
package b.q.d;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.RecyclerView;

public class l extends RecyclerView.y {
    private final DisplayMetrics displayMetrics;

    public l(Context context) {
        this.displayMetrics = context.getResources().getDisplayMetrics();
    }

    /** Milliseconds per pixel. */
    public float a(DisplayMetrics displayMetrics) {
        return 25f / displayMetrics.densityDpi;
    }

    @Override
    public int duration(int distancePx) {
        return (int) Math.ceil(Math.abs(distancePx) * a(displayMetrics));
    }
}
