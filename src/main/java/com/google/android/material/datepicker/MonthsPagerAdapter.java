/*
 * Pages months for the calendar's month list: page N is calendarConstraints.start plus N months,
 * getPosition maps a Month back to its page, and getItemCount is calendarConstraints.monthSpan.
 * Each page is a LinearLayout holding a title and a MaterialCalendarGridView, whose MonthAdapter
 * is either reused or rebuilt on bind. When a grid is reused, only the cells that were or are now
 * selected in dateSelector are redrawn. The constructor checks that openAt lies between start and
 * end, and fixes the page height when the picker is fullscreen.
 */
package com.google.android.material.datepicker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.R;

import java.util.Iterator;

/**
 * Adapter with one page per position. Count, ids and page lookup all go through
 * calendarConstraints, so positions must agree with calendarConstraints.start.monthsLater(int).
 */
public class MonthsPagerAdapter extends RecyclerView.Adapter {
    public final Context context;
    public final MaterialCalendar.OnDayClickListener onDayClickListener;
    public final CalendarConstraints calendarConstraints;
    public final int itemHeight;
    public final DateSelector<?> dateSelector;

    /**
     * Holds the title and grid found in one inflated page layout.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final MaterialCalendarGridView monthGrid;
        public final TextView monthTitle;

        public ViewHolder(LinearLayout linearLayout, boolean showTitle) {
            super(linearLayout);
            this.monthTitle = linearLayout.findViewById(R.id.month_title);
            // Set the view property on the title, directly or through its tag
            ViewCompat.AccessibilityViewProperty viewProperty = ViewCompat.accessibilityHeadingProperty();
            // On platforms with a heading flag the view is set directly. On older ones the flag is
            // stored as a tag, and an accessibility change is announced only when the stored value
            // actually changes.
            if (viewProperty.frameworkAvailable()) {
                viewProperty.frameworkSet(monthTitle, true);
            } else if (viewProperty.tagFallbackAvailable()) {
                if (viewProperty.shouldUpdate(viewProperty.getTagValue(monthTitle), true)) {
                    ViewCompat.ensureAccessibilityDelegateCompat(monthTitle);
                    monthTitle.setTag(viewProperty.tagKey, true);
                    ViewCompat.notifyViewAccessibilityStateChangedIfNeeded(monthTitle, AccessibilityEvent.CONTENT_CHANGE_TYPE_UNDEFINED);
                }
            }
            this.monthGrid = linearLayout.findViewById(R.id.month_grid);
            // The title is kept only when showTitle is true. Otherwise it is set to GONE, so
            // it takes no space.
            if (showTitle) {
                return;
            }
            this.monthTitle.setVisibility(View.GONE);
        }
    }

    public MonthsPagerAdapter(Context context, DateSelector<?> dateSelector, CalendarConstraints constraints, MaterialCalendar.OnDayClickListener listener) {
        Month firstPage = constraints.start;
        Month lastPage = constraints.end;
        Month currentPage = constraints.openAt;
        // compareTo > 0 rejects only strict ordering errors, so currentPage may equal firstPage or
        // lastPage.
        if (firstPage.compareTo(currentPage) > 0) {
            throw new IllegalArgumentException("firstPage cannot be after currentPage");
        }
        if (currentPage.compareTo(lastPage) > 0) {
            throw new IllegalArgumentException("currentPage cannot be after lastPage");
        }
        // This is a fixed six-week height, so months with fewer weeks still get pages of equal
        // height.
        int rows = MonthAdapter.MAXIMUM_WEEKS;
        // The page height is MonthAdapter.MAXIMUM_WEEKS rows at MaterialCalendar.getDayHeight
        // each, plus one label row only when MaterialDatePicker.isFullscreen holds. For example,
        // 6 rows of 48 px give 288, and with a 48 px label row
        // the total is 336.
        int gridHeight = MaterialCalendar.getDayHeight(context) * rows;
        int labelHeight = MaterialDatePicker.isFullscreen(context) ? context.getResources().getDimensionPixelSize(R.dimen.mtrl_calendar_day_height) : 0;
        this.context = context;
        this.itemHeight = gridHeight + labelHeight;
        this.calendarConstraints = constraints;
        this.dateSelector = dateSelector;
        this.onDayClickListener = listener;
        // Stable ids let RecyclerView match pages across data changes by month and not by
        // position.
        setHasStableIds(true);
    }

    public Month getPageMonth(int position) {
        // This is the inverse of getPosition: with start in January, position 2 gives March, and
        // getPosition(March) gives 2.
        return this.calendarConstraints.start.monthsLater(position);
    }

    @Override
    // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemCount() {
        // Number of months from start through end, inclusive.
        return this.calendarConstraints.monthSpan;
    }

    @Override
    // androidx.recyclerview.widget.RecyclerView.Adapter
    public long getItemId(int position) {
        // The item id is the page's time in millis, so each position keeps the same id across
        // rebinds.
        return this.calendarConstraints.start.monthsLater(position).firstOfMonth.getTimeInMillis();
    }

    public int getPosition(Month month) {
        return this.calendarConstraints.start.monthsUntil(month);
    }

    @Override
    // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder monthViewHolder = (ViewHolder) holder;
        Month month = this.calendarConstraints.start.monthsLater(position);
        monthViewHolder.monthTitle.setText(month.getLongName(monthViewHolder.itemView.getContext()));
        // findViewById returns the view itself when its own id matches, so this is the same grid
        // the holder already holds.
        MaterialCalendarGridView materialCalendarGridView = monthViewHolder.monthGrid.findViewById(R.id.month_grid);
        // A recycled grid keeps its adapter if it already shows this page. A new grid adapter is
        // built only for an empty grid or a different page.
        if (materialCalendarGridView.getAdapter() == null || !month.equals(materialCalendarGridView.getAdapter().month)) {
            MonthAdapter gridAdapter = new MonthAdapter(month, this.dateSelector, this.calendarConstraints);
            // The column count comes from the month's days per week, so it must be set before the
            // adapter fills the grid.
            materialCalendarGridView.setNumColumns(month.daysInWeek);
            materialCalendarGridView.setAdapter(gridAdapter);
        } else {
            materialCalendarGridView.invalidate();
            MonthAdapter adapter = materialCalendarGridView.getAdapter();
            // Redraw the cells stored from the last bind and then the selector's current ones.
            // This updates both cells that lost a selection and cells that gained one.
            Iterator<Long> it = adapter.previouslySelectedDates.iterator();
            while (it.hasNext()) {
                adapter.updateSelectedStateForDate(materialCalendarGridView, it.next().longValue());
            }
            DateSelector<?> selector = adapter.dateSelector;
            if (selector != null) {
                Iterator<Long> it2 = selector.getSelectedDays().iterator();
                while (it2.hasNext()) {
                    adapter.updateSelectedStateForDate(materialCalendarGridView, it2.next().longValue());
                }
                // Store the current selection so the next rebind knows which cells to clear.
                adapter.previouslySelectedDates = adapter.dateSelector.getSelectedDays();
            }
        }
        // Set the listener on every bind because a recycled grid may have served another position.
        materialCalendarGridView.setOnItemClickListener(new MonthDayClickListener(this, materialCalendarGridView));
    }

    @Override
    // androidx.recyclerview.widget.RecyclerView.Adapter
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflating with the parent and without attaching gives the root layout params from the
        // RecyclerView.
        LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.mtrl_calendar_month_labeled, viewGroup, false);
        // Without a fullscreen picker, the default layout params and a hidden title are kept.
        // Otherwise the row is
        // full width and fixed at itemHeight high.
        if (!MaterialDatePicker.isFullscreen(viewGroup.getContext())) {
            return new ViewHolder(linearLayout, false);
        }
        linearLayout.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, this.itemHeight));
        return new ViewHolder(linearLayout, true);
    }
}
