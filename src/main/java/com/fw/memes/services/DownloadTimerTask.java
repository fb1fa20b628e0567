/*
 * Timer task whose every run asks the download service to start a sync.
 */
package com.fw.memes.services;

import java.util.TimerTask;

class DownloadTimerTask extends TimerTask {
	final DownloadContentService service;

	DownloadTimerTask(DownloadContentService service) {
		this.service = service;
	}

	@Override
	public void run() {
		service.startDownload();
	}
}
