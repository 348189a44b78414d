package com.gmail.in2horizon.quicktype.preferences;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.text.Spanned;
import android.view.*;
import android.webkit.WebView;
import android.widget.*;

import androidx.viewpager2.widget.ViewPager2;

import app.keyboard.ColorTheme;
import app.settings.LicensesSpan;

import com.gmail.in2horizon.quicktype.R;
import com.gmail.in2horizon.quicktype.manual.ManualActivity;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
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

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private static void back(Activity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    /** Every view of the type under the view, in order. */
    private static <T extends View> List<T> all(View view, Class<T> type, List<T> found) {
        if (type.isInstance(view)) found.add(type.cast(view));
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) all(((ViewGroup) view).getChildAt(i), type, found);
        }
        return found;
    }

    @Test
    public void manualPagesFollowTabsAndDoneOnLastPageCloses() {
        ManualActivity manual = start(ManualActivity.class);
        ViewPager2 pager = manual.findViewById(R.id.manual_pager);
        TabLayout tabs = manual.findViewById(R.id.tab_layout);
        assertEquals(7, tabs.getTabCount());
        assertEquals(0, tabs.getSelectedTabPosition());
        tabs.getChildAt(6).performClick();
        idle();
        assertEquals(6, pager.getCurrentItem());
        Map<String, View> pages = new HashMap<>();
        for (View page : all(pager, ScrollView.class, new ArrayList<>())) {
            pages.put(((TextView) page.findViewById(R.id.manual_text)).getText().toString(), page);
        }
        assertEquals(6, pages.size()); // pages 0-2 built first, 4-6 once the last page came near
        int[] texts = {R.string.welcome0, R.string.welcome1, R.string.welcome2, R.string.welcome3,
                R.string.welcome4, R.string.welcome5, R.string.welcome6};
        for (int i = 0; i < 7; i++) {
            View page = pages.get(manual.getString(texts[i]));
            if (i != 3) assertEquals(i == 6, page.findViewById(R.id.manual_btt_done).isShown());
        }
        swipeRight(pager);
        assertEquals(5, pager.getCurrentItem());
        assertEquals(5, tabs.getSelectedTabPosition());
        pages.get(manual.getString(R.string.welcome6)).findViewById(R.id.manual_btt_done).performClick();
        assertTrue(manual.isFinishing());
    }

    /** A finger drawn left to right across the pager, which turns back a page. */
    private static void swipeRight(View pager) {
        long t = SystemClock.uptimeMillis();
        float y = pager.getHeight() / 2f;
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, y, 0));
        for (int i = 1; i <= 5; i++) {
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, 20 + 40 * i, y, 0));
        }
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 220, y, 0));
        idle();
    }

    @Test
    public void aboutShowsLinksAndLicencesUntilBack() {
        AboutActivity about = start(AboutActivity.class);
        assertEquals("Quicktype 1.0", about.getTitle().toString());
        TextView links = about.findViewById(R.id.about_links_textview);
        String text = links.getText().toString();
        for (int id : new int[] {R.string.privacy_policy, R.string.terms_of_use,
                R.string.third_party, R.string.mail_address}) {
            assertTrue(about.getString(id), text.contains(about.getString(id)));
        }
        Spanned spanned = (Spanned) links.getText();
        LicensesSpan[] licences = spanned.getSpans(0, spanned.length(), LicensesSpan.class);
        assertEquals(1, licences.length);
        licences[0].onClick(links);
        WebView web = about.findViewById(1);
        assertEquals("file:///android_asset/html/third_party_licenses.html", shadowOf(web).getLastLoadedUrl());
        assertNull(about.findViewById(R.id.about_activity));
        back(about);
        assertNull(about.findViewById(1));
        assertNotNull(about.findViewById(R.id.about_links_textview));
        assertFalse(about.isFinishing());
        back(about);
        assertTrue(about.isFinishing());
    }

    @Test
    public void colourRowClickStoresThemeAndMovesTheCheckAcrossPages() {
        android.content.SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(
                org.robolectric.RuntimeEnvironment.getApplication());
        prefs.edit().putString("color_theme_key", "dark").commit();
        ColorActivity colours = start(ColorActivity.class);
        TabLayout tabs = colours.findViewById(R.id.tab_layout);
        assertEquals(2, tabs.getTabCount());
        List<RadioButton> radios = all(colours.findViewById(R.id.manual_pager), RadioButton.class, new ArrayList<>());
        assertEquals(List.of(colours.getResources().getStringArray(R.array.color_theme_names)),
                radios.stream().map(r -> r.getText().toString()).toList());
        assertChecked(radios, 2);
        ((View) radios.get(1).getParent()).performClick();
        idle();
        assertEquals("deep", prefs.getString(colours.getString(R.string.prefs_color_theme_key), null));
        assertChecked(radios, 1);
    }

    private static void assertChecked(List<RadioButton> radios, int checked) {
        for (int i = 0; i < radios.size(); i++) assertEquals("row " + i, i == checked, radios.get(i).isChecked());
    }
}
