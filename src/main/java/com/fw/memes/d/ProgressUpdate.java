/*
 * Runs on the UI thread to set the download dialog's progress bar to the percentage of bytes done.
 */
package com.fw.memes.d;

import android.widget.ProgressBar;

import com.fw.memes.R;

class ProgressUpdate implements Runnable {
    final DownloadProgressListener listener;
    
    private final long bytesDone;
    
    private final long bytesTotal;

    ProgressUpdate(DownloadProgressListener progressListener, long bytesDone, long bytesTotal) {
        listener = progressListener;
        
        this.bytesDone = bytesDone;
        this.bytesTotal = bytesTotal;
    }
    
    @Override
    public void run() {
        ProgressBar progressBar = (ProgressBar)(listener.downloader.progressDialog.findViewById(R.id.progressBar1));
    	// For example, 512 of 2048 bytes gives 25.0, which truncates to 25.
    	progressBar.setProgress((int) (100 * ((float)bytesDone) / ((float)bytesTotal)));
    }
}
