package velvovex.applock.engine.ads;

import android.os.Bundle;
import android.os.Handler;

import velvovex.applock.R;

import unnamed.atu;
import unnamed.atw;
import unnamed.aua;
import unnamed.LockState;
import unnamed.LockSettings;
import unnamed.jx;

public class SplashAdActivity extends jx {
    aua interstitialAd;

    // polls until the ad is loaded and the foreground app may show it
    private void waitForAdThenFinish(int delayMillis){
        final String packageName = LockState.currentApp;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(interstitialAd.a() && (!LockSettings.isLocked(packageName) && !packageName.equals("velvovex.applock"))) {
                        LockSettings.skipNextLock();
                        interstitialAd.b();
                }
                else
                    waitForAdThenFinish(100);
            }
        }, delayMillis);
    }

    private void loadInterstitialAd(){
        interstitialAd.a(new atw.a().a());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        interstitialAd = new aua(this);
        interstitialAd.a(getString(R.string.ad_interestial_id));
        interstitialAd.a(new atu() {
            @Override
            public void c() {
                loadInterstitialAd();
            }
        });
        loadInterstitialAd();
        waitForAdThenFinish(0);
        finish();
    }
}
