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
            if (activity.imageGrid != null) {
                activity.categoryChanged = true;
                activity.gridAdapter.setPaths(StorageHelper.getRecentPaths(activity, activity.category));
                activity.gridAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
