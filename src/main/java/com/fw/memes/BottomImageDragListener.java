/*
 * Drags the bottom caption view. Each move adds the pointer's raw screen movement since the
 * previous event to the view's RelativeLayout margins, and copies the result into the activity's
 * bottomTextX and bottomTextY.
 */
package com.fw.memes;

import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

class BottomImageDragListener implements View.OnTouchListener {
    final MasterActivity activity;
    int viewWidth;
    private float downY;
    private float downX;

    BottomImageDragListener(MasterActivity activity) {
        this.activity = activity;
        // Width is read once from pictureView here; it is 0 if layout has not run yet, and later
        // size changes are not picked up.
        viewWidth = activity.pictureView.getWidth();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                // Consuming the down event is what gets the later move and up events sent to this
                // listener.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_MOVE:
                // Shift the view's margins by the pointer movement since the last event
                float moveX = event.getRawX() - downX;
                float moveY = event.getRawY() - downY;
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) activity.textViewBottom.getLayoutParams();
                layoutParams.width = viewWidth;
                // Example: down at x 100, then a move to 130 with leftMargin 20, gives bottomTextX
                // 50.
                activity.bottomTextX = (int) moveX + layoutParams.leftMargin;
                activity.bottomTextY = (int) moveY + layoutParams.topMargin;
                layoutParams.setMargins(activity.bottomTextX, activity.bottomTextY, 0, 0);
                activity.textViewBottom.setLayoutParams(layoutParams);
                downX = event.getRawX();
                downY = event.getRawY();
                return true;
        }
        return false;
    }
}
