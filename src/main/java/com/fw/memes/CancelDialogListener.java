/*
 * Dialog button handler that passes any click to the owning FrameImageTask's onCancel, whichever
 * button was pressed.
 */
package com.fw.memes;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
    final FrameImageTask parent;

    CancelDialogListener(FrameImageTask parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        parent.onCancel();
    }
}
