/*
 * Touch handler for the overlay that opens the splash screen when a press lands strictly inside
 * the image view's bounds.
 */
package com.fw.memes.services;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.fw.memes.SplashActivity;

class ShortcutTouchListener implements View.OnTouchListener {
	final MessengerShortcutService service;

	ShortcutTouchListener(MessengerShortcutService service) {
		this.service = service;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			float x = event.getX();
			float y = event.getY();

			if (x > service.imageView.getLeft() && x < service.imageView.getRight() &&
					y > service.imageView.getTop() &&
					y < service.imageView.getBottom()) {
				// NEW_TASK is needed because the activity is started from a service rather than an
				// activity.
				Intent swipeActivityIntent = new Intent(service.getBaseContext(),
						SplashActivity.class);
				swipeActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				service.startActivity(swipeActivityIntent);
				// Returns false on a hit and true for every other event, including moves and
				// releases.
				return false;
			}
		}

		return true;
	}
}
