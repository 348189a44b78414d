package app.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.SeekBarPreference;

import app.text.StringHelper;

import com.gmail.in2horizon.quicktype.R;
import com.gmail.in2horizon.quicktype.preferences.SubtypePreference;

import java.util.ArrayList;
import java.util.Arrays;

public class SettingsFragment extends PreferenceFragmentCompat {
    public ArrayList themeValues;
    public ArrayList themeNames;
    /**
     * Kept in a field as a strong reference, because SharedPreferences holds its listeners weakly.
     * The same instance must be passed when unregistering in onDestroy.
     */
    public SharedPreferences.OnSharedPreferenceChangeListener sharedPreferenceListener;

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        getListView().setScrollBarSize(25);
        getListView().setScrollBarFadeDuration(0);
        getListView().setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
    }

    @Override
    public void onResume() {
        super.onResume();
        String id = getResources().getString(R.string.prefs_color_theme_key);
        Preference theme_pref = findPreference(id);

        // The stored theme code is mapped to its display name by index. This relies on themeValues
        // and themeNames having the same order. A stored code that is no longer listed shows as
        // the default theme.
        SharedPreferences prefs = getPreferenceManager().getSharedPreferences();
        String themeCode = prefs.getString(getResources().getString(R.string.prefs_color_theme_key),
                getResources().getString(R.string.color_theme_default_value));
        int themeIndex = themeValues.indexOf(themeCode);
        if (themeIndex < 0) {
            themeIndex = themeValues.indexOf(getResources().getString(R.string.color_theme_default_value));
        }
        theme_pref.setSummary((CharSequence) themeNames.get(themeIndex));
        //Refresh summary of language preference.
        SubtypePreference srp = ((SubtypePreference) findPreference(getString(R.string.language_key)));
        // The language preference may be absent, so it is checked for null first.
        if(srp!=null) srp.refreshSummary();
    }

    //Load preferences from xml.
    @Override
    public void onCreatePreferences(Bundle icicle, String s) {
        Context context = this.requireActivity();
        setPreferencesFromResource(R.xml.preferences, null);
        /* If filter status is changed, then UserDictPreference status must be changed as well.
        * */
        Preference pref = findPreference(getString(R.string.prefs_dict_key));
        if(pref!=null){
            // The new value is cast to Boolean, so this preference must deliver Boolean values.
            // Returning true accepts the change.
            pref.setOnPreferenceChangeListener((changedPref, newValue) -> {
                Preference userDictPref = findPreference(getString(R.string.prefs_dictuser_key));
                if(userDictPref!=null) userDictPref.setEnabled((Boolean) newValue);
                return true;
            });
        }
        //Sync the erase preference with the stored erase flag.
        String key = getString(R.string.prefs_dictuser_erase_key);
        Context con = getContext();
        if(con!=null) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(con);
            // A missing erase flag is read as true here.
            boolean eraseFlag = prefs.getBoolean(key, true);
            Preference eraseUserDictPref = findPreference(key);
            if (eraseUserDictPref != null) {
                // setEnabled is called with the inverse of the stored flag only when isEnabled()
                // equals that flag.
                if (eraseUserDictPref.isEnabled() == eraseFlag) {
                    eraseUserDictPref.setEnabled(!eraseFlag);
                    scrollToPreference(key);
                }
            }
        }
        //Keep the erase preference in sync when the flag changes.
        String eraseKey = getString(R.string.prefs_dictuser_erase_key);
        // Re-applies the inverted erase flag whenever its key changes. A missing value is read as
        // false here.
        sharedPreferenceListener = (sharedPrefs, changedKey) -> {
            if(changedKey.equals(eraseKey)){
                Preference eraseUserDictPref = findPreference(eraseKey);
                if(eraseUserDictPref!=null){
                    eraseUserDictPref.setEnabled(
                            !sharedPrefs.getBoolean(changedKey, false)
                    );
                    scrollToPreference(eraseKey);
                }
            }
        };
        con = getContext();
        // Registered only when getContext() is non-null. It is unregistered in onDestroy.
        if(con!=null)
            PreferenceManager.getDefaultSharedPreferences(con)
                .registerOnSharedPreferenceChangeListener(sharedPreferenceListener);

        //Theme values and names for the color theme preference summary.
        String[] _themeValues = context.getResources().getStringArray(R.array.color_theme_values);
        this.themeValues = new ArrayList<>(Arrays.asList(_themeValues));
        String[] _themeNames = context.getResources().getStringArray(R.array.color_theme_names);
        this.themeNames = new ArrayList<>(Arrays.asList(_themeNames));

        //Replace OnPreferenceChange listener to update preference.
        String id = getResources().getString(R.string.prefs_size_key);

        SeekBarPreference sbp = (SeekBarPreference) findPreference(id);
        //Set summary as percentage.
        sbp.setSummaryProvider((Preference.SummaryProvider<SeekBarPreference>) pref0 -> {
                    StringBuilder sb = StringHelper.startBuilder("");
                    // The summary is the value from getValue() times ten. For example, 7 becomes
                    // "70 %".
                    return sb.append(pref0.getValue() * 10)
                            .append(" %")
                            .toString();
                }
        );
        //Update preference.
        sbp.setOnPreferenceChangeListener(SizePreferenceChangeListener.INSTANCE);
        sbp.setUpdatesContinuously(true);
    }

    public static boolean applyPreferenceSize(Preference preference, Object newValue) {
        // The new value must be an Integer, or the cast throws ClassCastException.
        int val = (int) newValue;
        ((SeekBarPreference)preference).setValue(val);
        return false;
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        return v;
    }


    //Dereference preference changer after fragment is closed.
    @Override
    public void onDestroy() {
        Context con = getContext();
        if(con!=null){
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(con);
            // Unregisters the same listener instance that onCreatePreferences registered.
            prefs.unregisterOnSharedPreferenceChangeListener(sharedPreferenceListener);
        }
        super.onDestroy();
    }
}
