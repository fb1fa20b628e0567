/*
 * Forwards a dialog cancel, such as a back press, to the picker's listener as onCancel when a
 * listener is set.
 */
package com.fw.memes.utils;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnCancelListener{
	final ColorPicker dialog;

	CancelClickListener(ColorPicker dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		if (this.dialog.listener != null) {
			this.dialog.listener.onCancel(this.dialog);
		}
	}
}
