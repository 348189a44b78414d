// Stand-in for AndroidX PreferenceFragmentCompat: a fragment that inflates a preference XML with
// the platform preference manager and shows the preferences in a platform ListView.
package androidx.preference;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

@SuppressWarnings("deprecation")
public abstract class PreferenceFragmentCompat extends Fragment {
    /** First request code of activities the preferences start for a result. */
    private static final int REQUEST_CODE = 100;

    private PreferenceManager manager;
    private PreferenceScreen screen;
    private ListView list;
    /** Key of the preference to bring into view once the list is shown. */
    private String scrollKey;

    /** Fills the fragment with preferences, e.g. with setPreferencesFromResource(xml, rootKey). */
    public abstract void onCreatePreferences(Bundle savedInstanceState, String rootKey);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        manager = new PreferenceManager(getActivity(), REQUEST_CODE);
        onCreatePreferences(savedInstanceState, null);
    }

    /** Inflates the preference XML and shows it; the only caller passes no rootKey. */
    public void setPreferencesFromResource(int preferencesResId, String rootKey) {
        // rootKey is ignored in this stub, while AndroidX roots the screen at the preference with
        // that key and throws if it is not a PreferenceScreen.
        screen = manager.inflateFromResource(getActivity(), preferencesResId, null);
        if (list != null) {
            screen.bind(list);
        }
    }

    /** The preference with this key, or null. */
    public Preference findPreference(CharSequence key) {
        return screen == null ? null : (Preference) screen.findPreference(key);
    }

    /** The list the preferences are shown in. */
    public ListView getListView() {
        return list;
    }

    public PreferenceManager getPreferenceManager() {
        return manager;
    }

    /** Scrolls the list, when needed, until the row of the preference with this key shows. */
    public void scrollToPreference(String key) {
        scrollKey = key;
        if (list != null) {
            list.post(this::scrollToKey);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        list = new ListView(getActivity());
        list.setId(android.R.id.list);
        list.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (screen != null) {
            screen.bind(list);
        }
        if (scrollKey != null) {
            list.post(this::scrollToKey);
        }
        return list;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        list = null;
    }

    private void scrollToKey() {
        if (list == null || screen == null || scrollKey == null) {
            return;
        }
        android.preference.Preference target = screen.findPreference(scrollKey);
        scrollKey = null;
        ListAdapter adapter = screen.getRootAdapter();
        for (int position = 0; position < adapter.getCount(); position++) {
            if (adapter.getItem(position) == target) {
                list.smoothScrollToPosition(position);
                return;
            }
        }
    }
}
