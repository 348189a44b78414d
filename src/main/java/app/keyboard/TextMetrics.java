/*
 * Measures text sizes, spacing and font metrics that fit the keys in each orientation, stores them
 * in the textmeasures preferences and loads them into fields. The constructor measures first and
 * then reads the stored values back. getInstance keeps one shared instance, which recreate
 * replaces. computeMetrics shrinks monospace paints until a W fits a share of the key width, using
 * key sizes from ResizableKeyboard.
 */
package app.keyboard;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.graphics.Typeface;

public class TextMetrics {
    public float portraitPrimarySize;
    public float portraitSecondarySize;
    public float portraitThirdSize;
    public float portraitSpace;
    public float portraitPrimaryDescent;
    public float portraitSecondaryAscent;
    public float landscapePrimarySize;
    public float landscapeSecondarySize;
    public float landscapeThirdSize;
    public float landscapeSpace;
    public float landscapePrimaryDescent;
    public float landscapeSecondaryAscent;

    public static TextMetrics instance;

    public TextMetrics(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("textmeasures", Context.MODE_PRIVATE);
        // computeMetrics also runs unconditionally below, so the values read next always come from
        // a measurement made in this construction; a first launch measures twice.
        if (prefs.getBoolean("FIRST_LAUNCH", true)) {
            computeMetrics(prefs, context);
        }
        computeMetrics(prefs, context);

        portraitPrimarySize = prefs.getFloat("PORTRAIT_PRIMARY_TEXT_SIZE", 0);
        portraitSecondarySize = prefs.getFloat("PORTRAIT_SECONDARY_TEXT_SIZE", 0);
        portraitThirdSize = prefs.getFloat("PORTRAIT_THIRD_TEXT_SIZE", 0);
        float portraitSpaceBetweenLetters = prefs.getFloat("PORTRAIT_SPACE_BETWEEN_LETTERS", 0);
        portraitSpace = prefs.getFloat("PORTRAIT_SPACE", 0);
        portraitPrimaryDescent = prefs.getFloat("PORTRAIT_PRIMARY_FM_DESCENT", 0);
        portraitSecondaryAscent = prefs.getFloat("PORTRAIT_SECONDARY_FM_ABS_ASCENT", 0);

        landscapePrimarySize = prefs.getFloat("LANDSCAPE_PRIMARY_TEXT_SIZE", 0);
        landscapeSecondarySize = prefs.getFloat("LANDSCAPE_SECONDARY_TEXT_SIZE", 0);
        landscapeThirdSize = prefs.getFloat("LANDSCAPE_THIRD_TEXT_SIZE", 0);
        float landscapeSpaceBetweenLetters = prefs.getFloat("LANDSCAPE_SPACE_BETWEEN_LETTERS", 0);
        landscapeSpace = prefs.getFloat("LANDSCAPE_SPACE", 0);
        landscapePrimaryDescent = prefs.getFloat("LANDSCAPE_PRIMARY_FM_DESCENT", 0);
        landscapeSecondaryAscent = prefs.getFloat("LANDSCAPE_SECONDARY_FM_ABS_ASCENT", 0);
    }

