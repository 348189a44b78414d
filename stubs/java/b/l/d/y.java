// Stand-in for AndroidX FragmentTransaction: wraps a platform android.app.FragmentTransaction.
package b.l.d;

import androidx.fragment.app.Fragment;

@SuppressWarnings("deprecation")
public class y {
    private final android.app.FragmentTransaction transaction;

    /** Animator resources for fragments added from now on: enter, exit, pop enter, pop exit. */
    public int b_4;
    public int c_4;
    public int d;
    public int e;

    public y(android.app.FragmentTransaction transaction) {
        this.transaction = transaction;
    }

    /** Sets the enter and exit animations, with no pop animations. */
    public y a(int enter, int exit) {
        b_4 = enter;
        c_4 = exit;
        d = 0;
        e = 0;
        return this;
    }

    /** Adds the fragment to the container view, with the animations set at this point. */
    public y a(int containerViewId, Fragment fragment, String tag) {
        transaction.setCustomAnimations(b_4, c_4, d, e);
        transaction.add(containerViewId, fragment, tag);
        return this;
    }

    /** Commits the transaction; it runs on the main thread soon after. */
    public int a() {
        return transaction.commit();
    }
}
