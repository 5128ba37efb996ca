package velvovex.applock;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.*;
import android.content.pm.*;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;
import com.google.android.gms.ads.InterstitialAd;
import unnamed.*;
import velvovex.applock.activities.StartUpActivity;
import velvovex.applock.engine.ads.SplashAdActivity;
import velvovex.applock.engine.api.UnlockAppDialogActivity;
import velvovex.applock.engine.newappnotify.*;

@RunWith(RobolectricTestRunner.class)
public class ReceiversTest {
    ShadowApplication app;

    @Before
    public void setUp() {
        SharedState.adDue = false;
        SharedState.unlockCount = 0;
        LockState.lastUnlockedApp = LockState.currentApp = "none";
        app = shadowOf(App.instance);
        // Robolectric registers manifest receivers with their actions only; add the manifest's scheme
        for (ShadowApplication.Wrapper w : app.getRegisteredReceivers())
            if (w.getBroadcastReceiver() instanceof PackageInstalledReceiver) w.getIntentFilter().addDataScheme("package");
        PackageInfo pi = new PackageInfo();
        pi.packageName = "com.x";
        pi.applicationInfo = new ApplicationInfo();
        pi.applicationInfo.packageName = "com.x";
        pi.applicationInfo.nonLocalizedLabel = "X";
        shadowOf(App.instance.getPackageManager()).installPackage(pi);
    }

    void send(Intent i) {
        App.instance.sendBroadcast(i);
        ShadowLooper.idleMainLooper();
    }

    String lockedList() {
        List<Intent> sent = app.getBroadcastIntents();
        Intent last = sent.get(sent.size() - 1);
        assertEquals("lockedapps.request", last.getAction());
        return last.getStringExtra("lockedapps");
    }

    Intent started(Class<?> c) {
        Intent i = app.getNextStartedActivity();
        assertEquals(c.getName(), i.getComponent().getClassName());
        return i;
    }

    Intent added(String pkg, boolean update) {
        return new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + pkg)).putExtra(Intent.EXTRA_REPLACING, update);
    }

    void click(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void lockRequestAndUnlockDialog() {
        Intent lock = new Intent("launcher.request.lock").putExtra("lockthisapp", "com.x");
        send(lock);
        started(StartUpActivity.class);
        LockSettings.setPinCode("1234");
        send(lock);
        assertTrue(LockSettings.isAppLocked("com.x"));
        assertEquals("X locked", ShadowToast.getTextOfLatestToast());
        assertEquals("com.x,", lockedList());
        send(lock);
        Intent dialog = started(UnlockAppDialogActivity.class);

        Activity no = Robolectric.buildActivity(UnlockAppDialogActivity.class, dialog).setup().get();
        click(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(no.isFinishing());
        Activity cancel = Robolectric.buildActivity(UnlockAppDialogActivity.class, dialog).setup().get();
        ShadowDialog.getLatestDialog().onBackPressed();
        ShadowLooper.idleMainLooper();
        assertTrue(cancel.isFinishing());
        Robolectric.buildActivity(UnlockAppDialogActivity.class, dialog).setup();
        click(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Authentication failed", ShadowToast.getTextOfLatestToast());
        assertTrue(LockSettings.isAppLocked("com.x"));
        Activity yes = Robolectric.buildActivity(UnlockAppDialogActivity.class, dialog).setup().get();
        ((android.widget.EditText) ShadowDialog.getLatestDialog().getCurrentFocus()).setText("1234");
        click(DialogInterface.BUTTON_POSITIVE);
        assertFalse(LockSettings.isAppLocked("com.x"));
        assertEquals("X unlocked", ShadowToast.getTextOfLatestToast());
        assertEquals("", lockedList());
        assertTrue(yes.isFinishing());
    }

    @Test
    public void requestAndCheckpinBroadcastList() {
        LockSettings.lockApp("com.a");
        LockSettings.lockApp("com.b");
        for (String action : new String[]{"launcher.request", "launcher.checkpin"}) {
            app.clearBroadcastIntents();
            send(new Intent(action));
            assertEquals("com.a,com.b,", lockedList());
        }
    }

    @Test
    public void newAppPrompt() {
        send(added("com.x", false));
        Intent i = started(NewAppInstalledDialogActivity.class);
        Activity a = Robolectric.buildActivity(NewAppInstalledDialogActivity.class, i).setup().get();
        click(DialogInterface.BUTTON_POSITIVE);
        assertTrue(LockSettings.isAppLocked("com.x"));
        assertTrue(a.isFinishing());
        send(added("com.x", false));
        send(added("com.y", true));
        PrefsHelper.writeBoolean(PrefKeys.HINT_ENABLED, false);
        send(added("com.z", false));
        assertNull(app.getNextStartedActivity());
    }

    @Test
    public void lastPackageOpenedInstead() {
        ComponentName main = new ComponentName("com.x", "com.x.Main");
        ShadowPackageManager pm = shadowOf(App.instance.getPackageManager());
        pm.addActivityIfNotPresent(main);
        IntentFilter f = new IntentFilter(Intent.ACTION_MAIN);
        f.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(main, f);
        PrefsHelper.writeString(PrefKeys.LAST_PACKAGE, "com.x");
        send(added("com.x", false));
        assertEquals(main, app.getNextStartedActivity().getComponent());
        assertNull(app.getNextStartedActivity());
    }

    @Test
    public void everyNinthUnlockShowsAdOnNextLaunch() {
        for (int n = 0; n < 8; n++) send(new Intent("applocker.unlocked"));
        send(new Intent("applocker.launched"));
        assertNull(app.getNextStartedActivity());
        send(new Intent("applocker.unlocked"));
        LockState.lastUnlockedApp = "com.x";
        send(new Intent("applocker.launched"));
        Intent i = started(SplashAdActivity.class);
        send(new Intent("applocker.launched"));
        assertNull(app.getNextStartedActivity());

        LockSettings.lockApp("com.x");
        LockState.currentApp = "com.x";
        SplashAdActivity ad = Robolectric.buildActivity(SplashAdActivity.class, i).setup().get();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertFalse(LockSettings.isNextLockSkipped());
        LockState.currentApp = "com.y";
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertTrue(LockSettings.isNextLockSkipped());
        assertTrue(((InterstitialAd) ReflectionHelpers.getField(ad, "interstitialAd")).isLoaded());
    }

    @Test
    public void noAdForThisAppOrGeneralMobile() {
        SharedState.adDue = true;
        LockState.lastUnlockedApp = "velvovex.applock";
        send(new Intent("applocker.launched"));
        assertNull(app.getNextStartedActivity());
        LockState.lastUnlockedApp = "com.x";
        ShadowBuild.setModel("GM Discovery II");
        send(new Intent("applocker.launched"));
        assertNull(app.getNextStartedActivity());
        assertFalse(SharedState.adDue);
    }
}
