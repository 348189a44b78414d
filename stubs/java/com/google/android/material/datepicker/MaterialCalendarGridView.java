// Stand-in for Material's MaterialCalendarGridView: a GridView of one month's days, as tall as all
// its weeks, whose adapter is a month adapter (MonthAdapter).
package com.google.android.material.datepicker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;
import android.widget.ListAdapter;

public class MaterialCalendarGridView extends GridView {

    public MaterialCalendarGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Measures tall enough for every week of the month, so the grid never scrolls. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(MEASURED_SIZE_MASK, MeasureSpec.AT_MOST));
    }

    @Override
    public MonthAdapter getAdapter() {
        return (MonthAdapter) super.getAdapter();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (adapter != null && !(adapter instanceof MonthAdapter)) {
            throw new IllegalArgumentException("MaterialCalendarGridView needs a month adapter (MonthAdapter)");
        }
        super.setAdapter(adapter);
    }
}
