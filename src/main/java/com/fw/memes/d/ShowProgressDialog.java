/*
 * Builds and shows a DownloadThread's cancelable progress dialog on the UI thread and stores it in
 * progressDialog; cancelling the dialog runs DialogCancelListener.
 */
package com.fw.memes.d;

import android.app.AlertDialog;
import android.view.View;

import com.fw.memes.R;

class ShowProgressDialog implements Runnable {
    final DownloadThread downloader;

    ShowProgressDialog(DownloadThread downloadThread) {
        downloader = downloadThread;
    }
    
	@Override
	public void run() {			
		downloader.progressDialog = new AlertDialog.Builder(downloader.activity)
			.setTitle(null)
			.setMessage(null)
			.setView(View.inflate(downloader.activity, R.layout.dialog_progress, null))
			.setCancelable(true)
	        .setOnCancelListener(new DialogCancelListener(this))
		    .create();
		
		downloader.progressDialog.show();
	}
}
