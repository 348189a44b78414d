/*
 * Entry screen of the settings that guides setup before showing the preferences. Each time the
 * window gains focus, it checks whether an input method from this package is enabled and whether
 * QuickmoService is the default, then picks a SetupStep. Unfinished setup shows the onboarding
 * fragment with matching text and stores the matching action in pendingAction, which onClick runs.
 * A DONE step shows the settings fragment. Both fragments live in fields and are fetched again by
 * tag after recreation.
 */
package com.gmail.in2horizon.quicktype.preferences;

import android.content.ComponentName;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import app.settings.OnboardFragment;
import app.settings.SettingsContainerFragment;
import app.text.StringHelper;

import com.gmail.in2horizon.quicktype.QuickmoService;
import com.gmail.in2horizon.quicktype.R;

public class MainPreferencesActivity extends AppCompatActivity {
    /**
     * Tags used to find the fragments in the fragment manager after the activity is recreated.
     */
    private static final String FRAG_PREFS_TAG = "prefs_tag";
    private static final String FRAG_ONBOARD_TAG = "onboard_tag";

    /**
     * Static, so it reflects the focus of whichever instance changed it last.
     */
    public static boolean windowVisible = false;

    /**
     * The focus check assigns only METHOD_ENABLER, METHOD_PICKER and DONE.
     */
    public enum SetupStep { SHOW_MIUI, METHOD_ENABLER, METHOD_PICKER, DONE }
    public SettingsContainerFragment prefsFragment;
    public OnboardFragment onboardFragment;
    public Runnable pendingAction;
    public Intent pendingIntent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        PreferenceManager.getDefaultSharedPreferences(this);
        Resources resources = getResources();
        String permissionKey = resources.getString(R.string.should_ask_permission_key);
        if (savedInstanceState != null) {
            // After recreation the fragment manager restores the fragments itself, so they are
            // fetched by tag rather than created a second time.
            prefsFragment = (SettingsContainerFragment) getSupportFragmentManager().findFragmentByTag(FRAG_PREFS_TAG);
            onboardFragment = (OnboardFragment) getSupportFragmentManager().findFragmentByTag(FRAG_ONBOARD_TAG);
        }
        // On first launch, or when a lookup found nothing, new fragments are created; they are
        // only added later by transactions.
        if (prefsFragment == null) {
            prefsFragment = new SettingsContainerFragment();
        }
        if (onboardFragment == null) {
            onboardFragment = new OnboardFragment();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        String windowFocusState = "visible=" + hasFocus;
        windowVisible = hasFocus;

        if (windowVisible) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            boolean isInputMethodEnabled = false;
            // Enabled is judged by package name alone: any enabled input method from this package
            // counts.
            for (InputMethodInfo imi : imm.getEnabledInputMethodList()) {
                if (imi.getPackageName().equals(getPackageName())) {
                    isInputMethodEnabled = true;
                    break;
                }
            }
            SetupStep step;
            if (!isInputMethodEnabled) {
                step = SetupStep.METHOD_ENABLER;
            } else {
                // DEFAULT_INPUT_METHOD holds the flattened component name of the default, in
                // "package/class" form, which unflattenFromString parses back.
                final String defaultMethodID = Settings.Secure.getString(
                        getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);
                final ComponentName componentName = ComponentName.unflattenFromString(defaultMethodID);
                final ComponentName ourComponentName = new android.content.ComponentName
                        (this, QuickmoService.class);
                // A null parse result compares unequal here, so it leads to METHOD_PICKER.
                if (!ourComponentName.equals(componentName)) {
                    step = SetupStep.METHOD_PICKER;
                } else {
                    step = SetupStep.DONE;
                }
            }

            if (step == SetupStep.DONE) {
                SettingsContainerFragment prefs = (SettingsContainerFragment)
                        getSupportFragmentManager().findFragmentByTag(FRAG_PREFS_TAG);
                // Returns early when settings are already visible, so repeated focus gains do not
                // add extra copies.
                if (prefs != null && prefs.isVisible()) {
                    return;
                }
                showPrefsFragment();
            } else {
                OnboardFragment onboard = (OnboardFragment) getSupportFragmentManager().findFragmentByTag(FRAG_ONBOARD_TAG);
                // The onboarding fragment is added only when it is missing or hidden; its text is
                // updated on every check either way.
                if (onboard == null || !onboard.isVisible()) {
                    FragmentTransaction transaction;
                    transaction = getSupportFragmentManager().beginTransaction();
                    transaction.setCustomAnimations(R.anim.left_fragment_enter, R.anim.left_fragment_exit);
                    transaction.add(android.R.id.content, onboardFragment, FRAG_ONBOARD_TAG);
                    transaction.commit();
                }

                Resources resources = getResources();
                switch (step) {
                    case METHOD_ENABLER:
                        // The enable step joins the request text with privacy policy and terms
                        // links, each URL being the base resource plus language_extension.
                        String stepText = StringHelper.concatThreeStrings(
                            getString(R.string.ask4enable),
                            "<br/><br/><a href=\""
                                    + resources.getString(R.string.policy_url)
                                    + getString(R.string.language_extension)
                                    + "\">" + getString(R.string.privacy_policy) + "</a>",
                            "<br/><br/><a href=\""
                                    + resources.getString(R.string.terms_url)
                                    + getString(R.string.language_extension)
                                    + "\">" + getString(R.string.terms_of_use) + "</a>");
                        onboardFragment.setHtmlText(stepText);
                        // The method reference is stored, not run; the user's click through
                        // onClick starts the settings screen.
                        pendingAction = this::openInputMethodSettings;
                        break;
                    case METHOD_PICKER:
                        stepText = this.getString(R.string.ask4pick);
                        onboardFragment.setHtmlText(stepText);
                        // Picking happens in the system dialog; this step's action also adds the
                        // settings fragment.
                        pendingAction = this::showInputMethodPicker;
                        break;
                    case SHOW_MIUI:
                        stepText = this.getString(R.string.ask4permission);
                        onboardFragment.setHtmlText(stepText);
                        pendingAction = this::launchPendingIntent;
                        break;
                }
            }
        }
    }

    public final void showPrefsFragment() {
        FragmentTransaction transaction;
        transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.right_fragment_enter, R.anim.right_fragment_exit);
        transaction.add(android.R.id.content, prefsFragment, FRAG_PREFS_TAG);
        transaction.commit();
    }

    public void onClick(View v) {
        // pendingAction is set only by a focus check that did not reach DONE, so a click before
        // that throws NullPointerException.
        pendingAction.run();
    }

    public final void openInputMethodSettings() {
        startActivity(new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS));
    }

    public final void showInputMethodPicker() {
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
                .showInputMethodPicker();
        // Adds the settings fragment right away, without waiting for the choice made in the
        // picker.
        showPrefsFragment();
    }

    public final void launchPendingIntent() {
        startActivity(pendingIntent);
        showPrefsFragment();
    }
}
