package velvovex.applock;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.*;
import android.content.pm.*;
import android.hardware.fingerprint.FingerprintManager;
import android.provider.Settings;
import android.view.*;
import android.view.accessibility.AccessibilityEvent;
import android.view.inputmethod.*;
import android.widget.*;
import java.lang.reflect.Field;
import java.util.*;
import java.util.concurrent.TimeUnit;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.*;
import unnamed.*;
import velvovex.applock.activities.*;
import velvovex.applock.engine.lock.*;
import velvovex.applock.locksystem.lockpattern.widget.LockPatternView;
import velvovex.applock.locksystem.lockpattern.widget.LockPatternView.Cell;

@RunWith(RobolectricTestRunner.class)
public class LockEngineTest {
    static final String APP = "velvovex.applock", SVC = LockService.class.getName();
    ForegroundMonitor monitor;
    ShadowApplication sa;

    @Before
    public void setUp() {
        LockState.token = "none";
        ShadowSettings.setCanDrawOverlays(true);
        Settings.Secure.putString(App.instance.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                "velvovex.applock/velvovex.applock.engine.lock.ForegroundMonitor");
        PrefsHelper.writeString(PrefKeys.PATTERN, PatternUtils.patternToString(Arrays.asList(Cell.of(0, 0), Cell.of(0, 1), Cell.of(1, 1))));
        monitor = Robolectric.buildService(ForegroundMonitor.class).create().get();
        sa = shadowOf(App.instance);
        ComponentName home = new ComponentName("com.example.home", "com.example.home.Home");
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_HOME);
        shadowOf(App.instance.getPackageManager()).addActivityIfNotPresent(home);
        shadowOf(App.instance.getPackageManager()).addIntentFilterForActivity(home, filter);
    }

    void event(String pkg, String cls) {
        AccessibilityEvent e = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
        e.setPackageName(pkg);
        e.setClassName(cls);
        e.setFullScreen(true);
        monitor.onAccessibilityEvent(e);
    }

    LockService lock() {
        event(APP, APP + ".Main");
        return Robolectric.buildService(LockService.class, sa.getNextStartedService()).create().get();
    }

    List<View> views() {
        return ((ShadowWindowManagerImpl) Shadow.extract(App.instance.getSystemService(Context.WINDOW_SERVICE))).getViews();
    }

    LockPatternView draw(int... cells) {
        LockPatternView v = views().get(0).findViewById(R.id.lock_pattern);
        v.layout(0, 0, 300, 300);
        for (int i = 0; i < cells.length; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(0, 0, i == 0 ? 0 : 2, 50 + cells[i] % 3 * 100, 50 + cells[i] / 3 * 100, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        return v;
    }

    void key(String digit) {
        ArrayList<View> keys = new ArrayList<>();
        views().get(0).findViewsWithText(keys, digit, View.FIND_VIEWS_WITH_TEXT);
        keys.get(0).performClick();
    }

    Object field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    void assertUnlocked(LockService s) {
        ShadowLooper.idleMainLooper();
        assertTrue(views().isEmpty());
        assertTrue(shadowOf(s).isStoppedBySelf());
        Intent last = sa.getBroadcastIntents().get(sa.getBroadcastIntents().size() - 1);
        assertEquals("applocker.unlocked", last.getAction());
        assertEquals(APP, last.getStringExtra("unlocked_app"));
        assertEquals(APP, LockState.token);
    }

    @Test
    public void monitorLocksLockedAppAndThisAppStopsForOthers() {
        String locked = "com.example.locked";
        LockSettings.lockApp(locked);
        event(locked, locked + ".Main");
        Intent sent = sa.getBroadcastIntents().get(0), started = sa.getNextStartedService();
        assertEquals("applocker.launched", sent.getAction());
        assertEquals(locked, sent.getStringExtra("launched_app"));
        assertEquals(SVC, started.getComponent().getClassName());
        assertEquals(locked, started.getStringExtra("locked_app"));
        event(APP, APP + ".Main");
        assertEquals(APP, sa.getNextStartedService().getStringExtra("locked_app"));
        event("com.example.other", "com.example.other.Main");
        assertNull(sa.getNextStartedService());
        assertEquals(SVC, sa.getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void monitorSkipsSystemUiAndKeyboardsAndClearsSkipButHomeStopsLock() {
        ((ShadowInputMethodManager) Shadow.extract(App.instance.getSystemService(InputMethodManager.class)))
                .setEnabledInputMethodInfoList(Arrays.asList(new InputMethodInfo("com.example.keys", "com.example.keys.Ime", "Keys", null)));
        for (String pkg : new String[]{"com.android.systemui", "com.example.keys"}) {
            LockSettings.skipNextLock();
            event(pkg, pkg + ".Main");
            assertFalse(LockSettings.isNextLockSkipped());
        }
        assertTrue(sa.getBroadcastIntents().isEmpty());
        assertNull(sa.getNextStoppedService());
        event("com.example.home", "com.example.home.Home");
        assertEquals(SVC, sa.getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void patternLockShowsAppAndRightPatternUnlocks() {
        LockService s = lock();
        View v = views().get(0);
        assertEquals(s.getString(R.string.app_name), ((TextView) v.findViewById(R.id.lock_pattern_app_name)).getText().toString());
        assertNotNull(((ImageView) v.findViewById(R.id.lock_pattern_app_icon)).getDrawable());
        assertEquals(1, ((ViewGroup) v.findViewById(R.id.adViewLayout)).getChildCount());
        assertEquals(View.GONE, v.findViewById(R.id.fingerprint_text).getVisibility());
        assertEquals(HapticFeedbackConstants.VIRTUAL_KEY, shadowOf(draw(0, 1, 4)).lastHapticFeedbackPerformed());
        assertUnlocked(s);
    }

    @Test
    public void wrongPatternShakesAndClearsInStealthWithoutFeedback() throws Exception {
        PrefsHelper.writeBoolean(PrefKeys.STEALTH_MODE, true);
        PrefsHelper.writeBoolean(PrefKeys.TACTILE_FEEDBACK, false);
        lock();
        LockPatternView pv = draw(0, 1, 2);
        assertEquals(1, views().size());
        assertTrue(views().get(0).findViewById(R.id.lock_pattern_app_info_layout).isPivotSet()); // set by YoYo
        assertEquals("[]", field(pv, "pattern").toString());
        assertEquals(true, field(pv, "inStealthMode"));
        assertEquals(-1, shadowOf(pv).lastHapticFeedbackPerformed());
    }

    @Test
    public void forgotPatternGoesHomeAndLocksResetWithPin() {
        LockService s = lock();
        views().get(0).findViewById(R.id.pattern_forget_pattern_text).performClick();
        assertEquals("pin_lock", LockSettings.getLockType());
        assertTrue(sa.getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        event("com.example.home", "com.example.home.Home");
        assertEquals(SVC, sa.getNextStoppedService().getComponent().getClassName());
        s.onDestroy();
        assertTrue(views().isEmpty());
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        String reset = ResetPatternActivity.class.getName();
        assertEquals(reset, sa.getNextStartedActivity().getComponent().getClassName());
        event(APP, reset);
        Robolectric.buildService(LockService.class, sa.getNextStartedService()).create();
        assertNotNull(views().get(0).findViewById(R.id.pinview));
        assertEquals("pin_lock", LockSettings.getLockType());
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        assertEquals("pattern_lock", LockSettings.getLockType());
    }

    @Test
    public void pinLockClearsWrongFullPinWaitsForShortOneAndUnlocks() {
        LockSettings.setLockType("pin_lock");
        LockSettings.setPinCode("1234");
        LockService s = lock();
        for (String digit : "9999123".split("")) {
            key(digit);
            assertEquals(1, views().size());
        }
        key("4");
        assertUnlocked(s);
    }

    @Test
    public void fingerprintFailureShowsMessageAndSuccessUnlocks() {
        sa.grantPermissions(Manifest.permission.USE_FINGERPRINT);
        ((ShadowFingerprintManager) Shadow.extract(App.instance.getSystemService(FingerprintManager.class))).setIsHardwareDetected(true);
        PrefsHelper.writeBoolean("fingerprint_unlock", true);
        LockService s = lock();
        TextView text = views().get(0).findViewById(R.id.fingerprint_text);
        assertEquals(View.VISIBLE, text.getVisibility());
        s.sendBroadcast(new Intent("FINGERPRINT_SUCCESFULL"));
        ShadowLooper.idleMainLooper();
        assertEquals(1, views().size());
        FingerprintHelper helper = new FingerprintHelper(s);
        helper.onAuthenticationFailed();
        ShadowLooper.idleMainLooper();
        assertEquals(s.getString(R.string.authentication_failed), text.getText().toString());
        helper.onAuthenticationSucceeded(null);
        assertUnlocked(s);
    }

    @Test
    public void skippedLockAddsNoOverlayOnce() {
        LockSettings.skipNextLock();
        lock();
        assertTrue(views().isEmpty());
        assertFalse(LockSettings.isNextLockSkipped());
    }

    @Test
    public void missingOverlayPermissionOpensStartUpInstead() {
        ShadowSettings.setCanDrawOverlays(false);
        lock();
        assertTrue(views().isEmpty());
        assertEquals(StartUpActivity.class.getName(), sa.getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void lockStoreLocksUnlocksTogglesCountsAndLists() {
        LockSettings.lockApp("a");
        LockSettings.lockApp("b");
        LockSettings.lockApp("b");
        assertEquals(2, LockSettings.getLockedAppCount());
        assertEquals("a,b,", LockSettings.getLockedPackages());
        LockSettings.toggleAppLock("b");
        assertFalse(LockSettings.isAppLocked("b"));
        LockSettings.toggleAppLock("b");
        LockSettings.unlockApp("a");
        assertEquals("b,", LockSettings.getLockedPackages());
    }
}
