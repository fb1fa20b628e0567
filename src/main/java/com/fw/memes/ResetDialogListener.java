/*
 * Dialog button handler that reinitializes the image editor of the owning FrameImageTask's target,
 * whichever button was pressed.
 */
package com.fw.memes;

import android.content.DialogInterface;

class ResetDialogListener implements DialogInterface.OnClickListener {
    final FrameImageTask parent;

    ResetDialogListener(FrameImageTask parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        parent.target.initImageEditor();
    }
}
