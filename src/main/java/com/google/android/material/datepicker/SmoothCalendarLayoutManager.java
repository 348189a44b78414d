/*
 * Slows smooth scrolling through the calendar's month list by supplying a LinearSmoothScroller
 * with its own speed, while leaving layout to LinearLayoutManager.
 */
package com.google.android.material.datepicker;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

/**
 * LinearLayoutManager whose smooth scrolls use a fixed speed per screen density.
 */
public class SmoothCalendarLayoutManager extends LinearLayoutManager {

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // Returns 100 divided by densityDpi, for example 0.25 at 400 dpi. The value per
                // pixel shrinks as density grows, so an inch of travel takes the same time on any
                // screen.
                return 100.0f / ((float) displayMetrics.densityDpi);
            }
        };
        // The target must be set before the scroller is started.
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }

    /**
     * The context argument is unused; only orientation and reverseLayout reach
     * LinearLayoutManager.
     */
    public SmoothCalendarLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(orientation, reverseLayout);
    }
}
