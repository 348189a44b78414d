// Stand-in for AndroidX AlertDialog: a platform android.app.AlertDialog, with a_2 its builder.
package b.b.k;

import android.content.Context;
import android.content.DialogInterface;
import android.view.ContextThemeWrapper;

import androidx.appcompat.app.AlertController;

public class k extends android.app.AlertDialog {
    public k(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class a_2 {
        /** The parameters of the dialog to build. */
        public final AlertController.b_2 a;
        private final int theme;

        public a_2(Context context, int theme) {
            this.a = new AlertController.b_2(new ContextThemeWrapper(context, theme));
            this.theme = theme;
        }

        /** Makes the dialog from the parameters; show() shows it. */
        public k a() {
            k dialog = new k(a.a, theme);
            if (a.f != null) {
                dialog.setTitle(a.f);
            }
            if (a.h != null) {
                dialog.setMessage(a.h);
            }
            if (a.i != null) {
                dialog.setButton(DialogInterface.BUTTON_POSITIVE, a.i, a.k);
            }
            if (a.l != null) {
                dialog.setButton(DialogInterface.BUTTON_NEGATIVE, a.l, a.n);
            }
            return dialog;
        }
    }
}
