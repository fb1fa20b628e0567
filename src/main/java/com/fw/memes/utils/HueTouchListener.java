/*
 * Maps a touch on the hue strip to a hue, passes it to the square and the cursor, and repaints the
 * new-color swatch; other actions are not consumed.
 */
package com.fw.memes.utils;

import android.view.MotionEvent;
import android.view.View;

class HueTouchListener implements View.OnTouchListener {
	final ColorPicker dialog;

	HueTouchListener(ColorPicker dialog) {
		this.dialog = dialog;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_MOVE
				|| event.getAction() == MotionEvent.ACTION_DOWN
				|| event.getAction() == MotionEvent.ACTION_UP) {
			float y = event.getY();

			if (y < 0.f) {
				y = 0.f;
			}
			if (y > dialog.viewHue.getMeasuredHeight()) {
				y = dialog.viewHue.getMeasuredHeight() - 0.001f;
			} // to avoid looping from end to start.
			// For example, strip height 300 and y = 75 give hue 360 - 1.2 * 75 = 270, while y = 0
			// gives 360, which is wrapped to 0.
			float hue = 360.f - 360.f / dialog.viewHue.getMeasuredHeight()
					* y;
			if (hue == 360.f) {
				hue = 0.f;
			}

			dialog.setHue(hue);

			// update view
			dialog.satBriView.setHue(dialog.getHue());
			dialog.updateCursor();
			dialog.viewNewColor.setBackgroundColor(dialog.getColor());
			return true;
		}
		return false;
	}
}
