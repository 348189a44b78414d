// Stand-in for AndroidX FragmentTransaction: wraps a platform android.app.FragmentTransaction.
package androidx.fragment.app;

@SuppressWarnings("deprecation")
public class FragmentTransaction {
    private final android.app.FragmentTransaction transaction;

    /** Animator resources for fragments added from now on: enter, exit, pop enter, pop exit. */
    private int mEnterAnim;
    private int mExitAnim;
    private int mPopEnterAnim;
    private int mPopExitAnim;

    public FragmentTransaction(android.app.FragmentTransaction transaction) {
        this.transaction = transaction;
    }

    /** Sets the enter and exit animations, with no pop animations. */
    public FragmentTransaction setCustomAnimations(int enter, int exit) {
        mEnterAnim = enter;
        mExitAnim = exit;
        mPopEnterAnim = 0;
        mPopExitAnim = 0;
        return this;
    }

    /** Adds the fragment to the container view, with the animations set at this point. */
    public FragmentTransaction add(int containerViewId, Fragment fragment, String tag) {
        // The platform transaction takes animator resources only, while AndroidX also accepts view
        // animation resources.
        transaction.setCustomAnimations(mEnterAnim, mExitAnim, mPopEnterAnim, mPopExitAnim);
        transaction.add(containerViewId, fragment, tag);
        return this;
    }

    /** Commits the transaction; it runs on the main thread soon after. */
    public int commit() {
        return transaction.commit();
    }
}
