/*
 * Timer task that checks on the timer thread whether com.whatsapp is on top and posts a show or
 * hide runnable to the service's handler.
 */
package com.fw.memes.services;

import java.util.TimerTask;

class ShortcutPollTask extends TimerTask {
	final MessengerShortcutService service;

	ShortcutPollTask(MessengerShortcutService service) {
		this.service = service;
	}

	@Override
	public void run() {
		if (MessengerShortcutService.isTopActivityOtherThan(service.getBaseContext(),
						"com.whatsapp")) {
			service.handler.postAtFrontOfQueue(new HideShortcutRunnable(this));
		} else {
			service.handler.postAtFrontOfQueue(new ShowShortcutRunnable(this));
		}
	}
}
