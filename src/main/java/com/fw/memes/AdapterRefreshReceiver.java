/*
 * Broadcast receiver that reloads the recent image paths for the current category into the grid
 * adapter and redraws it, but only while the activity's pictures browser exists.
 */
package com.fw.memes;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fw.memes.utils.StorageHelper;

class AdapterRefreshReceiver extends BroadcastReceiver {
    final MasterActivity activity;

    AdapterRefreshReceiver(MasterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            if (activity.picturesBrowser != null) {
                // refreshCategory is set before the reload, so it stays set even if the reload
                // then throws.
                activity.refreshCategory = true;
                activity.imageAdapter.setPaths(StorageHelper.getRecentPaths(activity, activity.currentCategory));
                activity.imageAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
