/*
 * One-shot timer task that makes sure the download service's directory exists, sets the boot
 * preference to false when that directory was just created, and then schedules the given task on
 * the same timer to run at once and then hourly (3600000 ms).
 */
package com.fw.memes.services;

import com.fw.memes.R;

import java.util.Timer;
import java.util.TimerTask;

class BootCheckTask extends TimerTask {
	final DownloadContentService service;
	private final Timer timer;
	private final TimerTask task;

	BootCheckTask(DownloadContentService service, Timer timer, TimerTask task) {
		this.service = service;
		this.timer = timer;
		this.task = task;
	}

	@Override
	public void run() {
		boolean created = service.createSentDirectories();
		String bootKey = service.context.getResources().getString(R.string.pref_boot);

		if (created) {
			service.editor.putBoolean(bootKey, false);
			service.editor.commit();
		}

		// start fetching data now
		timer.schedule(task, 0, 3600000);
	}
}
