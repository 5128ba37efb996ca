/*
 * Answers requests sent as broadcasts. A lock request either locks the named app or opens a PIN
 * dialog to unlock it if it is already locked. Every request ends by broadcasting the current list
 * of locked packages under "lockedapps.request".
 */
package velvovex.applock.engine.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import velvovex.applock.R;
import velvovex.applock.activities.StartUpActivity;

import unnamed.App;
import unnamed.LockSettings;
import unnamed.PackageUtils;

public class APIBroadcast extends BroadcastReceiver {

    public static void broadcastLockedApps(){
        Intent broadcast=new Intent("lockedapps.request");
        broadcast.putExtra("lockedapps", LockSettings.getLockedPackages());
        App.instance.sendBroadcast(broadcast);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Log.w("API ACTION",action);
        switch (action){
            case "launcher.request.lock":
                // A PIN of "0" means setup is not finished, so the setup flow opens instead of
                // changing any lock. NEW_TASK is needed because a receiver context has no task of
                // its own.
                if(LockSettings.getPinCode().equals("0")){
                    context.startActivity(new Intent(context, StartUpActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    return;
                }
                String packageName = intent.getStringExtra("lockthisapp");
                final String appName = PackageUtils.getAppLabel(packageName);

                // An app that is already locked is never unlocked directly here. The dialog asks
                // for the PIN first. An unlocked app is locked at once, and the new list is
                // broadcast.
                if(LockSettings.isAppLocked(packageName)){
                    context.startActivity(new Intent(context, UnlockAppDialogActivity.class).putExtra("packageName", packageName).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }
                else{
                    LockSettings.lockApp(packageName);
                    broadcastLockedApps();
                    Toast.makeText(context, appName + context.getString(R.string.x_app_locked), Toast.LENGTH_SHORT).show();
                }
                break;
            // Both query actions answer with the same broadcast of the locked packages.
            case "launcher.request":
                broadcastLockedApps();
                break;
            case "launcher.checkpin":
                broadcastLockedApps();
                break;
        }

    }
}
