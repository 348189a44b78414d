// Stand-in for Material's day-click handler of a month page: a tap on a day tells the calendar's
// day listener that day's millis.
package com.google.android.material.datepicker;

import android.view.View;
import android.widget.AdapterView;


public final class MonthDayClickListener implements AdapterView.OnItemClickListener {
    private final MonthsPagerAdapter pages;
    private final MaterialCalendarGridView grid;

    public MonthDayClickListener(MonthsPagerAdapter pages, MaterialCalendarGridView grid) {
        this.pages = pages;
        this.grid = grid;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MonthAdapter month = grid.getAdapter();
        if (month == null) {
            return;
        }
        Long day = month.getItem(position);
        if (day != null && pages.onDayClickListener != null) {
            pages.onDayClickListener.onDayClick(day);
        }
    }
}
