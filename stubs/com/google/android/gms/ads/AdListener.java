/*
 * Stand-in for the ad service's listener: onAdLoaded() is called when an ad has loaded.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLoaded() {
    }
}
