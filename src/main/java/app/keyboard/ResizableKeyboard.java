/*
 * Loads a key layout from XML and fits it to the screen and to the size preference. The superclass
 * constructor parses the keys through createKeyFromXml before this class's fields are set.
 * updateLayout then sets the key width, applies the new key height row by row, centres the keys
 * and applies the current caps state. applyShiftState rewrites the caps key's label and tag and
 * the case of letter codes. CustomKey supplies the tag and the label lookup that the preview
 * reads.
 */
package app.keyboard;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.inputmethodservice.Keyboard;
import android.util.DisplayMetrics;
import android.util.Xml;

import android.preference.PreferenceManager;

import app.keyboard.state.CapsLockManager;

import com.gmail.in2horizon.quicktype.R;

import java.util.List;

public class ResizableKeyboard extends Keyboard {
    /**
     * Static, so whichever constructor ran last decides whether every later height lookup,
     * TextMetrics' included, reads the size preference.
     */
    public static boolean useSizePrefs;

    public final int screenWidth;
    public int startX;
    public Context context;

    public ResizableKeyboard(Context context, int xmlLayoutResId) {
        super(context, xmlLayoutResId);

        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;
        useSizePrefs = true;
        updateLayout(context, null);
    }

    public ResizableKeyboard(Context context, int xmlLayoutResId,
                             boolean landscape, int screenWidth, int screenHeight) {

        super(context, xmlLayoutResId, 1, screenWidth, screenHeight);

        int orientation = landscape
                ? Configuration.ORIENTATION_LANDSCAPE
                : Configuration.ORIENTATION_PORTRAIT;

        this.screenWidth = screenWidth;

        useSizePrefs = false;

        updateLayout(context, orientation);
    }

    /**
     * Returns a tenth of the screen width when the current orientation equals the one asked for,
     * else a tenth of its height; a 1080 by 2340 portrait screen gives PORTRAIT 108, LANDSCAPE
     * 234.
     */
    public static int getPortraitKeyWidth(int orientation) {
        Resources systemResources = Resources.getSystem();
        int pixels;

        boolean isPortrait = systemResources.getConfiguration().orientation == orientation;

        if (isPortrait) {
            pixels = systemResources.getDisplayMetrics().widthPixels;
        } else {
            pixels = Resources.getSystem().getDisplayMetrics().heightPixels;
        }
        return pixels / 10;
    }

    public static int getKeyHeightForOrientation(int orientation, Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        int sizeFactor = useSizePrefs
                ? prefs.getInt(context.getResources().getString(R.string.prefs_size_key), 10)
                : 10;
        // The preference counts tenths and becomes a percentage here: a stored 12 scales a default
        // height of 150 to 180, and the default 10 keeps 150.
        sizeFactor *= 10;

        int resId = orientation == Configuration.ORIENTATION_PORTRAIT
                ? R.dimen.KEY_HEIGHT_PORTRAIT
                : R.dimen.KEY_HEIGHT_LANDSCAPE;

        int defaultHeight = context.getResources().getDimensionPixelSize(resId);
        return (int) (((double) defaultHeight) * sizeFactor / 100);
    }

    /**
     * startX is the margin that centres ten keys with nine gaps. The keys are made before it is
     * known, so the loop below adds it to each key's x.
     */
    public final void updateLayout(Context context, Integer orientation) {
        this.context = context;

        int displayWidth = getScreenWidth();
        int keyboardWidth = getKeyWidth() * 10 + getHorizontalGap() * 9;
        // Uses the XML key width, read before setKeyWidth changes it: a 1080 px screen, key width
        // 100 and gap 4 give a 1036 px keyboard and startX 22.
        startX = (displayWidth - keyboardWidth) / 2;

        if (orientation == null) {
            orientation = this.context.getResources().getConfiguration().orientation;
        }

        setKeyWidth(getPortraitKeyWidth(orientation));

        List<Key> keyList = getKeys();
        // The first key's height stands for every row's old height, so getKeys must not be empty.
        int keyHeight = keyList.get(0).height;
        int newKeyHeight = getKeyHeightForOrientation(orientation, this.context);
        int keyHeightDiff = newKeyHeight - keyHeight;

        int rowIndex = 0;
        int rowNumber = getKeys().get(0).y;

        for (Key key : getKeys()) {
            key.height = newKeyHeight;
            // A new row starts where y differs from the previous key, so keys must come row by
            // row; a height change from 100 to 120 moves rows down by 0, 20 and 40.
            if (key.y != rowNumber) {
                rowNumber = key.y;
                rowIndex++;
            }
            key.y += rowIndex * keyHeightDiff;
            key.x += startX;
        }

        setKeyHeight(newKeyHeight);

        applyShiftState(CapsLockManager.getInstance().getMode());
    }

