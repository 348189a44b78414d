// Stand-in for AndroidX AlertDialog: a platform android.app.AlertDialog, with Builder its builder.
package androidx.appcompat.app;

import android.content.Context;
import android.content.DialogInterface;
import android.view.ContextThemeWrapper;

public class AlertDialog extends android.app.AlertDialog {
    public AlertDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder {
        /** The parameters of the dialog to build. */
        public final AlertController.AlertParams P;
        private final int theme;

        public Builder(Context context, int theme) {
            this.P = new AlertController.AlertParams(new ContextThemeWrapper(context, theme));
            this.theme = theme;
        }

        /** Makes the dialog from the parameters; show() shows it. */
        public AlertDialog create() {
            // In this stub, create() applies only the title, the message and the positive and
            // negative buttons from P. AndroidX also applies the icon, neutral button, items,
            // custom view, cancelable flag and listeners.
            AlertDialog dialog = new AlertDialog(P.mContext, theme);
            if (P.mTitle != null) {
                dialog.setTitle(P.mTitle);
            }
            if (P.mMessage != null) {
                dialog.setMessage(P.mMessage);
            }
            if (P.mPositiveButtonText != null) {
                dialog.setButton(DialogInterface.BUTTON_POSITIVE, P.mPositiveButtonText, P.mPositiveButtonListener);
            }
            if (P.mNegativeButtonText != null) {
                dialog.setButton(DialogInterface.BUTTON_NEGATIVE, P.mNegativeButtonText, P.mNegativeButtonListener);
            }
            return dialog;
        }
    }
}
