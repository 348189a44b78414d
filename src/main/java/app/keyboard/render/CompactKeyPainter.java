/*
 * Paints one keyboard key in the compact landscape layout, using the paints, metrics and theme
 * held by KeyPainterBase. A key with a tag is drawn as a tinted icon fitted into the key's inset
 * rectangle, and the "A" key also gets the painter's label text. An untagged key gets up to three
 * text labels: bottom-left, top-right and bottom-right. drawKey relies on the padding and text
 * sizes that updateTextSizes sets from the landscape metrics.
 */
package app.keyboard.render;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import app.keyboard.ColorTheme;
import app.keyboard.ResizableKeyboard;
import app.keyboard.state.CapsLockManager;

import com.gmail.in2horizon.quicktype.R;

public final class CompactKeyPainter extends KeyPainterBase {
   public CompactKeyPainter(Context context, String label) {
      super(context, label);
   }

   @Override
   public void drawKey(Canvas canvas, ResizableKeyboard.CustomKey key) {
      int inset = ColorTheme.getInstance(this.context).keyWidth;
      // Unlike the portrait painter, the left edge uses a fixed 5 pixel margin, while the right
      // edge is pulled in by the theme's keyWidth.
      this.leftX = key.x + 5;
      this.rightX = key.x + key.width - this.settings.keyWidth;
      this.secondLabel = key.getLabelOrCode(1);
      this.thirdLabel = key.getLabelOrCode(2);
      if(key.tag != null) {
         // Tagged keys are drawn as icons inside the key's inset bounds
         RectF bounds = new RectF((float)(key.x + inset + (key.width >> 5)), (float)(key.y + inset + (key.height >> 5)), (float)(key.x + key.width - inset - (key.width >> 5)), (float)(key.y + key.height - inset - (key.height >> 5)));
         Drawable icon;
         if(key.tag.equals("A")) {
            icon = this.context.getResources().getDrawable(R.drawable.sym_keyboard_return_holo);
            icon.setColorFilter(this.primaryPaint.getColor(), PorterDuff.Mode.MULTIPLY);
            // Room reserved for the label is its bold text width plus padding on both sides. For
            // example, 40 px of text with padding 1 gives 42, so the icon's right edge moves 42 px
            // left.
            int labelWidth = (int)this.boldPaint.measureText(this.label) + (this.padding << 1);
            bounds.right = (float)(key.x + key.width - inset - labelWidth);
            this.fitDrawable(icon, bounds);
            icon.draw(canvas);
            // boldPaint is right-aligned, so the label ends padding pixels inside rightX,
            // lineHeight above the key bottom.
            canvas.drawText(this.label, (float)(this.rightX - this.padding), (float)(key.y + key.height - this.lineHeight), this.boldPaint);
            return;
         }

         int color;
         if(key.tag.equals("B")) {
            icon = this.context.getResources().getDrawable(R.drawable.sym_keyboard_delete);
            color = this.primaryPaint.getColor();
         } else {
            // Tags C and D share the same icon, and any tag other than A to E draws nothing.
            if(!key.tag.equals("C") && !key.tag.equals("D")) {
               if(key.tag.equals("E")) {
                  icon = this.context.getResources().getDrawable(R.drawable.ic_settings);
                  color = this.primaryPaint.getColor();
               } else {
                  return;
               }
            } else {
               icon = this.context.getResources().getDrawable(R.drawable.stat_sys_upload_anim0);
               // With caps lock ON, the icon takes the candidate colour blended with the
               // background instead of the normal text colour.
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
      } else {
         canvas.drawText(key.getLabelOrCode(0), (float)this.leftX + this.metrics.landscapeSpace * 2.0F, (float)(key.y + key.height - 2) - this.metrics.landscapePrimaryDescent, this.primaryPaint);
         if(key.getLabelOrCode(1) != null) {
            canvas.drawText(this.secondLabel, (float)this.rightX - this.metrics.landscapeSpace, (float)(key.y + 5) + this.metrics.landscapeSecondaryAscent, this.secondaryPaint);
         }

         if(key.getLabelOrCode(2) != null) {
            // The third label is right-aligned to the left of the second label on the bottom line:
            // rightX minus three landscapeSpace minus the second label's measured width.
            canvas.drawText(this.thirdLabel, (float)this.rightX - this.metrics.landscapeSpace * 2.0F - this.secondaryPaint.measureText(key.getLabelOrCode(1)) - this.metrics.landscapeSpace, (float)(key.y + key.height - 2) - this.metrics.landscapePrimaryDescent, this.tertiaryPaint);
         }
      }

   }

   @Override
   public void updateTextSizes() {
      this.primaryPaint.setTextSize(this.metrics.landscapePrimarySize);
      this.secondaryPaint.setTextSize(this.metrics.landscapeSecondarySize);
      this.tertiaryPaint.setTextSize(this.metrics.landscapeThirdSize);
      // Bold text is 70 percent of the third-label size, so 20 gives 14, and padding becomes a
      // tenth of that, 1 after truncation.
      this.boldPaint.setTextSize(this.metrics.landscapeThirdSize * 7.0F / 10.0F);
      this.alertPaint.setTextSize(this.metrics.landscapeThirdSize);
      this.centerPaint.setTextSize(this.metrics.landscapePrimarySize);
      this.padding = (int)(this.boldPaint.getTextSize() / 10.0F);
   }
}
