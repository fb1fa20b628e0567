/*
 * Callback for the picker's result, where onOk receives the chosen RGB color.
 */
package com.fw.memes.utils;

public interface ColorPickerListener {
	public void onCancel(ColorPicker dialog);
	public void onOk(ColorPicker dialog, int color);
}
