/*
 * A single shared listener for the size seek bar. It passes each new value to
 * SettingsFragment.applyPreferenceSize.
 */
package app.settings;

import androidx.preference.Preference;

public final class SizePreferenceChangeListener implements Preference.OnPreferenceChangeListener {
    public static final SizePreferenceChangeListener INSTANCE =
            new SizePreferenceChangeListener();
    private SizePreferenceChangeListener() {}

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        SettingsFragment.applyPreferenceSize(preference, newValue);
        // Returning false stops the framework from storing the value again, because setValue has
        // already stored it.
        return false;
    }
}
