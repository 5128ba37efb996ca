/*
 * Accessibility service that watches window changes to find which app is in front and whether to
 * show the lock. Events from system UI, ignored packages, permission screens, small widget windows
 * and some of this app's own windows are dropped. Any other window change is broadcast as
 * "applocker.launched", recorded in LockState.currentApp, and passed to handleLaunchedApp. That
 * method starts LockService for locked apps and stops it for others. State shared with LockService
 * goes through LockState (token, pendingLockedApp) and the static LockServiceIntent.
 */
package velvovex.applock.engine.lock;

import android.accessibilityservice.AccessibilityService;
import android.content.Intent;
import android.util.Log;
import android.view.accessibility.AccessibilityEvent;

import unnamed.App;
import unnamed.LockState;
import unnamed.LockSettings;
import unnamed.LockServiceIntent;
import unnamed.PackageUtils;

public class ForegroundMonitor extends AccessibilityService {
    public static String currentPackageName;
    public static String currentClassName;
    /**
     * Written on each accepted event but not read by the code here.
     */
    private String lastPackageName = "NONE";
    private static int recordCount;
    /**
     * Keeps the event being handled so handleLaunchedApp can check whether its window is full
     * screen.
     */
    private AccessibilityEvent currentEvent;

    private void handleLaunchedApp(String packageName) {
        // The token holds the package just unlocked. It is cleared when a different app is
        // launched. For example, unlocking A sets the token to A. Switching to B clears it and
        // records B. Returning to A then locks A again.
        if(!LockState.token.equals(packageName) && !LockState.lastLaunchedApp.equals(packageName)){
            Log.w("token was:" , LockState.token);
            LockState.token = "none";
            Log.w("token is:" , LockState.token);
            LockState.lastLaunchedApp = packageName;
            Log.w("token is corrupted by:" , LockState.lastLaunchedApp);
        }
        Log.i("applock","launch broadcast taken: " + packageName);
        Intent serviceIntent = LockServiceIntent.serviceIntent;
        // This app's own package is always treated as locked, except while it holds the unlock
        // token.
        if((LockSettings.isAppLocked(packageName) || packageName.equals("velvovex.applock")) && !packageName.equals(LockState.token)) {
            Log.i("applock","locked app detected: " + packageName);
            // The extra is set on the shared static intent that LockService reads in onCreate. The
            // service is started only if it is not already running, and pendingLockedApp is what
            // broadcastUnlocked later reports as unlocked.
            serviceIntent.putExtra("locked_app", packageName);
            if (!PackageUtils.isServiceRunning(LockService.class)) {
                App.instance.startService(serviceIntent);
                LockState.pendingLockedApp = packageName;
            }
        }
        else{
            // An unlocked full-screen app removes any lock still showing. Non-full-screen windows
            // leave the lock in place.
            if(currentEvent.isFullScreen())
                App.instance.stopService(serviceIntent);
        }
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
          currentEvent = event;

            // Only window state and content changes are handled. Every other event type is
            // ignored.
            if((event.getEventType() == AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED || event.getEventType() == AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED) && (event.getEventType() != AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED && event.getEventType() != AccessibilityEvent.TYPE_VIEW_SCROLLED)){
                // getPackageName or getClassName can return null, and toString then throws. The
                // catch drops such events.
                try{
                    currentPackageName = event.getPackageName().toString();
                    currentClassName = event.getClassName().toString();
                    recordCount = event.getRecordCount();

                    Log.d("switched package",currentPackageName);
                    Log.d("switched class",currentClassName);

                    // Rejects events from the system packages, this app's ad, system-class and
                    // new-app-dialog windows, ignored packages, installer permission screens,
                    // android classes in events that carry records, and widget classes in windows
                    // that are not full screen.
                    if(currentPackageName != null && !currentPackageName.isEmpty() && !currentPackageName.equals("android") && !currentPackageName.equals("com.android.systemui") && !(currentPackageName.equals("velvovex.applock") && currentClassName.equals("com.google.android.gms.ads.AdActivity")) && !(currentPackageName.equals("velvovex.applock") && currentClassName.contains("android")) && !(currentPackageName.equals("velvovex.applock") && currentClassName.equals("velvovex.applock.engine.newappnotify.NewAppInstalledDialogActivity")) && !PackageUtils.getIgnoredPackages().contains(currentPackageName) && !(currentPackageName.contains("packageinstaller") && currentClassName.contains("permission")) && !(recordCount != 0 && currentClassName.contains("android")) && !(!event.isFullScreen() && currentClassName.contains("widget"))) {
                        Intent intent = new Intent();
                        intent.setAction("applocker.launched");
                        intent.putExtra("launched_app", currentPackageName);
                        LockState.currentApp = currentPackageName;
                        sendBroadcast(intent);
                        handleLaunchedApp(currentPackageName);
                        lastPackageName = currentPackageName;
                    }
                    else
                        LockSettings.clearSkipNextLock();
                }
                catch (Exception e){
                    e.printStackTrace();
                }
            }
    }

    @Override
    public void onInterrupt() {

    }
}
