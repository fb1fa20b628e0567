/*
 * Runs the activity's stored ad request again on its ad view; AdBannerListener posts this after a
 * failed load.
 */
package com.fw.memes;

class AdReloadRunnable implements Runnable {
    final AdBannerListener parent;

    AdReloadRunnable(AdBannerListener parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.activity.adView.loadAd(parent.activity.adRequest);
    }
}
