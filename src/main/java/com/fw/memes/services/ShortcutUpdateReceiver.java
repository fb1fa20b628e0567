/*
 * Receiver for the update broadcast that adjusts the application-wide shortcut counter and the
 * service's pro flag from the intent's boolean extras.
 */
package com.fw.memes.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.fw.memes.FWApplication;

class ShortcutUpdateReceiver extends BroadcastReceiver {
	final MessengerShortcutService service;

	ShortcutUpdateReceiver(MessengerShortcutService service) {
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		boolean hasHueShortcut = false;

		int counter = ((FWApplication) service.getApplication()).getShortcutCounter();

		try {
			Bundle bundle = intent.getExtras();

			// Either key present and true marks the shortcut as present; an intent without extras
			// makes the bundle null, which throws inside the try and counts as absent.
			if (bundle.containsKey("HWS_shorcut") || bundle.containsKey("HWS_PRO_shorcut")) {
				if (intent.getBooleanExtra("HWS_shorcut", false) || intent.getBooleanExtra("HWS_PRO_shorcut", false)) {
					hasHueShortcut = true;
				}

			}

			if (bundle.containsKey("IFW_PRO_shorcut")) {
				service.ifwProEnabled = intent.getBooleanExtra("IFW_PRO_shorcut", false);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// For example, a counter of 5 becomes 15 when the shortcut is reported and 2 otherwise.
		if (hasHueShortcut) {
			counter = counter + 10;
		} else {
			counter = counter - 3;
		}

		((FWApplication) service.getApplication()).setShortcutCounter(counter);
	}
}
