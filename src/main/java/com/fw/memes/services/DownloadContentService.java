/*
 * Service that keeps content synced from Dropbox. onCreate builds the Dropbox client, registers a
 * connectivity receiver, starts the image-unpack service and queues a one-shot boot check on the
 * timer, which then schedules an hourly download task on that same timer. Start commands,
 * connected-network broadcasts and hourly ticks all call startDownload, which launches a
 * RemoteSyncTask unless the static running flag is set. onDestroy unregisters the receiver and
 * cancels the timer.
 */
package com.fw.memes.services;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.IBinder;
import android.preference.PreferenceManager;

import com.dropbox.client2.DropboxAPI;
import com.dropbox.client2.android.AndroidAuthSession;
import com.fw.memes.d.RemoteSyncTask;
import com.fw.memes.utils.StorageHelper;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

public class DownloadContentService extends Service {
	/**
	 * Checked by startDownload to skip launching another sync; this class only reads it.
	 */
	public static boolean running = false;
	Context context;
	SharedPreferences.Editor editor;
	private DropboxAPI<AndroidAuthSession> dropboxClient;
	private SharedPreferences prefs;
	private Timer timer;

	private final BroadcastReceiver connectivityReceiver = new NetworkChangeReceiver(
			this);

	@Override
	public IBinder onBind(Intent intent) {

		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		context = getApplicationContext();
		prefs = PreferenceManager.getDefaultSharedPreferences(context);

		editor = prefs.edit();

		AndroidAuthSession session = StorageHelper.createDropboxSession();
		dropboxClient = new DropboxAPI<AndroidAuthSession>(session);

		IntentFilter connectionFilter = new IntentFilter(
				ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(connectivityReceiver, connectionFilter);

		timer = new Timer();
		TimerTask downloadTimer = new DownloadTimerTask(this);

		Intent unpackIntent = new Intent(getApplicationContext(),
				UnpackImagesIntentService.class);
		startService(unpackIntent);

		// Delay 0 runs the boot check at once on the timer thread, and the hourly task is
		// scheduled only after the directory check finishes.
		timer.schedule(new BootCheckTask(this, timer, downloadTimer), 0);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(connectivityReceiver);
		timer.cancel();
	}

	/**
	 * Returns true only when a missing directory was created here; an already existing directory
	 * yields false.
	 */
	final boolean createSentDirectories() {
		String[] destinations = { "Sent" };
		boolean created = false;

		for (String dest : destinations) {
			File file = new File(
					StorageHelper.getCacheDir(getApplicationContext()) + dest
							+ "/");

			if (file.exists() && file.isDirectory()) {
				// continue
			} else {
				if (created || file.mkdirs()) {
					created = true;
				} else {
					created = false;
				}
			}
		}

		return created;
	}

	@Override
	public int onStartCommand(final Intent intent, int flags, int startId) {
		// called when intent fired:
		startDownload();

		// START_STICKY asks the system to recreate the service after it is killed.
		return START_STICKY;
	}

	final void startDownload() {
		if (!running) {
			try {
				boolean isTablet = StorageHelper.isTablet(context);

				RemoteSyncTask remoteSyncTask = new RemoteSyncTask(this,
						dropboxClient, isTablet);
				remoteSyncTask.execute();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
