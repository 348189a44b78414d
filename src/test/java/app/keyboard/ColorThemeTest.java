/*
 * Checks that ColorTheme loads each theme's values from the right resource attributes, ignores
 * unknown theme names, and blends colours by alpha. The first test applies every value of
 * color_theme_values in turn to one ColorTheme. For each, it finds the style resource of the same
 * name and compares every field with the KeyStyle attribute that field is read from.
 */
package app.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import android.content.Context;
import android.content.res.TypedArray;

import com.gmail.in2horizon.quicktype.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class ColorThemeTest {
    final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void eachThemeLoadsItsOwnColoursAtTheIndicesApplyThemeReads() {
        ColorTheme theme = new ColorTheme(context);
        Set<Integer> backgrounds = new HashSet<>();
        for (String name : context.getResources().getStringArray(R.array.color_theme_values)) {
            theme.applyTheme(name, context);
            int style;
            try {
                // Each theme value must be the exact name of a field of R.style; a value with no
                // such style fails the test here instead of being skipped.
                style = R.style.class.getField(name).getInt(null);
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
            TypedArray a = context.obtainStyledAttributes(style, R.styleable.KeyStyle);
            // Each field is paired with the attribute index ColorTheme reads it from, so
            // reordering KeyStyle attributes without updating ColorTheme fails these lines; -1 and
            // 0 only cover a missing attribute.
            assertEquals(a.getDimensionPixelSize(R.styleable.KeyStyle_k00_keyInset, -1), theme.keyWidth);
            assertEquals(a.getColor(R.styleable.KeyStyle_k01_background, 0), theme.backgroundColor);
            assertEquals(a.getColor(R.styleable.KeyStyle_k18_keyFill, 0), theme.candidateColor);
            assertEquals(a.getColor(R.styleable.KeyStyle_k15_label, 0), theme.accentColor);
            assertEquals(a.getColor(R.styleable.KeyStyle_k13_previewText, 0), theme.borderColor);
            assertEquals(a.getDimensionPixelSize(R.styleable.KeyStyle_k20_cornerRadius, -1), theme.keyHeight);
            a.recycle();
            // Labels stay readable on the key fill.
            assertNotEquals(theme.candidateColor, theme.accentColor);
            backgrounds.add(theme.backgroundColor);
        }
        // The set keeps distinct backgrounds only, so two themes sharing a background colour bring
        // the count below four.
        assertEquals(4, backgrounds.size());
    }

    @Test
    public void unknownThemeKeepsTheColoursAndTellsNoObserver() {
        ColorTheme theme = new ColorTheme(context);
        int background = theme.backgroundColor;
        boolean[] told = {false};
        theme.addObserver((observable, what) -> told[0] = true);
        theme.applyTheme("no_such_theme", context);
        assertEquals(background, theme.backgroundColor);
        assertFalse(told[0]);
    }

    @Test
    public void blendPutsTheUpperColourOverTheLowerByItsAlpha() {
        // Alpha 0x22 is 34/255, so each white channel 255 over black 0 gives 255·34/255 = 34 =
        // 0x22. With false the result is opaque; with true it keeps the upper alpha 0x22.
        assertEquals(0xFF222222, ColorTheme.blendColor(0x22FFFFFF, 0xFF000000, false));
        assertEquals(0x22222222, ColorTheme.blendColor(0x22FFFFFF, 0xFF000000, true));
    }
}
