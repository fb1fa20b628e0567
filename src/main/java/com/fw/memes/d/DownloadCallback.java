/*
 * Outcome callbacks for a DownloadThread, each invoked on the UI thread.
 */
package com.fw.memes.d;

public interface DownloadCallback {
	public void onSuccess();
	
	public void onCancelled();
	
	public void onFailure();
}
