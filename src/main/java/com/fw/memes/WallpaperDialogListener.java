/*
 * Sets the device wallpaper from the activity's current image file by streaming it to
 * WallpaperManager, and shows a toast if opening or applying it fails.
 */
package com.fw.memes;

import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.widget.Toast;

import java.io.FileInputStream;

class WallpaperDialogListener implements DialogInterface.OnClickListener {
    final MasterActivity activity;

    WallpaperDialogListener(MasterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(activity.currentImagePath);
            WallpaperManager wallpaperManager = WallpaperManager.getInstance(activity);
            wallpaperManager.setStream(fis);
        } catch (Exception e) {
            Toast.makeText(activity, R.string.cant_set_wallpaper, Toast.LENGTH_LONG).show();
        } finally {
            // Closing is tried on every path; exceptions here, including when the stream never
            // opened, are swallowed.
            try {
                fis.close();
            } catch (Exception e) {
            }
        }
    }
}
