package com.fw.memes;

import android.app.WallpaperManager;
import android.content.DialogInterface;

import java.io.FileInputStream;

class WallpaperDialogListener implements DialogInterface.OnClickListener {
    final MasterActivity activity;

    WallpaperDialogListener(MasterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            FileInputStream fis = new FileInputStream(activity.currentImagePath);
            WallpaperManager wallpaperManager = WallpaperManager.getInstance(activity);
            wallpaperManager.setStream(fis);
        } catch (Exception e) {

        }
    }
}
