// Stand-in for AndroidX FragmentManager: wraps a platform android.app.FragmentManager.
package androidx.fragment.app;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("deprecation")
public class FragmentManager {
    private final android.app.FragmentManager manager;

    public FragmentManager(android.app.FragmentManager manager) {
        this.manager = manager;
    }

    /** Begins a transaction on this manager. */
    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(manager.beginTransaction());
    }

    /** The fragments currently added to this manager. */
    public List<Fragment> getFragments() {
        List<Fragment> added = new ArrayList<>();
        for (android.app.Fragment fragment : manager.getFragments()) {
            // Platform fragments of other types are left out here, while AndroidX lists every
            // added fragment.
            if (fragment instanceof Fragment) {
                added.add((Fragment) fragment);
            }
        }
        return added;
    }

    /** The fragment added under this tag, or null. */
    public Fragment findFragmentByTag(String tag) {
        android.app.Fragment fragment = manager.findFragmentByTag(tag);
        return fragment instanceof Fragment ? (Fragment) fragment : null;
    }
}
