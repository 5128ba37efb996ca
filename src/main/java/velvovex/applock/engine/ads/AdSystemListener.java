/*
 * Receives the lock engine's broadcasts and decides when a splash ad is shown. Unlock broadcasts
 * advance a shared counter. A later launch broadcast consumes the due flag and starts the ad.
 */
package velvovex.applock.engine.ads;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.LockState;
import unnamed.SplashLauncher;
import unnamed.GeneralMobileDetector;
import unnamed.SharedState;

public class AdSystemListener extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        switch (intent.getAction()){
            case "applocker.unlocked":
                // every 9 unlocks an ad becomes due on the next launch
                SharedState.unlockCount++;
                // For example, the ninth unlock sets adDue and resets the count to 0, so the tenth
                // unlock starts the next cycle.
                if(SharedState.unlockCount >= 9){
                    SharedState.adDue = true;
                    SharedState.unlockCount = 0;
                }
                break;
            case "applocker.launched":
                // No ad is shown when the last unlocked app is this app itself. On devices the
                // detector flags, the due flag is still cleared, so that ad is skipped rather than
                // put off.
                if(SharedState.adDue && !LockState.lastUnlockedApp.equals("velvovex.applock")){
                    SharedState.adDue = false;
                    if(!GeneralMobileDetector.isGeneralMobile())
                    SplashLauncher.launchSplashAd();
                }
                break;
        }
    }
}
