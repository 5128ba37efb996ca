/*
 * Acts as a gate screen until both the overlay permission and accessibility access are granted.
 * Each card stays visible while its permission is missing, and tapping it opens the matching
 * system setting. onResume checks again when the user comes back, and once both permissions are in
 * place the screen finishes and starts MainActivity.
 */
package velvovex.applock.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.view.View;

import velvovex.applock.R;

import unnamed.PermissionHelper;

public class PermissionCheckerActivity extends AppCompatActivity {

    CardView overlayCard;
    CardView accessibilityCard;
    Activity activity;

    private void setClickListeners() {
        overlayCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The views are refreshed before the user leaves for the overlay setting; onResume
                // refreshes them again on return.
                refreshPermissionViews();
                PermissionHelper.requestOverlayPermission(activity);
            }
        });

        accessibilityCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes this instance and starts a fresh one before opening accessibility
                // settings, so a new copy of this screen is waiting when the user presses back.
                finish();
                startActivity(new Intent(getApplicationContext(), PermissionCheckerActivity.class));
                PermissionHelper.openAccessibilitySettings(activity);
            }
        });
    }

    private void bindViews() {
        overlayCard = (CardView)findViewById(R.id.enable_permission_overlay_cardview);
        accessibilityCard = (CardView)findViewById(R.id.enable_permission_accesibility_cardview);
    }

    /**
     * Each card's visibility follows only its own check. When both checks pass, the user moves on;
     * because onResume calls this method, granting the last permission in settings and returning
     * is enough.
     */
    private void refreshPermissionViews() {
        if (PermissionHelper.isAccessibilityEnabled(this)) {
            accessibilityCard.setVisibility(View.GONE);
        } else {
            accessibilityCard.setVisibility(View.VISIBLE);
        }

        if (PermissionHelper.canDrawOverlays(this)) {
            overlayCard.setVisibility(View.GONE);
        } else {
            overlayCard.setVisibility(View.VISIBLE);
        }

        if (PermissionHelper.canDrawOverlays(this) && PermissionHelper.isAccessibilityEnabled(this)) {
            // if we have the permissions, we can finish this configuration
            finish();
            startActivity(new Intent(this, MainActivity.class));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(R.layout.activity_permissions);
        bindViews();
        setClickListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshPermissionViews();
    }
}
