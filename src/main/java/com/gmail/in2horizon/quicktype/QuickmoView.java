/*
 * Implements a keyboard view that paints its keys into an offscreen bitmap and draws that bitmap
 * at a movable offset. Touches go first to the shared GestureHandler; onTouchEvent then branches
 * on its current action to press keys, step shift levels, start backspace or space auto-repeat, or
 * switch layouts. Key codes go to the QuickmoService, either when a touch ends in handleTouchDown
 * or from onKeyAction during auto-repeat. Redraws are queued through pendingKeys: a non-empty
 * queue repaints only those keys, an empty one repaints every key. The view observes the color
 * theme and the shared preferences, and a single-thread executor waits on drawLock for the first
 * space frame before repainting.
 */
package com.gmail.in2horizon.quicktype;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;
import android.inputmethodservice.Keyboard;
import android.media.AudioManager;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.view.ViewCompat;

import app.keyboard.ColorTheme;
import app.keyboard.GestureHandler;
import app.keyboard.GestureHandler.GestureAction;
import app.keyboard.KeyActionListener;
import app.keyboard.KeyKind;
import app.keyboard.KeyTouch;
import app.keyboard.RepeatController;
import app.keyboard.ResizableKeyboard;
import app.keyboard.ResizableKeyboard.CustomKey;
import app.keyboard.render.CompactKeyPainter;
import app.keyboard.render.KeyPainter;
import app.keyboard.render.KeyPainterBase;
import app.keyboard.state.CapsLockManager;
import app.keyboard.state.Direction;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Quickmo keyboard view
 *
 */
public class QuickmoView extends View implements Observer, KeyActionListener, View.OnClickListener, SharedPreferences.OnSharedPreferenceChangeListener {
    /** Keys to redraw on the next partial update */
    public List<Keyboard.Key> pendingKeys;

    /** Place to stash off-screen keyboard drawings */
    public Bitmap offscreenBitmap;

    /** Runs deferred redraws off the UI thread */
    public ExecutorService executor;

    /**
     * Monitor shared by onDraw and the executor task queued in handleTouchDown: that task waits
     * here while spaceActive is true, and onDraw clears the flag and notifies once a space-gesture
     * frame is drawn.
     */
    public final Object drawLock = new Object();

    /** Current keyboard */
    public ResizableKeyboard keyboard;

    /**
     * Key list of the current keyboard, set in setKeyboard; a full rebuild draws every entry.
     */
    public List<Keyboard.Key> keys;

    /**
     * Passed to each renderer that rebuildBitmap creates, and copied to the live renderer's label
     * by setKeyboardName.
     */
    public String keyboardName;

    // key touch currently in progress
    public KeyTouch currentGesture;

    /** Input method service receiving the key codes. */
    public QuickmoService service;

    /** Colors and dimensions of the keys */
    public ColorTheme themeSettings;

    /** Set while a space gesture waits for the next draw */
    public Boolean spaceActive;
    /**
     * Set when backspace or space repeat starts; onKeyAction clears it on the next action and
     * skips the click sound for that one action only.
     */
    public boolean repeating;

    /** Background, fill, line colors */
    public Paint keyPaint, pressedPaint, modifierPaint, lockedModifierPaint,
                    backgroundPaint, outlinePaint,
                pressedOutlinePaint, modifierOutlinePaint;

    /**
     * Static, so every instance shares it, and each constructor reloads it from resources. It is
     * the margin above and below the keys: the measured height adds it twice, and offset.y is
     * normally this value.
     */
    public static int verticalGap;

    /** Whether user clicks make sounds */
    public boolean soundEnabled;
    /**
     * Draws each key's contents after its rounded background; rebuildBitmap replaces it whenever
     * it creates a new bitmap.
     */
    public KeyPainterBase keyboardRenderer;

    public Preview preview;

    /**
     * Where onDraw places the bitmap: normally (0, verticalGap), (0, 0) to lift the keys after an
     * upward step, (verticalGap, verticalGap) to nudge them right while space repeat runs.
     */
    public Point offset;

    /**
     * Runs the backspace and space repeaters; SPACE_ACTION_ADJUST tunes its delay.
     */
    public RepeatController repeatHandler;

    public AudioManager audioManager;

    /**
     * repaintRunnable shows the preview for the current touch; longPressRunnable tries to switch
     * input method 1000 ms after a touch starts.
     */
    public Runnable repaintRunnable, longPressRunnable;

