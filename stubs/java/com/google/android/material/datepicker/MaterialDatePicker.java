// Stand-in for Material's MaterialDatePicker: whether the picker is shown fullscreen.
package com.google.android.material.datepicker;

import android.content.Context;

import com.google.android.material.resources.MaterialAttributes;

public final class MaterialDatePicker {
    private MaterialDatePicker() {
    }

    /** Fullscreen only when the theme says android:windowFullscreen. */
    public static boolean isFullscreen(Context context) {
        // Material reads windowFullscreen from the materialCalendarStyle style, not straight from
        // the theme.
        return MaterialAttributes.resolveBoolean(context, android.R.attr.windowFullscreen, false);
    }
}
