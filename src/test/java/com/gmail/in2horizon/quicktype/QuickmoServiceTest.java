/*
 * Drives the input method service end to end through Host, which taps, drags and holds on the
 * keyboard view and reads back the edited text, the suggestions and the candidate bar. Each test
 * clears the singletons and builds a new Host, and closes it afterwards, so no theme, caps state,
 * gesture tuning or suggestion engine carries over. Preference edits are committed synchronously,
 * then host.idle runs the main looper so the service's listeners react before the assertions.
 */
package com.gmail.in2horizon.quicktype;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.MotionEvent;

import app.dictionary.SuggestionEngine;
import app.keyboard.CandidateBar;
import app.keyboard.ColorTheme;
import app.keyboard.GestureHandler;
import app.keyboard.TextMetrics;
import app.keyboard.state.CapsLockManager;
import app.start.Host;

import com.gmail.in2horizon.quicktype.preferences.InputMethodPickerBackgroundActivity;
import com.gmail.in2horizon.quicktype.preferences.MainPreferencesActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The keyboard's jobs, typed through the service as the program joins it. */
@RunWith(RobolectricTestRunner.class)
public class QuickmoServiceTest {
    Host host;

    @Before
    public void setUp() throws Exception {
        // Each test is a fresh process: the program's singletons start empty.
        ColorTheme.instance = null;
        TextMetrics.instance = null;
        CapsLockManager.instance = null;
        GestureHandler.instance = null;
        SuggestionEngine.instance = null;
        // Host is built only after the singletons are cleared, so anything the service creates on
        // start is new.
        host = new Host();
    }

    @After
    public void tearDown() {
        host.close();
    }

    SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(host.service);
    }

    Intent nextActivity() {
        // Returns the next activity started anywhere in the application, or null if none; each
        // call consumes one entry.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void tappedLettersAreTypedAndCompleted() throws Exception {
        host.type("hel");
        assertEquals("hel", host.text());
        List<String> words = host.suggestions();
        assertFalse(words.isEmpty());
        for (String word : words) {
            // Every suggestion must extend the typed prefix rather than repeat it, hence the
            // length check above three.
            assertTrue(word, word.startsWith("hel") && word.length() > 3);
        }
    }

    @Test
    public void tappedSuggestionReplacesTheWord() throws Exception {
        host.type("hel");
        String first = host.suggestions().get(0);
        // Tapping the first suggestion view must commit the word listed first, followed by a
        // space, and empty the list.
        host.candidates().suggestionViews.get(0).performClick();
        host.idle();
        assertEquals(first + " ", host.text());
        assertTrue(host.suggestions().isEmpty());
    }

    @Test
    public void swipeRightTypesASpaceAndHoldingRepeatsIt() throws Exception {
        host.type("a b");
        assertEquals("a b", host.text());
        host.swipeRight('g', false);
        host.hold(1000);
        host.lift();
        // At least three spaces must follow "a b": one from the swipe and the rest from holding it
        // for a second.
        assertTrue(host.text(), host.text().matches("a b {3,}"));
    }

    @Test
    public void backspaceDeletesAndHoldingSpeedsUp() throws Exception {
        host.type("hello world");
        // Code 8 works as backspace here and removes the last letter of "hello world".
        host.tap(8);
        assertEquals("hello worl", host.text());
        // Zero offsets and no release press the key and keep it down so that hold can time the
        // repeat.
        host.drag(host.key(8), 0, 0, 0, false);
        host.hold(1200);
        // 307, 184, 110, 66, 39, 23 ms and then every 23 ms: a steady 512 ms repeat would have
        // taken three letters in 1.2 s, not ten.
        assertTrue(host.keyboard.repeatHandler.delay < 32);
        host.lift();
        // After 1.2 s of holding, all ten remaining characters are gone.
        assertEquals("", host.text());
    }

    @Test
    public void swipesUpAndSidewaysTypeTheKeysOtherCodesWithAPreview() throws Exception {
        float[] at = host.centre(host.key('q'));
        host.touch(MotionEvent.ACTION_DOWN, at[0], at[1]);
        host.idle();
        assertTrue(host.keyboard.preview.popup.isShowing());
        // A 40 px upward move before lifting types the key's other code, "1" on q; the preview is
        // already showing from the press.
        host.touch(MotionEvent.ACTION_MOVE, at[0], at[1] - 40);
        host.idle();
        host.touch(MotionEvent.ACTION_UP, at[0], at[1] - 40);
        host.idle();
        assertEquals("1", host.text());

        host.touch(MotionEvent.ACTION_DOWN, at[0], at[1]);
        host.idle();
        // One quick stroke: up, then sideways.
        host.touch(MotionEvent.ACTION_MOVE, at[0], at[1] - 40);
        host.touch(MotionEvent.ACTION_MOVE, at[0] + 40, at[1] - 40);
        host.idle();
        host.touch(MotionEvent.ACTION_UP, at[0] + 40, at[1] - 40);
        host.idle();
        // The up-then-sideways stroke types a different other code and appends "!".
        assertEquals("1!", host.text());
    }

    @Test
    public void capsKeyCyclesOnceLockedAndOff() throws Exception {
        assertEquals('¡', host.key('h').codes[2]);
        // One tap on code 1000 gives AUTO: only the next letter is capitalised, then the mode
        // falls back to OFF, as "Ab" shows.
        host.tap(1000);
        assertEquals(CapsLockManager.CapsLockMode.AUTO, CapsLockManager.getInstance().getMode());
        host.type("ab");
        assertEquals("Ab", host.text());
        assertEquals(CapsLockManager.CapsLockMode.OFF, CapsLockManager.getInstance().getMode());
        // Two more taps reach the locked state, so both letters of "cd" come out upper case.
        host.tap(1000);
        host.tap(1000);
        host.type("cd");
        assertEquals("AbCD", host.text());
        // Locked caps cases letters only: the settings key still opens the settings.
        host.tap(1001);
        assertEquals(MainPreferencesActivity.class.getName(), nextActivity().getComponent().getClassName());
        // '¡' on the h key turns into '¿' with caps.
        assertEquals('¿', host.key('h').codes[2]);
        host.tap(1000);
        host.type("e");
        assertEquals("AbCDe", host.text());
    }

    @Test
    public void enterAndSettingsKeys() throws Exception {
        host.type("ok");
        // Code 13 types a newline and code 1001 opens the settings activity.
        host.tap(13);
        assertEquals("ok\n", host.text());
        host.tap(1001);
        assertEquals(MainPreferencesActivity.class.getName(), nextActivity().getComponent().getClassName());
    }

    @Test
    public void swipeDownSwitchesBoardAndBack() throws Exception {
        // A 60 px downward drag in three steps, released, switches mainboard to symbolboard, and
        // key index 14 then holds another code. The same drag on that index switches back, and
        // neither switch types anything.
        host.drag(host.key('g'), 0, 60, 3, true);
        assertEquals(R.xml.symbolboard, host.service.layoutId);
        assertNotEquals('g', host.keyboard.getKeyboard().getKeys().get(14).codes[0]);
        host.drag(host.keyboard.getKeyboard().getKeys().get(14), 0, 60, 3, true);
        assertEquals(R.xml.mainboard, host.service.layoutId);
        assertEquals("", host.text());
    }

    @Test
    public void holdingAKeyOpensTheInputMethodPicker() throws Exception {
        host.drag(host.key('a'), 0, 0, 0, false);
        // Holding a key past a second without moving starts the picker activity, and the later
        // lift types nothing.
        host.hold(1100);
        assertEquals(InputMethodPickerBackgroundActivity.class.getName(),
                nextActivity().getComponent().getClassName());
        host.lift();
        assertEquals("", host.text());
    }

    @Test
    public void wordTypedTwiceRanksFirstAmongUserWords() throws Exception {
        host.type("helped helmet helmet hel");
        // helmet, typed twice, outranks helped, typed once, for the prefix "hel".
        assertEquals("helmet", host.suggestions().get(0));
        assertEquals("helped", host.suggestions().get(1));
    }

    @Test
    public void dictionarySwitchTurnsSuggestionsOff() throws Exception {
        // With the dictionary preference off, typing shows no suggestions and the engine singleton
        // is never created.
        prefs().edit().putBoolean(host.service.getString(R.string.prefs_dict_key), false).commit();
        host.type("hel");
        assertTrue(host.suggestions().isEmpty());
        assertEquals(null, SuggestionEngine.instance);
    }

    @Test
    public void themeChangeRecoloursTheKeyboard() throws Exception {
        int observers = ColorTheme.getInstance(host.service).countObservers();
        // Recreating the input view must not register another ColorTheme observer, so the count
        // stays the same.
        host.service.setInputView(host.service.onCreateInputView()); // e.g. after a rotation
        host.idle();
        assertEquals(observers, ColorTheme.getInstance(host.service).countObservers());
        int icy = host.service.view.keyPaint.getColor();
        prefs().edit().putString(host.service.getString(R.string.prefs_color_theme_key), "dark").commit();
        host.idle();
        assertNotEquals(icy, host.service.view.keyPaint.getColor());
        // After the switch to "dark", the key paint uses the theme's candidateColor. The shown
        // candidate bar must match a bar freshly built under the new theme in background and text
        // colour.
        assertEquals(ColorTheme.getInstance(host.service).candidateColor, host.service.view.keyPaint.getColor());
        CandidateBar shown = host.candidates(), fresh = new CandidateBar(host.service, host.service, 5);
        assertEquals(((ColorDrawable) fresh.getBackground()).getColor(), ((ColorDrawable) shown.getBackground()).getColor());
        assertEquals(fresh.suggestionViews.get(0).getCurrentTextColor(), shown.suggestionViews.get(0).getCurrentTextColor());
    }

    @Test
    public void sizeSettingRescalesTheKeys() throws Exception {
        int height = host.key('g').height;
        // The size setting counts tenths, with 10 shown as 100 %, so 15 scales key height by 1.5,
        // within a pixel of rounding.
        prefs().edit().putInt(host.service.getString(R.string.prefs_size_key), 15).commit();
        host.idle();
        assertEquals((int) (height * 1.5), host.key('g').height, 1);
    }

    @Test
    public void deletingASwipedSpaceTunesTheSwipeDistance() throws Exception {
        String key = host.service.getString(R.string.gesture_min_x_key);
        int before = GestureHandler.minDistanceX;
        // Each round types a space, deletes it and types b. Afterwards the stored minimum
        // horizontal swipe distance has grown, and the static field holds the same value.
        for (int i = 0; i < 2; i++) {
            host.type("a ");
            host.tap(8);
            host.tap('b');
        }
        assertTrue(prefs().getInt(key, 0) > before);
        assertEquals(prefs().getInt(key, 0), GestureHandler.minDistanceX);
    }
}
