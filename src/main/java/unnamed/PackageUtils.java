package unnamed;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import java.util.ArrayList;
import java.util.List;

public class PackageUtils {

    /**
     * The app's label, or the package name itself when the package is not installed.
     */
    public static String getAppLabel(String pkg) {
        PackageManager pm = App.context.getPackageManager();
        try {
            return pm.getApplicationLabel(pm.getApplicationInfo(pkg, 0)).toString();
        } catch (PackageManager.NameNotFoundException e) {
            return pkg;
        }
    }

    /**
     * The packages the monitor must not lock over: those whose windows come up over the app in use
     * without the user leaving it, the enabled input methods (keyboards).
     */
    public static List<String> getIgnoredPackages() {
        InputMethodManager manager = (InputMethodManager) App.context.getSystemService(Context.INPUT_METHOD_SERVICE);
        List<String> packages = new ArrayList<>();
        for (InputMethodInfo info : manager.getEnabledInputMethodList()) {
            packages.add(info.getPackageName());
        }
        return packages;
    }

    /**
     * This app's versionCode (never 0 once installed), 0 if it cannot be read.
     */
    public static int getPackageMode() {
        try {
            return App.context.getPackageManager().getPackageInfo(App.context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static int getScreenOrientation() {
        if (App.context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        }
        return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }

    public static boolean isServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) App.context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Opens the store app on the package's page, or the store web page when no store app exists.
     */
    public static void openStoreListing(String pkg, Activity activity) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg)));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + pkg)));
        }
    }

    public static void restartActivity(Activity activity) {
        activity.recreate();
    }
}
