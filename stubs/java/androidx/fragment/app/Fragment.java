// Stand-in for AndroidX Fragment: a platform android.app.Fragment, whose own accessors and
// lifecycle callbacks serve under the AndroidX names.
package androidx.fragment.app;

@SuppressWarnings("deprecation")
public class Fragment extends android.app.Fragment {
    /** The activity this fragment is attached to; throws when it is not attached. */
    public final FragmentActivity requireActivity() {
        FragmentActivity activity = (FragmentActivity) getActivity();
        if (activity == null) {
            throw new IllegalStateException("Fragment " + this + " not attached to an activity.");
        }
        return activity;
    }
}
