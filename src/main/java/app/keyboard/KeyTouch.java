package app.keyboard;

import android.inputmethodservice.Keyboard;
import android.view.MotionEvent;

import com.gmail.in2horizon.quicktype.QuickmoView;

import java.util.List;

/*
 * Finds the key nearest to a touch and tracks its shift level.
 */
public class KeyTouch {
    public final ResizableKeyboard.CustomKey key;
    public final boolean onLeftSide;
    public int shiftLevel;

    public KeyTouch(QuickmoView view, MotionEvent event) {

        // This is the index of the pointer that caused the action, which getX and getY need.
        final int pointerIndex = event.findPointerIndex(event.getPointerId(event.getActionIndex()));
        final List<Keyboard.Key> keys = view.getKeyboard().getKeys();
        this.shiftLevel = 0;
        final int firstX = (int) event.getX(pointerIndex);
        // The touch is shifted up by verticalGap and clamped at 0, so the nearest-key lookup
        // never gets a negative y.
        final int firstY = Math.max((int) event.getY(pointerIndex) - QuickmoView.verticalGap, 0);

        int[] suspects = view.getKeyboard().getNearestKeys(firstX, firstY);
        // Without nearby keys, every key of the keyboard is a candidate
        if (suspects.length == 0) {
            suspects = new int[view.getKeyboard().getKeys().size()];
            for(int index = 0; index < suspects.length; ++index) {
                suspects[index] = index;
            }
        }

        // minCandidate indexes suspects, not keys.
        int minCandidate = 0;
        int min = Integer.MAX_VALUE;
        for (int index = 0; index < suspects.length; index++) {
            int distance = keys.get(suspects[index]).squaredDistanceFrom(firstX, firstY);
            if (distance < min) {
                min = distance;
                minCandidate = index;
            }
        }

        // Every key on the keyboard has to be a CustomKey, or this cast throws.
        ResizableKeyboard.CustomKey key = (ResizableKeyboard.CustomKey) keys.get(suspects[minCandidate]);

        // A key is on the left only if its right edge is within the left half. On a 1080 px view,
        // a key at x 500 with width 40 ends at 540 and counts as left.
        onLeftSide = key.x + key.width <= view.getWidth() >>> 1;
        this.key = key;
    }

    // Moves the shift level against the sign of speedX, kept between 1 and 2.
    @SuppressWarnings("SameParameterValue")
    public boolean stepUp(float speedX) {
        // Keys with at most two codes have no level 2. From level 0 any move lands on 1, because
        // -1 is clamped up.
        if (key.codes.length <= 2) {
            return false;
        }

        float signum = Math.signum(speedX) * -1;
        int keyVariant = (int) (this.shiftLevel + signum);
        if (keyVariant < 1) {
            keyVariant = 1;
        }
        if (keyVariant > 2) {
            keyVariant = 2;
        }
        if (this.shiftLevel != keyVariant) {
            this.shiftLevel = keyVariant;
            return true;
        }
        return false;
    }

    @SuppressWarnings("SameParameterValue")
    public boolean stepDown(float speedY) {
        if (key.codes.length <= 1) {
            return false;
        }

        float signum = Math.signum(speedY) * -1;
        // The sign keeps the result at 0 or 1. From 2 the level drops to 1, from 1 downward to 0,
        // and 0 stays 0.
        int keyVariant = (int) Math.signum(this.shiftLevel + signum);
        if (keyVariant < 0) {
            keyVariant = 0;
        }
        if (this.shiftLevel != keyVariant) {
            this.shiftLevel = keyVariant;
            return true;
        }
        return false;
    }
}
