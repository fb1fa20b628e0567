/*
 * Color chooser dialog that keeps the chosen color as a three-element HSV array; touch listeners
 * on the hue strip and the saturation/brightness square write into that array, then move the
 * cursor or target and repaint the new-color swatch. The old-color swatch keeps the starting
 * color. Cursor and target are placed by setting their margins, which needs measured sizes, so
 * their first placement waits for a global layout pass. OK reports the color converted back to
 * RGB; the negative button and cancelling report onCancel.
 */
package com.fw.memes.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.MarginLayoutParams;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fw.memes.R;

/**
 * ColorPicker version that uses AlertDialog
 *
 */
public class ColorPicker {

    final AlertDialog dialog;
    final ColorPickerListener listener;

    final View viewHue;
    final AmbilWarnaKotak satBriView;
    final ImageView viewCursor;
    final View viewOldColor;
    final View viewNewColor;
    final ImageView viewTarget;
    final ViewGroup viewContainer;

    /**
     * Index 0 is hue in [0, 360), index 1 saturation and index 2 brightness, both in [0, 1]; the
     * getters and setters below read or write this array.
     */
    final float[] currentColorHsv = new float[3];

    /**
     * A dialog to pick a color as RGB int.
     *
     * @param context
     *            Current context
     * @param color
     *            Current color
     * @param listener
     *            A ColorPickerListener to know if user selects or cancel the
     *            dialog
     */

    public ColorPicker(Context context, int color, ColorPickerListener listener) {

        this.listener = listener;

        Color.colorToHSV(color, currentColorHsv);

        final View view = LayoutInflater.from(context).inflate(R.layout.ambilwarna_dialog, null);

        viewHue = view.findViewById(R.id.ambilwarna_viewHue);
        satBriView = (AmbilWarnaKotak) view.findViewById(R.id.ambilwarna_viewSatBri);
        viewCursor = (ImageView) view.findViewById(R.id.ambilwarna_cursor);
        viewOldColor = view.findViewById(R.id.ambilwarna_warnaLama);
        viewNewColor = view.findViewById(R.id.ambilwarna_warnaBaru);
        viewTarget = (ImageView) view.findViewById(R.id.ambilwarna_target);
        viewContainer = (ViewGroup) view.findViewById(R.id.ambilwarna_viewContainer);

        satBriView.setHue(getHue());
        viewOldColor.setBackgroundColor(color);
        viewNewColor.setBackgroundColor(color);

        viewHue.setOnTouchListener(new HueTouchListener(this));
        satBriView.setOnTouchListener(new SatBriTouchListener(this));

        AlertDialog.Builder builder = new AlertDialog.Builder(context).setPositiveButton(android.R.string.ok,
                new PositiveClickListener(this)).setNegativeButton(android.R.string.cancel,
                new NegativeClickListener(this)).setOnCancelListener(new CancelClickListener(this));
        dialog = builder.create();
        // Zero spacing on all four sides so the inflated view fills the dialog.
        dialog.setView(view, 0, 0, 0, 0);

        ViewTreeObserver vto = view.getViewTreeObserver();

        vto.addOnGlobalLayoutListener(new GlobalLayoutListener(this, view));
    }

    /**
     * Move cursor on the Hue's view
     */
    protected void updateCursor() {
        // Hue runs from 360 at the top down to 0 at the bottom: a 360 px strip with hue 90 gives y
        // = 360 - 90 = 270, while hue 0 gives y = height, which is wrapped to the top.
        float y = viewHue.getMeasuredHeight() - (getHue() * viewHue.getMeasuredHeight() / 360.f);

        if (y == viewHue.getMeasuredHeight()) {
            y = 0.f;
        }

        final MarginLayoutParams layoutParams = (RelativeLayout.LayoutParams) viewCursor.getLayoutParams();

        // Centers the cursor horizontally on the strip's left edge and subtracts the container
        // padding, since margins are measured inside that padding.
        final int left = (int) (viewHue.getLeft() - Math.floor(viewCursor.getMeasuredWidth() / 2) - viewContainer
                .getPaddingLeft());
        final int top = (int) (viewHue.getTop() + y - Math.floor(viewCursor.getMeasuredHeight() / 2) - viewContainer
                .getPaddingTop());

        layoutParams.leftMargin = left;
        layoutParams.topMargin = top;
        viewCursor.setLayoutParams(layoutParams);
    }

    /**
     * Move target on SatBri's view
     */
    protected void updateTarget() {
        // Saturation grows left to right and brightness falls top to bottom: saturation 0.5 and
        // brightness 0.25 on a 200 px square give x = 100 and y = 150.
        final float x = getSaturation() * satBriView.getMeasuredWidth();
        final float y = (1.f - getBrightness()) * satBriView.getMeasuredHeight();
        final MarginLayoutParams layoutParams = (RelativeLayout.LayoutParams) viewTarget.getLayoutParams();

        // Subtracting half the target's size centers it on the point.
        final int left = (int) (x + satBriView.getLeft() - Math.floor(viewTarget.getMeasuredWidth() / 2) - viewContainer
                .getPaddingLeft());
        final int top = (int) (y + satBriView.getTop() - Math.floor(viewTarget.getMeasuredHeight() / 2) - viewContainer
                .getPaddingTop());

        layoutParams.leftMargin = left;
        layoutParams.topMargin = top;
        viewTarget.setLayoutParams(layoutParams);
    }

    /**
     * Converts the HSV array back to an ARGB int with full alpha.
     */
    final int getColor() {
        return Color.HSVToColor(currentColorHsv);
    }

    final float getHue() {
        return currentColorHsv[0];
    }

    private float getSaturation() {
        return currentColorHsv[1];
    }

    private float getBrightness() {
        return currentColorHsv[2];
    }

    final void setHue(float hue) {
        currentColorHsv[0] = hue;
    }

    final void setSaturation(float sat) {
        currentColorHsv[1] = sat;
    }

    final void setBrightness(float bri) {
        currentColorHsv[2] = bri;
    }

    public void show() {
        dialog.show();
    }

}
