/*
 * Layout listener that positions the picker's cursor and target once measured sizes exist, then
 * removes itself so later layout passes don't run it again.
 */
package com.fw.memes.utils;

import android.view.View;
import android.view.ViewTreeObserver;

class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	private final View view;
	final ColorPicker dialog;

	GlobalLayoutListener(ColorPicker dialog, View view) {
		this.dialog = dialog;
		this.view = view;
	}

	@Override
	public void onGlobalLayout() {
		dialog.updateCursor();
		dialog.updateTarget();

		view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
	}
}
