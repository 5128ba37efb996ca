package velvovex.applock;

import android.Manifest;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.preference.Preference;
import android.support.v7.preference.PreferenceFragmentCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import unnamed.App;
import unnamed.AppDetails;
import unnamed.LockSettings;
import unnamed.PrefKeys;
import unnamed.PrefsHelper;
import unnamed.ThemeManager;
import velvovex.applock.activities.MainActivity;
import velvovex.applock.activities.ResetPatternActivity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ThemesSettingsTest {
    ActivityController<MainActivity> ctl;

    @Before
    public void setUp() {
        shadowOf(App.instance).grantPermissions(Manifest.permission.USE_FINGERPRINT);
        MainActivity.apps.add(new AppDetails());
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ctl = Robolectric.buildActivity(MainActivity.class).setup();
    }

    @After
    public void tearDown() {
        MainActivity.apps.clear();
    }

    Fragment open(int item) {
        ctl.get().findViewById(item).performClick();
        ShadowLooper.idleMainLooper();
        return ctl.get().getSupportFragmentManager().findFragmentById(R.id.fragment_content);
    }

    Button select(int row) {
        RecyclerView list = ctl.get().findViewById(R.id.theme_recyclerview);
        return list.getChildAt(row).findViewById(R.id.theme_item_select_button);
    }

    @Test
    public void themesListSelectAndRestart() {
        open(3);
        assertEquals(11, ((RecyclerView) ctl.get().findViewById(R.id.theme_recyclerview)).getAdapter().getItemCount());
        assertEquals("Selected", select(0).getText().toString());
        assertFalse(select(0).isEnabled());
        assertTrue(select(6).isEnabled());
        MainActivity old = ctl.get();
        select(6).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("skyTheme", LockSettings.getThemeName());
        assertEquals("#2196F3", PrefsHelper.readString(ThemeManager.primaryColorKey, ""));
        assertEquals("#03A9F4", PrefsHelper.readString(ThemeManager.accentColorKey, ""));
        assertNotSame(old, ctl.get());
        assertFalse(LockSettings.isThemeChanged());
        assertEquals("Selected", select(6).getText().toString());
        assertEquals("Select", select(0).getText().toString());
    }

    @Test
    public void rateCardOpensStoreAndStaysGone() {
        open(3);
        ctl.get().findViewById(R.id.themes_rate_now_button).performClick();
        Intent store = shadowOf(ctl.get()).getNextStartedActivity();
        assertEquals("market://details?id=velvovex.applock", store.getDataString());
        assertEquals(App.instance.getString(R.string.please_rate_us_fivestars_to_support), ShadowToast.getTextOfLatestToast());
        assertTrue(LockSettings.isRated());
        ctl.pause().resume();
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, ctl.get().findViewById(R.id.themes_cardview_rate_if_you_like).getVisibility());
    }

    @Test
    public void settingsWriteTheKeysTheLockReads() {
        PreferenceFragmentCompat f = (PreferenceFragmentCompat) open(4);
        TextView category = f.getListView().getChildAt(0).findViewById(android.R.id.title);
        assertEquals(ThemeManager.getAccentColor(), category.getCurrentTextColor());
        f.findPreference(PrefKeys.LOCK_TYPE).performClick();
        ShadowLooper.idleMainLooper();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        ShadowLooper.idleMainLooper();
        assertEquals("pin_lock", LockSettings.getLockType());
        f.findPreference(PrefKeys.STEALTH_MODE).performClick();
        f.findPreference(PrefKeys.TACTILE_FEEDBACK).performClick();
        f.findPreference(PrefKeys.HINT_ENABLED).performClick();
        assertTrue(PrefsHelper.readBoolean(PrefKeys.STEALTH_MODE, false));
        assertFalse(PrefsHelper.readBoolean(PrefKeys.TACTILE_FEEDBACK, true));
        assertFalse(LockSettings.isHintEnabled());
        shadowOf(App.instance).clearNextStartedActivities();
        f.findPreference("change_pattern").performClick();
        assertEquals(ResetPatternActivity.class.getName(), shadowOf(App.instance).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void fingerprintSwitchNeedsHardware() {
        Preference p = ((PreferenceFragmentCompat) open(2)).findPreference(PrefKeys.FINGERPRINT_ENABLED);
        assertFalse(p.isEnabled());
        assertEquals(App.instance.getString(R.string.fingerprint_hardware_does_not_exists), p.getSummary());
        ((ShadowFingerprintManager) Shadow.extract(App.instance.getSystemService(FingerprintManager.class))).setIsHardwareDetected(true);
        open(1);
        p = ((PreferenceFragmentCompat) open(2)).findPreference(PrefKeys.FINGERPRINT_ENABLED);
        assertTrue(p.isEnabled());
        p.performClick();
        assertTrue(LockSettings.isFingerprintEnabled());
    }
}
