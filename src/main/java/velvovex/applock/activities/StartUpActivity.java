/*
 * Routes the user through first-run setup each time this screen comes to the foreground. onResume
 * calls routeNextScreen, which sends the user to PIN setup if no PIN exists, to pattern creation
 * if no pattern is saved, and otherwise to the permission checker. The pattern result comes back
 * in onActivityResult, which saves it and restarts this activity so the routing runs again and
 * moves on to the next step.
 */
package velvovex.applock.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import velvovex.applock.locksystem.lockpattern.LockPatternActivity;

import unnamed.PrefKeys;
import unnamed.LockSettings;
import unnamed.PrefsHelper;

public class StartUpActivity extends Activity {

    /**
     * Holds the last pattern returned by pattern creation, kept as text so it can be written to
     * preferences.
     */
    private String pattern = "";

    private void routeNextScreen(){

        // a PIN of "0" means no PIN has been set up yet
        if (LockSettings.getPinCode().equals("0")) {
            startActivity(new Intent(this, ResetPINActivity.class));
        }
        else {

            // The "none" default stands for "no pattern saved". Request code 1 is the value
            // onActivityResult matches to recognise the pattern result.
            if (PrefsHelper.readString(PrefKeys.PATTERN, "none").equals("none")) {
                Intent intent = new Intent(LockPatternActivity.ACTION_CREATE_PATTERN, null, getApplicationContext(), LockPatternActivity.class);
                intent.putExtra("RESET_LOCK", true);
                startActivityForResult(intent, 1);
            }

            else {
                startActivity(new Intent(this, PermissionCheckerActivity.class));
                finish();
            }
        }

        // Runs after every branch above, so lock settings are initialised whichever screen was
        // chosen.
        if (!LockSettings.isInitialized()) {
            LockSettings.initialize();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch (requestCode) {

            case 1:
                if (resultCode == Activity.RESULT_OK) {
                    // The pattern arrives as a char array extra. It is stored under PATTERN, the
                    // key LockService reads when checking an entered pattern.
                    pattern = new String(data.getCharArrayExtra(LockPatternActivity.EXTRA_PATTERN));

                    PrefsHelper.writeString(PrefKeys.PATTERN, pattern);

                    // Starting this activity again re-runs the routing, which now finds a saved
                    // pattern and goes on to the permission checker.
                    startActivity(new Intent(this, StartUpActivity.class));
                }
                break;

        }
        // Runs for every result, including a cancelled pattern creation, so this screen always
        // closes here.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        routeNextScreen();
    }
}
