/*
 * Paints one key in the portrait layout, positioning text with portrait metrics. The "A" key's
 * label goes below its icon rather than beside it. Tagged keys become tinted icons fitted into the
 * key's inset rectangle, and untagged keys get up to three labels. Both the "A" label and the
 * third label are drawn by the single drawText call at the end. The extra constructor lets a given
 * theme drive the colours.
 */
package app.keyboard.render;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import app.keyboard.ColorTheme;
import app.keyboard.ResizableKeyboard;
import app.keyboard.TextMetrics;
import app.keyboard.state.CapsLockManager;

import com.gmail.in2horizon.quicktype.R;

public class KeyPainter extends KeyPainterBase {
   @Override
   public void drawKey(Canvas canvas, ResizableKeyboard.CustomKey key) {
      // Both text edges are inset by keyWidth taken from the shared ColorTheme instance, not from
      // this.settings, which the three-argument constructor may replace.
      int inset = ColorTheme.getInstance(this.context).keyWidth;
      this.leftX = key.x + inset;
      this.rightX = key.x + key.width - inset;
      this.secondLabel = key.getLabelOrCode(1);
      this.thirdLabel = key.getLabelOrCode(2);
      String text;
      float textX;
      float textY;
      Paint textPaint;
      if(key.tag != null) {
         // Tagged keys are drawn as icons inside the key's inset bounds
         RectF bounds = new RectF((float)(key.x + inset + (key.width >> 5)), (float)(key.y + inset + (key.height >> 5)), (float)(key.x + key.width - inset - (key.width >> 5)), (float)(key.y + key.height - inset - (key.height >> 5)));
         Drawable icon;
         if(key.tag.equals("A")) {
            icon = this.context.getResources().getDrawable(R.drawable.sym_keyboard_return_holo);
            icon.setColorFilter(this.primaryPaint.getColor(), PorterDuff.Mode.MULTIPLY);
            // Raises the icon's bottom edge so the bold label, drawn lineHeight above the key
            // bottom, fits beneath the icon.
            bounds.bottom = (float)key.y + (float)key.height - (float)this.lineHeight - this.boldPaint.getTextSize();
            this.fitDrawable(icon, bounds);
            icon.draw(canvas);
            text = this.label;
            textX = (float)this.rightX - (float)this.padding;
            textY = (float)(key.y + key.height) - (float)this.lineHeight;
            textPaint = this.boldPaint;
         } else {
            int color;
            if(key.tag.equals("B")) {
               icon = this.context.getResources().getDrawable(R.drawable.sym_keyboard_delete);
               color = this.primaryPaint.getColor();
            } else {
               // C and D share the same icon, and unknown tags return without drawing anything.
               if(!key.tag.equals("C") && !key.tag.equals("D")) {
                  if(key.tag.equals("E")) {
                     icon = this.context.getResources().getDrawable(R.drawable.ic_settings);
                     color = this.primaryPaint.getColor();
                  } else {
                     return;
                  }
               } else {
                  icon = this.context.getResources().getDrawable(R.drawable.stat_sys_upload_anim0);
                  // With caps lock ON, the icon uses the candidate colour blended with the
                  // background.
                  if(CapsLockManager.getInstance().getMode() != CapsLockManager.CapsLockMode.ON) {
                     color = this.primaryPaint.getColor();
                  } else {
                     color = this.settings.candidateColor;
                     color = ColorTheme.blendColor(color, this.settings.backgroundColor, false);
                  }
               }
            }

            icon.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
            this.fitDrawable(icon, bounds);
            icon.draw(canvas);
            // Icon keys other than A are finished here, so the shared drawText at the end is
            // skipped.
            return;
         }
      } else {
         // The primary label's baseline sits above the key bottom by the portrait descent plus the
         // theme's keyWidth.
         canvas.drawText(key.getLabelOrCode(0), (float)this.leftX + this.metrics.portraitSpace, (float)(key.y + key.height) - this.metrics.portraitPrimaryDescent - (float)this.settings.keyWidth, this.primaryPaint);
         if(key.getLabelOrCode(1) != null) {
            canvas.drawText(this.secondLabel, (float)this.rightX - this.metrics.portraitSpace, (float)(key.y + 2) + this.metrics.portraitSecondaryAscent, this.secondaryPaint);
         }

         // Without a third label nothing more is drawn; otherwise it goes at the bottom-right
         // through the shared drawText below.
         if(key.getLabelOrCode(2) == null) {
            return;
         }

         text = this.thirdLabel;
         textX = (float)this.rightX - this.metrics.portraitSpace;
         textY = (float)(key.y + key.height) - this.metrics.portraitPrimaryDescent - (float)this.settings.keyWidth;
         textPaint = this.tertiaryPaint;
      }

      canvas.drawText(text, textX, textY, textPaint);
   }

   public KeyPainter(Context context, String label) {
      super(context, label);
   }

   public KeyPainter(Context context, String label, ColorTheme theme) {
      // The base constructor already registered with the default ColorTheme; this one also
      // observes the given theme, recolours from it and fetches the metrics again. Text sizes and
      // lineHeight set during the base constructor are not recomputed.
      super(context, label);
      this.settings = theme;
      theme.addObserver(this);
      this.updateColors();
      this.metrics = TextMetrics.getInstance(this.context, true);
   }

   @Override
   public void updateTextSizes() {
      this.primaryPaint.setTextSize(this.metrics.portraitPrimarySize);
      this.secondaryPaint.setTextSize(this.metrics.portraitSecondarySize);
      this.tertiaryPaint.setTextSize(this.metrics.portraitThirdSize);
      // Unlike the compact painter, this leaves alertPaint's size unchanged. Bold is 70 percent of
      // the third size, and padding is a tenth of that, truncated.
      this.boldPaint.setTextSize(this.metrics.portraitThirdSize * 7.0F / 10.0F);
      this.centerPaint.setTextSize(this.metrics.portraitPrimarySize);
      this.padding = (int)(this.boldPaint.getTextSize() / 10.0F);
   }
}
