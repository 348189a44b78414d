// Stand-in for Material's TabLayout: a centred row of tabs built on a horizontal LinearLayout.
// One tab is selected; a tap selects a tab. Each tab shows as a dot, and the selected tab is drawn
// in the theme's accent color.
package com.google.android.material.tabs;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.material.color.MaterialColors;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends LinearLayout here, whereas Material's TabLayout is a HorizontalScrollView, and each tab
 * shows only as a dot, with no text or icon.
 */
public class TabLayout extends LinearLayout {
    private static final int DOT_DP = 8;
    private static final int SPACING_DP = 6;

    /** Told when a tab becomes the selected one. */
    public interface OnTabSelectedListener {
        /**
         * This is the only callback here; Material's listener also has onTabUnselected and
         * onTabReselected.
         */
        void onTabSelected(Tab tab);
    }

    private final List<Tab> tabs = new ArrayList<>();
    private final List<OnTabSelectedListener> listeners = new ArrayList<>();
    private Tab selected;

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        int padding = dp(SPACING_DP);
        setPadding(padding, padding, padding, padding);
    }

    /** A new tab, not yet in the row. */
    public Tab newTab() {
        return new Tab(this);
    }

    /** Adds the tab at the end of the row; the first tab added becomes the selected one. */
    public void addTab(Tab tab) {
        if (tab.parent != this) {
            throw new IllegalArgumentException("Tab belongs to a different TabLayout.");
        }
        tab.position = tabs.size();
        tabs.add(tab);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int margin = dp(SPACING_DP) / 2;
        params.setMargins(margin, 0, margin, 0);
        addView(tab.view, params);
        tab.update();
        if (selected == null) {
            selectTab(tab);
        }
    }

    public void removeAllTabs() {
        removeAllViews();
        for (Tab tab : tabs) {
            tab.position = -1;
        }
        tabs.clear();
        selected = null;
    }

    public int getTabCount() {
        return tabs.size();
    }

    /** The tab at the position, or null. */
    public Tab getTabAt(int position) {
        return position < 0 || position >= tabs.size() ? null : tabs.get(position);
    }

    public int getSelectedTabPosition() {
        return selected == null ? -1 : selected.position;
    }

    /** Selects the tab and tells the listeners, unless it is selected already. */
    public void selectTab(Tab tab) {
        // A null tab or the already selected one is ignored here; in Material, null clears the
        // selection and the selected tab fires onTabReselected.
        if (tab == null || tab == selected || !tabs.contains(tab)) {
            return;
        }
        Tab previous = selected;
        selected = tab;
        if (previous != null) {
            previous.update();
        }
        tab.update();
        for (OnTabSelectedListener listener : new ArrayList<>(listeners)) {
            listener.onTabSelected(tab);
        }
    }

    public void addOnTabSelectedListener(OnTabSelectedListener listener) {
        listeners.add(listener);
    }

    private int dp(int value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics()));
    }

    /** A tab: the view showing it in the row. */
    public static final class Tab {
        final TabLayout parent;
        final View view;
        int position = -1;

        Tab(TabLayout parent) {
            this.parent = parent;
            this.view = new View(parent.getContext());
            view.setOnClickListener(v -> select());
        }

        /** The tab's position in the row, or -1 when it is not in one. */
        public int getPosition() {
            return position;
        }

        public boolean isSelected() {
            return parent.selected == this;
        }

        public void select() {
            parent.selectTab(this);
        }

        /** Redraws the tab's dot, in the accent color when selected. */
        void update() {
            boolean isSelected = isSelected();
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(isSelected ? MaterialColors.getColor(parent.getContext(), android.R.attr.colorAccent, Color.DKGRAY) : Color.LTGRAY);
            view.setBackground(dot);
            ViewGroup.LayoutParams params = view.getLayoutParams();
            if (params != null) {
                params.width = parent.dp(DOT_DP);
                params.height = parent.dp(DOT_DP);
                view.setLayoutParams(params);
            }
            view.setSelected(isSelected);
            view.setContentDescription("Tab " + (position + 1));
        }
    }
}
