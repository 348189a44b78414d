/*
 * Drives the input method under Robolectric as the system and a user would. The constructor builds
 * the service, gives its window a token, opens an activity with a focused EditText, starts input
 * on it by reflection and shows the window, so the service creates its views. Later calls go
 * through idle, which drains the engine's executor and the main looper and then draws one frame,
 * so a test sees settled text and suggestions. Key lookup, centre and touch turn key codes into
 * MotionEvents on the keyboard view, and type, tap and swipeRight build on drag.
 */
package app.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.os.Binder;
import android.text.InputType;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.keyboard.CandidateBar;

import com.gmail.in2horizon.quicktype.QuickmoService;
import com.gmail.in2horizon.quicktype.QuickmoView;
import com.gmail.in2horizon.quicktype.R;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The host's part of running the keyboard under Robolectric: a window with an editor field and
 * the input method's candidates and input views, input started on the editor, and touches
 * delivered to the keyboard view where a finger would put them. No keyboard logic lives here.
 */
public class Host {
    public final QuickmoService service;
    public final Activity window;
    public final EditText editor;
    public final View inputView;
    public final QuickmoView keyboard;

    public Host() throws Exception {
        // create() runs the service's onCreate, so the engine and preferences exist from here on.
        service = Robolectric.buildService(QuickmoService.class).create().get();
        // The system gives the input method's window its token before anything is shown.
        Method setToken = service.getWindow().getClass().getDeclaredMethod("setToken", IBinder.class);
        setToken.setAccessible(true);
        setToken.invoke(service.getWindow(), new Binder());
        ActivityController<Activity> windowController = Robolectric.buildActivity(Activity.class).setup();
        window = windowController.get();
        editor = new EditText(window);
        // Multi-line text means the editor accepts the enter key as text and not as an action.
        editor.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        window.setContentView(editor);
        editor.requestFocus();
        windowController.windowFocusChanged(true);
        EditorInfo info = new EditorInfo();
        // onCreateInputConnection fills info with the editor's attributes, and the same info is
        // passed to the service below.
        InputConnection connection = editor.onCreateInputConnection(info);
        // What the system does when an editor takes focus: the input method starts on it and
        // shows its window, which creates the candidates and input views.
        Method startInput = InputMethodService.class.getDeclaredMethod("doStartInput",
                InputConnection.class, EditorInfo.class, boolean.class);
        startInput.setAccessible(true);
        startInput.invoke(service, connection, info, false);
        service.showWindow(true);
        idle();
        // service.view is set only once showWindow has created the input view, so it is read after
        // idling.
        keyboard = service.view;
        inputView = service.getWindow().getWindow().getDecorView();
        idle();
    }

    /** The system stops the input method when its process ends. */
    public void close() {
        service.onDestroy();
    }

