/*
 * Implements a keyboard input method that builds a composing word from letter codes, shows it in
 * the editor as composing text, and sends each new prefix to a SuggestionEngine on that engine's
 * executor. The engine reports back through onSuggestions, which stores the list and pushes it to
 * the CandidateBar. Space, enter, punctuation and a picked candidate all end the word through
 * commitWord or finishWord, which clear it and queue learnWord on the engine. The engine exists
 * only while the dictionary preference is on: updateEngine creates it or closes it, and preference
 * changes reach it through onSharedPreferenceChanged. onCreate must run before anything else,
 * because it sets up the handler and preferences that updateEngine reads.
 */
package com.gmail.in2horizon.quicktype;

import android.content.Intent;
import android.content.SharedPreferences;
import android.inputmethodservice.InputMethodService;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;
import android.view.inputmethod.InputMethodSubtype;

import app.dictionary.SuggestionEngine;
import app.dictionary.SuggestionListener;
import app.gesture.GestureTracker;
import app.keyboard.CandidateBar;
import app.keyboard.ColorTheme;
import app.keyboard.ResizableKeyboard;
import app.keyboard.TextMetrics;
import app.keyboard.state.CapsLockManager;

import com.gmail.in2horizon.quicktype.preferences.InputMethodPickerBackgroundActivity;
import com.gmail.in2horizon.quicktype.preferences.MainPreferencesActivity;

import java.util.ArrayList;

/**
 * The input method: joins the keyboard view, the candidate bar, the suggestion engine and the
 * gesture tracker, and turns key codes into edits of the current editor.
 */
