// Stand-in for AndroidX FragmentStateAdapter: a page adapter whose pages each hold a fragment.
// Every page is a FrameLayout with its own view id, and the page's fragment is added into it
// through the activity's fragment manager (the transaction runs on the main looper soon after, so
// the page must be in the activity's view hierarchy by then).
package androidx.viewpager2.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

public abstract class FragmentStateAdapter extends RecyclerView.Adapter {
    private final FragmentActivity activity;

    public FragmentStateAdapter(FragmentActivity activity) {
        this.activity = activity;
    }

    /** The fragment shown on the page at this position. */
    public abstract Fragment createFragment(int position);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        FrameLayout container = new FrameLayout(parent.getContext());
        container.setId(View.generateViewId());
        container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return new PageHolder(container);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        // Each bind adds a new fragment, and none is ever removed or has its state saved here.
        // AndroidX keeps one fragment per item id, restores saved state and removes fragments
        // whose items are gone.
        transaction.add(holder.itemView.getId(), createFragment(position), "f" + position);
        transaction.commit();
    }

    /** A page: the container its fragment is added into. */
    private static final class PageHolder extends RecyclerView.ViewHolder {
        PageHolder(FrameLayout container) {
            super(container);
        }
    }
}
