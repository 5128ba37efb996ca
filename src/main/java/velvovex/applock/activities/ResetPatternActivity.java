/*
 * Opens LockPatternActivity in create mode as soon as it starts. When that screen returns
 * RESULT_OK with a pattern, the pattern is saved under PrefKeys.PATTERN, and in every case this
 * screen then finishes.
 */
package velvovex.applock.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import velvovex.applock.locksystem.lockpattern.LockPatternActivity;

import unnamed.PrefKeys;
import unnamed.PrefsHelper;

public class ResetPatternActivity extends AppCompatActivity {
    private String pattern = "";

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // 1 matches the request code used in onCreate.
            case 1:
                if (resultCode == RESULT_OK) {
                    pattern = new String(data.getCharArrayExtra(LockPatternActivity.EXTRA_PATTERN));

                    PrefsHelper.writeString(PrefKeys.PATTERN, pattern);
                }
                break;
        }
        // Also runs on cancel or on any other request code, so no empty screen stays behind.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivityForResult(new Intent(LockPatternActivity.ACTION_CREATE_PATTERN, null, getApplicationContext(),
                LockPatternActivity.class), 1);
    }
}
