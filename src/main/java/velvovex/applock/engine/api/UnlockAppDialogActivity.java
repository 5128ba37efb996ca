/*
 * Shows a PIN dialog for the package named in the "packageName" extra and unlocks that package
 * only when the typed text matches the stored PIN. Every way out of the dialog (confirm, decline,
 * cancel) finishes the activity, so nothing stays on screen behind it.
 */
package velvovex.applock.engine.api;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.widget.EditText;
import android.widget.Toast;

import velvovex.applock.R;

import unnamed.LockSettings;
import unnamed.PackageUtils;

public class UnlockAppDialogActivity extends AppCompatActivity {
    Activity dialogActivity;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps a reference to this activity for the toasts shown from the dialog's click
        // listeners, where "this" is the listener.
        dialogActivity = this;
        final String packageName = getIntent().getStringExtra("packageName");
        final String appName = PackageUtils.getAppLabel(packageName);
        // the lock is removed only for the user's PIN
        final EditText pinInput = new EditText(this);
        pinInput.setHint(R.string.enter_your_pin);
        // Numeric password input shows a number keypad and masks the typed digits.
        pinInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.unlock_app_dialog_title)).setMessage(appName).setView(pinInput).setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Exact string comparison: any mismatch, including empty input, shows a failure
                // toast and closes without unlocking.
                if (!pinInput.getText().toString().equals(LockSettings.getPinCode())) {
                    Toast.makeText(dialogActivity, R.string.authentication_failed, Toast.LENGTH_SHORT).show();
                    finish();
                    return;
                }
                LockSettings.unlockApp(packageName);

                Toast.makeText(dialogActivity, appName + getString(R.string.x_app_unlocked), Toast.LENGTH_SHORT).show();
                // Sends the launcher the updated locked list so it can reflect the unlock.
                APIBroadcast.broadcastLockedApps();
                finish();
            }
        }).setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                finish();
            }
        }).setCancelable(false).setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                finish();
            }
        }).setCancelable(true);
        AlertDialog alert = builder.create();
        alert.show();
    }
}
