// Stand-in for Material's MaterialColors: a theme color lookup with a default.
package com.google.android.material.color;

import android.content.Context;
import android.util.TypedValue;

public final class MaterialColors {
    private MaterialColors() {
    }

    /** The theme's color (or integer) attribute, or defaultValue when the theme has none. */
    public static int getColor(Context context, int colorAttributeResId, int defaultValue) {
        TypedValue value = new TypedValue();
        // A theme color that points to a color state list gives defaultValue here, whereas
        // Material returns that list's default color.
        if (context.getTheme().resolveAttribute(colorAttributeResId, value, true)
                && value.type >= TypedValue.TYPE_FIRST_INT && value.type <= TypedValue.TYPE_LAST_INT) {
            return value.data;
        }
        return defaultValue;
    }
}
