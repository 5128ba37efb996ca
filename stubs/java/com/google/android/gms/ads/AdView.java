// Stand-in for the ad service's banner view (the ad SDK can't be had here): an empty frame that
// shows no ad and fetches nothing; it only remembers that a request was made.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private AdSize adSize;
    private String adUnitId;
    private AdRequest lastRequest;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest request) {
        lastRequest = request;
    }

    /** As the real view's isLoading: true once a request was made (the stand-in never ends one). */
    public boolean isLoading() {
        return lastRequest != null;
    }
}