    /**
     * The paints must exist before updateColors runs. The copies of keyPaint inherit
     * FILL_AND_STROKE with width 1, and the copies of outlinePaint draw width-0 hairline strokes.
     */
    public QuickmoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        themeSettings = ColorTheme.getInstance(context);
        pendingKeys = new ArrayList<>();
        this.setBackgroundColor(themeSettings.backgroundColor);
        spaceActive = Boolean.FALSE;
        Paint debugPaint = new Paint();
        debugPaint.setColor(Color.RED);
        debugPaint.setStrokeWidth(10);
        repeatHandler = new RepeatController(this);
        executor = Executors.newSingleThreadExecutor();
        themeSettings.addObserver(QuickmoView.this);
        keyPaint = new Paint();
        keyPaint.setShader(null);
        keyPaint.setStyle(Style.FILL_AND_STROKE);
        keyPaint.setStrokeWidth(1);
        pressedPaint = new Paint(keyPaint);
        modifierPaint = new Paint(keyPaint);
        lockedModifierPaint = new Paint(keyPaint);
        backgroundPaint = new Paint(keyPaint);
        backgroundPaint.setStrokeWidth(1);
        outlinePaint  = new Paint();
        outlinePaint.setStyle(Style.STROKE);
        outlinePaint.setStrokeWidth(0);
        pressedOutlinePaint = new Paint(outlinePaint);
        modifierOutlinePaint = new Paint(outlinePaint);
        updateColors();
        verticalGap = getResources().getDimensionPixelSize(R.dimen.VERTICAL_GAP);
        offset = new Point(0, verticalGap);
        setOnClickListener(this);
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        String key = getResources().getString(R.string.prefs_sound_key);
        // Sound defaults to on when the preference has never been stored.
        setSoundEnabled(PreferenceManager.getDefaultSharedPreferences(getContext()).getBoolean(key, true));
        this.setSoundEffectsEnabled(true);
        PreferenceManager.getDefaultSharedPreferences(context).registerOnSharedPreferenceChangeListener(this);
        this.preview = new Preview(this);
    }

    /**
     * Every invalidation first brings the bitmap up to date with pendingKeys, so the frame shows
     * the queued changes; VERTICAL_UP calls super.invalidate to move the bitmap without repainting
     * keys.
     */
    @Override
    public void invalidate() {
        rebuildBitmap();
        super.invalidate();
    }

    public ResizableKeyboard getKeyboard() {
        return keyboard;
    }

    /**
     * Only sets the paints; callers must queue a full redraw for the keys to change. It runs from
     * the constructor and on a COLORS notification.
     */
    public final void updateColors() {
        keyPaint.setColor(themeSettings.candidateColor);
        pressedPaint.setColor(themeSettings.hintColor);
        modifierPaint.setColor(themeSettings.popupColor);
        outlinePaint.setColor(themeSettings.keyTextColor);
        pressedOutlinePaint.setColor(themeSettings.iconColor);
        modifierOutlinePaint.setColor(themeSettings.keyColor);
        backgroundPaint.setColor(themeSettings.backgroundColor);
        lockedModifierPaint.setColor(themeSettings.accentColor);
    }

    /**
     * super.performClick invokes the OnClickListener set in the constructor, which is this view,
     * so every call ends in onClick's key-click sound.
     */
    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    public void onClick(View view) {
        // A volume of -1.0f asks AudioManager for its default effect volume.
        audioManager.playSoundEffect(AudioManager.FX_KEY_CLICK, -1.0f);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the redraw executor, and the view and its renderer leave the theme's observers;
        // no deferred redraws run after detach.
        executor.shutdown();
        themeSettings.deleteObserver(this);
        themeSettings.deleteObserver(keyboardRenderer);
    }

    /**
     * Draws the pending keys, or all keys when none are pending, to the offscreen bitmap.
     */
    public final void rebuildBitmap() {
        // The layout height is the keyboard height plus one gap above and one below, e.g. 600 + 2
        // × 10 = 620.
        getLayoutParams().height = getKeyboard().getHeight() + (verticalGap << 1);
        requestLayout();
        // The bitmap and renderer are rebuilt only when there is no bitmap yet or the keyboard
        // height changed; a width change alone keeps the old bitmap. The old renderer leaves the
        // theme's observers.
        if (offscreenBitmap == null || offscreenBitmap.getHeight() != getKeyboard().getHeight()) {
            themeSettings.deleteObserver(keyboardRenderer);
            if(getKeyboard().getKeyStyle() == 1) {
                keyboardRenderer = new KeyPainter(getContext(), keyboardName);
            } else {
                keyboardRenderer = new CompactKeyPainter(getContext(), keyboardName);
            }
            // Bitmap.createBitmap rejects zero sizes, so before first layout this returns with no
            // bitmap and pendingKeys untouched; a later call retries. The renderer has already
            // been replaced at that point.
            if (getWidth() == 0 || getKeyboard().getHeight() == 0) return;
            offscreenBitmap = Bitmap.createBitmap(getWidth(), getKeyboard().getHeight(), Bitmap.Config.ARGB_8888);
        }
        // An empty queue means a full repaint: erase the whole bitmap and draw every key.
        // Otherwise the queue is taken and replaced with a new list, so keys added while drawing
        // wait for the next pass.
        List<Keyboard.Key> needUpdate = keys;
        Canvas offscreenCanvas;
        boolean fullUpdate;
        if(pendingKeys.isEmpty()) {
            needUpdate = keys;
            offscreenBitmap.eraseColor(themeSettings.backgroundColor);
            offscreenCanvas = new Canvas(offscreenBitmap);
            fullUpdate = true;
        } else {
            needUpdate = pendingKeys;
            pendingKeys = new ArrayList<>();
            offscreenCanvas = new Canvas(offscreenBitmap);
            fullUpdate = false;
        }
        for (CustomKey key : (List<CustomKey>) (List) needUpdate) {
            // The rectangle is narrowed by keyWidth on each side and keeps the full height, e.g.
            // x=100, width=80, keyWidth=4 gives left 104 and right 176; every corner uses
            // keyHeight as its radius.
            RectF bounds = new RectF(key.x + themeSettings.keyWidth, key.y, key.x + key.width - themeSettings.keyWidth, key
                    .y + key.height);
            // a partial update paints over the old key first
            if (!fullUpdate) {
                offscreenCanvas.drawRoundRect(bounds, themeSettings.keyHeight, themeSettings.keyHeight, backgroundPaint);
            }
            // A pressed key takes precedence over modifier styling. Each style draws a fill and
            // then an outline over the same rectangle.
            if (key.pressed) {
                offscreenCanvas.drawRoundRect(bounds, themeSettings.keyHeight, themeSettings.keyHeight, pressedPaint);
                offscreenCanvas.drawRoundRect(bounds, themeSettings.keyHeight, themeSettings.keyHeight, pressedOutlinePaint);
            } else if(key.modifier) {
                // Modifiers tagged "C" or "D" use the locked fill while CapsLockManager reports
                // mode ON.
                if((key.tag.equals("C") || key.tag.equals("D")) && CapsLockManager.getInstance().isMode(CapsLockManager.CapsLockMode.ON)) {
                    offscreenCanvas.drawRoundRect(bounds, themeSettings.keyHeight, themeSettings.keyHeight, lockedModifierPaint);
                    offscreenCanvas.drawRoundRect(bounds, themeSettings.keyHeight, themeSettings.keyHeight, pressedOutlinePaint);
                } else {
                    offscreenCanvas.drawRoundRect(bounds, themeSettings.keyHeight, themeSettings.keyHeight, modifierPaint);
                    offscreenCanvas.drawRoundRect(bounds, themeSettings.keyHeight, themeSettings.keyHeight, modifierOutlinePaint);
                }

            } else {
                offscreenCanvas.drawRoundRect(bounds, themeSettings.keyHeight, themeSettings.keyHeight, keyPaint);
                offscreenCanvas.drawRoundRect(bounds, themeSettings.keyHeight, themeSettings.keyHeight, outlinePaint);
            }
            // Contents are drawn last so they sit on top of the fill and outline.
            keyboardRenderer.drawKey(offscreenCanvas, key);
        }
    }

    /**
     * Builds the bitmap on demand, then draws it at offset. During a space gesture this frame
     * clears spaceActive and wakes the executor task waiting on drawLock.
     */
    @Override
    public void onDraw(Canvas canvas) {
        if(offscreenBitmap == null) {
            rebuildBitmap();
        }
        canvas.drawBitmap(offscreenBitmap, offset.x, offset.y, null);
        GestureAction action = GestureHandler.getInstance(this).currentAction;
        if(action == GestureAction.SPACE_ACTION_START ||
                action == GestureAction.SPACE_ACTION_ADJUST) {
            synchronized (drawLock) {
                spaceActive = false;
                drawLock.notify();
            }
        }
    }

    /**
     * The width is whatever the parent offers; the height ignores the spec and is the keyboard
     * height plus both gaps, so a keyboard must be set before measuring.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),
                ((verticalGap << 1) + getKeyboard().getHeight()));
    }

    /**
     * Ends the current touch. It stops any repeat and cancels its pending runnable, cancels the
     * long press, resets the offset, and schedules the preview to close. The previous key is
     * unpressed; it is queued for redraw unless its tag is "C" or "D".
     */
    public final void handleTouchDown(MotionEvent event) {
        repeatHandler.stopped = true;
        if (repeatHandler.scheduled) {
            repeatHandler.handler.removeCallbacks(repeatHandler.current);
        }
        getHandler().removeCallbacks(longPressRunnable);
        offset.set(0, verticalGap);
        preview.scheduleDismiss(getHandler());
        GestureHandler gestureHandler = GestureHandler.getInstance(this);
        if(currentGesture != null && currentGesture.key != null) {
            currentGesture.key.pressed = false;
            if(currentGesture.key.tag == null || !(currentGesture.key.tag.equals("C") ||
                    currentGesture.key.tag.equals("D")))
                updatePressedKeys(currentGesture.key);
        }
        // Branches on the action that came before this one.
        switch (gestureHandler.previousAction) {
            case SWITCH_BOARD:
                // Queues a full redraw.
                updatePressedKeys(null);
                break;
            case SWITCH_SUBTYPE:
                break;
            case SPACE_ACTION_START:
            case SPACE_ACTION_ADJUST:
            case BACKSPACE:
                // The repaint is deferred to the executor. While spaceActive is true it waits on
                // drawLock until onDraw has drawn a space frame, then posts an invalidation.
                // Clearing currentGesture means no key code is sent for this touch.
                executor.execute(() -> {
                    synchronized (drawLock) {
                        if (spaceActive) {
                            try {
                                drawLock.wait();
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                        postInvalidate();
                    }
                });
                getHandler().removeCallbacks(repaintRunnable);
                currentGesture = null;
                break;
            default:
                // Only the pointer GestureHandler is tracking may commit a key; it sends the code
                // at the current shift level plus the whole code array, e.g. shiftLevel 1 sends
                // codes[1].
                if (GestureHandler.getInstance(this).pointerId
                        != event.getPointerId(event.getActionIndex()))
                    break;
                if (currentGesture != null) {
                    service.handleKey(currentGesture.key.codes[currentGesture.shiftLevel],
                            currentGesture.key.codes);
                    break;
                }
                break;
        }
    }

    /**
     * A key action from anything other than SPACE or BACKSPACE only plays the click.
     */
    @Override
    public void onKeyAction(KeyKind action) {
        if(repeating) {
            repeating = false;
        } else {
            if (soundEnabled) {
                performClick();
            }
        }
        switch (action) {
            case SPACE:
                // space
                service.handleKey(32, null);
                break;
            case BACKSPACE:
                // backspace
                service.handleKey(8, null);
                break;
        }
    }

    /**
     * Null empties the queue, so the next rebuild repaints everything; a key is appended,
     * duplicates included, and repainted on the next rebuild. Either way it invalidates at once.
     */
    public final void updatePressedKeys(CustomKey gesture) {
        if(gesture == null) {
            pendingKeys.clear();
        } else {
            pendingKeys.add(gesture);
        }
        invalidate();
    }

    /**
     * keys is refreshed before any redraw. Before the view is laid out, onDraw or the next
     * invalidation builds the bitmap from these keys instead.
     */
    public void setKeyboard(ResizableKeyboard keyboard) {
        this.keyboard = keyboard;
        keys = getKeyboard().getKeys();
        // A full redraw is queued only when ViewCompat.isLaidOut(this) returns true.
        if (ViewCompat.isLaidOut(this)) {
            updatePressedKeys(null);
        }
    }

    public final void setSoundEnabled(boolean soundEnabled) {
        this.soundEnabled = soundEnabled;
    }

    /**
     * Synchronized on the view. When GestureHandler returns false, the event is consumed and
     * nothing else happens.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        synchronized(this) {
            final GestureHandler gestureHandler = GestureHandler.getInstance(this);
            if (!gestureHandler.onTouchEvent(event))
                return true;
            switch (gestureHandler.currentAction) {
                case ACTION_POINTER_DOWN:
                    // A second finger ends the earlier touch with the recorded down event, then
                    // falls into ACTION_DOWN to begin the new one.
                    handleTouchDown(gestureHandler.downEvent);
                    // fall through to start the new touch
                case ACTION_DOWN:
                    if (repaintRunnable != null)
                        getHandler().removeCallbacks(repaintRunnable);
                    try {
                        // Any exception while building the touch marks NO_KEY and reports the
                        // event unhandled.
                        currentGesture = new KeyTouch(this, event);
                    } catch (Exception e) {
                        gestureHandler.setAction(GestureAction.NO_KEY);
                        return false;
                    }
                    if(soundEnabled) {
                        performClick();
                    }
                    // Changing the action to ACTION_DOWN lets the long-press check below match
                    // after a second finger.
                    if (gestureHandler.currentAction == GestureAction.ACTION_POINTER_DOWN)
                        gestureHandler.setAction(GestureAction.ACTION_DOWN);
                    // Fires only if the touch is still ACTION_DOWN after 1000 ms. If the service
                    // switches input method, it sets SWITCH_SUBTYPE and then ACTION_UP, and ends
                    // the touch.
                    longPressRunnable = () -> {
                        if(gestureHandler.currentAction == GestureAction.ACTION_DOWN) {
                            if (service.switchInputMethod()) {
                                gestureHandler.setAction(GestureAction.SWITCH_SUBTYPE);
                                gestureHandler.setAction(GestureAction.ACTION_UP);
                                handleTouchDown(gestureHandler.downEvent);
                            }
                        }
                    };
                    getHandler().postDelayed(longPressRunnable, 1000L);
                    repaintRunnable = () -> preview.show(currentGesture);
                    getHandler().post(repaintRunnable);
                    offset.set(0, verticalGap);
                    if(currentGesture.key != null) currentGesture.key.pressed = true;
                    updatePressedKeys(currentGesture.key);
                    // Code 8 at the current level starts backspace repeat: deleteRepeater is
                    // posted at once with a 512 delay, and the key is marked BACKSPACE.
                    if (currentGesture.key.codes[currentGesture.shiftLevel] == 8) {
                        gestureHandler.setAction(GestureAction.BACKSPACE);
                        repeating = true;
                        repeatHandler.scheduled = false;
                        repeatHandler.stopped = false;
                        repeatHandler.current = repeatHandler.deleteRepeater;
                        repeatHandler.current.setDelay(512);
                        repeatHandler.handler.post(repeatHandler.current);
                    }
                    break;
                case ACTION_UP:
                    // A second ACTION_UP in a row is ignored and reported unhandled.
                    if(gestureHandler.previousAction == GestureAction.ACTION_UP)
                        return false;
                    handleTouchDown(event);
                    break;
                case VERTICAL_DOWN:
                    // A missing touch or shift level 2 stops any further downward step.
                    if(currentGesture == null || currentGesture.shiftLevel == 2) break;
                    if(currentGesture.stepDown(gestureHandler.velocity.y)) {
                        if(soundEnabled) {
                            performClick();
                        }
                        offset.set(0, verticalGap);
                        // The full invalidate repaints the key at its new level before the preview
                        // follows the direction.
                        invalidate();
                        preview.forwardTouch(gestureHandler.direction);
                    }
                    break;
                case VERTICAL_UP:
                    if(currentGesture == null || currentGesture.shiftLevel == 2) break;
                    if(currentGesture.stepDown(gestureHandler.velocity.y)) {
                        if(soundEnabled) {
                            performClick();
                        }
                        offset.set(0, 0);
                        // super.invalidate redraws the frame with the lifted offset without
                        // rebuilding the bitmap.
                        super.invalidate();
                        preview.forwardTouch(gestureHandler.direction);
                    }
                    break;
                case HORIZONTAL_ACTION:
                    // At shift level 0 horizontal motion does nothing. On keys touched on their
                    // left side the x speed is negated before stepUp, e.g. -5 becomes 5.
                    if(currentGesture.shiftLevel != 0) {
                        float speedX = gestureHandler.velocity.x;
                        if (currentGesture.onLeftSide)
                            speedX *= -1;
                        if (currentGesture.stepUp(speedX)) {
                            if(soundEnabled) {
                                performClick();
                            }
                            preview.forwardTouch(gestureHandler.direction);
                        }
                    } break;
                case SWITCH_BOARD:
                    if(soundEnabled) {
                        performClick();
                    }
                    // Posted so the layout switch runs after this event finishes; the touch then
                    // ends as ACTION_UP.
                    post(() -> {
                        service.nextLayout();
                        gestureHandler.setAction(GestureAction.ACTION_UP);
                        handleTouchDown(gestureHandler.downEvent);
                    });
                    break;
                case SPACE_ACTION_ADJUST:
                    PointF speed = gestureHandler.velocity;
                    // Moving right multiplies the delay by 0.6 while it is above 32; moving left
                    // multiplies it by 1.6 while it is below 512, so 400 jumps to 640 and then
                    // stops growing.
                    if(speed.x > 0) {
                        RepeatController controller = repeatHandler;
                        if(controller.delay > 32) {
                            controller.delay *= 0.6; // shorter delay, faster repeat
                        }
                    } else if(speed.x < 0) {
                        RepeatController controller = repeatHandler;
                        if(controller.delay < 512) {
                            controller.delay *= 1.6; // longer delay, slower repeat
                        }
                    }
                    break;
                case SPACE_ACTION_START:
                    if(currentGesture != null) {
                        if(soundEnabled) {
                            performClick();
                        }
                        final PointF velocity = gestureHandler.velocity;
                        float velocityY = velocity.y;
                        // Space repeat starts unless the key has more than two codes and the
                        // upward speed exceeds half of minDistanceY. With minDistanceY 40 and
                        // velocity.y -30, 30 > 20, so such a key takes the shift path below.
                        if (!(currentGesture.key.codes.length > 2)
                                || !(-velocityY > GestureHandler.minDistanceY * 0.5)) {
                            currentGesture.key.pressed = false;
                            // spaceActive holds the deferred repaint in handleTouchDown until
                            // onDraw draws this state; the shifted offset and the unpressed key
                            // show that repeat is running.
                            spaceActive = true;
                            offset.set(verticalGap, verticalGap);
                            updatePressedKeys(currentGesture.key);
                            preview.invalidate();
                            preview.scheduleDismiss(getHandler());
                            repeating = true;
                            repeatHandler.scheduled = false;
                            repeatHandler.stopped = false;
                            repeatHandler.current = repeatHandler.spaceRepeater;
                            repeatHandler.current.setDelay(512);
                            repeatHandler.handler.post(repeatHandler.current);
                            break;
                        }
                        // The shift path steps the key down and then sideways, like the vertical
                        // and horizontal cases, and returns the touch to ACTION_DOWN so it goes on
                        // as a normal press.
                        currentGesture.stepDown(velocity.y);
                        offset.set(0, 0);
                        invalidate();
                        preview.forwardTouch(Direction.UP);
                        float speedX = gestureHandler.velocity.x;
                        if (currentGesture.onLeftSide)
                            speedX *= -1;
                        if (currentGesture.stepUp(speedX)) {
                            if (soundEnabled) {
                                performClick();
                            }
                            preview.forwardTouch(gestureHandler.direction);
                        }
                        gestureHandler.setAction(GestureAction.ACTION_DOWN);
                    }
                    break;

                default:
                    break;
            }
            return true;
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Only the sound preference is handled; a missing value means sound on.
        if(key.equals(getResources().getString(R.string.prefs_sound_key))) {
            setSoundEnabled(sharedPreferences.getBoolean(key, true));
        }
    }

    public void setKeyboardName(String keyboardName) {
        this.keyboardName = keyboardName;
        if(keyboardRenderer != null) {
            // Renamed in place, so the change shows without building a new renderer.
            keyboardRenderer.label = keyboardName;
        }
    }

    @Override
    public void update(Observable theme, Object property) {
        // A null property throws NullPointerException in this switch, a non-String one throws
        // ClassCastException, and other strings are ignored.
        switch ((String) property) {
            case "COLORS":
                setBackgroundColor(themeSettings.backgroundColor);
                updateColors();
                // A new Preview is built so it takes on the new colors; the full redraw then
                // repaints every key.
                preview = new Preview(this);
                updatePressedKeys(null);
                break;
            case "CAPSLOCK":
                // For CAPSLOCK the observable is cast to CapsLockManager. The shift state is
                // applied on the UI thread and then every key is repainted.
                post(() -> {
                    getKeyboard().applyShiftState(((CapsLockManager) theme).getMode());
                    updatePressedKeys(null);
                });
                break;
        }
    }

    /**
     * Must be called before any key is committed, since touches and repeats call the service
     * directly.
     */
    public void setService(QuickmoService intern) {
        service = intern;
    }
}
