/*
 * Cancel button handler that reports onCancel to the picker's listener when one is set, passing no
 * color.
 */
package com.fw.memes.utils;

import android.content.DialogInterface;

class NegativeClickListener implements DialogInterface.OnClickListener{
	final ColorPicker dialog;

	NegativeClickListener(ColorPicker dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (this.dialog.listener != null) {
			this.dialog.listener.onCancel(this.dialog);
		}
	}
}
