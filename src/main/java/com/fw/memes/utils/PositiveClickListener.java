/*
 * OK button handler that passes the current HSV state, converted to an RGB int, to the listener's
 * onOk when a listener is set.
 */
package com.fw.memes.utils;

import android.content.DialogInterface;

class PositiveClickListener implements DialogInterface.OnClickListener{
	final ColorPicker dialog;

	PositiveClickListener(ColorPicker dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (this.dialog.listener != null) {
			this.dialog.listener.onOk(this.dialog, this.dialog.getColor());
		}
	}
}
