/*
 * Handles the download of the picture the viewer is about to show. Success opens the image editor
 * on the main screen, failure asks the user to retry or cancel, and a cancelled download takes the
 * same path as Cancel.
 */
package com.fw.memes;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.fw.memes.d.DownloadCallback;

/**
 * Shows the viewer's picture once it is downloaded; a failed download offers Retry or Cancel.
 */
class FrameImageTask implements DownloadCallback {
    final MasterActivity target;

    FrameImageTask(MasterActivity target) {
        this.target = target;
    }

    @Override
    public void onSuccess() {
        target.initImageEditor();
    }

    @Override
    public void onFailure() {
        // Not cancelable, so the back key cannot dismiss it and the user must choose Retry or
        // Cancel.
        new AlertDialog.Builder(target).setMessage(R.string.download_failed).setCancelable(false)
                .setPositiveButton(R.string.retry, new ResetDialogListener(this))
                .setNegativeButton(android.R.string.cancel, new CancelDialogListener(this)).create().show();
    }

    @Override
    public void onCancelled() {
        onCancel();
    }

    final void onCancel() {
        // Runs the clear-tag listener's negative-button path directly with no dialog, because none
        // is open when a download is cancelled.
        new ClearTagDialogListener(target).onClick(null, DialogInterface.BUTTON_NEGATIVE);
    }
}
