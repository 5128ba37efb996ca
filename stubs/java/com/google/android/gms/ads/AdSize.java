// Stand-in for the ad service's AdSize (the ad SDK can't be had here): only the banner size.
package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize BANNER = new AdSize();

    private AdSize() {
    }
}
