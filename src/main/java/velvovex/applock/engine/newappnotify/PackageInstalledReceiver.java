/*
 * Handles package broadcasts whose data URI carries the package name. New installs of the package
 * LockSettings last recorded are launched at once. Other new installs that are not locked, when
 * the hint is enabled, turn on the lock service and open NewAppInstalledDialogActivity. Both
 * branches skip updates that replace an existing install.
 */
package velvovex.applock.engine.newappnotify;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.LockSettings;

public class PackageInstalledReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // For a data URI of "package:com.example.app" this yields "com.example.app".
        String packageName = intent.getData().getEncodedSchemeSpecificPart();
        boolean isReplacing = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false);
        if (packageName.equals(LockSettings.getLastPackageName()) && !isReplacing) {
            Intent intentOpenApp = context.getPackageManager().getLaunchIntentForPackage(packageName);
            // Packages with no launchable activity are not opened.
            if (intentOpenApp == null) return;
            // NEW_TASK is required because a receiver's context is not an activity.
            intentOpenApp.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            context.startActivity(intentOpenApp);
        } else if (!LockSettings.isAppLocked(packageName) && !isReplacing) {
            if (LockSettings.isHintEnabled()) {
                LockSettings.enableLockService();
                Intent intentActivity = new Intent(context, NewAppInstalledDialogActivity.class)
                        .putExtra("packageName", packageName)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intentActivity);
            }
        }
    }
}
