package velvovex.applock.engine.api;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import velvovex.applock.R;

import unnamed.LockSettings;
import unnamed.PackageUtils;

public class UnlockAppDialogActivity extends AppCompatActivity {
    Activity dialogActivity;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dialogActivity = this;
        final String packageName = getIntent().getStringExtra("packageName");
        final String appName = PackageUtils.getAppLabel(packageName);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.unlock_app_dialog_title)).setMessage(appName).setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                LockSettings.unlockApp(packageName);

                Toast.makeText(dialogActivity, appName + getString(R.string.x_app_unlocked), Toast.LENGTH_SHORT).show();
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
