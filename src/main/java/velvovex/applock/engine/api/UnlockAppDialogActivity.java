package velvovex.applock.engine.api;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.Toast;

import velvovex.applock.R;

import unnamed.LockSettings;
import unnamed.PackageUtils;
import unnamed.jw;
import unnamed.jx;

public class UnlockAppDialogActivity extends jx {
    Activity dialogActivity;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dialogActivity = this;
        final String packageName = getIntent().getStringExtra("packageName");
        final String appName = PackageUtils.getAppName(packageName);
        jw.a builder = new jw.a(this);
        builder.a(getString(R.string.unlock_app_dialog_title)).b(appName).a(getString(R.string.yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                LockSettings.unlockApp(packageName);

                Toast.makeText(dialogActivity, appName + getString(R.string.x_app_unlocked), Toast.LENGTH_SHORT).show();
                APIBroadcast.broadcastLockedApps();
                finish();
            }
        }).b(getString(R.string.no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                finish();
            }
        }).a(false).a(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                finish();
            }
        }).a(true);
        jw alert = builder.b();
        alert.show();
    }
}
