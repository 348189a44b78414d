/*
 * Resolves, from the theme of the given context, whether elevation overlays are enabled, the
 * overlay colour, the surface colour and the display density, and keeps them as constant fields
 * for later use.
 */
package com.google.android.material.elevation;

import android.content.Context;

import com.google.android.material.R;
import com.google.android.material.color.MaterialColors;
import com.google.android.material.resources.MaterialAttributes;

public class ElevationOverlayProvider {
    /**
     * Colour fields are packed ARGB ints resolved once in the constructor, so a later theme change
     * is not reflected.
     */
    public final int colorSurface;
    public final float displayDensity;
    public final int elevationOverlayColor;
    public final boolean elevationOverlayEnabled;

    public ElevationOverlayProvider(Context context) {
        // false and 0 are the fallbacks passed when a theme attribute gives no value.
        this.elevationOverlayEnabled = MaterialAttributes.resolveBoolean(context, R.attr.elevationOverlayEnabled, false);
        this.elevationOverlayColor = MaterialColors.getColor(context, R.attr.elevationOverlayColor, 0);
        this.colorSurface = MaterialColors.getColor(context, R.attr.colorSurface, 0);
        // Screen density is read once here and does not follow later configuration changes.
        this.displayDensity = context.getResources().getDisplayMetrics().density;
    }
}
