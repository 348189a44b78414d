// Stand-in for AndroidX Fragment: a platform android.app.Fragment with the AndroidX accessors
// and lifecycle callbacks (p0 on resume, k0 on start, b0 on destroy).
package androidx.fragment.app;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import b.l.d.d;
import b.l.d.q;

@SuppressWarnings("deprecation")
public class Fragment extends android.app.Fragment {
    /** Set by each lifecycle callback; checked after it to make sure the base was reached. */
    public boolean F;

    public Context n() {
        return getContext();
    }

    public Resources A() {
        return getResources();
    }

    public LayoutInflater t() {
        return getLayoutInflater();
    }

    public View H() {
        return getView();
    }

    public Bundle l() {
        return getArguments();
    }

    public d g() {
        return (d) getActivity();
    }

    /** The manager of the fragments nested in this one. */
    public q m() {
        return new q(getChildFragmentManager());
    }

    public String a(int resId) {
        return getString(resId);
    }

    public boolean S() {
        return isVisible();
    }

    /** Called when the fragment resumes. */
    public void p0() {
        F = true;
    }

    /** Called when the fragment starts. */
    public void k0() {
        F = true;
    }

    /** Called when the fragment is destroyed. */
    public void b0() {
        F = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        F = false;
        p0();
        checkCalled("p0");
    }

    @Override
    public void onStart() {
        super.onStart();
        F = false;
        k0();
        checkCalled("k0");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        F = false;
        b0();
        checkCalled("b0");
    }

    /** Throws unless the callback just run set F (itself or through super). */
    protected final void checkCalled(String callback) {
        if (!F) {
            throw new IllegalStateException("Fragment " + this
                    + " did not call through to super." + callback + "()");
        }
    }
}
