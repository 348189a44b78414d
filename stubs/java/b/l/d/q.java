// Stand-in for AndroidX FragmentManager: wraps a platform android.app.FragmentManager.
package b.l.d;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("deprecation")
public class q {
    private final android.app.FragmentManager manager;

    /** Finds the fragments this manager holds. */
    public final FragmentStore c_4;

    public q(android.app.FragmentManager manager) {
        this.manager = manager;
        this.c_4 = new FragmentStore();
    }

    /** Begins a transaction on this manager. */
    public y a() {
        return new y(manager.beginTransaction());
    }

    /** The fragments currently added to this manager. */
    public List<Fragment> k() {
        List<Fragment> added = new ArrayList<>();
        for (android.app.Fragment fragment : manager.getFragments()) {
            if (fragment instanceof Fragment) {
                added.add((Fragment) fragment);
            }
        }
        return added;
    }

    public final class FragmentStore {
        /** The fragment added under this tag, or null. */
        public Fragment c(String tag) {
            android.app.Fragment fragment = manager.findFragmentByTag(tag);
            return fragment instanceof Fragment ? (Fragment) fragment : null;
        }
    }
}
