/*
 * Draws a scaled preview of the main keyboard in a cloned copy of the current color theme, with an
 * optional highlight border. onMeasure builds the keyboard for the measured width and sets the
 * height. onSizeChanged renders every key into an offscreen bitmap. onDraw fits that bitmap inside
 * a margin and paints background, border and bitmap centered. The bitmap is recycled on detach and
 * rendered again on reattach, and any notification from the cloned theme's observers triggers a
 * redraw.
 */
package com.gmail.in2horizon.quicktype.preferences;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.inputmethodservice.Keyboard;
import android.util.AttributeSet;
import android.view.View;

import app.keyboard.ColorTheme;
import app.keyboard.ResizableKeyboard;
import app.keyboard.render.KeyPainter;
import app.keyboard.state.CapsLockManager;

import com.gmail.in2horizon.quicktype.R;

import java.util.List;

public class ColorThemePreview extends View {
    /**
     * The preview reads and observes this clone, not the shared ColorTheme instance.
     */
    public ColorTheme colorTheme;
    public Paint keyFillPaint;
    public Paint modifierKeyPaint;
    public Paint backgroundPaint;
    public Paint borderPaint;
    public Paint keyStrokePaint;
    public Paint modifierStrokePaint;
    /**
     * Offscreen render of all keys; the first onDraw replaces it with a scaled copy.
     */
    public Bitmap bitmap;
    public RectF borderRect;
    public RectF backgroundRect;
    public ResizableKeyboard keyboard;

    public ColorThemePreview(Context context) {
        super(context);
        initPaints();
    }

    public ColorThemePreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public ColorThemePreview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    public final void initPaints() {
        try {
            colorTheme = (ColorTheme) ColorTheme.getInstance(getContext()).clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }

        // Theme notifications only invalidate, so onDraw repaints the existing bitmap; key colors
        // are read again only in onSizeChanged.
        colorTheme.addObserver((obs, data) -> {
            invalidate();
        });

        keyFillPaint = new Paint();
        keyFillPaint.setShader(null);
        keyFillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        keyFillPaint.setStrokeWidth(1f);
        // Copies the fill settings; only the color differs, and it is set in onSizeChanged.
        modifierKeyPaint = new Paint(keyFillPaint);
        keyStrokePaint = new Paint();
        keyStrokePaint.setStyle(Paint.Style.STROKE);
        // A stroke width of 0 draws a one-pixel hairline at any canvas scale.
        keyStrokePaint.setStrokeWidth(0);
        modifierStrokePaint = new Paint(keyStrokePaint);

        borderPaint = new Paint();
        borderPaint.setStyle(Paint.Style.STROKE);
        // Transparent until setSelectedBorder(true) marks this preview as the selected one.
        borderPaint.setColor(Color.TRANSPARENT);
        borderRect = new RectF();
        backgroundRect = new RectF();

        backgroundPaint = new Paint();
        backgroundPaint.setColor(colorTheme.backgroundColor);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Attached again at the same size, the view gets no onSizeChanged, so the bitmap freed on
        // detach is drawn again here.
        if (bitmap == null) {
            onSizeChanged(getWidth(), getHeight(), getWidth(), getHeight());
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            // Set to null so onAttachedToWindow knows it must render again.
            bitmap = null;
        }
    }

    @SuppressLint("DrawAllocation")
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = MeasureSpec.getSize(widthMeasureSpec);

        // A new keyboard is built on every measure pass, from the mainboard layout at the measured
        // width and in the unshifted state.
        keyboard = new ResizableKeyboard(getContext(),
                R.xml.mainboard, false, w, 0);
        keyboard.applyShiftState(CapsLockManager.CapsLockMode.OFF);

