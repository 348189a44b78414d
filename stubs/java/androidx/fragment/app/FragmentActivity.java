// Stand-in for AndroidX FragmentActivity: an Activity whose fragments are run by the platform
// fragment manager.
package androidx.fragment.app;

import android.app.Activity;

@SuppressWarnings("deprecation")
public class FragmentActivity extends Activity {
    /** The fragment manager of this activity. */
    public FragmentManager getSupportFragmentManager() {
        // A new wrapper is made on each call, whereas AndroidX returns one lasting manager.
        return new FragmentManager(getFragmentManager());
    }
}
