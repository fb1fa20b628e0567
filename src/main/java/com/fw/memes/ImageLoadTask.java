/*
 * Handles the download of a picture meant for the poster frame: success loads the file at path
 * into the frame, and cancellation and failure both end in the same long toast.
 */
package com.fw.memes;

import android.widget.Toast;

import com.fw.memes.d.DownloadCallback;

/**
 * Puts a downloaded picture into the poster frame.
 */
class ImageLoadTask implements DownloadCallback {
    final MasterActivity activity;
    private final String path;

    ImageLoadTask(MasterActivity activity, String path) {
        this.activity = activity;
        this.path = path;
    }

    @Override
    public void onSuccess() {
        activity.loadFrameImage(path);
    }

    @Override
    public void onCancelled() {
        onFailure();
    }

    @Override
    public void onFailure() {
        Toast.makeText(activity, R.string.image_not_available, Toast.LENGTH_LONG).show();
    }
}
