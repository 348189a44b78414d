package app.keyboard;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.gmail.in2horizon.quicktype.Preview;

/**
 * Simple {@link Animator.AnimatorListener
 * AnimatorListener} that dismisses the
 * {@link #preview
 * preview
 * } when animation ends.
 */
public class PreviewDismissListener extends AnimatorListenerAdapter {

    public final Preview preview;

    public PreviewDismissListener(Preview preview) {
        super();

        this.preview = preview;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Also runs after a cancel, since Animator calls onAnimationEnd after onAnimationCancel.
        preview.popup.dismiss();
    }
}
