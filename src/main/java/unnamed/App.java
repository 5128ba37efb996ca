package unnamed;

import android.app.Application;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import velvovex.applock.R;
import velvovex.applock.activities.MainActivity;

/**
 * The application: keeps the static handles the rest of the code reaches for, and opens the
 * preferences and the lock database before anything else runs.
 */
public class App extends Application {
    public static App instance;
    public static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        context = getApplicationContext();
        PrefsHelper.initPrefs();
        LockSettings.initDatabase(this);
        LockModeChecker.syncLockMode();
    }

    /**
     * Puts a banner into the given layout and loads it while online; offline the layout is hidden.
     */
    public void loadBannerAd(LinearLayout layout) {
        if (MainActivity.isNetworkAvailable(this)) {
            layout.setVisibility(View.VISIBLE);
            AdView adView = new AdView(this);
            adView.setAdSize(AdSize.BANNER);
            adView.setAdUnitId(getString(R.string.ad_banner_id));
            layout.addView(adView);
            adView.loadAd(new AdRequest.Builder().build());
        } else {
            layout.setVisibility(View.GONE);
        }
    }
}
