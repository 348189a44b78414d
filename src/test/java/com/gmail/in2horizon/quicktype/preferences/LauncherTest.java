package com.gmail.in2horizon.quicktype.preferences;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.*;
import android.content.pm.*;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.*;
import android.view.inputmethod.*;
import android.widget.*;

import app.dictionary.SuggestionEngine;
import app.keyboard.ColorTheme;

import com.gmail.in2horizon.quicktype.QuickmoService;
import com.gmail.in2horizon.quicktype.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowInputMethodManager;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.*;

/** The launcher: onboarding until the keyboard is enabled and default, then the settings. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp", shadows = LauncherTest.Imm.class)
public class LauncherTest {
    /** The system's answer Robolectric lacks: a method's enabled subtypes are those it declares. */
    @Implements(InputMethodManager.class)
    public static class Imm extends ShadowInputMethodManager {
        @Implementation
        protected List<InputMethodSubtype> getEnabledInputMethodSubtypeList(InputMethodInfo imi, boolean implicit) {
            List<InputMethodSubtype> subtypes = new ArrayList<>();
            for (int i = 0; i < imi.getSubtypeCount(); i++) subtypes.add(imi.getSubtypeAt(i));
            return subtypes;
        }
    }

    private final Context ctx = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = android.preference.PreferenceManager.getDefaultSharedPreferences(ctx);
    private MainPreferencesActivity activity;
    private ListView list;

    @Before
    public void reset() {
        ColorTheme.instance = null;
        SuggestionEngine.instance = null;
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private void launch() {
        activity = Robolectric.buildActivity(MainPreferencesActivity.class).setup()
                .windowFocusChanged(true).get();
        idle();
        list = activity.findViewById(android.R.id.list);
    }

    /** Enables the keyboard in the system, and makes it the default one or another's. */
    private void enable(boolean asDefault) throws Exception {
        ComponentName ours = new ComponentName(ctx, QuickmoService.class);
        ResolveInfo service = ctx.getPackageManager().queryIntentServices(
                new Intent(InputMethod.SERVICE_INTERFACE), PackageManager.GET_META_DATA).get(0);
        List<InputMethodInfo> infos = List.of(new InputMethodInfo(ctx, service));
        InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
        shadowOf(imm).setInputMethodInfoList(infos);
        shadowOf(imm).setEnabledInputMethodInfoList(infos);
        Settings.Secure.putString(ctx.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD,
                asDefault ? ours.flattenToShortString() : "com.other/.Keyboard");
    }

    private String key(int id) {
        return ctx.getString(id);
    }

    private int position(int keyId) {
        for (int i = 0; i < list.getCount(); i++) {
            if (key(keyId).equals(((android.preference.Preference) list.getItemAtPosition(i)).getKey())) return i;
        }
        throw new AssertionError("no row " + key(keyId));
    }

    /** The row of the preference at this position as the list shows it now. */
    private View row(int position) {
        idle();
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    private String summary(int position) {
        return ((TextView) row(position).findViewById(android.R.id.summary)).getText().toString();
    }

    private void click(int position) {
        list.performItemClick(row(position), position, list.getItemIdAtPosition(position));
        idle();
    }

    @Test
    public void onboardingAsksToEnableAndContinueOpensInputMethodSettings() {
        launch();
        TextView text = activity.findViewById(R.id.onboard_text);
        assertTrue(text.getText().toString().startsWith(key(R.string.ask4enable)));
        assertNull(list);
        ((ViewGroup) text.getParent()).getChildAt(1).performClick();
        assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS,
                shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void enabledButNotDefaultAsksToPickAndContinueMovesToSettings() throws Exception {
        enable(false);
        launch();
        TextView text = activity.findViewById(R.id.onboard_text);
        assertEquals(key(R.string.ask4pick), text.getText().toString());
        ((ViewGroup) text.getParent()).getChildAt(1).performClick();
        idle();
        assertNotNull(activity.findViewById(android.R.id.list));
    }

    @Test
    public void settingsShowRowsAndStartManualAboutAndColourScreens() throws Exception {
        enable(true);
        launch();
        assertNull(activity.findViewById(R.id.onboard_text));
        assertEquals("100 %", summary(position(R.string.prefs_size_key)));
        int theme = position(R.string.prefs_color_theme_key);
        assertEquals("Icy", summary(theme));
        ViewGroup ad = activity.findViewById(R.id.adview_container);
        assertEquals(1, ad.getChildCount()); // the ad loaded: its placeholder text is gone
        assertEquals("Ad placeholder", ((TextView) ad.getChildAt(0)).getText().toString());
        click(theme);
        assertEquals(ColorActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        for (String[] names : new String[][] {{"Manual", "manual.ManualActivity"},
                {"About", "preferences.AboutActivity"}}) {
            for (int i = 0; i < list.getCount(); i++) {
                if (names[0].equals(((android.preference.Preference) list.getItemAtPosition(i)).getTitle())) click(i);
            }
            assertEquals("com.gmail.in2horizon.quicktype." + names[1],
                    shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void dictionarySwitchEnablesAndDisablesLearnWords() throws Exception {
        enable(true);
        launch();
        int dict = position(R.string.prefs_dict_key), learn = position(R.string.prefs_dictuser_key);
        assertTrue(row(learn).isEnabled());
        click(dict);
        assertFalse(prefs.getBoolean(key(R.string.prefs_dict_key), true));
        assertFalse(row(learn).isEnabled());
        click(dict);
        assertTrue(row(learn).isEnabled());
    }

    @Test
    public void movingSizeBarStoresSizeAndShowsIt() throws Exception {
        enable(true);
        launch();
        int size = position(R.string.prefs_size_key);
        SeekBar bar = row(size).findViewById(R.id.seekbar);
        assertEquals(10, bar.getProgress());
        bar.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        assertEquals(11, prefs.getInt(key(R.string.prefs_size_key), 0));
        assertEquals("110 %", summary(size));
    }

    /** A learned word: the erase flag is cleared and user.db made, as the keyboard does it. */
    private SuggestionEngine learn() throws Exception {
        SuggestionEngine engine = new SuggestionEngine(ctx, new Handler(Looper.getMainLooper()), "en", 3);
        engine.executor.submit(() -> engine.learnWord("hello", ctx)).get();
        return engine;
    }

    private Button eraseButton() {
        return row(position(R.string.prefs_dictuser_erase_key)).findViewById(R.id.prefs_erase_dictuser_button);
    }

    private AlertDialog confirmErase() {
        assertTrue(eraseButton().isEnabled());
        eraseButton().performClick();
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void eraseAsksFirstThenDeletesUserDictionaryAndDisablesButton() throws Exception {
        File db = ctx.getDatabasePath("user.db");
        learn().close();
        enable(true);
        launch();
        confirmErase().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(db.exists());
        assertTrue(eraseButton().isEnabled());
        confirmErase().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(db.exists());
        assertTrue(prefs.getBoolean(key(R.string.prefs_dictuser_erase_key), false));
        assertFalse(eraseButton().isEnabled());
    }

    @Test
    public void eraseWhileKeyboardRunsGivesEngineAnEmptyDictionary() throws Exception {
        SuggestionEngine engine = learn();
        SuggestionEngine.instance = engine;
        enable(true);
        launch();
        confirmErase().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(List.of(), engine.executor.submit(
                () -> engine.userDictionary.getSuggestions("hel", "en", 3)).get());
        engine.executor.submit(() -> engine.learnWord("hello", ctx)).get();
        assertEquals(List.of("hello"), engine.executor.submit(
                () -> engine.userDictionary.getSuggestions("hel", "en", 3)).get());
    }
}
