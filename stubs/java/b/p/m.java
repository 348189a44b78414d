// Stand-in for AndroidX PreferenceViewHolder: the view of one preference row.
package b.p;

import android.view.View;

public class m {
    public final View itemView;

    public m(View itemView) {
        this.itemView = itemView;
    }

    /** The view with this id inside the row, or null. */
    public View c(int id) {
        return itemView.findViewById(id);
    }
}
