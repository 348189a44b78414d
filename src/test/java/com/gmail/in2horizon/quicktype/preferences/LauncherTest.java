/*
 * Runs MainPreferencesActivity through onboarding and into the settings under Robolectric.
 * enable() installs and enables our input method as the only one, with the default method set to
 * ours or to a foreign one. launch() builds the activity and toggles window focus, which is when
 * it rechecks setup. Settings rows are found by key or title, clicked through the ListView, and
 * the started activity is read from the shadow. A tall h1200dp configuration and a shadow
 * InputMethodManager apply to every test.
 */
package com.gmail.in2horizon.quicktype.preferences;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.*;
import android.content.pm.*;
import android.os.*;
import android.provider.Settings;
import android.view.*;
import android.view.inputmethod.*;
import android.widget.*;

import app.dictionary.SuggestionEngine;

import com.gmail.in2horizon.quicktype.QuickmoService;
import com.gmail.in2horizon.quicktype.R;
import com.gmail.in2horizon.quicktype.manual.ManualActivity;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;

import java.io.File;
import java.time.Duration;
import java.util.*;

/** The launcher: onboarding until the keyboard is enabled and picked, then the settings. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp", shadows = LauncherTest.Imm.class)
public class LauncherTest {
    /** The system's answer, missing in Robolectric: a method's declared subtypes are enabled. */
    @Implements(InputMethodManager.class)
    public static class Imm extends ShadowInputMethodManager {
        /**
         * Returns every subtype the given InputMethodInfo declares, in order, and ignores the
         * implicit flag.
         */
        @Implementation
        protected List<InputMethodSubtype> getEnabledInputMethodSubtypeList(InputMethodInfo imi, boolean implicit) {
            return java.util.stream.IntStream.range(0, imi.getSubtypeCount()).mapToObj(imi::getSubtypeAt).toList();
        }
    }

    private final Context ctx = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = android.preference.PreferenceManager.getDefaultSharedPreferences(ctx);
    private ActivityController<MainPreferencesActivity> controller;
    private MainPreferencesActivity activity;
    private ListView list;
    private InputMethodInfo ours;

    @Before
    public void reset() {
        // Clears the engine singleton so an erase in one test never reaches an engine left by
        // another.
        SuggestionEngine.instance = null;
    }

    static void idle() {
        // Runs main-looper tasks that fall due within the next 500 ms of clock time, covering the
        // posted UI work these tests wait for.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private void launch() {
        // setup() takes the activity through create, start, resume and becoming visible.
        controller = Robolectric.buildActivity(MainPreferencesActivity.class).setup();
        activity = controller.get();
        refocus();
    }

    /** Focus comes (back) to the launcher, e.g. from the system settings. */
    private void refocus() {
        // Losing and regaining focus makes the activity recheck setup. The list is looked up
        // afterwards because it exists only once the settings show, and it is null during
        // onboarding.
        controller.windowFocusChanged(false).windowFocusChanged(true);
        idle();
        list = activity.findViewById(android.R.id.list);
    }

    private void settings() throws Exception {
        enable(true);
        launch();
    }

    private String s(int id) { return ctx.getString(id); }

    /** The system's enabled methods hold ours; the default method is ours or another's. */
    private void enable(boolean asDefault) throws Exception {
        // Takes the first manifest service answering the input method intent, with its meta data
        // so InputMethodInfo can read the subtypes.
        ResolveInfo service = ctx.getPackageManager().queryIntentServices(
                new Intent(InputMethod.SERVICE_INTERFACE), PackageManager.GET_META_DATA).get(0);
        ours = new InputMethodInfo(ctx, service);
        var imm = shadowOf((InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE));
        imm.setInputMethodInfoList(List.of(ours));
        imm.setEnabledInputMethodInfoList(List.of(ours));
        // The default method is stored either as ours, flattened, or as an unrelated component;
        // the latter leaves the keyboard enabled but not picked.
        Settings.Secure.putString(ctx.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, asDefault
                ? new ComponentName(ctx, QuickmoService.class).flattenToShortString() : "com.other/.Keyboard");
    }

    private int position(String keyOrTitle) {
        for (int i = 0; i < list.getCount(); i++) {
            var p = (android.preference.Preference) list.getItemAtPosition(i);
            // Matches the preference key or its title; rows without a key are found by title, and
            // a missing row fails the test.
            if (keyOrTitle.equals(p.getKey()) || keyOrTitle.equals(p.getTitle())) return i;
        }
        throw new AssertionError("no row " + keyOrTitle);
    }

    private int position(int keyId) { return position(s(keyId)); }

    private View row(int position) {
        idle();
        // Child views exist only for visible rows, so the adapter position is shifted by the first
        // visible position.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    private String summary(int position) {
        return ((TextView) row(position).findViewById(android.R.id.summary)).getText().toString();
    }

    private Intent click(int position) {
        // Returns the activity the click started, or null when it started none.
        list.performItemClick(row(position), position, list.getItemIdAtPosition(position));
        idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * The continue button is the second child of the onboarding text's parent.
     */
    private void clickContinue() {
        ((ViewGroup) activity.findViewById(R.id.onboard_text).getParent()).getChildAt(1).performClick();
        idle();
    }

    @Test
    public void onboardingAsksToEnableAndContinueOpensInputMethodSettings() {
        launch();
        TextView text = activity.findViewById(R.id.onboard_text);
        assertTrue(text.getText().toString().startsWith(s(R.string.ask4enable)));
        // No settings list exists while onboarding shows.
        assertNull(list);
        clickContinue();
        assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void returningFocusRechecksSetupUntilKeyboardIsPicked() throws Exception {
        launch();
        enable(false);
        refocus();
        assertEquals(s(R.string.ask4pick),
                ((TextView) activity.findViewById(R.id.onboard_text)).getText().toString());
        clickContinue(); // shows the picker and moves on to the settings
        assertNotNull(activity.findViewById(android.R.id.list));
        // the settings cover the onboarding added under them
        assertEquals(255, ((View) activity.findViewById(R.id.preference_fragment_container).getParent()).getBackground().getAlpha());
        enable(true);
        refocus(); // settings already shown: not added twice
        // After a refocus with the settings already shown, the fragment count stays at two.
        assertEquals(2, activity.getFragmentManager().getFragments().size());
    }

    @Test
    public void settingsShowRowsAndAdAndStartTheirScreens() throws Exception {
        settings();
        assertNull(activity.findViewById(R.id.onboard_text));
        // The row summaries show the defaults before any change.
        assertEquals("100 %", summary(position(R.string.prefs_size_key)));
        assertEquals("Icy", summary(position(R.string.prefs_color_theme_key)));
        int language = position(R.string.language_key);
        assertEquals("English", summary(language));
        ViewGroup ad = activity.findViewById(R.id.adview_container);
        assertEquals(1, ad.getChildCount()); // the ad loaded and took the placeholder text's place
        assertEquals("Ad placeholder", ((TextView) ad.getChildAt(0)).getText().toString());
        assertEquals(ColorActivity.class.getName(), click(position(R.string.prefs_color_theme_key)).getComponent().getClassName());
        assertEquals(ManualActivity.class.getName(), click(position("Manual")).getComponent().getClassName());
        assertEquals(AboutActivity.class.getName(), click(position("About")).getComponent().getClassName());
        Intent subtypes = click(language);
        assertEquals(Settings.ACTION_INPUT_METHOD_SUBTYPE_SETTINGS, subtypes.getAction());
        // The language row opens the subtype settings for our input method's id.
        assertEquals(ours.getId(), subtypes.getStringExtra(Settings.EXTRA_INPUT_METHOD_ID));
        View adView = ad.getChildAt(0);
        launch(); // opened again: the loaded ad moves to the new screen
        assertSame(adView, ((ViewGroup) activity.findViewById(R.id.adview_container)).getChildAt(0));
    }

    @Test
    public void storedThemeNoLongerListedShowsAsTheDefault() throws Exception {
        // A stored theme value that is not in the list shows as the default, Icy.
        prefs.edit().putString(s(R.string.prefs_color_theme_key), "retired").commit();
        settings();
        assertEquals("Icy", summary(position(R.string.prefs_color_theme_key)));
    }

    @Test
    public void rotatedSettingsKeepOneListAndOneAdHeldByNoActivity() throws Exception {
        settings();
        // recreate() rebuilds the activity as a rotation would. The new activity must hold one
        // preference list and one ad, and the ad view's context must be the application, not an
        // activity.
        activity = controller.recreate().get();
        refocus();
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.preference_fragment_container)).getChildCount());
        ViewGroup ads = activity.findViewById(R.id.ad_fragment_container);
        assertEquals(1, ads.getChildCount());
        assertSame(ctx, ((ViewGroup) ads.findViewById(R.id.adview_container)).getChildAt(0).getContext());
    }

    @Test
    public void dictionarySwitchOffDisablesLearnWords() throws Exception {
        settings();
        int dict = position(R.string.prefs_dict_key), learn = position(R.string.prefs_dictuser_key);
        assertTrue(row(learn).isEnabled());
        click(dict);
        assertFalse(prefs.getBoolean(s(R.string.prefs_dict_key), true));
        assertFalse(row(learn).isEnabled());
    }

    @Test
    public void movingSizeBarStoresSizeAndShowsIt() throws Exception {
        settings();
        int size = position(R.string.prefs_size_key);
        SeekBar bar = row(size).findViewById(R.id.seekbar);
        assertEquals(10, bar.getProgress());
        // One D-pad right raises the progress from 10 to 11; the listener stores 11 and the
        // summary reads 110 %.
        bar.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        assertEquals(11, prefs.getInt(s(R.string.prefs_size_key), 0));
        assertEquals("110 %", summary(size));
    }

    /** The keyboard learns a word: user.db is made and the erase flag cleared. */
    private SuggestionEngine learn() throws Exception {
        // Learns "hello" on a separate engine's executor and waits with get(), so user.db exists
        // before the test goes on.
        SuggestionEngine engine = new SuggestionEngine(ctx, new Handler(Looper.getMainLooper()), "en", 3);
        engine.executor.submit(() -> engine.learnWord("hello", ctx)).get();
        return engine;
    }

    private static List<String> words(SuggestionEngine engine) throws Exception {
        // Queries the user dictionary on the engine's executor, the same thread that writes it.
        return engine.executor.submit(() -> engine.userDictionary.getSuggestions("hel", "en", 3)).get();
    }

    private Button eraseButton() {
        return row(position(R.string.prefs_dictuser_erase_key)).findViewById(R.id.prefs_erase_dictuser_button);
    }

    private void answerErase(int button) {
        // The erase button must be enabled before each try; clicking it opens a confirmation
        // dialog, and the given button of the latest dialog answers it.
        assertTrue(eraseButton().isEnabled());
        eraseButton().performClick();
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        idle();
    }

    @Test
    public void eraseAsksFirstThenDeletesUserDictionaryAndDisablesButton() throws Exception {
        File db = ctx.getDatabasePath("user.db");
        learn().close();
        settings();
        // Declining keeps user.db; confirming deletes it, sets the erase flag and disables the
        // button.
        answerErase(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(db.exists());
        answerErase(DialogInterface.BUTTON_POSITIVE);
        assertFalse(db.exists());
        assertTrue(prefs.getBoolean(s(R.string.prefs_dictuser_erase_key), false));
        assertFalse(eraseButton().isEnabled());
    }

    @Test
    public void eraseWhileKeyboardRunsLeavesEngineAnEmptyWorkingDictionary() throws Exception {
        SuggestionEngine engine = learn();
        // Making this engine the singleton lets the erase reach an engine that is running, as the
        // keyboard's would be.
        SuggestionEngine.instance = engine;
        settings();
        answerErase(DialogInterface.BUTTON_POSITIVE);
        // After the erase the engine returns no words, yet it still learns and finds a new one, so
        // its dictionary is empty but usable.
        assertEquals(List.of(), words(engine));
        engine.executor.submit(() -> engine.learnWord("hello", ctx)).get();
        assertEquals(List.of("hello"), words(engine));
    }
}
