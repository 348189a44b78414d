/*
 * Classifies the movement of one tracked pointer through a gesture state machine, kept in
 * currentAction, with the state before it in previousAction. A down event starts tracking through
 * startGesture, which must run before any move is handled because it creates the sample list and
 * velocity. Move events keep a short sample window, take a dominant direction from the
 * displacement across it, and step the state by that direction. The tracked pointer's release, or
 * a cancel, ends the gesture. The minimum travel distances are static: they are read from
 * preferences at construction and refreshed by the preference listener, so every instance shares
 * them.
 */
package app.keyboard;

import static app.keyboard.GestureHandler.GestureAction.ACTION_DOWN;
import static app.keyboard.GestureHandler.GestureAction.ACTION_POINTER_DOWN;
import static app.keyboard.GestureHandler.GestureAction.ACTION_UP;
import static app.keyboard.GestureHandler.GestureAction.CANCEL;
import static app.keyboard.GestureHandler.GestureAction.HORIZONTAL_ACTION;
import static app.keyboard.GestureHandler.GestureAction.SPACE_ACTION_ADJUST;
import static app.keyboard.GestureHandler.GestureAction.SPACE_ACTION_START;
import static app.keyboard.GestureHandler.GestureAction.SWITCH_BOARD;
import static app.keyboard.GestureHandler.GestureAction.VERTICAL_DOWN;
import static app.keyboard.GestureHandler.GestureAction.VERTICAL_UP;
import static app.keyboard.state.Direction.DOWN;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.PointF;
import android.preference.PreferenceManager;
import android.view.MotionEvent;

import app.keyboard.state.Direction;

import com.gmail.in2horizon.quicktype.QuickmoView;
import com.gmail.in2horizon.quicktype.R;

import java.util.ArrayList;

/**
 * Turns the finger movements over the keyboard into gesture actions.
 */
@SuppressWarnings({"unused", "UnnecessaryLocalVariable"})
public class GestureHandler implements SharedPreferences.OnSharedPreferenceChangeListener {

    // Created by the first getInstance call and reused afterwards; later calls ignore their
    // boardView.
    public static GestureHandler instance;
    // The displacement across the sample window must exceed this many pixels before a horizontal
    // (X) or vertical (Y) direction is recognized.
    public static int minDistanceX = 0;
    public static int minDistanceY = 0;
    // Id of the pointer that started the gesture; moves are read from it and releases of other
    // pointers are ignored.
    public int pointerId;
    public Direction direction;
    public GestureAction previousAction;
    public GestureAction currentAction;
    // Recent samples of the tracked pointer, oldest first; startGesture replaces the list.
    public ArrayList<TouchSample> samples;
    // Not a speed per unit of time but the displacement from the oldest to the newest sample.
    public PointF velocity;
    // A private copy of the starting event, recycled when the next gesture starts.
    public MotionEvent downEvent;
    public final SharedPreferences prefs;
    public final Resources resources;
    public final String minXKey;
    public final String minYKey;

    public static GestureHandler getInstance(QuickmoView boardView) {
        return instance == null ? instance = new GestureHandler(boardView) : instance;
    }

    // Transitions made through here leave previousAction holding the state just left.
    public void setAction(GestureAction action) {
        previousAction = currentAction;
        currentAction = action;
    }

