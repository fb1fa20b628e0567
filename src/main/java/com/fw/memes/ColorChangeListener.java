package com.fw.memes;

import com.fw.memes.utils.ColorPicker;
import com.fw.memes.utils.ColorPickerListener;

class ColorChangeListener implements ColorPickerListener {
    final MasterActivity activity;

    ColorChangeListener(MasterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onColorSelected(ColorPicker colorPicker, int color) {
        if (activity.topSelected) {
            activity.topPaint.setColor(color);
            activity.topPaint.setShadowLayer(1.0f, 1f, 1.0f, 0xff000000);
            activity.topColor = color;
        } else {
            activity.bottomPaint.setColor(color);
            activity.bottomPaint.setShadowLayer(1.0f, 1f, 1.0f, 0xff000000);
            activity.bottomColor = color;
        }
    }

    @Override
    public void onCancel(ColorPicker colorPicker) {
    }
}
