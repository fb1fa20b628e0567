/*
 * Listens for connectivity broadcasts on behalf of the main screen. When the active network is
 * connected, it starts the content download service through that screen.
 */
package com.fw.memes;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.fw.memes.services.DownloadContentService;

class ConnectivityReceiver extends BroadcastReceiver {
    final MasterActivity activity;

    ConnectivityReceiver(MasterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, so the check below tests
        // for null before calling isConnected.
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // A connected network is a chance to sync the content.
        if (networkInfo != null && networkInfo.isConnected()) {
            activity.startService(new Intent(activity, DownloadContentService.class));
        }
    }
}