        // Adds twice keyWidth (shift left by one) as margin; for example, a 600-pixel keyboard
        // with keyWidth 4 measures 608 high.
        int h = keyboard.getHeight() + (colorTheme.keyWidth << 1);
        setMeasuredDimension(w, h);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        // A zero size, as on a reattach before layout, skips rendering and leaves bitmap as it is.
        if (w > 0 && h > 0) {
            keyFillPaint.setColor(colorTheme.candidateColor);
            modifierKeyPaint.setColor(colorTheme.popupColor);
            keyStrokePaint.setColor(colorTheme.keyTextColor);
            modifierStrokePaint.setColor(colorTheme.keyColor);

            KeyPainter painter = new KeyPainter(getContext(), "en", colorTheme);
            List<Keyboard.Key> keys = keyboard.getKeys();
            if (bitmap != null) {
                bitmap.recycle();
            }
            // The bitmap is only the keyboard's height, not h, which includes the margin added in
            // onMeasure.
            bitmap = Bitmap.createBitmap(w, keyboard.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas bitmapCanvas = new Canvas(bitmap);
            // The raw cast requires every key of a ResizableKeyboard to be a CustomKey; any other
            // key type would throw ClassCastException here.
            for (ResizableKeyboard.CustomKey key : (List<ResizableKeyboard.CustomKey>) (List) keys) {
                // Each key is inset by keyWidth on both sides to leave a gap, and keyHeight serves
                // as corner radius; for example, x=0 and width 100 with keyWidth 4 gives 4 to 96.
                RectF keyRect = new RectF(key.x + colorTheme.keyWidth, key.y,
                        key.x + key.width - colorTheme.keyWidth, key.y + key.height);
                // Keys are filled, then outlined, so the hairline stays on top, as on the keyboard.
                if (key.modifier) {
                    bitmapCanvas.drawRoundRect(keyRect,
                            colorTheme.keyHeight, colorTheme.keyHeight, modifierKeyPaint);
                    bitmapCanvas.drawRoundRect(keyRect,
                            colorTheme.keyHeight, colorTheme.keyHeight, modifierStrokePaint);
                } else {
                    bitmapCanvas.drawRoundRect(keyRect,
                            colorTheme.keyHeight, colorTheme.keyHeight, keyFillPaint);
                    bitmapCanvas.drawRoundRect(keyRect,
                            colorTheme.keyHeight, colorTheme.keyHeight, keyStrokePaint);
                }

                // Labels and icons are painted last, over the key shape.
                painter.drawKey(bitmapCanvas, key);
            }
        }

        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Reserves a tenth of the width as margin on both axes; for example, a 1000×700 view asks
        // for 900×600.
        final double MAGIC = 0.1;
        int bgWidthPlus = (int) (getWidth() * MAGIC);
        Bitmap canvasBitmap = bitmap;
        int requestedWidth = getWidth() - bgWidthPlus;
        int requestedHeight = getHeight() - bgWidthPlus;
        // Views smaller than the margin skip scaling and draw the bitmap at its current size.
        if (requestedHeight > 0 && requestedWidth > 0) {
            float scale = (float) canvasBitmap.getWidth() / canvasBitmap.getHeight();
            // Keeps the bitmap's aspect ratio. For example, a 1000×500 bitmap (ratio 2.0) with a
            // 900×600 request: 1.5 is not above 2.0, so the height becomes 900/2 = 450, giving
            // 900×450.
            if ((float) requestedWidth / requestedHeight > scale) {
                requestedWidth = (int) (requestedHeight * scale);
            } else {
                requestedHeight = (int) (requestedWidth / scale);
            }
            canvasBitmap = Bitmap.createScaledBitmap(canvasBitmap,
                    requestedWidth, requestedHeight, true);
        }
        // The scaled copy replaces bitmap, so later draws scale from it rather than from the full
        // render.
        bitmap = canvasBitmap;
        // Centers the bitmap; half the vertical slack sets the border offset and corner radius,
        // and half of that sets the stroke width. For example, 700 high with a 450 bitmap gives
        // 125, 62 and 31.
        int defXPos = (getWidth()  - bitmap.getWidth())  >> 1;
        int defYPos = (getHeight() - bitmap.getHeight()) >> 1;
        int borderPlus = defYPos >> 1;
        borderPaint.setStrokeWidth(borderPlus >> 1);
        borderRect.set(defXPos - borderPlus, defYPos - borderPlus,
                defXPos + bitmap.getWidth()  + borderPlus,
                defYPos + bitmap.getHeight() + borderPlus);
        int keyWidth = colorTheme.keyWidth;
        backgroundRect.set(defXPos - keyWidth, defYPos - keyWidth,
                defXPos + bitmap.getWidth()  + keyWidth,
                defYPos + bitmap.getHeight() + keyWidth);
        // Background first, enlarged by keyWidth, then the border, then the keys on top.
        canvas.drawRoundRect(backgroundRect, borderPlus, borderPlus, backgroundPaint);
        canvas.drawRoundRect(borderRect, borderPlus, borderPlus, borderPaint);
        canvas.drawBitmap(bitmap, defXPos, defYPos, null);
    }

    public void setSelectedBorder(boolean selected) {
        // Light gray marks the selected theme; transparent hides the border without changing the
        // layout.
        borderPaint.setColor(selected ? Color.LTGRAY : Color.TRANSPARENT);
        invalidate();
    }
}
