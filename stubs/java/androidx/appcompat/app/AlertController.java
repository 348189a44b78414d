// Stand-in for AndroidX AlertController: holds AlertParams, the parameters an alert dialog builder
// collects before the dialog is made.
package androidx.appcompat.app;

import android.content.Context;
import android.content.DialogInterface;

public final class AlertController {
    private AlertController() {
    }

    public static class AlertParams {
        /** The (themed) context the dialog is built in. */
        public final Context mContext;
        /** Title. */
        public CharSequence mTitle;
        /** Message. */
        public CharSequence mMessage;
        /** Positive button text and listener. */
        public CharSequence mPositiveButtonText;
        public DialogInterface.OnClickListener mPositiveButtonListener;
        /** Negative button text and listener. */
        public CharSequence mNegativeButtonText;
        public DialogInterface.OnClickListener mNegativeButtonListener;

        /**
         * This only stores the context, whereas the AndroidX constructor also gets a
         * LayoutInflater from it.
         */
        public AlertParams(Context context) {
            this.mContext = context;
        }
    }
}
