package app.keyboard;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.preference.PreferenceManager;

import com.gmail.in2horizon.quicktype.R;

import java.lang.reflect.Field;
import java.util.Observable;

/**
 * Shared theme holder. Observers get "COLORS" after each theme that loads without an exception.
 */
public class ColorTheme extends Observable implements Cloneable {
    // colors and dimensions of the current theme
    public int candidateColor;
    public int popupColor;
    public int keyColor;
    public int pressedColor;
    public int labelColor;
    public int hintColor;
    public int iconColor;
    public int shadowColor;
    public int borderColor;
    public int accentColor;
    public int highlightColor;
    public int backgroundColor;
    public int keyWidth;
    public int keyHeight;
    public int keyTextColor;

    /**
     * Set by the first getInstance call.
     */
    public static ColorTheme instance;

    /**
     * Blends the upper color over the lower one by the alpha of the upper color.
     */
    public static int blendColor(int upperColor, int lowerColor, boolean markToggle) {
        // The alpha comes from the top byte. For 0x22 that is 34/255 ≈ 0.133.
        int upperAlpha = (upperColor >> 24) & 0xFF;
        float alpha = (float) (upperAlpha / 255.0);
        float color1Blend = alpha; // color 1 will add itself to result
        float color2Blend = 1.0f - alpha; // color 2 will cancel out by alpha
        // Each of the three low bytes is blended on its own and truncated. 0x22FFFFFF over
        // 0xFF000000 gives 34 per byte, which is 0xFF222222 when markToggle is false.
        int blue = ((int) ((color1Blend * (upperColor & 0xFF)) + (color2Blend * (lowerColor & 0xFF)))) & 0xFF;
        int green = ((int) ((color1Blend * ((upperColor >> 8) & 0xFF)) + (color2Blend * ((lowerColor >> 8) & 0xFF)))) & 0xFF;
        int red = ((int) ((color1Blend * ((upperColor >> 16) & 0xFF)) + (color2Blend * ((lowerColor >> 16) & 0xFF)))) & 0xFF;
        int resultAlpha;

        // With markToggle false the result is fully opaque.
        if (markToggle) {
            // Keep the alpha of the upper color
            resultAlpha = upperAlpha;
        } else {
            resultAlpha = 0xFF;
        }
        return (blue << 0) | (green << 8) | (red << 16) | (resultAlpha << 24);
    }

    // Loads the theme saved in the preferences.
    public ColorTheme(Context context) {
        Resources resources = context.getResources();
        String[] themeNames = resources.getStringArray(R.array.color_theme_names);
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        String theme = preferences.getString("color_theme_key", context.getString(R.string.color_theme_default_value));

        applyTheme(theme, context);
    }

    /**
     * Get the singleton instance of this class
     *
     * @return the singleton instance of this class
     */
    public static ColorTheme getInstance(Context context) {
        // The first caller's context builds the instance, and later contexts are ignored.
        if(instance == null) {
            instance = new ColorTheme(context);
        }
        return instance;
    }

    public void loadTheme(SharedPreferences preferences, Context context) {
        String theme = preferences.getString("color_theme_key",
                context.getString(R.string.color_theme_default_value));
        applyTheme(theme, context);
    }

    /**
     * Reads the colors of the given theme and notifies the observers.
     *
     * @param theme the name of the theme (corresponding the appropriate resource)
     */
    public void applyTheme(String theme, Context context) {
        TypedArray typedArray;
        try {
            // The theme name must match a public static field of R.style. Otherwise the
            // exception is caught, the old colors stay and no observer is notified.
            Field themeField = R.style.class.getField(theme);
            int resId = themeField.getInt(null);
            switch(resId) {
                case R.style.icy:
                    typedArray = context.obtainStyledAttributes(resId, R.styleable.KeyStyle);
                    break;
                case R.style.deep:
                    typedArray = context.obtainStyledAttributes(resId, R.styleable.KeyStyle);
                    break;
                case R.style.dark:
                    typedArray = context.obtainStyledAttributes(resId, R.styleable.KeyStyle);
                    break;
                // Any style id other than icy, deep or dark falls back to marine.
                default:
                    typedArray = context.obtainStyledAttributes(R.style.marine, R.styleable.KeyStyle);
            }
            // The indices point into R.styleable.KeyStyle, and an attribute with no color
            // reads as 0.
            iconColor = typedArray.getColor(8, 0);
            keyColor = typedArray.getColor(5, 0);
            keyTextColor = typedArray.getColor(2, 0);
            typedArray.getColor(17, 0);
            candidateColor = typedArray.getColor(18, 0);
            typedArray.getColor(9, 0);
            hintColor = typedArray.getColor(10, 0);
            typedArray.getColor(6, 0);
            popupColor = typedArray.getColor(7, 0);
            shadowColor = typedArray.getColor(12, 0);
            pressedColor = typedArray.getColor(11, 0);
            borderColor = typedArray.getColor(13, 0);
            labelColor = typedArray.getColor(14, 0);
            typedArray.getColor(4, 0);
            backgroundColor = typedArray.getColor(1, 0);
            typedArray.getColor(3, 0);
            accentColor = typedArray.getColor(15, 0);
            highlightColor = typedArray.getColor(16, 0);
            typedArray.getColor(19, 0);
            keyHeight = typedArray.getDimensionPixelSize(20, 0);
            keyWidth = typedArray.getDimensionPixelSize(0, 0);
            // All reads must finish before recycle.
            typedArray.recycle();

            // Without setChanged, notifyObservers does nothing.
            setChanged();
            notifyObservers("COLORS");
        } catch(Resources.NotFoundException | IllegalAccessException | IllegalArgumentException | NoSuchFieldException e) {
            e.printStackTrace();
        }
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
