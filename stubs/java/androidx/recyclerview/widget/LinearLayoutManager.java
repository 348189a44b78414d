// Stand-in for AndroidX LinearLayoutManager: lays the items of a RecyclerView in a row or a column
// and runs its smooth scrolls.
package androidx.recyclerview.widget;

public class LinearLayoutManager {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    final int orientation;
    final boolean reverse;
    /** The RecyclerView this manager is set on, or null. */
    RecyclerView recyclerView;

    /**
     * AndroidX's constructor also takes a Context first, while this one takes only the orientation
     * and reverse.
     */
    public LinearLayoutManager(int orientation, boolean reverse) {
        if (orientation != HORIZONTAL && orientation != VERTICAL) {
            throw new IllegalArgumentException("invalid orientation: " + orientation);
        }
        this.orientation = orientation;
        this.reverse = reverse;
    }

    /** Smooth-scrolls the RecyclerView to the position. */
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(recyclerView.getContext());
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }

    /** Starts the smooth scroller on the RecyclerView this manager is set on. */
    public void startSmoothScroll(RecyclerView.SmoothScroller smoothScroller) {
        if (recyclerView != null) {
            recyclerView.run(smoothScroller);
        }
    }
}
