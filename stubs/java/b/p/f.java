// Stand-in for AndroidX PreferenceFragmentCompat: a fragment that inflates a preference XML with
// the platform preference manager and shows the preferences in a platform ListView.
package b.p;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.preference.Preference;

@SuppressWarnings("deprecation")
public abstract class f extends Fragment {
    /** First request code of activities the preferences start for a result. */
    private static final int REQUEST_CODE = 100;

    private PreferenceManager platformManager;
    private k manager;
    private PreferenceScreen screen;
    private ListView list;
    /** Key of the preference to bring into view once the list is shown. */
    private String scrollKey;

    /** Fills the fragment with preferences, e.g. with a(xml, rootKey). */
    public abstract void onCreatePreferences(Bundle savedInstanceState, String rootKey);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        platformManager = new PreferenceManager(getActivity(), REQUEST_CODE);
        manager = new k(platformManager);
        onCreatePreferences(savedInstanceState, null);
    }

    /** Inflates the preference XML and shows it; the only caller passes no rootKey. */
    public void a(int preferencesResId, String rootKey) {
        screen = platformManager.inflateFromResource(getActivity(), preferencesResId, null);
        if (list != null) {
            screen.bind(list);
        }
    }

    /** The preference with this key, or null. */
    public Preference a(CharSequence key) {
        return screen == null ? null : (Preference) screen.findPreference(key);
    }

    /** The list the preferences are shown in. */
    public ListView J0() {
        return list;
    }

    public k K0() {
        return manager;
    }

    /** Called once the view exists. */
    public void a(Bundle savedInstanceState) {
        F = true;
    }

    /** Scrolls the list, when needed, until the row of the preference with this key shows. */
    public void b(String key) {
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
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        F = false;
        a(savedInstanceState);
        checkCalled("a");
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
