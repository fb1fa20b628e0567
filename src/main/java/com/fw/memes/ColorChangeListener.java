/*
 * Applies the colour chosen in the picker to the top or bottom caption paint, as the activity's
 * isTopColor flag decides, and stores it in the matching text colour field.
 */
package com.fw.memes;

import com.fw.memes.utils.ColorPicker;
import com.fw.memes.utils.ColorPickerListener;

class ColorChangeListener implements ColorPickerListener {
    final MasterActivity activity;

    ColorChangeListener(MasterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOk(ColorPicker colorPicker, int color) {
        if (activity.isTopColor) {
            activity.topPaint.setColor(color);
            // Each new colour also sets an opaque black shadow with radius 1, offset one unit
            // right and one unit down.
            activity.topPaint.setShadowLayer(1.0f, 1f, 1.0f, 0xff000000);
            activity.topTextColor = color;
        } else {
            activity.bottomPaint.setColor(color);
            activity.bottomPaint.setShadowLayer(1.0f, 1f, 1.0f, 0xff000000);
            activity.bottomTextColor = color;
        }
    }

    @Override
    public void onCancel(ColorPicker colorPicker) {
    }
}
