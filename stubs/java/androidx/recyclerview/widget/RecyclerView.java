// Stand-in for AndroidX RecyclerView: a scrolling list of the adapter's items, laid out by a
// LinearLayoutManager inside a platform ScrollView or HorizontalScrollView. Every item is built
// once; nothing is recycled.
package androidx.recyclerview.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

public class RecyclerView extends FrameLayout {
    private final State state = new State();
    private Adapter adapter;
    private LinearLayoutManager layoutManager;
    private FrameLayout scroller;
    private LinearLayout items;

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
        rebuild();
    }

    public Adapter getAdapter() {
        return adapter;
    }

    public void setLayoutManager(LinearLayoutManager layoutManager) {
        if (this.layoutManager != null) {
            this.layoutManager.recyclerView = null;
        }
        this.layoutManager = layoutManager;
        if (layoutManager != null) {
            // A manager already set on another RecyclerView is taken over silently here, where
            // AndroidX throws IllegalArgumentException.
            layoutManager.recyclerView = this;
        }
        rebuild();
    }

    /** Smooth-scrolls to the item through the layout manager. */
    public void smoothScrollToPosition(int position) {
        if (layoutManager != null) {
            layoutManager.smoothScrollToPosition(this, state, position);
        }
    }

    /** A short text naming this view and its adapter, for error messages. */
    public String exceptionLabel() {
        return " " + super.toString() + ", adapter:" + adapter + ", layout:" + layoutManager + ", context:" + getContext();
    }

    /** Runs a smooth scroller: scrolls to its target item, taking the scroller's time for the distance. */
    void run(SmoothScroller smoothScroller) {
        int position = smoothScroller.targetPosition;
        if (items == null || position < 0 || position >= items.getChildCount()) {
            return;
        }
        boolean reverse = layoutManager.reverse;
        View item = items.getChildAt(reverse ? items.getChildCount() - 1 - position : position);
        boolean horizontal = layoutManager.orientation == LinearLayoutManager.HORIZONTAL;
        int from = horizontal ? scroller.getScrollX() : scroller.getScrollY();
        // Here the item's leading edge is always brought to the start. AndroidX's
        // LinearSmoothScroller scrolls only until the item is fully visible, so an item further
        // down ends at the bottom edge.
        int to = horizontal ? item.getLeft() : item.getTop();
        ObjectAnimator animator = ObjectAnimator.ofInt(scroller, horizontal ? "scrollX" : "scrollY", from, to);
        animator.setDuration(smoothScroller.duration(Math.abs(to - from)));
        animator.start();
    }

    /** Builds every item of the adapter into a scrolling row or column. */
    private void rebuild() {
        removeAllViews();
        scroller = null;
        items = null;
        if (adapter == null || layoutManager == null) {
            return;
        }
        boolean horizontal = layoutManager.orientation == LinearLayoutManager.HORIZONTAL;
        scroller = horizontal ? new HorizontalScrollView(getContext()) : new ScrollView(getContext());
        items = new LinearLayout(getContext());
        items.setOrientation(horizontal ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
        scroller.addView(items, new FrameLayout.LayoutParams(
                horizontal ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT,
                horizontal ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(scroller, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        for (int position = 0; position < adapter.getItemCount(); position++) {
            // viewType is always 0 here, while AndroidX passes getItemViewType(position).
            ViewHolder holder = adapter.onCreateViewHolder(items, 0);
            if (layoutManager.reverse) {
                items.addView(holder.itemView, 0);
            } else {
                items.addView(holder.itemView);
            }
            adapter.onBindViewHolder(holder, position);
        }
    }

    /** The adapter: makes and fills the views of the items. */
    public abstract static class Adapter {
        /** The number of items. */
        public abstract int getItemCount();

        public abstract ViewHolder onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(ViewHolder holder, int position);

        /** The item's id; -1 (no id) unless overridden. */
        public long getItemId(int position) {
            return -1L;
        }

        /**
         * Declares whether getItemId(int) gives each item an id that stays the same; no item is recycled
         * here, so nothing depends on it.
         */
        public void setHasStableIds(boolean hasStableIds) {
        }
    }

    /** The view holder: the view of one item. */
    public abstract static class ViewHolder {
        public final View itemView;

        public ViewHolder(View itemView) {
            if (itemView == null) {
                throw new IllegalArgumentException("itemView may not be null");
            }
            this.itemView = itemView;
        }
    }

    /** Layout params of an item view. */
    public static class LayoutParams extends ViewGroup.MarginLayoutParams {
        public LayoutParams(int width, int height) {
            super(width, height);
        }
    }

    /** A smooth scroller: scrolls to its target position. */
    public abstract static class SmoothScroller {
        /** The target position. */
        int targetPosition = -1;

        public void setTargetPosition(int targetPosition) {
            this.targetPosition = targetPosition;
        }

        /** Milliseconds to scroll the distance in pixels. */
        public abstract int duration(int distancePx);
    }

    /** The list's state, passed to the layout manager. */
    public static class State {
    }
}
