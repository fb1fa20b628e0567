package com.fw.memes.d;

class DownloadResultNotifier implements Runnable {
    final DownloadThread downloader;
    
    DownloadResultNotifier(DownloadThread downloadThread) {
        downloader = downloadThread;
    }

	@Override
	public void run() {
		try {
			downloader.progressDialog.dismiss();
		} catch (Exception e) {			
		}
		
		// A cancelled download has already reported onCancelled from the cancel listener.
		if (!downloader.cancelled) {
			if (downloader.succeeded) {
				if (downloader.callback != null)
					downloader.callback.onSuccess();
				
			} else {
				// A failed download that was not cancelled is reported through onFailure.
				if (downloader.callback != null)
					downloader.callback.onFailure();
			}
		}
	}
}