public class QuickmoService extends InputMethodService implements SuggestionListener,
        SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * Used both as the number of slots on the candidate bar and as the engine's limit, so the two
     * always agree.
     */
    public static final int MAX_SUGGESTIONS = 5;
    /** Language used when the system reports no subtype of this input method. */
    public static final String DEFAULT_LANGUAGE = "en";

    /**
     * Null until onCreateInputView runs; loadKeyboard dereferences it, so keyboard loading must
     * wait for the input view.
     */
    public QuickmoView view;
    public CandidateBar candidateBar;
    public SuggestionEngine engine;
    public GestureTracker gestureTracker;
    public SharedPreferences preferences;
    public Handler handler;
    /**
     * Holds either mainboard or symbolboard; nextLayout flips between them and loadKeyboard
     * rebuilds from it.
     */
    public int layoutId = R.xml.mainboard;
    /** The word being typed, shown as composing text. */
    public final StringBuilder word = new StringBuilder();
    /**
     * Replaced, never mutated, on each onSuggestions call; commitCandidate indexes into the list
     * that was shown last.
     */
    public ArrayList<String> suggestions = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        // The handler and preferences must exist before updateEngine, which reads the dictionary
        // preference and hands the handler to the engine.
        handler = new Handler(Looper.getMainLooper());
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        preferences.registerOnSharedPreferenceChangeListener(this);
        gestureTracker = new GestureTracker(this);
        updateEngine();
    }

    @Override
    public void onDestroy() {
        // Unregistering first stops a preference change from reaching a service that is being torn
        // down.
        preferences.unregisterOnSharedPreferenceChangeListener(this);
        if (view != null) {
            // CapsLockManager is a shared singleton, so the view must be removed or it would keep
            // receiving mode changes after the service is gone.
            CapsLockManager.getInstance().deleteObserver(view);
        }
        closeEngine();
        super.onDestroy();
    }

    @Override
    public View onCreateInputView() {
        View layout = getLayoutInflater().inflate(R.layout.input_view, null);
        // The system can ask for a new input view more than once; the old view is detached from
        // CapsLockManager before it is replaced, so only one view observes it.
        if (view != null) {
            CapsLockManager.getInstance().deleteObserver(view);
        }
        view = layout.findViewById(R.id.keyboard_view);
        view.setService(this);
        CapsLockManager.getInstance().addObserver(view);
        loadKeyboard();
        return layout;
    }

    @Override
    public View onCreateCandidatesView() {
        candidateBar = new CandidateBar(this, this, MAX_SUGGESTIONS);
        return candidateBar;
    }

    @Override
    public void onStartInput(EditorInfo attribute, boolean restarting) {
        super.onStartInput(attribute, restarting);
        // A new field must not inherit a half-typed word from the previous one, so the word and
        // the bar are both cleared.
        word.setLength(0);
        onSuggestions(new ArrayList<>());
    }

    /** The bar keeps its place and hides its own words while it has no suggestions. */
    @Override
    public int getCandidatesHiddenVisibility() {
        return View.VISIBLE;
    }

    /** The language of the current subtype, which names the dictionary and the enter key. */
    public String getLanguage() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        InputMethodSubtype subtype = imm == null ? null : imm.getCurrentInputMethodSubtype();
        // A missing manager, a missing subtype or an empty locale string all fall back to
        // DEFAULT_LANGUAGE.
        return subtype == null || subtype.getLocale().isEmpty() ? DEFAULT_LANGUAGE : subtype.getLocale();
    }

    public final void loadKeyboard() {
        view.setKeyboardName(getLanguage());
        view.setKeyboard(new ResizableKeyboard(this, layoutId));
    }

    public void nextLayout() {
        // Any layoutId other than mainboard, including symbolboard, goes back to mainboard.
        layoutId = layoutId == R.xml.mainboard ? R.xml.symbolboard : R.xml.mainboard;
        loadKeyboard();
    }

    public boolean switchInputMethod() {
        // FLAG_ACTIVITY_NEW_TASK is required to start an activity from a service context. The
        // picker is then requested from the system. The method always returns true.
        startActivity(new Intent(this, InputMethodPickerBackgroundActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).showInputMethodPicker();
        return true;
    }

    public void handleKey(int code, int[] codes) {
        // The tracker sees every key, even when there is no editor connection to act on.
        gestureTracker.onKeyEvent(code, codes);
        InputConnection ic = getCurrentInputConnection();
        if (ic == null) {
            return;
        }
        switch (code) {
            // Codes 8, 32 and 13 are the backspace, space and carriage-return characters.
            case 8:
                CharSequence removed;
                // A composing word loses its last char and is shown again and re-looked-up. With
                // no word, one char before the cursor is deleted from the editor instead. Either
                // way, the removed text goes to the gesture buffer.
                if (word.length() > 0) {
                    removed = word.substring(word.length() - 1);
                    word.setLength(word.length() - 1);
                    ic.setComposingText(word, 1);
                    suggest();
                } else {
                    removed = ic.getTextBeforeCursor(1, 0);
                    ic.deleteSurroundingText(1, 0);
                }
                gestureTracker.buffer.setText(removed);
                break;
            case 32:
                // The word is committed before the space, so the space lands after it and not
                // inside the composing region.
                commitWord(ic);
                ic.commitText(" ", 1);
                break;
            case 13:
                commitWord(ic);
                // Enter goes out as a real key event rather than as text, so the editor handles it
                // in its own way.
                sendDownUpKeyEvents(KeyEvent.KEYCODE_ENTER);
                break;
            case 1000:
                CapsLockManager.getInstance().cycleMode();
                break;
            case 1001:
                startActivity(new Intent(this, MainPreferencesActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                break;
            default:
                // Only letters extend the word. Digits and punctuation end it and are committed as
                // separate text.
                if (Character.isLetter(code)) {
                    word.appendCodePoint(code);
                    ic.setComposingText(word, 1);
                    suggest();
                    // AUTO caps lasts for one letter: after it the mode drops to OFF.
                    if (CapsLockManager.getInstance().isMode(CapsLockManager.CapsLockMode.AUTO)) {
                        CapsLockManager.getInstance().setMode(CapsLockManager.CapsLockMode.OFF);
                    }
                } else {
                    commitWord(ic);
                    // toChars turns the code point into one or two UTF-16 chars, so codes above
                    // the BMP commit correctly.
                    ic.commitText(new String(Character.toChars(code)), 1);
                }
        }
    }

    public void commitCandidate(int index) {
        InputConnection ic = getCurrentInputConnection();
        // An index past the last suggestion is ignored, for example a tap on an empty slot.
        if (ic == null || index >= suggestions.size()) {
            return;
        }
        String candidate = suggestions.get(index);
        // commitText replaces the composing region with the candidate and a trailing space, so the
        // partly typed word is not left behind.
        ic.commitText(candidate + " ", 1);
        finishWord(candidate);
    }

    /** Commits the word being typed and learns it. */
    public final void commitWord(InputConnection ic) {
        if (word.length() == 0) {
            return;
        }
        // This fixes the composing text in place as ordinary text before the buffer is cleared.
        ic.finishComposingText();
        finishWord(word.toString());
    }

    /** Learns the finished word and starts the next one. */
    public final void finishWord(String finished) {
        word.setLength(0);
        onSuggestions(new ArrayList<>());
        // The engine is read once into a local, so a later closeEngine cannot turn it null inside
        // the queued task.
        SuggestionEngine current = engine;
        if (current != null) {
            current.executor.execute(() -> current.learnWord(finished, this));
        }
    }

    /** The engine's dictionaries live on its executor, so the lookup runs there too. */
    public final void suggest() {
        SuggestionEngine current = engine;
        if (current == null) {
            return;
        }
        // With an empty word there is nothing to look up, so the bar is cleared straight away.
        if (word.length() == 0) {
            onSuggestions(new ArrayList<>());
            return;
        }
        // A snapshot string is passed to the lookup, because word keeps changing on the main
        // thread.
        String typed = word.toString();
        current.executor.execute(() -> current.suggest(typed, this));
    }

    @Override
    public void onSuggestions(ArrayList<String> suggestions) {
        this.suggestions = suggestions;
        if (candidateBar != null) {
            candidateBar.setSuggestions(suggestions);
        }
    }

    public final void updateEngine() {
        boolean enabled = preferences.getBoolean(getString(R.string.prefs_dict_key), true);
        // An engine is created only if none exists, so repeated calls while the option is enabled
        // keep the same engine. The dictionary option defaults to on.
        if (enabled && engine == null) {
            engine = new SuggestionEngine(this, handler, getLanguage(), MAX_SUGGESTIONS);
            SuggestionEngine.instance = engine;
        } else if (!enabled) {
            closeEngine();
            onSuggestions(new ArrayList<>());
        }
    }

    public final void closeEngine() {
        if (engine != null) {
            SuggestionEngine closing = engine;
            // close is queued behind any lookups or learnWord tasks already submitted, and
            // shutdown lets those finish. Clearing the fields right away stops new work from being
            // queued on the closing engine.
            closing.executor.execute(closing::close);
            closing.executor.shutdown();
            engine = null;
            SuggestionEngine.instance = null;
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // A null key carries no preference name to match, so it is ignored.
        if (key == null) {
            return;
        }
        if (key.equals(getString(R.string.prefs_color_theme_key))) {
            ColorTheme.getInstance(this).loadTheme(sharedPreferences, this);
            // After the theme is reloaded, a new CandidateBar replaces the old one so it is built
            // with the new colours.
            setCandidatesView(onCreateCandidatesView());
        } else if (key.equals(getString(R.string.prefs_size_key))) {
            TextMetrics.getInstance(this, true);
            if (view != null) {
                // The keyboard is rebuilt only when an input view exists, because loadKeyboard
                // needs one.
                loadKeyboard();
            }
        } else if (key.equals(getString(R.string.prefs_dict_key))) {
            updateEngine();
        }
    }
}
