/*
 * Shows a floating key preview in a PopupWindow placed above or beside a QuickmoView. The
 * constructor sizes the preview from the screen and pre-renders a rounded key background into
 * keyBitmap. show calls positionForKey, which clears popupBitmap, resets the offsets, creates a
 * new PreviewRenderer and picks popup coordinates, then shows the popup. forwardTouch passes
 * direction changes to that renderer, and onDraw paints keyBitmap plus popupBitmap shifted by the
 * offsets. scheduleDismiss posts dismissRunnable, which hands dismissal to a
 * PreviewDismissListener while an animator is running.
 */
package com.gmail.in2horizon.quicktype;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.inputmethodservice.Keyboard;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import app.keyboard.ColorTheme;
import app.keyboard.KeyTouch;
import app.keyboard.PreviewDismissListener;
import app.keyboard.PreviewRenderer;
import app.keyboard.state.Direction;

@SuppressLint("ViewConstructor")
public class Preview extends View implements View.OnAttachStateChangeListener {
    /**
     * Subtracted from popupBitmap's x in onDraw; set by positionForKey and by
     * setHorizontalAnimationOffset.
     */
    public int horizontalAnimationOffset;
    public PreviewRenderer activeAnimation;
    /**
     * Filled by getLocationOnScreen; index 1, the anchor's screen y, decides whether the popup
     * goes above the view.
     */
    public final int[] anchorLocation = new int[2];
    public final Paint textPaint;
    /**
     * Half the pixel height of the bounds of "a" in textPaint.
     */
    public final int textBaselineY;
    public final PopupWindow popup;
    public final float drawOffsetX, drawOffsetY;
    public Bitmap keyBitmap;

    /**
     * Three keys wide and three keys high, and erased to transparent on each positionForKey.
     */
    public final Bitmap popupBitmap;
    public Point origin;
    public final QuickmoView anchorView;
    public final ColorTheme style;
    public int keyWidth;
    public final int keyHeight;
    public int popupX, popupY;
    public int verticalAnimationOffset;
    public final Runnable dismissRunnable;

