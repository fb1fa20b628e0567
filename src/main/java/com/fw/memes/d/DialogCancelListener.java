package com.fw.memes.d;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnCancelListener {
    final ShowProgressDialog parent;

    DialogCancelListener(ShowProgressDialog r) {
        parent = r;
    }
    
    @Override
    public void onCancel(DialogInterface dialog) {
        // Marking the download as cancelled makes DownloadResultNotifier skip its callbacks, so
        // only onCancelled is reported.
        parent.downloader.cancelled = true;
        RemoteSyncTask.isDownloading = false;
        if (parent.downloader.callback != null && parent.downloader.activity != null && !parent.downloader.activity.isFinishing())
            parent.downloader.callback.onCancelled();
        parent.downloader.interrupt();                
    }
}