    public final void computeMetrics(SharedPreferences prefs, Context context) {
        SharedPreferences.Editor editor = prefs.edit();
        // FIRST_LAUNCH goes out with apply at once, while the measured values below are written by
        // the synchronous commit calls.
        editor.putBoolean("FIRST_LAUNCH", false);
        editor.apply();

        // Each pass measures for its own orientation, whichever way the device is held now.
        int orientation = Configuration.ORIENTATION_PORTRAIT;

        Paint primaryPaint = new Paint();
        Paint secondaryPaint = new Paint();
        Paint tirdPaint = new Paint();
        primaryPaint.setTypeface(Typeface.MONOSPACE);
        secondaryPaint.setTypeface(Typeface.MONOSPACE);
        tirdPaint.setTypeface(Typeface.MONOSPACE);

        // The usable width subtracts the theme's keyWidth twice from the key width, and the height
        // subtracts it once from the key height.
        int width = ResizableKeyboard.getPortraitKeyWidth(orientation) - (ColorTheme.getInstance(context).keyWidth << 1);
        float height = ResizableKeyboard.getKeyHeightForOrientation(orientation, context) - ColorTheme.getInstance(context).keyWidth;
        primaryPaint.setTextSize(height);
        secondaryPaint.setTextSize(0.4f * height);
        tirdPaint.setTextSize(height * 0.5f);
        float primarySpaceBetweenLetters;
        // The do-while shrinks by 2% at least once and stops when a W is at most 40% of the width;
        // a start of 100 px goes 98, 96.04 and so on.
        do {
            primaryPaint.setTextSize(primaryPaint.getTextSize() * 0.98f);
            primarySpaceBetweenLetters = primaryPaint.measureText("W");
        } while (primarySpaceBetweenLetters > width * 0.4);

        float tirdSpaceBetweenLetters = primarySpaceBetweenLetters;
        // width * 3 / 10 is integer arithmetic, so a width of 95 gives 28.
        float secondarySpaceBetweenLetters = width * 3 / 10;
        float sum;
        // The third size starts at half the height and shrinks until a third W, the primary W and
        // that gap fit within the width.
        do {
            tirdPaint.setTextSize(tirdPaint.getTextSize() * 0.98f);
            sum = tirdPaint.measureText("W") + tirdSpaceBetweenLetters + secondarySpaceBetweenLetters;
        } while (sum > width);

        Paint.FontMetrics primaryFM = primaryPaint.getFontMetrics();
        // The secondary size is set equal to the third, replacing its 0.4 start.
        secondaryPaint.setTextSize(tirdPaint.getTextSize());
        Paint.FontMetrics secondaryFm = secondaryPaint.getFontMetrics();

        editor.putFloat("PORTRAIT_PRIMARY_TEXT_SIZE", primaryPaint.getTextSize());
        editor.putFloat("PORTRAIT_SECONDARY_TEXT_SIZE", secondaryPaint.getTextSize());
        editor.putFloat("PORTRAIT_THIRD_TEXT_SIZE", tirdPaint.getTextSize());
        editor.putFloat("PORTRAIT_SPACE_BETWEEN_LETTERS", secondarySpaceBetweenLetters);
        // Equals the width left after the primary and third W, split three ways.
        editor.putFloat("PORTRAIT_SPACE", (width - sum + secondarySpaceBetweenLetters) / 3);
        editor.putFloat("PORTRAIT_PRIMARY_FM_DESCENT", primaryFM.descent);
        editor.putFloat("PORTRAIT_SECONDARY_FM_ABS_ASCENT", Math.abs(secondaryFm.ascent));
        editor.commit();

        // Measure Landscape
        orientation = Configuration.ORIENTATION_LANDSCAPE;

        width = ResizableKeyboard.getPortraitKeyWidth(orientation) - (ColorTheme.getInstance(context).keyWidth << 1);

        // Landscape starts the primary size at 70% of the key height, truncated to whole pixels,
        // and stops at 25% of the width.
        primaryPaint.setTextSize((int) (0.7 * ResizableKeyboard.getKeyHeightForOrientation(orientation, context)));
        do {
            primaryPaint.setTextSize(primaryPaint.getTextSize() * 0.98f);
            primarySpaceBetweenLetters = primaryPaint.measureText("W");
        } while (primarySpaceBetweenLetters > width * 0.25);

        tirdPaint.setTextSize(primaryPaint.getTextSize() * 0.7f);
        secondaryPaint.setTextSize(primaryPaint.getTextSize() * 0.7f);
        secondarySpaceBetweenLetters = width * 3 / 10;
        // Third and secondary sizes start at 70% of the primary and shrink together until the
        // secondary, primary and third W plus the gap are strictly narrower than the width.
        do {
            tirdPaint.setTextSize(tirdPaint.getTextSize() * 0.98f);
            tirdSpaceBetweenLetters = tirdPaint.measureText("W");
            secondaryPaint.setTextSize(secondaryPaint.getTextSize() * 0.98f);
            sum = secondaryPaint.measureText("W") + primarySpaceBetweenLetters + tirdSpaceBetweenLetters + secondarySpaceBetweenLetters;
        } while (sum >= width);

        primaryFM = primaryPaint.getFontMetrics();
        secondaryFm = secondaryPaint.getFontMetrics();

        editor.putFloat("LANDSCAPE_PRIMARY_TEXT_SIZE", primaryPaint.getTextSize());
        editor.putFloat("LANDSCAPE_SECONDARY_TEXT_SIZE", secondaryPaint.getTextSize());
        editor.putFloat("LANDSCAPE_THIRD_TEXT_SIZE", tirdPaint.getTextSize());
        editor.putFloat("LANDSCAPE_SPACE_BETWEEN_LETTERS", secondarySpaceBetweenLetters);
        // Here the width left after the three letters is split six ways.
        editor.putFloat("LANDSCAPE_SPACE", (width - sum + secondarySpaceBetweenLetters) / 6);
        editor.putFloat("LANDSCAPE_PRIMARY_FM_DESCENT", primaryFM.descent);
        editor.putFloat("LANDSCAPE_SECONDARY_FM_ABS_ASCENT", Math.abs(secondaryFm.ascent));
        editor.commit();
    }

    public static TextMetrics getInstance(Context context, boolean recreate) {
        // recreate forces a new instance, which remeasures and rereads the stored values.
        if (instance == null || recreate) {
            instance = new TextMetrics(context);
        }
        return instance;
    }
}