    public Preview(QuickmoView quickmoView) {
        super(quickmoView.getContext());
        this.anchorView = quickmoView;
        this.anchorView.addOnAttachStateChangeListener(this);

        this.style = ColorTheme.getInstance(quickmoView.getContext());
        DisplayMetrics metrics = quickmoView.getResources().getDisplayMetrics();

        textPaint = new Paint();
        // 6% of the screen height in portrait and of the width otherwise, e.g. 2000 px high in
        // portrait gives 120 px text.
        textPaint.setTextSize((quickmoView.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ? metrics.heightPixels : metrics.widthPixels) * 0.06f);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(style.borderColor);
        textPaint.setShadowLayer(5, 1.5f, 1.5f, style.labelColor);

        textPaint.setAntiAlias(true);

        Paint fontPaint = new Paint(textPaint);
        fontPaint.setTextAlign(Paint.Align.CENTER);
        fontPaint.setTypeface(Typeface.create(Typeface.createFromAsset(quickmoView.getContext().getAssets(), "font/iconfont.ttf"), Typeface.BOLD));

        // Width of "C" in the icon font, truncated, plus 2% of screen width, e.g. 60 + 21.6 on a
        // 1080 px screen gives 81.
        keyWidth = (int) ((int) fontPaint.measureText("C") + 0.02f * metrics.widthPixels);
        // The 6% text size truncated and then doubled, e.g. 120 becomes 240, so a preview key is
        // twice the text size tall.
        keyHeight = (int) (0.06f * (quickmoView.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ? metrics.heightPixels : metrics.widthPixels)) * 2;
        // Three keys wide and one key tall; with clipping disabled the window may extend past the
        // screen edges.
        this.popup = new PopupWindow(keyWidth * 3, keyHeight);
        this.popup.setClippingEnabled(false);
        this.popupBitmap = Bitmap.createBitmap(keyWidth * 3, keyHeight * 3, Bitmap.Config.ARGB_8888);

        // One thirty-second of keyHeight, e.g. 240 gives 7, used both as the stroke width and as
        // the fill inset.
        int drawShadowSize = keyHeight >> 5;
        Paint paint = new Paint();
        paint.setStrokeWidth(drawShadowSize);
        RectF rectF = new RectF(drawShadowSize, drawShadowSize, keyWidth - drawShadowSize, keyHeight - drawShadowSize);
        this.keyBitmap = Bitmap.createBitmap(keyWidth, keyHeight, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(keyBitmap);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(style.pressedColor);
        paint.setAntiAlias(true);
        // Fill radius is keyHeight/8 less half a stroke, e.g. 30 - 3 = 27, so it follows the
        // border drawn next.
        c.drawRoundRect(rectF, (keyHeight >> 3) - (drawShadowSize / 2),
                (keyHeight >> 3) - (drawShadowSize / 2), paint);
        // Grows the fill rect by half a stroke on each side, so the border stroke is centred just
        // outside the fill.
        RectF outer = new RectF(
                rectF.left - (drawShadowSize / 2), rectF.top - (drawShadowSize / 2),
                rectF.right + (drawShadowSize / 2), rectF.bottom + (drawShadowSize / 2));
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(style.shadowColor);
        float outerRadius = keyHeight >> 3;
        c.drawRoundRect(outer, outerRadius, outerRadius, paint);

        this.drawOffsetX = 0f;
        this.drawOffsetY = 0f;
        popup.setContentView(this);
        popup.setAnimationStyle(R.style.PreviewAnimation);

        Rect bounds = new Rect();
        textPaint.getTextBounds("a", 0, 1, bounds);
        this.textBaselineY = bounds.height() / 2;
        // If a started animator exists, dismissal is left to a PreviewDismissListener on it and
        // the popup stays up for now.
        this.dismissRunnable = () -> {
            if (Preview.this.popup != null) {
                if (activeAnimation != null && activeAnimation.animator != null && activeAnimation.animator.isStarted()) {
                    activeAnimation.animator.addListener(new PreviewDismissListener(Preview.this));
                    return;
                }
                Preview.this.popup.dismiss();
            }
        };
    }

    public final void positionForKey(KeyTouch touch) {
        if (this.popupBitmap != null) {
            this.popupBitmap.eraseColor(Color.TRANSPARENT);
        }
        // origin is (0, 1), so the vertical offset is one keyHeight and the horizontal offset is
        // zero, which shifts popupBitmap up one row in onDraw.
        this.origin = new Point(0, 2 - 1);
        this.verticalAnimationOffset = keyHeight * this.origin.y;
        this.horizontalAnimationOffset = keyWidth * this.origin.x;
        this.activeAnimation = new PreviewRenderer(Preview.this, touch);
        this.anchorView.getLocationOnScreen(this.anchorLocation);
        // Pick the popup position depending on the space above the view
        if (this.anchorLocation[1] > (keyHeight << 1)) {
            // Centres the three-key popup on the view, e.g. 540 - 121.5 gives 418 for a 1080 px
            // view with 81 px keys.
            this.popupX = (int) ((this.anchorView.getWidth() >> 1) - 1.5 * this.keyWidth);
            this.popupY = -this.keyHeight;
        } else {
            // With two key heights or less above the view, the popup drops by the key's height and
            // goes to the half of the view the key is not in, e.g. a key ending at x 200 of 1080
            // puts it at 540.
            Keyboard.Key key = touch.key;
            this.popupY = key.height;
            this.popupX = (key.x + key.width) <= this.anchorView.getWidth() / 2 ? this.anchorView.getWidth() >> 1 : (this.anchorView.getWidth() >> 1) - (keyWidth * 3);
        }
    }
    /**
     * Posting runs the dismissal on the handler's thread after any work already queued there.
     */
    public void scheduleDismiss(Handler handler) {
        handler.post(this.dismissRunnable);
    }

    public void forwardTouch(Direction keyState) {
        if (this.activeAnimation != null) {
            this.activeAnimation.animate(keyState);
        }
    }

    public void show(final KeyTouch touch) {
        this.invalidate();
        // While an animator runs, repositioning waits for its end, because positionForKey replaces
        // activeAnimation and clears popupBitmap.
        if (this.activeAnimation != null && this.activeAnimation.animator != null && this.activeAnimation.animator.isStarted()) {
            this.activeAnimation.animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animator) {
                    positionForKey(touch);
                    Preview preview = Preview.this;
                    preview.popup.showAtLocation(preview.anchorView, Gravity.START | Gravity.TOP, Preview.this.popupX, Preview.this.popupY);
                }
            });
        } else {
            this.positionForKey(touch);
            this.popup.showAtLocation(this.anchorView, Gravity.START | Gravity.TOP, this.popupX, this.popupY);
        }
    }

    @Override
    public void finalize() throws Throwable {
        // Unregisters the attach listener and recycles both bitmaps; no drawing may follow.
        this.anchorView.removeOnAttachStateChangeListener(this);
        this.popupBitmap.recycle();
        this.keyBitmap.recycle();
        super.finalize();
    }

    public int getHorizontalAnimationOffset() {
        return horizontalAnimationOffset;
    }

    public int getVerticalAnimationOffset() {
        return verticalAnimationOffset;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Afterwards forwardTouch does nothing, and show and dismissRunnable no longer wait on the
        // old animator.
        this.activeAnimation = null;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Draws the key background in the middle of the three key columns.
        canvas.drawBitmap(this.keyBitmap, keyWidth, 0f, null);
        canvas.drawBitmap(this.popupBitmap, -this.horizontalAnimationOffset + this.drawOffsetX, -this.verticalAnimationOffset + this.drawOffsetY, null);
    }

    @Override
    public void onViewAttachedToWindow(View view) {

    }

    @Override
    public void onViewDetachedFromWindow(View view) {
        // Closes the popup when its anchor view leaves the window.
        this.popup.dismiss();
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        String info = "::" + visibility;
        super.onVisibilityChanged(changedView, visibility);
    }

    /**
     * Takes effect on the next onDraw; the setter does not invalidate.
     */
    public void setHorizontalAnimationOffset(int i) {
        this.horizontalAnimationOffset = i;
    }

    public void setVerticalAnimationOffset(int i) {
        this.verticalAnimationOffset = i;
    }
}
