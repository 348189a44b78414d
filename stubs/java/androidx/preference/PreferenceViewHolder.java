// Stand-in for AndroidX PreferenceViewHolder: the view of one preference row.
package androidx.preference;

import android.view.View;

public class PreferenceViewHolder {
    public final View itemView;

    public PreferenceViewHolder(View itemView) {
        this.itemView = itemView;
    }

    /** The view with this id inside the row, or null. */
    public View findViewById(int id) {
        return itemView.findViewById(id);
    }
}
