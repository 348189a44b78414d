// Stand-in for Material's MonthAdapter (date picker): the day cells of one month for a GridView,
// blank cells first so that day 1 falls under its weekday.
package com.google.android.material.datepicker;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.google.android.material.color.MaterialColors;


import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

public class MonthAdapter extends BaseAdapter {
    /** Weeks a month can span. */
    public static final int MAXIMUM_WEEKS = 6;

    /** The month shown. */
    public final Month month;
    /** The selection the cells are drawn from; may be null. */
    public final DateSelector<?> dateSelector;
    /** The days that were drawn selected last time. */
    public Collection<Long> previouslySelectedDates;
    private final CalendarConstraints constraints;

    public MonthAdapter(Month month, DateSelector<?> selector, CalendarConstraints constraints) {
        this.month = month;
        this.dateSelector = selector;
        this.constraints = constraints;
        this.previouslySelectedDates = selector == null ? Collections.<Long>emptyList() : new ArrayList<>(selector.getSelectedDays());
    }

    @Override
    public int getCount() {
        return month.leadingDays() + month.daysInMonth();
    }

    /** The day at this cell as UTC millis, or null for a blank cell. */
    @Override
    public Long getItem(int position) {
        int dayOfMonth = position - month.leadingDays() + 1;
        if (dayOfMonth < 1 || dayOfMonth > month.daysInMonth()) {
            return null;
        }
        return month.dayMillis(dayOfMonth);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        // Only the month is checked against the constraints. Material also asks the constraints'
        // date validator about each single day.
        return getItem(position) != null && constraints.start.compareTo(month) <= 0 && month.compareTo(constraints.end) <= 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Material inflates its day layout and styles each cell through its calendar style. This
        // stub builds a plain TextView and marks a selected day only with the theme's colorAccent
        // background and bold text.
        Context context = parent.getContext();
        TextView cell = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, MaterialCalendar.getDayHeight(context)));
        cell.setGravity(Gravity.CENTER);
        Long day = getItem(position);
        if (day == null) {
            cell.setText("");
            cell.setSelected(false);
            cell.setBackgroundColor(Color.TRANSPARENT);
            return cell;
        }
        cell.setText(String.valueOf(position - month.leadingDays() + 1));
        boolean selected = dateSelector != null && dateSelector.getSelectedDays().contains(day);
        cell.setSelected(selected);
        cell.setEnabled(isEnabled(position));
        cell.setBackgroundColor(selected ? MaterialColors.getColor(context, android.R.attr.colorAccent, Color.LTGRAY) : Color.TRANSPARENT);
        cell.setTypeface(selected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        return cell;
    }

    /** Redraws the cell of that day, if it is in this month and on screen. */
    public void updateSelectedStateForDate(MaterialCalendarGridView grid, long day) {
        int position = -1;
        for (int dayOfMonth = 1; dayOfMonth <= month.daysInMonth(); dayOfMonth++) {
            if (month.dayMillis(dayOfMonth) == day) {
                position = month.leadingDays() + dayOfMonth - 1;
                break;
            }
        }
        if (position < 0 || position < grid.getFirstVisiblePosition() || position > grid.getLastVisiblePosition()) {
            return;
        }
        View cell = grid.getChildAt(position - grid.getFirstVisiblePosition());
        if (cell != null) {
            getView(position, cell, grid);
        }
    }
}