    /** Lets posted work, and the dictionary's background lookups, finish. */
    public void idle() throws Exception {
        // Each round waits for an empty task on the engine's executor and then runs the main
        // looper, so a result posted back and any work it starts also get a turn. The engine is
        // read each round because a round may close it.
        for (int i = 0; i < 3; i++) {
            if (service.engine != null) {
                service.engine.executor.submit(() -> { }).get();
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        frame();
    }

    /** Draws the input method's window once, as the display does every frame. */
    public void frame() {
        // Zero-size views are skipped, since a bitmap needs a positive width and height.
        if (inputView != null && inputView.getWidth() > 0 && inputView.getHeight() > 0) {
            inputView.draw(new Canvas(Bitmap.createBitmap(inputView.getWidth(),
                    inputView.getHeight(), Bitmap.Config.ARGB_8888)));
        }
    }

    /** Lets the given time pass on the main looper, as a finger held still would. */
    public void hold(long millis) throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        idle();
    }

    /** The key whose first code is the given one, on the board shown now. */
    public Keyboard.Key key(int code) {
        for (Keyboard.Key key : keyboard.getKeyboard().getKeys()) {
            // Codes below 128 also match case-insensitively, so 'H' finds the key whose first code
            // is 'h'. A non-ASCII code must match exactly.
            if (key.codes[0] == code || code < 128 && Character.toLowerCase(key.codes[0]) == Character.toLowerCase(code)) {
                return key;
            }
        }
        throw new IllegalArgumentException("no key sends " + (char) code);
    }

    public float[] centre(Keyboard.Key key) {
        // The point is in the keyboard view's coordinates; for example, a key at x 0, y 100, 40
        // wide and 50 high, with a verticalGap of 10, gives (20, 135).
        return new float[]{key.x + key.width / 2f, key.y + key.height / 2f + QuickmoView.verticalGap};
    }

    public void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are the same instant with no meta state; the event is recycled
        // once dispatched.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        keyboard.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Puts a finger down on the key, moves it by the given steps, and optionally lifts it. */
    public void drag(Keyboard.Key key, float dx, float dy, int steps, boolean lift) throws Exception {
        float[] at = centre(key);
        touch(MotionEvent.ACTION_DOWN, at[0], at[1]);
        idle();
        // With steps 0 there are no moves, so down and up fall on the same point, which is how tap
        // works. Otherwise the moves come 20 ms apart in even parts: dx 200 in 4 steps moves to
        // +50, +100, +150 and +200.
        for (int i = 1; i <= steps; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            touch(MotionEvent.ACTION_MOVE, at[0] + dx * i / steps, at[1] + dy * i / steps);
            idle();
        }
        if (lift) {
            touch(MotionEvent.ACTION_UP, at[0] + dx, at[1] + dy);
            idle();
        }
    }

    public void tap(int code) throws Exception {
        drag(key(code), 0, 0, 0, true);
    }

    /** A swipe to the right, which the keyboard takes as a space; held, it repeats. */
    public void swipeRight(int code, boolean lift) throws Exception {
        // The drag covers a quarter of the keyboard's width in four moves, starting from the given
        // key.
        drag(key(code), keyboard.getWidth() / 4f, 0, 4, lift);
    }

    public void lift() throws Exception {
        // The position is not taken from any key; this only ends a drag that was left down with
        // lift false.
        touch(MotionEvent.ACTION_UP, 0, 0);
        idle();
    }

    /** Types the text as a user does: a tap for each letter, a swipe right for each space. */
    public void type(String text) throws Exception {
        for (char c : text.toCharArray()) {
            if (c == ' ') {
                // Spaces start on the 'g' key; any other char must have a key of its own, or key
                // throws.
                swipeRight('g', true);
            } else {
                tap(c);
            }
        }
    }

    public String text() {
        return editor.getText().toString();
    }

    /** The candidate bar that the input method's window shows. */
    public CandidateBar candidates() {
        // Throws if the window holds no CandidateBar.
        return all(inputView, CandidateBar.class, new ArrayList<>()).get(0);
    }

    /** Every view of the type under the view, in order. */
    public static <T extends View> List<T> all(View view, Class<T> type, List<T> found) {
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        // The walk is depth-first and pre-order, so a parent comes before its children.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            all(((ViewGroup) view).getChildAt(i), type, found);
        }
        return found;
    }

    /** The words on the candidate bar, without the dots between them. */
    public List<String> suggestions() {
        List<String> words = new ArrayList<>();
        for (TextView view : candidates().suggestionViews) {
            // Only visible, clickable views count; the dots between words fail this test.
            if (view.getVisibility() == View.VISIBLE && view.isClickable()) {
                words.add(view.getText().toString());
            }
        }
        return words;
    }

    /** Every text a view tree shows, in order. */
    public static List<String> texts(View view) {
        List<String> found = new ArrayList<>();
        // A view that is not VISIBLE hides its whole subtree, so nothing beneath it is collected.
        if (view.getVisibility() != View.VISIBLE) {
            return found;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            found.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                found.addAll(texts(group.getChildAt(i)));
            }
        }
        return found;
    }
}
