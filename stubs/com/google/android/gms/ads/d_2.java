/*
 * Stand-in for the ad service's request builder: b adds a test device, a builds.
 */
package com.google.android.gms.ads;

public final class d_2 {
    public d_2 b(String testDevice) {
        return this;
    }

    public AdRequest a() {
        return new AdRequest();
    }
}
