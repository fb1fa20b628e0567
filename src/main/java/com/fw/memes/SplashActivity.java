package com.fw.memes;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.fw.memes.services.DownloadContentService;
import com.fw.memes.services.MessengerShortcutService;

/**
 * Launcher entry: starts the sync and shortcut services, then opens the main screen.
 */
public class SplashActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startService(new Intent(this, DownloadContentService.class));
        startService(new Intent(this, MessengerShortcutService.class));
        startActivity(new Intent(this, MasterActivity.class));
        // Finishing removes the splash from the back stack, so Back on the main screen leaves the
        // app.
        finish();
    }
}
