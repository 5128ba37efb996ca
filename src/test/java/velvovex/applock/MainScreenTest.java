package velvovex.applock;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import static org.junit.Assert.*;
import static org.robolectric.Robolectric.buildActivity;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.getField;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;
import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.MiniDrawer;
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;

import unnamed.*;
import velvovex.applock.activities.MainActivity;
import velvovex.applock.activities.PermissionCheckerActivity;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    @Before
    public void setUp() {
        MainActivity.apps.clear();
        MainActivity.apps.add(new AppDetails());
        shadowOf(App.instance).grantPermissions(Manifest.permission.USE_FINGERPRINT);
    }

    @After
    public void tearDown() {
        MainActivity.apps.clear();
    }

    private static PermissionCheckerActivity permissions(boolean overlay, boolean accessibility) {
        ShadowSettings.setCanDrawOverlays(overlay);
        Settings.Secure.putString(App.instance.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                accessibility ? "velvovex.applock/velvovex.applock.engine.lock.ForegroundMonitor" : "");
        return buildActivity(PermissionCheckerActivity.class).setup().get();
    }

    private static int vis(Activity a, int id) {
        return a.findViewById(id).getVisibility();
    }

    private static String started(Intent i) {
        return i.getComponent().getShortClassName();
    }

    private static Fragment shown(MainActivity a) {
        ShadowLooper.idleMainLooper();
        return a.getSupportFragmentManager().findFragmentById(R.id.fragment_content);
    }

    @Test
    public void eachMissingPermissionShowsItsCard() {
        int o = R.id.enable_permission_overlay_cardview, c = R.id.enable_permission_accesibility_cardview;
        PermissionCheckerActivity p = permissions(false, false);
        p.findViewById(o).performClick();
        Intent i = shadowOf(p).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, i.getAction());
        assertEquals("package:velvovex.applock", i.getDataString());
        p.findViewById(c).performClick();
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, shadowOf(p).getNextStartedActivity().getAction());
        assertEquals(".activities.PermissionCheckerActivity", started(shadowOf(p).getNextStartedActivity()));

        p = permissions(true, false);
        assertEquals(GONE, vis(p, o));
        assertEquals(VISIBLE, vis(p, c));
        assertFalse(p.isFinishing());
        p = permissions(false, true);
        assertEquals(VISIBLE, vis(p, o));
        assertEquals(GONE, vis(p, c));
        assertFalse(p.isFinishing());
    }

    @Test
    public void grantedPermissionsLeadToWorkingMainScreen() {
        PermissionCheckerActivity p = permissions(true, true);
        assertTrue(p.isFinishing());
        MainActivity a = buildActivity(MainActivity.class, shadowOf(p).getNextStartedActivity()).setup().get();
        assertEquals(".engine.lock.ForegroundMonitor", started(shadowOf(a).getNextStartedService()));
        assertEquals(ThemeManager.getPrimaryColor(), ((ColorDrawable) a.findViewById(R.id.toolbar).getBackground()).getColor());
        assertEquals(VISIBLE, vis(a, R.id.llBanner));
        assertTrue(((AdView) a.findViewById(R.id.adView)).isLoading());
        Drawer drawer = getField(a, "drawer");
        assertEquals(R.string.NEW, ((PrimaryDrawerItem) drawer.getDrawerItem(3L)).getBadge().getTextRes());
        assertTrue(shown(a) instanceof AppListFragment);

        MiniDrawer mini = getField(a, "miniDrawer");
        assertEquals(GONE, drawer.getSlider().getVisibility());
        Toolbar bar = (Toolbar) a.findViewById(R.id.toolbar);
        for (int i = 0; i < bar.getChildCount(); i++) if (bar.getChildAt(i) instanceof ImageButton) bar.getChildAt(i).performClick();
        assertEquals(VISIBLE, drawer.getSlider().getVisibility());
        drawer.setSelection(2L, true);
        assertTrue(shown(a) instanceof ExtraSecurityFragment);
        assertEquals(GONE, drawer.getSlider().getVisibility());
        drawer.setSelection(3L, true);
        assertTrue(shown(a) instanceof ThemesFragment);
        mini.getRecyclerView().findViewHolderForAdapterPosition(3).itemView.performClick();
        assertTrue(shown(a) instanceof SettingsFragment);
        assertEquals(".engine.ads.SplashAdActivity", started(shadowOf(a).getNextStartedActivity()));
        drawer.setSelection(5L, true);
        assertTrue(shown(a) instanceof AboutFragment);
        drawer.setSelection(1L, true);
        assertTrue(shown(a) instanceof AppListFragment);
    }

    @Test
    public void deniedFingerprintIsAskedAgainOnlyWithRationale() {
        String[] p = {Manifest.permission.USE_FINGERPRINT};
        shadowOf(App.instance).denyPermissions(p);
        MainActivity a = buildActivity(MainActivity.class).setup().get();
        Object asked = shadowOf(a).getLastRequestedPermission();
        a.onRequestPermissionsResult(22, p, new int[]{-1});
        assertSame(asked, shadowOf(a).getLastRequestedPermission());
        shadowOf(a.getPackageManager()).setShouldShowRequestPermissionRationale(p[0], true);
        a.onRequestPermissionsResult(22, p, new int[]{-1});
        assertNotSame(asked, shadowOf(a).getLastRequestedPermission());
    }

    @Test
    public void themeChangeSelectsThemesAgain() {
        LockSettings.setRated();
        LockSettings.setThemeChanged(true);
        MainActivity a = buildActivity(MainActivity.class).setup().get();
        Drawer drawer = getField(a, "drawer");
        assertNull(((PrimaryDrawerItem) drawer.getDrawerItem(3L)).getBadge());
        assertTrue(shown(a) instanceof ThemesFragment);
        assertEquals(3L, drawer.getCurrentSelection());
        assertFalse(LockSettings.isThemeChanged());
    }

    @Test
    public void drawerAndCrossfaderSurviveRecreation() {
        ActivityController<MainActivity> c = buildActivity(MainActivity.class).setup();
        ((Drawer) getField(c.get(), "drawer")).setSelection(5L, true);
        ShadowLooper.idleMainLooper();
        ((MiniDrawer) getField(c.get(), "miniDrawer")).getCrossFader().crossfade();
        MainActivity a = c.recreate().get();
        Drawer drawer = getField(a, "drawer");
        assertEquals(5L, drawer.getCurrentSelection());
        assertEquals(VISIBLE, drawer.getSlider().getVisibility());
        assertTrue(shown(a) instanceof AboutFragment);
    }

    @Test
    public void bannersLoadOnlineAndHideOffline() {
        LinearLayout l = new LinearLayout(App.instance);
        App.instance.loadBannerAd(l);
        assertTrue(((AdView) l.getChildAt(0)).isLoading());
        shadowOf((ConnectivityManager) App.instance.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        MainActivity a = buildActivity(MainActivity.class).setup().get();
        assertEquals(GONE, vis(a, R.id.llBanner));
        assertFalse(((AdView) a.findViewById(R.id.adView)).isLoading());
        l = new LinearLayout(App.instance);
        App.instance.loadBannerAd(l);
        assertEquals(GONE, l.getVisibility());
        assertEquals(0, l.getChildCount());
    }
}
