/*
 * Tunes the minimal horizontal and vertical gesture distances from the key the user presses right
 * after a gesture. The gesture's output is placed in buffer from outside. The next onKeyEvent
 * compares that first character with the pressed key, nudges the two ValueAdjusters, saves both
 * values to shared preferences and clears the buffer. Saved values replace the dimension defaults
 * at the next construction.
 */
package app.gesture;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.preference.PreferenceManager;

import com.gmail.in2horizon.quicktype.R;

import java.util.Arrays;
import java.util.List;

public class GestureTracker {

    public final GestureBuffer buffer;
    public final ValueAdjuster xState;
    public final ValueAdjuster yState;
    public final String minXKey;
    public final String minYKey;
    public final SharedPreferences preferences;
    public final List ignoredCodes;

    public GestureTracker(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        Resources res = context.getResources();
        minXKey = context.getResources().getString(R.string.gesture_min_x_key);
        minYKey = context.getResources().getString(R.string.gesture_min_y_key);
        int minX = preferences.getInt(minXKey, res.getDimensionPixelSize(R.dimen.GESTURE_MINIMAL_DISTANCE_X));
        int minY = preferences.getInt(minYKey, res.getDimensionPixelSize(R.dimen.GESTURE_MINIMAL_DISTANCE_Y));
        // The step is the display density truncated to an int, times 16, so 2.75 gives 32 pixels.
        // Each threshold may move between a quarter and ten times its starting value, so 100 gives
        // 25 to 1000.
        int moveStep = (int) context.getResources().getDisplayMetrics().density << 4;
        xState = new ValueAdjuster(minX, moveStep, minX >> 2, minX * 10, 300, 2);
        yState = new ValueAdjuster(minY, moveStep, minY >> 2, minY * 10, 300, 2);
        ignoredCodes = Arrays.asList(new Integer[]{1000, 1001, 13, 8});
        buffer = new GestureBuffer();
    }

    public void onKeyEvent(int keyCode, int[] adjacentCodes) {
        // Counted on every key, before any return, so an adjuster only applies a step while fewer
        // than 300 keys have passed since its last adjustment.
        xState.moveCount++;
        yState.moveCount++;
        if (!buffer.hasText)
            return;
        if (buffer.symbol == ' ') {
            if (!ignoredCodes.contains(keyCode))
                xState.increase();
        } else if (keyCode == 32) {
            xState.decrease();
        } else {
            if (adjacentCodes == null || adjacentCodes.length == 0)
                return;
            // preIndex and postIndex are the positions in adjacentCodes of the gesture's character
            // and of the pressed key. A key not in the list gives -1 and matches no branch below,
            // yet the values are still saved and the buffer cleared.
            int preIndex = indexOf(adjacentCodes, buffer.symbol);
            if (preIndex == -1)
                return;
            int postIndex = indexOf(adjacentCodes, keyCode);
            if (preIndex == postIndex)
                return;
            // Adjust the thresholds by where the previous and the current key sit among the adjacent codes
            if ((preIndex == 0 && postIndex == 1 || preIndex == 0 && postIndex == 2)) {

                yState.decrease();

            } else if (preIndex == 1 && postIndex == 0) {

                yState.increase();

            } else if ((preIndex == 1 && postIndex == 2)) {

                xState.decrease();

            } else if ((preIndex == 2 && postIndex == 0)) {
                xState.increase();
                yState.increase();

            } else if ((preIndex == 2 && postIndex == 1)) {
                xState.increase();
            }
        }
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(minXKey, xState.value);
        editor.putInt(minYKey, yState.value);
        editor.apply();
        buffer.setText(null);
    }

    /**
     * Returns the first position of val, or -1 if it is absent.
     */
    public final int indexOf(int[] list, int val) {
        int i = 0;
        for (int a : list) {
            if (val == a)
                return i;
            i++;
        }
        return -1;
    }

    public class GestureBuffer {
        public char symbol;
        public boolean hasText;

        public void setText(CharSequence text) {
            if (text != null && text.length() != 0) {
                this.hasText = true;
                this.symbol = text.charAt(0);
            } else
                this.hasText = false;
        }
    }
}
