/*
 * Maps a touch inside the saturation/brightness square to those two values, clamped to the
 * square's edges, then moves the target and repaints the new-color swatch.
 */
package com.fw.memes.utils;

import android.view.MotionEvent;
import android.view.View;

class SatBriTouchListener implements View.OnTouchListener {
	final ColorPicker dialog;

	SatBriTouchListener(ColorPicker dialog) {
		this.dialog = dialog;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_MOVE
				|| event.getAction() == MotionEvent.ACTION_DOWN
				|| event.getAction() == MotionEvent.ACTION_UP) {
			float x = event.getX();
			float y = event.getY();

			if (x < 0.f) {
				x = 0.f;
			}
			if (x > dialog.satBriView.getMeasuredWidth()) {
				x = dialog.satBriView.getMeasuredWidth();
			}
			if (y < 0.f) {
				y = 0.f;
			}
			if (y > dialog.satBriView.getMeasuredHeight()) {
				y = dialog.satBriView.getMeasuredHeight();
			}

			// For example, a 200 px square touched at x = 50, y = 40 gives saturation 0.25 and
			// brightness 1 - 0.2 = 0.8.
			dialog.setSaturation(1.f / dialog.satBriView.getMeasuredWidth() * x);
			dialog.setBrightness(1.f - y * (1.f / dialog.satBriView.getMeasuredHeight()));

			// update view
			dialog.updateTarget();
			dialog.viewNewColor.setBackgroundColor(dialog.getColor());
			return true;
		}
		return false;
	}
}
