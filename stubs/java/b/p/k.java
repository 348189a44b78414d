// Stand-in for AndroidX PreferenceManager: wraps a platform android.preference.PreferenceManager.
package b.p;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

@SuppressWarnings("deprecation")
public class k {
    private final PreferenceManager manager;

    public k(PreferenceManager manager) {
        this.manager = manager;
    }

    /** The app's default shared preferences. */
    public static SharedPreferences a(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /** The shared preferences the managed preferences are stored in. */
    public SharedPreferences c() {
        return manager.getSharedPreferences();
    }
}
