/*
 * Starts the manual, about and colour screens as Robolectric activities and checks them through
 * their views. Host.all collects every view of a class under a root, which is how pager pages and
 * theme rows are reached without knowing which pages are built. Each start and action is followed
 * by LauncherTest.idle, so posted layout and paging work has run.
 */
package com.gmail.in2horizon.quicktype.preferences;

import static app.start.Host.all;
import static com.gmail.in2horizon.quicktype.preferences.LauncherTest.idle;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.*;
import android.os.SystemClock;
import android.text.Spanned;
import android.view.*;
import android.widget.*;

import app.keyboard.ColorTheme;
import app.settings.LicensesSpan;
import app.tutorial.TutorialAdapter;

import com.gmail.in2horizon.quicktype.R;
import com.gmail.in2horizon.quicktype.manual.ManualActivity;
import com.google.android.material.tabs.TabLayout;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

import java.util.*;

/** The screens the settings open: the manual, about and the colour themes. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    @Before
    public void reset() {
        ColorTheme.instance = null;
    }

    private static <T extends Activity> T start(Class<T> type) {
        T activity = Robolectric.buildActivity(type).setup().get();
        idle();
        return activity;
    }

    private static void touch(View view, long time, int action, float x) {
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, action, x, view.getHeight() / 2f, 0));
    }

    @Test
    public void manualPagesFollowTabsAndDoneOnLastPageCloses() {
        ManualActivity manual = start(ManualActivity.class);
        View pager = manual.findViewById(R.id.manual_pager);
        TabLayout tabs = manual.findViewById(R.id.tab_layout);
        // Seven tabs, one per page; clicking tab 6 moves to the last page, so the pages near it
        // get built too.
        assertEquals(7, tabs.getTabCount());
        tabs.getChildAt(6).performClick();
        idle();
        Map<String, View> pages = new HashMap<>();
        // Pages are keyed by their text, since the pager's child order need not follow page order.
        for (View page : all(pager, ScrollView.class, new ArrayList<>())) {
            pages.put(((TextView) page.findViewById(R.id.manual_text)).getText().toString(), page);
        }
        int[] texts = {R.string.welcome0, R.string.welcome1, R.string.welcome2, R.string.welcome4,
                R.string.welcome5, R.string.welcome6}; // pages 0-2 built first, 4-6 near the last
        for (int text : texts) {
            View done = pages.get(manual.getString(text)).findViewById(R.id.manual_btt_done);
            // Only the welcome6 page, the last one, shows its done button.
            assertEquals(text == R.string.welcome6, done.getVisibility() == View.VISIBLE);
        }
        long t = SystemClock.uptimeMillis(); // a finger drawn to the right turns back a page
        touch(pager, t, MotionEvent.ACTION_DOWN, 20);
        // Five 40 px moves within 60 ms, from x 20 to 220, make a fast rightward drag that turns
        // back from page 6 to page 5.
        for (int i = 1; i <= 5; i++) touch(pager, t + 10 * i, MotionEvent.ACTION_MOVE, 20 + 40 * i);
        touch(pager, t + 60, MotionEvent.ACTION_UP, 220);
        idle();
        assertEquals(5, tabs.getSelectedTabPosition());
        pages.get(manual.getString(R.string.welcome6)).findViewById(R.id.manual_btt_done).performClick();
        assertTrue(manual.isFinishing());
        TutorialAdapter adapter = new TutorialAdapter(manual); // a holder of the last page reused
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(manual), 0);
        adapter.onBindViewHolder(holder, 6);
        // Binding the last page and then an earlier one to the same holder must hide the done
        // button again.
        adapter.onBindViewHolder(holder, 2);
        assertNotEquals(View.VISIBLE, holder.itemView.findViewById(R.id.manual_btt_done).getVisibility());
    }

    @Test
    public void aboutShowsLinksAndLicencesUntilBack() {
        AboutActivity about = start(AboutActivity.class);
        assertEquals("Quicktype 1.0", about.getTitle().toString());
        TextView links = about.findViewById(R.id.about_links_textview);
        for (int id : new int[] {R.string.privacy_policy, R.string.terms_of_use, R.string.third_party,
                R.string.mail_address}) {
            assertTrue(about.getString(id), links.getText().toString().contains(about.getString(id)));
        }
        Spanned text = (Spanned) links.getText();
        LicensesSpan[] licences = text.getSpans(0, text.length(), LicensesSpan.class);
        assertEquals(1, licences.length);
        licences[0].onClick(links); // what LinkMovementMethod does on a tap on the span
        assertEquals("file:///android_asset/html/third_party_licenses.html",
                shadowOf((android.webkit.WebView) about.findViewById(1)).getLastLoadedUrl());
        assertNull(about.findViewById(R.id.about_links_textview));
        // The first back removes the WebView and brings back the links without finishing; only the
        // second back finishes.
        about.onBackPressed();
        assertNull(about.findViewById(1));
        assertNotNull(about.findViewById(R.id.about_links_textview));
        assertFalse(about.isFinishing());
        about.onBackPressed();
        assertTrue(about.isFinishing());
    }

    @Test
    public void colourRowClickStoresThemeAndMovesTheCheckAcrossPages() {
        android.content.SharedPreferences prefs = android.preference.PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // The value is stored under a literal key and read back below by the resource key, so the
        // two must match; "dark" is the third row.
        prefs.edit().putString("color_theme_key", "dark").commit();
        ColorActivity colours = start(ColorActivity.class);
        List<RadioButton> radios = all(colours.findViewById(R.id.manual_pager), RadioButton.class, new ArrayList<>());
        assertEquals(List.of("Icy", "Deep", "Dark", "Marine"), radios.stream().map(r -> r.getText().toString()).toList());
        assertChecked(radios, 2);
        ((View) radios.get(1).getParent()).performClick();
        idle();
        // Clicking the second row stores "deep" and moves the check onto it.
        assertEquals("deep", prefs.getString(colours.getString(R.string.prefs_color_theme_key), null));
        assertChecked(radios, 1);
        ViewGroup row = (ViewGroup) radios.get(0).getParent();
        View preview = row.findViewById(R.id.themePreview);
        row.removeView(preview); // taken off and put back at the same size
        row.addView(preview);
        idle();
        // Bitmap.createBitmap rejects a zero width or height, so this also checks that the preview
        // kept a laid-out size after being put back.
        preview.draw(new Canvas(Bitmap.createBitmap(preview.getWidth(), preview.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void storedThemeNoLongerListedShowsAsTheDefault() {
        android.preference.PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("color_theme_key", "retired").commit();
        ColorActivity colours = start(ColorActivity.class);
        // An unlisted stored value checks the first row, Icy.
        assertChecked(all(colours.findViewById(R.id.manual_pager), RadioButton.class, new ArrayList<>()), 0);
    }

    private static void assertChecked(List<RadioButton> radios, int checked) {
        // Exactly the given row is checked, and every other row is not.
        for (int i = 0; i < radios.size(); i++) assertEquals("row " + i, i == checked, radios.get(i).isChecked());
    }
}
