package velvovex.applock;

import android.Manifest;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.nio.file.Paths;
import java.util.ArrayList;

import unnamed.AboutFragment;
import unnamed.App;
import unnamed.AppDetails;
import velvovex.applock.activities.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class MoreAppsTest {
    private AppListServer server;

    @Before
    public void setUp() throws Exception {
        MainActivity.apps.clear();
        server = null;
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Shadows.shadowOf(App.instance).grantPermissions(Manifest.permission.USE_FINGERPRINT);
    }

    @After
    public void tearDown() {
        if (server != null) server.stop();
        MainActivity.apps.clear();
    }

    private void serve(String body) throws Exception {
        server = new AppListServer(8089, Paths.get("stubs/server/apps.json"));
        server.setBody(body);
        server.start();
    }

    private ActivityController<MainActivity> resume() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        ShadowLooper.idleMainLooper();
        return c;
    }

    private static String names(ArrayList<AppDetails> list) {
        StringBuilder s = new StringBuilder();
        for (AppDetails a : list) s.append(a.getName()).append(';');
        return s.toString();
    }

    @Test
    public void resumeFetchesListAndSavesIt() throws Exception {
        serve(null);
        resume();
        assertEquals("Photo Vault;Video Locker;Gallery Hide;", names(MainActivity.apps));
        AppDetails first = MainActivity.apps.get(0);
        assertEquals("https://play.google.com/store/apps/details?id=com.example.photovault", first.getLink());
        assertEquals("https://example.com/icons/photovault.png", first.getIcon());
        assertEquals("https://example.com/developer", first.getAccountLink());
        assertEquals(names(MainActivity.apps), names(MainActivity.loadApps(App.instance, "applistmain")));
    }

    @Test
    public void failedOrOfflineFetchLeavesListEmptyAndNextResumeRetries() throws Exception {
        ActivityController<MainActivity> c = resume();
        assertEquals(0, MainActivity.apps.size());
        assertNull(MainActivity.loadApps(App.instance, "applistmain"));
        serve(null);
        ConnectivityManager cm = (ConnectivityManager) App.instance.getSystemService(App.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        Shadows.shadowOf(cm).setActiveNetworkInfo(null);
        c.pause().resume();
        ShadowLooper.idleMainLooper();
        assertEquals(0, MainActivity.apps.size());
        Shadows.shadowOf(cm).setActiveNetworkInfo(online);
        c.pause().resume();
        ShadowLooper.idleMainLooper();
        assertEquals(3, MainActivity.apps.size());
    }

    @Test
    public void entryMissingFieldEndsParsingKeepingEarlierOnes() throws Exception {
        serve("{\"details\":[{\"apps_name\":\"A\",\"app_links\":\"l\",\"app_icon\":\"i\",\"acc_link\":\"c\"},"
                + "{\"apps_name\":\"B\",\"app_links\":\"l\",\"app_icon\":\"i\"},"
                + "{\"apps_name\":\"C\",\"app_links\":\"l\",\"app_icon\":\"i\",\"acc_link\":\"c\"}]}");
        resume();
        assertEquals("A;", names(MainActivity.apps));
        assertEquals("A;", names(MainActivity.loadApps(App.instance, "applistmain")));
    }

    @Test
    public void aboutShowsVersionAndGridFromMemoryOrSavedListOpensLink() throws Exception {
        serve(null);
        MainActivity activity = resume().get();
        for (int run = 0; run < 2; run++) {
            if (run == 1) MainActivity.apps.clear();
            activity.getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_content, new AboutFragment()).commitNow();
            assertEquals("1.3", ((TextView) activity.findViewById(R.id.about_version_tw)).getText().toString());
            GridView grid = activity.findViewById(R.id.listBackData);
            assertEquals(3, grid.getAdapter().getCount());
            TextView cell = (TextView) grid.getAdapter().getView(1, null, grid);
            assertEquals("Video Locker", cell.getText().toString());
            cell.performClick();
            Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, started.getAction());
            assertEquals("https://play.google.com/store/apps/details?id=com.example.videolocker", started.getDataString());
        }
    }
}
