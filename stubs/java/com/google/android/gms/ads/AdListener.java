// Stand-in for the ad service's AdListener (the ad SDK can't be had here).
package com.google.android.gms.ads;

public abstract class AdListener {

    /** Called when a shown ad is closed. */
    public void onAdClosed() {
    }
}
