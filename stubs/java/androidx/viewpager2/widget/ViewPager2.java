// Stand-in for AndroidX ViewPager2: shows one page of a RecyclerView adapter at a time, side by
// side in a row that is swiped left and right. Pages are built through the adapter when they come
// within the offscreen limit of the current page and then kept as children (hidden when out of
// range), so page views, and fragments put into them, stay in the view hierarchy.
package androidx.viewpager2.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike AndroidX ViewPager2, which holds a RecyclerView and recycles page views, this stub lays
 * out each built page as its own child and never removes or rebinds it until setAdapter. It
 * registers no adapter observer, so notify calls on the adapter change nothing shown. Page changes
 * are reported only through addOnPageSelectedListener, which AndroidX does not have; AndroidX uses
 * registerOnPageChangeCallback.
 */
public class ViewPager2 extends ViewGroup {
    private static final int SETTLE_MILLIS = 250;

    /** Told when a page becomes the current one. */
    public interface OnPageSelectedListener {
        void onPageSelected(int position);
    }

    private final SparseArray<RecyclerView.ViewHolder> pages = new SparseArray<>();
    private final List<OnPageSelectedListener> listeners = new ArrayList<>();
    private final int touchSlop;
    private final int minFlingVelocity;
    private RecyclerView.Adapter adapter;
    private int current;
    /**
     * The default here is 1, whereas AndroidX defaults to OFFSCREEN_PAGE_LIMIT_DEFAULT (-1) and
     * leaves page retention to its RecyclerView.
     */
    private int offscreenPageLimit = 1;

    private VelocityTracker velocityTracker;
    private float downX;
    private float downY;
    private float lastX;
    private boolean dragging;
    private ValueAnimator settle;

    public ViewPager2(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity() * 4;
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        stopSettling();
        removeAllViews();
        pages.clear();
        this.adapter = adapter;
        current = 0;
        populate();
        requestLayout();
    }

    public RecyclerView.Adapter getAdapter() {
        return adapter;
    }

    /** How many pages are kept built on each side of the current one (at least 1). */
    public void setOffscreenPageLimit(int limit) {
        // AndroidX also accepts OFFSCREEN_PAGE_LIMIT_DEFAULT (-1), while this stub throws for it
        // like any other value below 1.
        if (limit < 1) {
            throw new IllegalArgumentException("Offscreen page limit must be at least 1");
        }
        offscreenPageLimit = limit;
        populate();
        requestLayout();
    }

    public int getCurrentItem() {
        return current;
    }

    public void setCurrentItem(int item, boolean smoothScroll) {
        int count = getItemCount();
        if (count == 0) {
            return;
        }
        item = Math.max(0, Math.min(item, count - 1));
        if (item == current && !dragging && settle == null) {
            return;
        }
        int previous = current;
        current = item;
        populate();
        int pageWidth = getPageWidth();
        if (pageWidth > 0) {
            stopSettling();
            if (smoothScroll) {
                // AndroidX jumps only when the target is more than 3 pages away, and then to 3
                // pages short of it. This stub jumps to the neighbouring page whenever the target
                // is more than one page away.
                if (Math.abs(item - previous) > 1) {
                    // Jump next to the target so that the pages in between need not be built.
                    scrollTo((item > previous ? item - 1 : item + 1) * pageWidth, 0);
                }
                settleTo(item * pageWidth);
            } else {
                scrollTo(item * pageWidth, 0);
            }
        }
        if (item != previous) {
            for (OnPageSelectedListener listener : new ArrayList<>(listeners)) {
                listener.onPageSelected(item);
            }
        }
    }

    public void addOnPageSelectedListener(OnPageSelectedListener listener) {
        listeners.add(listener);
    }

    private int getItemCount() {
        return adapter == null ? 0 : adapter.getItemCount();
    }

