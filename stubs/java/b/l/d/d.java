// Stand-in for AndroidX FragmentActivity: an Activity whose fragments are run by the platform
// fragment manager.
package b.l.d;

import android.app.Activity;

@SuppressWarnings("deprecation")
public class d extends Activity {
    /** The fragment manager of this activity. */
    public q h() {
        return new q(getFragmentManager());
    }
}
