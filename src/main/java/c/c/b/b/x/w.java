package c.c.b.b.x;

import androidx.fragment.app.Fragment;

import java.util.LinkedHashSet;

/**
 * The listener set keeps insertion order and holds no duplicates. a returns false for a listener
 * that is already present.
 */
public abstract class w<S> extends Fragment {
    public final LinkedHashSet<v<S>> X = new LinkedHashSet<>();

    public void H0() {
        this.X.clear();
    }

    public boolean a(v<S> listener) {
        return this.X.add(listener);
    }
}