    private int getPageWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    /** Builds the pages within the limit of the current one; hides the others. */
    private void populate() {
        int count = getItemCount();
        int first = Math.max(0, current - offscreenPageLimit);
        int last = Math.min(count - 1, current + offscreenPageLimit);
        for (int position = first; position <= last; position++) {
            RecyclerView.ViewHolder holder = pages.get(position);
            if (holder == null) {
                // The view type is always 0 here, whereas RecyclerView asks the adapter's
                // getItemViewType(position) and passes that.
                holder = adapter.onCreateViewHolder(this, 0);
                pages.put(position, holder);
                // The page goes into the hierarchy before it is bound, so that what the adapter
                // puts into it (e.g. a fragment) finds it.
                addView(holder.itemView);
                adapter.onBindViewHolder(holder, position);
            }
        }
        for (int i = 0; i < pages.size(); i++) {
            int position = pages.keyAt(i);
            boolean inRange = position >= first && position <= last;
            pages.valueAt(i).itemView.setVisibility(inRange ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        int pageWidth = Math.max(0, width - getPaddingLeft() - getPaddingRight());
        int pageHeight = Math.max(0, height - getPaddingTop() - getPaddingBottom());
        int childWidthSpec = MeasureSpec.makeMeasureSpec(pageWidth, MeasureSpec.EXACTLY);
        int childHeightSpec = MeasureSpec.makeMeasureSpec(pageHeight, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != View.GONE) {
                child.measure(childWidthSpec, childHeightSpec);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int pageWidth = getPageWidth();
        for (int i = 0; i < pages.size(); i++) {
            View page = pages.valueAt(i).itemView;
            if (page.getVisibility() != View.GONE) {
                int left = getPaddingLeft() + pages.keyAt(i) * pageWidth;
                page.layout(left, getPaddingTop(), left + page.getMeasuredWidth(), getPaddingTop() + page.getMeasuredHeight());
            }
        }
        if (!dragging && settle == null) {
            scrollTo(current * pageWidth, 0);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        stopSettling();
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        return direction < 0 ? current > 0 : current < getItemCount() - 1;
    }

    /** A touch during a settle catches the page where it is; returns whether it did. */
    private boolean catchPage(MotionEvent event) {
        downX = lastX = event.getX();
        downY = event.getY();
        dragging = settle != null;
        stopSettling();
        return dragging;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        trackVelocity(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return catchPage(event);
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    startDragIfSwiping(event);
                }
                return dragging;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    endDrag(event.getActionMasked() == MotionEvent.ACTION_UP);
                }
                return false;
            default:
                return dragging;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getItemCount() == 0) {
            return false;
        }
        trackVelocity(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                catchPage(event);
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    startDragIfSwiping(event);
                }
                if (dragging) {
                    dragBy(lastX - event.getX());
                    lastX = event.getX();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    endDrag(event.getActionMasked() == MotionEvent.ACTION_UP);
                }
        }
        return true;
    }

    private void trackVelocity(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && velocityTracker != null) {
            velocityTracker.clear();
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
    }

    private void startDragIfSwiping(MotionEvent event) {
        float dx = event.getX() - downX;
        float dy = event.getY() - downY;
        if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
            dragging = true;
            lastX = event.getX();
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
    }

    /** Moves the row by dx pixels, no further than the pages next to the current one. */
    private void dragBy(float dx) {
        int pageWidth = getPageWidth();
        int min = Math.max(0, current - 1) * pageWidth;
        int max = Math.min(getItemCount() - 1, current + 1) * pageWidth;
        int x = Math.round(getScrollX() + dx);
        scrollTo(Math.max(min, Math.min(max, x)), 0);
    }

    /** Settles on the page a fling points to, else on the page that shows the most. */
    private void endDrag(boolean released) {
        dragging = false;
        int pageWidth = getPageWidth();
        if (pageWidth <= 0) {
            return;
        }
        int target = Math.round((float) getScrollX() / pageWidth);
        if (released && velocityTracker != null) {
            velocityTracker.computeCurrentVelocity(1000);
            float velocity = velocityTracker.getXVelocity();
            if (Math.abs(velocity) > minFlingVelocity) {
                int from = getScrollX() / pageWidth;
                target = velocity < 0 ? from + 1 : from;
            }
        }
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
        target = Math.max(0, Math.min(target, getItemCount() - 1));
        if (target == current) {
            settleTo(current * pageWidth);
        } else {
            setCurrentItem(target, true);
        }
    }

    private void settleTo(int x) {
        stopSettling();
        if (getScrollX() == x) {
            return;
        }
        ValueAnimator animator = ValueAnimator.ofInt(getScrollX(), x);
        animator.setDuration(SETTLE_MILLIS);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(animation -> scrollTo((Integer) animation.getAnimatedValue(), 0));
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (settle == animation) {
                    settle = null;
                }
            }
        });
        settle = animator;
        animator.start();
    }

    private void stopSettling() {
        ValueAnimator animator = settle;
        settle = null;
        if (animator != null) {
            animator.cancel();
        }
    }
}
