/*
 * Stand-in for the ad service's full-screen ad, which is not available here: loading reports the
 * ad as loaded and showing it shows nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {
    private AdListener listener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        if (listener != null) {
            listener.onAdLoaded();
        }
    }

    /**
     * Shows nothing here; the real ad covers the screen.
     */
    public void show() {
    }
}
