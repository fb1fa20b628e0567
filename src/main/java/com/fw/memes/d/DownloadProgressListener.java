/*
 * Receives byte counts on the download thread and posts each one as a ProgressUpdate to the UI
 * thread; any exception while posting is dropped.
 */
package com.fw.memes.d;

import com.dropbox.client2.ProgressListener;

class DownloadProgressListener extends ProgressListener {
    final DownloadThread downloader;

    DownloadProgressListener(DownloadThread downloadThread) {
        downloader = downloadThread;
    }
    
    @Override
	public void onProgress(long bytesDone, long bytesTotal) {
		try {
			downloader.activity.runOnUiThread(new ProgressUpdate(this, bytesDone, bytesTotal));
		} catch (Exception e) {
		}
	}
}
