package app.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.preference.Preference;
import androidx.preference.SeekBarPreference;

import b.p.f;
import b.p.k;

import app.text.StringHelper;

import com.gmail.in2horizon.quicktype.R;
import com.gmail.in2horizon.quicktype.preferences.SubtypePreference;

import java.util.ArrayList;
import java.util.Arrays;

public class SettingsFragment extends f {
    public ArrayList themeValues;
    public ArrayList themeNames;
    /**
     * Kept in a field as a strong reference, because SharedPreferences holds its listeners weakly.
     * The same instance must be passed when unregistering in b0.
     */
    public SharedPreferences.OnSharedPreferenceChangeListener sharedPreferenceListener;

    @Override
    public void a(Bundle bundle) {
        F = true;
        J0().setScrollBarSize(25);
        J0().setScrollBarFadeDuration(0);
        J0().setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
    }

    @Override
    public void p0() {
        F = true;
        String id = (String) A().getString(R.string.prefs_color_theme_key);
        Preference theme_pref = a((CharSequence) id);

        // The stored theme code is mapped to its display name by index. This relies on themeValues
        // and themeNames having the same order. A stored code that is no longer listed shows as
        // the default theme.
        SharedPreferences prefs = K0().c();
        String themeCode = prefs.getString(A().getString(R.string.prefs_color_theme_key),
                A().getString(R.string.color_theme_default_value));
        int themeIndex = themeValues.indexOf(themeCode);
        if (themeIndex < 0) {
            themeIndex = themeValues.indexOf(A().getString(R.string.color_theme_default_value));
        }
        theme_pref.a((CharSequence) themeNames.get(themeIndex));
        //Refresh summary of language preference.
        SubtypePreference srp = ((SubtypePreference) a((CharSequence) a(R.string.language_key)));
        // The language preference may be absent, so it is checked for null first.
        if(srp!=null) srp.refreshSummary();
    }

    //Load preferences from xml.
    @Override
    public void onCreatePreferences(Bundle icicle, String s) {
        Context context = this.g();
        a(R.xml.preferences, (String)null);
        /* If filter status is changed, then UserDictPreference status must be changed as well.
        * */
        Preference pref = a((CharSequence)a(R.string.prefs_dict_key));
        if(pref!=null){
            // The new value is cast to Boolean, so this preference must deliver Boolean values.
            // Returning true accepts the change.
            pref.a((changedPref, obj) -> {
                Preference userDictPref = a((CharSequence)a(R.string.prefs_dictuser_key));
                if(userDictPref!=null) userDictPref.f((Boolean) obj);
                return true;
            });
        }
        //Sync the erase preference with the stored erase flag.
        String key = a(R.string.prefs_dictuser_erase_key);
        Context con = n();
        if(con!=null) {
            SharedPreferences prefs = k.a(con);
            // A missing erase flag is read as true here.
            boolean eraseFlag = prefs.getBoolean(key, true);
            Preference eraseUserDictPref = a((CharSequence) key);
            if (eraseUserDictPref != null) {
                // g is called with the inverse of the stored flag only when x() equals that flag.
                if (eraseUserDictPref.x() == eraseFlag) {
                    eraseUserDictPref.g(!eraseFlag);
                    b(key);
                }
            }
        }
        //Keep the erase preference in sync when the flag changes.
        String eraseKey = a(R.string.prefs_dictuser_erase_key);
        // Re-applies the inverted erase flag whenever its key changes. A missing value is read as
        // false here.
        sharedPreferenceListener = (sharedPrefs, changedKey) -> {
            if(changedKey.equals(eraseKey)){
                Preference eraseUserDictPref = a((CharSequence)eraseKey);
                if(eraseUserDictPref!=null){
                    eraseUserDictPref.g(
                            !sharedPrefs.getBoolean(changedKey, false)
                    );
                    b(eraseKey);
                }
            }
        };
        con = n();
        // Registered only when n() is non-null. It is unregistered in b0.
        if(con!=null)
            k.a(con)
                .registerOnSharedPreferenceChangeListener(sharedPreferenceListener);

        //Theme values and names for the color theme preference summary.
        String[] _themeValues = context.getResources().getStringArray(R.array.color_theme_values);
        this.themeValues = new ArrayList<>(Arrays.asList(_themeValues));
        String[] _themeNames = context.getResources().getStringArray(R.array.color_theme_names);
        this.themeNames = new ArrayList<>(Arrays.asList(_themeNames));

        //Replace OnPreferenceChange listener to update preference.
        String id = A().getString(R.string.prefs_size_key);

        SeekBarPreference sbp = (SeekBarPreference) a((CharSequence) id);
        //Set summary as percentage.
        sbp.a((Preference.g<SeekBarPreference>) pref0 -> {
                    StringBuilder sb = StringHelper.startBuilder("");
                    // The summary is the value from H() times ten. For example, 7 becomes "70 %".
                    return sb.append(pref0.H() * 10)
                            .append(" %")
                            .toString();
                }
        );
        //Update preference.
        sbp.a(SizePreferenceChangeListener.INSTANCE);
        sbp.h(true);
    }

    public static boolean applyPreferenceSize(Preference preference, Object newValue) {
        // The new value must be an Integer, or the cast throws ClassCastException.
        int val = (int) newValue;
        ((SeekBarPreference)preference).i(val);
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
    public void b0() {
        Context con = n();
        if(con!=null){
            SharedPreferences prefs = k.a(con);
            // Unregisters the same listener instance that onCreatePreferences registered.
            prefs.unregisterOnSharedPreferenceChangeListener(sharedPreferenceListener);
        }
        super.b0();
    }
}
