package velvovex.applock;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.admin.DeviceAdminInfo;
import android.app.admin.DeviceAdminReceiver;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import unnamed.App;
import unnamed.AppDetails;
import unnamed.AppListFragment;
import unnamed.DeviceAdminHelper;
import unnamed.LockSettings;
import velvovex.applock.activities.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class AppListTest {
    MainActivity activity;

    @Before
    public void setUp() {
        shadowOf(App.instance).grantPermissions(Manifest.permission.USE_FINGERPRINT);
        MainActivity.apps.add(new AppDetails());
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ShadowPackageManager pm = shadowOf(App.instance.getPackageManager());
        for (String a : new String[]{"com.zeta.notes Zeta", "com.whatsapp WhatsApp", "com.alpha.chat alpha", "com.hidden.svc Aaa"}) {
            PackageInfo info = new PackageInfo();
            info.applicationInfo = new ApplicationInfo();
            info.packageName = info.applicationInfo.packageName = a.split(" ")[0];
            info.applicationInfo.nonLocalizedLabel = a.split(" ")[1];
            pm.installPackage(info);
            if (a.endsWith("Aaa")) continue;  // no launcher activity
            ComponentName c = new ComponentName(info.packageName, "Main");
            IntentFilter f = new IntentFilter(Intent.ACTION_MAIN);
            f.addCategory(Intent.CATEGORY_LAUNCHER);
            pm.addActivityIfNotPresent(c);
            pm.addIntentFilterForActivity(c, f);
        }
        activity = start();
    }

    @After
    public void tearDown() {
        MainActivity.apps.clear();
    }

    MainActivity start() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return a;
    }

    List<String> rows() {
        RecyclerView rv = activity.findViewById(R.id.app_recyclerview);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++)
            out.add(((TextView) rv.getChildAt(i).findViewById(R.id.app_item_name)).getText().toString());
        return out;
    }

    View row(String label) {
        return ((RecyclerView) activity.findViewById(R.id.app_recyclerview)).getChildAt(rows().indexOf(label));
    }

    boolean checked(String label) {
        return ((CheckBox) row(label).findViewById(R.id.app_item_lock)).isChecked();
    }

    void click(View v) {
        v.performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void listShowsLaunchableAppsByLabelAndTapTogglesTheLock() throws Exception {
        assertEquals(asList("alpha", "AppLock", "WhatsApp", "Zeta"), rows());
        Field count = AppListFragment.class.getDeclaredField("lockedCount");
        count.setAccessible(true);
        for (boolean locked : new boolean[]{true, false}) {
            click(row("Zeta"));
            assertEquals(locked, LockSettings.isAppLocked("com.zeta.notes"));
            assertEquals(locked, checked("Zeta"));
            List<Intent> sent = shadowOf(activity).getBroadcastIntents();
            assertEquals(locked ? "APP_LOCKED" : "APP_UNLOCKED", sent.get(sent.size() - 1).getAction());
            assertEquals(LockSettings.getLockedAppCount(), count.get(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_content)));
        }
    }

    @Test
    public void tabsAndSearchFilterTheList() {
        click(row("Zeta"));
        click(activity.findViewById(R.id.filter_tab_lockedapps));
        assertEquals(asList("AppLock", "Zeta"), rows());
        MenuItem search = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search);
        search.expandActionView();
        ShadowLooper.idleMainLooper();
        assertEquals(4, rows().size());  // opening search shows All
        ((SearchView) search.getActionView()).setQuery("WHATS", false);
        ShadowLooper.idleMainLooper();
        assertEquals(asList("WhatsApp"), rows());
        click(activity.findViewById(R.id.filter_tab_lockedapps));
        assertFalse(search.isActionViewExpanded());
        assertEquals(asList("AppLock", "Zeta"), rows());
        click(activity.findViewById(R.id.filter_tab_allapps));
        assertEquals(4, rows().size());
    }

    @Test
    public void firstUseDialogYesLocksRecommendedAppsAndReloads() {
        assertTrue(LockSettings.isAppLocked("com.android.packageinstaller") && LockSettings.isAppLocked("com.android.vending"));
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
        assertTrue(LockSettings.isAppLocked("com.whatsapp") && LockSettings.areRecommendationsShown());
        assertTrue(checked("WhatsApp"));
    }

    @Test
    public void dialogNoLocksNothingAndNeitherComesBack() {
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE));
        assertFalse(LockSettings.isAppLocked("com.whatsapp"));
        LockSettings.unlockApp("com.android.vending");
        start();
        assertFalse(LockSettings.isAppLocked("com.android.vending"));
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void deviceAdminComponentIsTheRegisteredReceiver() throws Exception {
        DeviceAdminHelper.initDeviceAdmin();
        Field f = DeviceAdminHelper.class.getDeclaredField("adminComponent");
        f.setAccessible(true);
        Intent intent = new Intent(DeviceAdminReceiver.ACTION_DEVICE_ADMIN_ENABLED).setComponent((ComponentName) f.get(null));
        assertEquals("unnamed.LockAdminReceiver", new DeviceAdminInfo(App.instance, App.instance.getPackageManager()
                .queryBroadcastReceivers(intent, PackageManager.GET_META_DATA).get(0)).getReceiverName());
    }
}
