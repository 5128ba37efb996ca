package unnamed;

import android.content.Intent;

import velvovex.applock.engine.ads.SplashAdActivity;

/**
 * NO_HISTORY and EXCLUDE_FROM_RECENTS keep the ad screen out of the back stack and the recents
 * list. NEW_TASK is needed because the start comes from the application context.
 */
public class SplashLauncher {
    public static void launchSplashAd() {
        Intent ad = new Intent(App.instance, SplashAdActivity.class);
        ad.addFlags(
                Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS |
                        Intent.FLAG_ACTIVITY_NO_ANIMATION
        );
        App.instance.startActivity(ad);
    }
}