    public final int getScreenWidth() {
        return screenWidth;
    }

    @Override
    public Key createKeyFromXml(Resources res, Row parent, int x, int y, XmlResourceParser parser) {
        return new CustomKey(res, parent, x + startX, y, parser);
    }

    @Override
    public int getMinWidth() {
        return screenWidth;
    }

    @Override
    public int getHeight() {
        int keyHeight = getKeyHeight();
        // Assumes three rows: key height 120 with vertical gap 8 gives 376.
        int rowHeight = 3 * keyHeight;
        int gaps = 2 * getVerticalGap();
        return rowHeight + gaps;
    }

    @SuppressLint("DefaultLocale")
    public void applyShiftState(CapsLockManager.CapsLockMode mode) {
        // The cast holds because createKeyFromXml builds each key as a CustomKey.
        for (CustomKey key : (List<CustomKey>) (List) getKeys()) {
            // The caps key gets tag D in AUTO and C otherwise, with label CAPS, Caps or caps for
            // ON, AUTO and OFF.
            if (key.modifier && String.valueOf(key.label).equalsIgnoreCase("caps")) {
                switch (mode) {
                    case ON:
                        key.tag = "C";
                        key.label = key.label.toString().toUpperCase();
                        break;
                    case AUTO:
                        key.tag = "D";
                        key.label = key.label.toString().toLowerCase();
                        char[] text = key.getLabelOrCode(0).toCharArray();
                        text[0] = Character.toUpperCase(text[0]);
                        key.label = new String(text);
                        break;
                    case OFF:
                        key.tag = "C";
                        key.label = key.label.toString().toLowerCase();
                }
            } else if (!key.modifier) {
                // Only non-modifier keys have codes rewritten, each in place; letters take the
                // mode's case and other characters stay.
                for (int i = 0; i < key.codes.length; i++) {
                    Character code = (char) key.codes[i];

                    // '¡' becomes '¿' while caps is ON or AUTO; '¿' turns back when caps is OFF.
                    if (code.equals('¡') && mode != CapsLockManager.CapsLockMode.OFF) {
                        key.codes[i] = '¿';
                    } else if (code.equals('¿') && mode == CapsLockManager.CapsLockMode.OFF) {
                        key.codes[i] = '¡';
                    } else if (Character.isLetter(code)) {
                        switch (mode) {
                            case OFF:
                                key.codes[i] = Character.toLowerCase(code);
                                break;
                            case ON:
                            case AUTO:
                                key.codes[i] = Character.toUpperCase(code);
                                break;
                        }
                    }
                }
            }
        }
    }

    public int getKeyStyle() {
        double w = getKeyWidth();
        double h = getKeyHeight();
        // Returns 2 when the key is wider than 1.5 times its height: 108 by 70 gives 2, 108 by 80
        // gives 1.
        return w > h * 1.5 ? 2 : 1;
    }

    public static class CustomKey extends Key {
        public String tag;

        public CustomKey(Resources res, Row parent, int x, int y, XmlResourceParser parser) {
            super(res, parent, x, y, parser);

            // The tag is the first attribute of the Quicktype_QKey styleable. getString gives null
            // when it is absent, and the preview then draws text.
            TypedArray a = res.obtainAttributes(Xml.asAttributeSet(parser), R.styleable.Quicktype_QKey);
            this.tag = a.getString(0);
            a.recycle();
        }

        public String getText() {
            return getLabelOrCode(0);
        }

        public String getLabelOrCode(int idx) {
            // A labelled modifier returns its label for any index; otherwise an index past the
            // codes gives null, and any other gives that code as one character.
            if (modifier && label != null) {
                return String.valueOf(label);
            } else if (idx > codes.length - 1) {
                return null;
            }
            return String.valueOf((char) codes[idx]);
        }
    }
}