    /**
     * Updates the gesture action from a touch event.
     *
     * @param event the touch event
     * @return whether the event was taken as a gesture step
     */
    public boolean onTouchEvent(MotionEvent event) {
        /*
         * While no key is active, everything but a new ACTION_DOWN is ignored.
         */
        if (currentAction == GestureAction.NO_KEY && event.getActionMasked() != MotionEvent.ACTION_DOWN) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
                // Only the tracked pointer's release ends the gesture; when another finger lifts,
                // this returns false and the state stays.
                if (event.getPointerId(event.getActionIndex()) != pointerId) {
                    return false;
                }
                setAction(ACTION_UP);
                return true;

            case MotionEvent.ACTION_DOWN:
                setAction(ACTION_DOWN);
                startGesture(event);
                return true;

            case MotionEvent.ACTION_POINTER_DOWN:
                setAction(ACTION_POINTER_DOWN);
                startGesture(event);
                // startGesture cleared previousAction, so this sets it to ACTION_POINTER_DOWN,
                // unlike a plain down, which leaves it null.
                previousAction = currentAction;
                return true;

            case MotionEvent.ACTION_MOVE:
                // After a release, moves are ignored until a new down restarts tracking.
                if(currentAction == ACTION_UP) {
                    return false;
                }

                int index = event.findPointerIndex(pointerId);

                TouchSample sample = new TouchSample(event.getX(index), event.getY(index), event.getEventTime());
                // Direction of the movement is uncovered in a combination with x- and y- speed.
                samples.add(sample);

                // Trims the window to about 150 ms, but drops only the oldest sample per event, so
                // after a gap between events the window can stay longer for a while.
                if (samples.get(samples.size() - 1).time - samples.get(0).time > 150) {
                    samples.remove(0);
                }
                velocity.x = samples.get(samples.size() - 1).x - samples.get(0).x;
                velocity.y = samples.get(samples.size() - 1).y - samples.get(0).y;

                final float absX = Math.abs(velocity.x);
                final float absY = Math.abs(velocity.y);

                new StringBuilder("X:: ").append(velocity.x).append("  Y:: ").append(velocity.y).toString();
                // The dominant axis must be at least 2.1 times the other. A displacement of (30,
                // 10) gives a ratio of 3 and RIGHT if 30 exceeds minDistanceX, while (30, 20)
                // gives 1.5, so the move is STATIC and returns false. A zero on the other axis
                // makes the float division infinite, which passes.
                if (absX > minDistanceX && absX / absY >= 2.1F) {
                    direction = velocity.x > 0.0F ? Direction.RIGHT : Direction.LEFT;
                } else if (absY > minDistanceY && absY / absX >= 2.1F) {
                    direction = velocity.y > 0.0F ? DOWN : Direction.UP;
                } else {
                    direction = Direction.STATIC;
                    return false;
                }
                // Except for downward moves, the history restarts at the newest sample, so the
                // next direction is measured from here; downward movement keeps accumulating.
                if (direction != DOWN) {
                    TouchSample last = samples.get(samples.size() - 1);
                    samples.clear();
                    samples.add(last);
                }

                // The checks run in order and the first match wins, so a rightward move from
                // ACTION_DOWN starts the space action rather than a horizontal action.
                if (direction == DOWN && currentAction == ACTION_DOWN) {
                    setAction(SWITCH_BOARD);
                    return true;
                }

                if (direction == Direction.UP && (currentAction == ACTION_DOWN || currentAction == VERTICAL_DOWN)) {
                    setAction(VERTICAL_UP);
                    return true;
                }

                if (direction == DOWN && (currentAction == VERTICAL_UP || currentAction == HORIZONTAL_ACTION)) {
                    setAction(VERTICAL_DOWN);
                    return true;
                }

                if (direction == Direction.RIGHT && currentAction == ACTION_DOWN) {
                    setAction(SPACE_ACTION_START);
                    return true;
                }

                // Any recognized direction, even up or down, turns a started space action into
                // adjustment.
                if (currentAction == SPACE_ACTION_START) {
                    setAction(SPACE_ACTION_ADJUST);
                    return true;
                }
                // Setting the same state again also makes previousAction SPACE_ACTION_ADJUST.
                if (currentAction == SPACE_ACTION_ADJUST && (direction == Direction.LEFT || direction == Direction.RIGHT)) {
                    setAction(GestureHandler.GestureAction.SPACE_ACTION_ADJUST);
                    return true;
                }

                // Fallback for sideways moves from any other state, such as VERTICAL_UP or
                // SWITCH_BOARD.
                if (direction == Direction.LEFT || direction == Direction.RIGHT) {
                    setAction(GestureHandler.GestureAction.HORIZONTAL_ACTION);
                    return true;
                }
                // An up or down move with no matching transition, such as UP while in
                // SWITCH_BOARD, leaves the state unchanged.
                return false;
            case MotionEvent.ACTION_CANCEL:
                setAction(CANCEL);
                return true;
        }
        return false;
    }

    public GestureHandler(QuickmoView boardView) {
        Context context = boardView.getContext();
        this.prefs = PreferenceManager.getDefaultSharedPreferences(context);
        this.resources = context.getResources();
        this.minXKey = context.getResources().getString(R.string.gesture_min_x_key);
        this.minYKey = context.getResources().getString(R.string.gesture_min_y_key);
        // A stored preference wins; the dimension resource is only the default when nothing is
        // stored.
        minDistanceX = prefs.getInt(minXKey, resources.getDimensionPixelSize(R.dimen.GESTURE_MINIMAL_DISTANCE_X));
        minDistanceY = prefs.getInt(minYKey, resources.getDimensionPixelSize(R.dimen.GESTURE_MINIMAL_DISTANCE_Y));
        // Registered here and unregistered in finalize, so the thresholds follow preference
        // changes for the object's lifetime.
        prefs.registerOnSharedPreferenceChangeListener(this);
    }


    @Override public void finalize() throws Throwable {
        prefs.unregisterOnSharedPreferenceChangeListener(this);
        super.finalize();
    }

    /**
     * Reloads the minimal gesture distances when their preferences change.
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
        // Other preference keys are ignored.
        if (key.equals(minXKey)) {
            GestureHandler.minDistanceX = preferences.getInt(key, this.resources.getDimensionPixelSize(R.dimen.GESTURE_MINIMAL_DISTANCE_X));
            new StringBuilder("DIST_X = ") .append(GestureHandler.minDistanceX).toString();
        } else if (key.equals(minYKey)) {
            GestureHandler.minDistanceY = preferences.getInt(key, this.resources.getDimensionPixelSize(R.dimen.GESTURE_MINIMAL_DISTANCE_Y));
            new StringBuilder("DIST_Y = ") .append(GestureHandler.minDistanceY).toString();
        }
    }

    // Starts tracking the pointer of the event.
    public final void startGesture(MotionEvent event) {
        previousAction = null;
        if (downEvent != null) {
            // Returns the previous copy to the MotionEvent pool before taking a new one, because
            // obtain makes a copy that this handler owns.
            downEvent.recycle();
        }
        downEvent = MotionEvent.obtain(event);
        // Takes the pointer that caused this down, which for a pointer-down event is the new
        // finger, not the first one.
        pointerId = event.getPointerId(event.getActionIndex());
        velocity = new PointF(0.0F, 0.0F);
        direction = Direction.STATIC;
        final int index = event.findPointerIndex(pointerId);
        final TouchSample sample = new TouchSample(event.getX(index), event.getY(index),
                event.getEventTime());
        samples = new ArrayList<>();
        samples.add(sample);
    }

    // An inner, non-static class, so each sample keeps a reference to its handler.
    public class TouchSample {

        public final float x, y;
        public final long time;

        public TouchSample(float x, float y, long time) {
            super();
            this.x = x;
            this.y = y;
            this.time = time;
        }

    }

    // onTouchEvent never sets SWITCH_SUBTYPE, BACKSPACE or NO_KEY; it only reads NO_KEY to filter
    // events.
    public enum GestureAction {
        ACTION_DOWN,
        ACTION_UP,
        VERTICAL_DOWN,
        VERTICAL_UP,
        HORIZONTAL_ACTION,
        SWITCH_BOARD,
        SWITCH_SUBTYPE,
        SPACE_ACTION_START, // preceded by ACTION_DOWN to raise
        SPACE_ACTION_ADJUST,
        BACKSPACE,
        CANCEL,
        ACTION_POINTER_DOWN,
        /**
         * Ignore every event until the next down event comes
         */
        NO_KEY;
    }
}
