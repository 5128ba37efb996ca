package velvovex.applock;

import android.Manifest;
import android.app.AppOpsManager;
import android.content.pm.PackageManager;
import android.os.Process;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import unnamed.App;
import unnamed.GeneralMobileDetector;
import unnamed.LockModeChecker;
import unnamed.LockSettings;
import unnamed.PermissionChecker;
import unnamed.PrefKeys;
import unnamed.PrefsHelper;
import unnamed.ProgressAnimator;
import unnamed.RandomUtils;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {
    @Test
    public void syncLockModeRelocksOnlyFromModeZeroWithMailAndNoPendingLock() {
        assertEquals(4, LockSettings.getLockMode());
        PrefsHelper.writeString("lockedappskey", "a.b c.d");
        LockSettings.setLockMode(0);
        LockModeChecker.syncLockMode();
        assertEquals(4, LockSettings.getLockMode());
        PrefsHelper.writeString("mail", "me@mail.com");
        LockSettings.setLockMode(3);
        LockModeChecker.syncLockMode();
        LockSettings.setLockMode(0);
        PrefsHelper.writeBoolean(PrefKeys.PENDING_LOCK, true);
        LockModeChecker.syncLockMode();
        assertEquals(0, LockSettings.getLockedAppCount());
        LockSettings.setLockMode(0);
        LockSettings.clearPendingLock();
        LockModeChecker.syncLockMode();
        assertTrue(LockSettings.isAppLocked("a.b") && LockSettings.isAppLocked("c.d"));
        assertEquals(4, LockSettings.getLockMode());
    }

    @Test
    public void permissionDeniedGrantedAndAppOpDenied() {
        String p = Manifest.permission.ACCESS_FINE_LOCATION;
        assertEquals(PackageManager.PERMISSION_DENIED, PermissionChecker.checkAppPermission(App.instance, p));
        shadowOf(App.instance).grantPermissions(p);
        assertEquals(PackageManager.PERMISSION_GRANTED, PermissionChecker.checkAppPermission(App.instance, p));
        shadowOf(App.instance.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_FINE_LOCATION,
                Process.myUid(), App.instance.getPackageName(), AppOpsManager.MODE_ERRORED);
        assertEquals(-2, PermissionChecker.checkAppPermission(App.instance, p));
    }

    @Test
    public void progressAnimatorStartsUpdatesAndEnds() throws InterruptedException {
        final List<String> calls = new ArrayList<>();
        ProgressAnimator animator = new ProgressAnimator(0f, 10f, 500);
        animator.addListener(new ProgressAnimator.Listener() {
            public void onStart(ProgressAnimator a) { calls.add("start"); }
            public void onUpdate(ProgressAnimator a) { calls.add("update " + a.getCurrentValue()); }
            public void onEnd(ProgressAnimator a) { calls.add("end"); }
        });
        animator.start();
        assertEquals(Arrays.asList("start"), calls);
        for (int i = 0; i < 1000 && !calls.contains("end"); i++) {
            Thread.sleep(2);
            ShadowLooper.idleMainLooper(2, TimeUnit.MILLISECONDS);
        }
        assertEquals("end", calls.get(calls.size() - 1));
        assertTrue(calls.get(1).startsWith("update"));
        assertTrue(animator.getCurrentValue() > 0f && animator.getCurrentValue() <= 10f);
    }

    @Test
    public void shuffledRangeHoldsEachIndexOnce() {
        int[] range = RandomUtils.shuffledRange(3, 13);
        Arrays.sort(range);
        assertArrayEquals(new int[]{3, 4, 5, 6, 7, 8, 9, 10, 11, 12}, range);
    }

    @Test
    public void generalMobileModelsDetected() {
        ShadowBuild.setModel("GM Discovery II");
        assertTrue(GeneralMobileDetector.isGeneralMobile());
        ShadowBuild.setModel("Pixel 8");
        assertFalse(GeneralMobileDetector.isGeneralMobile());
    }
}
