/*
 * Asks, in a dialog the user must answer with a button, whether to lock the package named by the
 * "packageName" intent extra, using PackageUtils for its display label. Yes locks the package
 * through LockSettings and shows a toast. Both buttons end the activity, so it lives only as long
 * as the dialog.
 */
package velvovex.applock.engine.newappnotify;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import velvovex.applock.R;

import unnamed.LockSettings;
import unnamed.PackageUtils;

public class NewAppInstalledDialogActivity extends AppCompatActivity {

    /**
     * Holds the activity so the anonymous listener can use it as the Toast context, since `this`
     * inside the listener is the listener itself.
     */
    Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;

        // PackageInstalledReceiver sets this extra when it starts the activity.
        final String packageName = getIntent().getStringExtra("packageName");
        final String appLabel = PackageUtils.getAppLabel(packageName);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.dialog_lock_app))
                .setMessage(appLabel + " ?")
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        LockSettings.lockApp(packageName);
                        // The label and the string resource are joined with no separator, so any
                        // spacing must come from the resource.
                        Toast.makeText(activity, appLabel + getString(R.string.x_app_locked), Toast.LENGTH_SHORT).show();
                        // Finishing here keeps the empty activity from staying on screen once the
                        // dialog is gone.
                        finish();
                    }
                })
                .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .setCancelable(false)
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        finish();
                    }
                })
                .setCancelable(false);
        AlertDialog dialog = builder.create();
        dialog.show();
    }
}
