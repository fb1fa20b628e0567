/*
 * Runnable posted to the shortcut service's handler to remove the overlay on that thread.
 */
package com.fw.memes.services;

class HideShortcutRunnable implements Runnable {
	final ShortcutPollTask pollTask;

	HideShortcutRunnable(ShortcutPollTask task) {
		this.pollTask = task;
	}

	@Override
	public void run() {
		pollTask.service.hideShortcut();
	}
}
