/*
 * Holds the paints, theme and text metrics shared by key painters, and keeps paint colours in step
 * with the theme by observing it. The constructor builds each paint by copying an earlier one and
 * changing its alignment, typeface or colour. It then calls the subclass's updateTextSizes before
 * computing lineHeight. Subclasses implement drawKey, which writes leftX, rightX and the label
 * fields before drawing.
 */
package app.keyboard.render;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

import app.keyboard.ColorTheme;
import app.keyboard.ResizableKeyboard;
import app.keyboard.TextMetrics;

import java.util.Observable;
import java.util.Observer;

public abstract class KeyPainterBase implements Observer {
   public final Paint alertPaint;
   public final Paint boldPaint;
   public final Paint centerPaint;
   public final Context context;
   public final int lineHeight;
   public int leftX;
   public String label;
   public TextMetrics metrics;
   public int padding;
   public final Paint primaryPaint;
   public int rightX;
   public String secondLabel;
   public final Paint secondaryPaint;
   public ColorTheme settings;
   public String thirdLabel;
   public final Paint tertiaryPaint;

   public KeyPainterBase(Context context, String label) {
      this.context = context;
      this.label = label;
      this.primaryPaint = new Paint();
      this.primaryPaint.setAntiAlias(true);
      this.primaryPaint.setShadowLayer(1.0F, 1.0F, 1.0F, -1728053248);
      this.primaryPaint.setTextAlign(Paint.Align.LEFT);
      this.primaryPaint.setTypeface(Typeface.MONOSPACE);
      // Each copy inherits anti-aliasing, shadow and monospace from primaryPaint, and
      // tertiaryPaint copies the already right-aligned secondaryPaint.
      this.secondaryPaint = new Paint(this.primaryPaint);
      this.secondaryPaint.setTextAlign(Paint.Align.RIGHT);
      this.tertiaryPaint = new Paint(this.secondaryPaint);
      this.boldPaint = new Paint(this.primaryPaint);
      this.boldPaint.setTextAlign(Paint.Align.RIGHT);
      this.boldPaint.setTypeface(Typeface.DEFAULT_BOLD);
      this.centerPaint = new Paint(this.primaryPaint);
      this.centerPaint.setTextAlign(Paint.Align.CENTER);
      this.alertPaint = new Paint(this.boldPaint);
      this.alertPaint.setColor(Color.RED);
      this.metrics = TextMetrics.getInstance(context, true);
      this.settings = ColorTheme.getInstance(context);
      this.settings.addObserver(this);
      // updateTextSizes must run before lineHeight is computed, because it sets boldPaint's size
      // and the padding that the formula reads.
      this.updateColors();
      this.updateTextSizes();
      this.lineHeight = (int)this.boldPaint.getFontMetrics().descent + this.settings.keyHeight + this.padding;
   }

   // Sets the drawable's bounds so it is scaled and centred within the target rectangle
   public final void fitDrawable(Drawable drawable, RectF target) {
      RectF source = new RectF(0.0F, 0.0F, (float)drawable.getIntrinsicWidth(), (float)drawable.getIntrinsicHeight());
      Matrix matrix = new Matrix();
      // CENTER keeps the aspect ratio: a 24 by 24 drawable fitted into a 100 by 50 target scales
      // to 50 by 50, offset 25 px from the target's left edge.
      matrix.setRectToRect(source, target, Matrix.ScaleToFit.CENTER);
      matrix.mapRect(source);
      drawable.setBounds(Math.round(source.left), Math.round(source.top), Math.round(source.right), Math.round(source.bottom));
   }

   public abstract void drawKey(Canvas canvas, ResizableKeyboard.CustomKey key);

   @Override
   public void update(Observable observable, Object arg) {
      this.updateColors();
   }

   public void updateColors() {
      // alertPaint is not recoloured here, so it stays red.
      this.primaryPaint.setColor(this.settings.accentColor);
      this.secondaryPaint.setColor(this.settings.highlightColor);
      this.tertiaryPaint.setColor(this.settings.accentColor);
      this.boldPaint.setColor(this.settings.accentColor);
      this.centerPaint.setColor(this.settings.accentColor);
   }

   public abstract void updateTextSizes();
}
