/*
 * Loads an interstitial ad and shows it only when the foreground app is neither locked nor this
 * app. The activity finishes at once. The posted runnable then keeps checking every 100 ms on the
 * main thread until the ad is loaded and the foreground app allows it, then shows it once. Closing
 * the ad starts loading a new one.
 */
package velvovex.applock.engine.ads;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import velvovex.applock.R;

import unnamed.LockState;
import unnamed.LockSettings;

public class SplashAdActivity extends AppCompatActivity {
    InterstitialAd interstitialAd;

    // polls until the ad is loaded and the foreground app may show it
    private void waitForAdThenFinish(int delayMillis){
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                final String packageName = LockState.currentApp;
                // LockState.currentApp is set by ForegroundMonitor on each accepted window change.
                // Any failed check reschedules the runnable instead of giving up.
                if(interstitialAd.isLoaded() && (!LockSettings.isAppLocked(packageName) && !packageName.equals("velvovex.applock"))) {
                        // Marks the next lock to be skipped. LockService.onCreate then clears this
                        // mark instead of adding its overlay.
                        LockSettings.skipNextLock();
                        interstitialAd.show();
                }
                else
                    waitForAdThenFinish(100);
            }
        }, delayMillis);
    }

    private void loadInterstitialAd(){
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.ad_interestial_id));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                loadInterstitialAd();
            }
        });
        loadInterstitialAd();
        waitForAdThenFinish(0);
        // Finishing here does not cancel the runnable already posted to the main looper, so the
        // polling goes on after the activity closes.
        finish();
    }
}
