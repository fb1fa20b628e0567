/*
 * Shows an interstitial ad as soon as it loads, then saves the time given at construction to
 * shared preferences under keyInterstitialTime.
 */
package com.fw.memes;

import android.content.SharedPreferences;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

class InterstitialAdListener extends AdListener {
    final MasterActivity activity;
    private final InterstitialAd interstitialAd;
    private final SharedPreferences prefs;
    /**
     * The saved value is this constructor argument, not the moment the ad finished loading.
     */
    private final long now;

    InterstitialAdListener(MasterActivity activity, InterstitialAd interstitialAd, SharedPreferences prefs, long now) {
        this.activity = activity;
        this.interstitialAd = interstitialAd;
        this.prefs = prefs;
        this.now = now;
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        interstitialAd.show();
        // The time of the shown ad starts the next 180 second wait.
        prefs.edit().putLong("keyInterstitialTime", now).commit();
    }
}
