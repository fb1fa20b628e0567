/*
 * Runnable posted to the service's handler to add the overlay at the service's computed height.
 */
package com.fw.memes.services;

class ShowShortcutRunnable implements Runnable {
	final ShortcutPollTask pollTask;

	ShowShortcutRunnable(ShortcutPollTask task) {
		this.pollTask = task;
	}

	@Override
	public void run() {
		pollTask.service.showShortcut(pollTask.service.shortcutHeight);
	}
}
