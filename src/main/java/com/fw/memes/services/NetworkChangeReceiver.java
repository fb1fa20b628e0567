/*
 * Receiver for connectivity broadcasts that starts a download whenever the active network reports
 * connected; disconnects and a null active network are ignored.
 */
package com.fw.memes.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

class NetworkChangeReceiver extends BroadcastReceiver {
	final DownloadContentService service;

	NetworkChangeReceiver(DownloadContentService service) {
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		ConnectivityManager connectivityManager = (ConnectivityManager) service.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Queried from the service instead of read from the intent, so the current state decides.
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

		if (networkInfo != null && networkInfo.isConnected()) {
			service.startDownload();
		}
	}
}
