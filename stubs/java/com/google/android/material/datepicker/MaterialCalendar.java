// Stand-in for Material's MaterialCalendar (date picker): the day height and the day-click listener.
package com.google.android.material.datepicker;

import android.content.Context;

import com.google.android.material.R;

public final class MaterialCalendar {
    /** Told when a day of a month is tapped. */
    public interface OnDayClickListener {
        void onDayClick(long day);
    }

    private MaterialCalendar() {
    }

    /** The height of a day cell in pixels. */
    public static int getDayHeight(Context context) {
        return context.getResources().getDimensionPixelSize(R.dimen.mtrl_calendar_day_height);
    }
}
