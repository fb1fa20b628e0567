/*
 * Intent service that unpacks the default images through StorageHelper on its worker thread, once
 * for each start intent, handling intents one at a time.
 */
package com.fw.memes.services;

import android.app.IntentService;
import android.content.Intent;

import com.fw.memes.utils.StorageHelper;

public class UnpackImagesIntentService extends IntentService {
	public UnpackImagesIntentService() {
		super("unpack_service");
	}

	@Override
	protected void onHandleIntent(Intent workIntent) {
		StorageHelper.unpackDefaultImages(getApplicationContext());
	}
}
