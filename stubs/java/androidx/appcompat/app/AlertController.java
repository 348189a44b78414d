// Stand-in for AndroidX AlertController: holds b_2, the parameters an alert dialog builder
// collects before the dialog is made.
package androidx.appcompat.app;

import android.content.Context;
import android.content.DialogInterface;

public final class AlertController {
    private AlertController() {
    }

    public static class b_2 {
        /** The (themed) context the dialog is built in. */
        public final Context a;
        /** Title. */
        public CharSequence f;
        /** Message. */
        public CharSequence h;
        /** Positive button text and listener. */
        public CharSequence i;
        public DialogInterface.OnClickListener k;
        /** Negative button text and listener. */
        public CharSequence l;
        public DialogInterface.OnClickListener n;

        public b_2(Context context) {
            this.a = context;
        }
    }
}
