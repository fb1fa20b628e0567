/*
 * Service that floats a small tappable overlay in the top-right corner while the app with package
 * com.whatsapp is in front. A timer polls every 500 ms on a background thread and posts show or
 * hide runnables to the handler created in onCreate, so window changes run on that handler's
 * thread. The shown flag keeps add and remove calls balanced. A broadcast receiver updates the pro
 * flag and an application-wide counter, and a touch listener on the overlay opens the splash
 * screen.
 */
package com.fw.memes.services;

import android.app.ActivityManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.fw.memes.R;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MessengerShortcutService extends Service {
	Handler handler;
	View hueView;
	View imageView;
	int shortcutHeight;

	private WindowManager windowManager;
	private int shortcutWidth;
	private DisplayMetrics displayMetrics;

	private boolean shown;
	private Timer timer;
	boolean ifwProEnabled = false;

	private final BroadcastReceiver updateReceiver = new ShortcutUpdateReceiver(
			this);

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The poll stops, what it posted is dropped and the overlay leaves the screen.
		timer.cancel();
		handler.removeCallbacksAndMessages(null);
		hideShortcut();

		try {
			unregisterReceiver(updateReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();

		handler = new Handler();

		hueView = View.inflate(this, R.layout.service_layout, null);
		imageView = hueView.findViewById(R.id.image);
        hueView.setOnTouchListener(new ShortcutTouchListener(this));
        
        displayMetrics = getResources().getDisplayMetrics();

		// 26 dp converted to pixels; for example, density 2.0 gives 52 px.
		shortcutHeight = (int) (26 * displayMetrics.density);
		shortcutWidth = (int) (26 * displayMetrics.density);

		windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);

		TimerTask showShortcutTask = new ShortcutPollTask(this);

		timer = new Timer();
		timer.schedule(showShortcutTask, 0, 500);

		try {
			IntentFilter updateFilter = new IntentFilter(
					"com.forwhatsapp.ACTION_UPDATE");
			registerReceiver(updateReceiver, updateFilter);
		}

		catch (Exception e) {
			e.printStackTrace();
		}
	}

	final void showShortcut(int height) {
		if (!shown) {
			try {
				// Offsets are measured from the top-right corner because of the gravity below: 44
				// dp in from the right edge and 10 dp down.
				final int xOffset = (int) (44 * displayMetrics.density);
				final int yOffset = (int) (10 * displayMetrics.density);

				WindowManager.LayoutParams params = new WindowManager.LayoutParams(
						shortcutWidth, height, xOffset, yOffset,
						WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
						WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
								| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
								| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
						PixelFormat.TRANSLUCENT);

				params.gravity = Gravity.TOP | Gravity.RIGHT;

				windowManager.addView(hueView, params);
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Set even if addView threw, so a failed add is not retried on the next poll.
			shown = true;
		}
	}

	final void hideShortcut() {
		if (shown) {
			try {
				windowManager.removeViewImmediate(hueView);
			} catch (Exception e) {
				// ignore
			}

			shown = false;
		}
	}

	public static boolean isTopActivityOtherThan(Context context,
			String packageName) {
		ActivityManager am = (ActivityManager) context
				.getSystemService(ACTIVITY_SERVICE);
		// Only the top task is fetched; an empty list returns false, so the poll shows the
		// shortcut.
		List<ActivityManager.RunningTaskInfo> runningTaskInfo = am.getRunningTasks(1);

		return !runningTaskInfo.isEmpty() && !runningTaskInfo.get(0).topActivity.getPackageName().equals(
				packageName);
	}

}
