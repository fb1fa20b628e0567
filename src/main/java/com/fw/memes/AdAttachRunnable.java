/*
 * Puts the loaded banner into the given container. It removes the container's old children, then
 * adds the activity's ad view; AdBannerListener posts this once an ad loads.
 */
package com.fw.memes;

import android.widget.LinearLayout;

class AdAttachRunnable implements Runnable {
    final AdBannerListener parent;
    private final LinearLayout container;

    AdAttachRunnable(AdBannerListener parent, LinearLayout container) {
        this.parent = parent;
        this.container = container;
    }

    @Override
    public void run() {
        container.removeAllViews();
        container.addView(parent.activity.adView);
    }
}
