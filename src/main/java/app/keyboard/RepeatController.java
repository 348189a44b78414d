/*
 * Auto-repeats space and backspace by reposting a Runnable on a Handler, calling the listener once
 * per tick. Both repeaters share the delay, scheduled and stopped fields. Once stopped is set, the
 * running chain fires one more tick and then stops reposting.
 */
package app.keyboard;

import android.os.Handler;

public class RepeatController {
    public final KeyActionListener listener;
    public final Handler handler;
    public final RepeatRunnable spaceRepeater = new RepeatRunnable() {
        @Override
        public void setDelay(int delay) {
            RepeatController.this.delay = delay;
        }

        @Override
        public void run() {
            listener.onKeyAction(KeyKind.SPACE);

            // scheduled is set before the stopped check, so the final tick still counts as scheduled.
            scheduled = true;

            if (stopped) {
                return;
            }

            // Only a delay of exactly 512 is cut, once, to 307 (the product is cast back to int),
            // after which space repeats at a steady 307.
            if (delay == 512) {
                delay *= 0.6;
            }

            handler.postDelayed(this, delay);
        }
    };

    public final RepeatRunnable deleteRepeater = new RepeatRunnable() {
        @Override
        public void setDelay(int delay) {
            RepeatController.this.delay = delay;
        }

        @Override
        public void run() {
            listener.onKeyAction(KeyKind.BACKSPACE);

            scheduled = true;

            if (stopped) {
                return;
            }

            // Backspace speeds up each tick, 512, 307, 184, 110, 66, 39, 23, and then stays at 23.
            if (delay > 32) {
                delay *= 0.6;
            }

            handler.postDelayed(this, delay);
        }
    };
    public RepeatRunnable current;
    public int delay;
    public boolean scheduled, stopped;

    public RepeatController(KeyActionListener listener) {
        this.listener = listener;
        // The no-argument Handler binds to the creating thread's Looper, so the controller must be
        // built on a thread that has one.
        this.handler = new Handler();
    }
}
