/*
 * Reacts to banner ad events. A successful load posts a runnable that places the activity's ad
 * view in the container, and a failed load posts a reload five seconds later through the same
 * Handler, so both attach and reload run on that handler's thread.
 */
package com.fw.memes;

import android.os.Handler;
import android.widget.LinearLayout;

class AdBannerListener extends com.google.android.gms.ads.AdListener {
    final MasterActivity activity;
    private final Handler handler;
    private final LinearLayout container;

    AdBannerListener(MasterActivity activity, Handler handler, LinearLayout container) {
        this.activity = activity;
        this.handler = handler;
        this.container = container;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        super.onAdFailedToLoad(errorCode);
        // Retry after a delay unless the error code is 3
        if (errorCode != 3) {
            handler.postDelayed(new AdReloadRunnable(this), 5000L);
        }
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        handler.post(new AdAttachRunnable(this, container));
    }
}
