/*
 * Paints a key's labels or icon into the preview's popup bitmap, and slides the preview one key
 * cell per swipe. The constructor treats the bitmap as a three-by-three grid of key-sized cells.
 * The main label or icon goes in the centre column of the middle row, the second label goes top
 * centre, and the third label goes in a top corner. animate shifts the preview's origin one cell
 * and animates the matching offset property on the preview.
 */
package app.keyboard;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import app.keyboard.state.Direction;

import com.gmail.in2horizon.quicktype.Preview;
import com.gmail.in2horizon.quicktype.R;

public class PreviewRenderer {
	public final Preview preview;
	public final KeyTouch state;
	public final Rect bounds;
	public ObjectAnimator animator = null;

	public PreviewRenderer(Preview preview, KeyTouch state) {
		this.preview = preview;
		this.state = state;
		// A square about two thirds of keyWidth on a side, centred at (1.5 keyWidth, 1.5
		// keyHeight); keyWidth 90 and keyHeight 120 give (105, 150, 165, 210).
		this.bounds = new Rect((preview.keyWidth >> 1) + preview.keyWidth - preview.keyWidth / 3,
				(preview.keyHeight >> 1) + preview.keyHeight - preview.keyWidth / 3,
				preview.keyWidth / 3 + ((preview.keyWidth >> 1) + preview.keyWidth),
				preview.keyWidth / 3 + (preview.keyHeight + (preview.keyHeight >> 1)));

		Canvas canvas = new Canvas(preview.popupBitmap);

		// draw main label
		float mainLabelX = preview.keyWidth * 1.5f;

		// Keys without a tag show their first label or code as text. Tagged keys get a tinted
		// icon, and a tag other than A to E leaves the centre cell blank.
		if (state.key.tag == null) {
			String primaryLabel = state.key.getText();
			canvas.drawText(primaryLabel, mainLabelX, preview.textBaselineY + preview.keyHeight * 1.5f, preview.textPaint);
		} else {
			Drawable drawable = null;
			Context context = preview.getContext();
			int color = ColorTheme.getInstance(context).borderColor;

			// keys with a tag are drawn as an icon
			switch (state.key.tag) {
				case "A":
					drawable = context.getResources().getDrawable(R.drawable.sym_keyboard_return_holo);
					drawable.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
					drawable.setBounds(bounds);
					break;
				case "C":
				case "D":
					drawable = context.getResources().getDrawable(R.drawable.stat_sys_upload_anim0);
					drawable.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
					drawable.setBounds(bounds);
					break;
				case "B":
					drawable = context.getResources().getDrawable(R.drawable.sym_keyboard_delete);
					drawable.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
					drawable.setBounds(bounds);
					break;
				case "E":
					drawable = context.getResources().getDrawable(R.drawable.ic_settings);
					drawable.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
					drawable.setBounds(bounds);
					break;
			}
			if (drawable != null) {
				drawable.draw(canvas);
			}
		}

		// draw second label
		String secondaryLabel = state.key.getLabelOrCode(1);

		// getLabelOrCode returns null past the end of a key's codes, so a one-code key shows only
		// its main label; a modifier with a label returns that label for every index.
		if (secondaryLabel != null) {
			float secondaryLabelY = preview.textBaselineY + preview.keyHeight * 0.5f;

			canvas.drawText(secondaryLabel, mainLabelX, secondaryLabelY, preview.textPaint);
		}

		// draw third label
		String thirdLabel = state.key.getLabelOrCode(2);

		if (thirdLabel != null) {
			// Keys on the left side put the third label in the top-right cell (x = 2.5 key
			// widths), and other keys put it top left (0.5).
			int offset = state.onLeftSide ? 2 : 0;
			float thirdLabelY = preview.textBaselineY + preview.keyHeight * 0.5f;

			canvas.drawText(thirdLabel, (offset + 0.5f) * preview.keyWidth, thirdLabelY, preview.textPaint);
		}
	}

	/**
	 * Each swipe moves the origin by one cell and animates to the origin times the key size; for
	 * example, origin.x -1 with keyWidth 90 targets -90. STATIC returns before the animator is
	 * replaced.
	 */
	public final void animate(final Direction direction) {
		// ObjectAnimator resolves each property name to a setter on the preview, and the single
		// target makes it animate from the current offset.
		switch (direction) {
			case LEFT:
				preview.origin.x--;
				animator = ObjectAnimator.ofInt(preview,
						"horizontalAnimationOffset", new int[] { preview.origin.x * preview.keyWidth });
				break;

			case RIGHT:
				preview.origin.x++;
				animator = ObjectAnimator.ofInt(preview,
						"horizontalAnimationOffset", new int[] { preview.origin.x * preview.keyWidth });
				break;

			case UP:
				preview.origin.y--;
				animator = ObjectAnimator.ofInt(preview,
						"verticalAnimationOffset", new int[] { preview.origin.y * preview.keyHeight });
				break;

			case DOWN:
				preview.origin.y++;
				animator = ObjectAnimator.ofInt(preview,
						"verticalAnimationOffset", new int[] { preview.origin.y * preview.keyHeight });
				break;

			case STATIC: return;
		}

		animator.setDuration(200);
		// Redrawing on every frame is what makes the offset change visible.
		animator.addUpdateListener(animation -> preview.invalidate());
		animator.start();
	}
}
