package velvovex.applock;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.*;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.*;

import java.util.*;

import unnamed.*;
import velvovex.applock.activities.*;
import velvovex.applock.engine.lock.LockService;
import velvovex.applock.locksystem.lockpattern.LockPatternActivity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FirstRunTest {

    private ShadowActivity start() {
        return shadowOf(Robolectric.buildActivity(StartUpActivity.class,
                App.instance.getPackageManager().getLaunchIntentForPackage("velvovex.applock")).setup().get());
    }

    private String launch() {
        return start().getNextStartedActivity().getComponent().getClassName();
    }

    private void type(View root, String keys) {
        for (char c : keys.toCharArray()) {
            ArrayList<View> found = new ArrayList<>();
            root.findViewsWithText(found, String.valueOf(c == '<' ? '\u232B' : c), View.FIND_VIEWS_WITH_TEXT);
            found.get(0).performClick();
        }
    }

    private void draw(View view, int... cells) {
        view.layout(0, 0, 300, 300);
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i <= cells.length; i++) {
            int n = cells[Math.min(i, cells.length - 1)] - 1;
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == cells.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i, action, n % 3 * 100 + 50, n / 3 * 100 + 50, 0));
        }
    }

    private View lockScreen(String type) {
        LockSettings.setLockType(type);
        ShadowSettings.setCanDrawOverlays(true);
        Settings.Secure.putString(App.instance.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                "velvovex.applock/velvovex.applock.engine.lock.ForegroundMonitor");
        LockServiceIntent.serviceIntent.putExtra("locked_app", "velvovex.applock");
        Robolectric.buildService(LockService.class).create();
        List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(App.instance.getSystemService(WindowManager.class))).getViews();
        return views.get(views.size() - 1);
    }

    private boolean unlocked() {
        return shadowOf(App.instance).getBroadcastIntents().stream().anyMatch(i -> "applocker.unlocked".equals(i.getAction()));
    }

    @Test
    public void launcherRoutesByPinAndPattern() {
        assertEquals(ResetPINActivity.class.getName(), launch());
        assertTrue(LockSettings.isInitialized());
        LockSettings.setPinCode("1234");
        assertEquals(LockPatternActivity.ACTION_CREATE_PATTERN, start().getNextStartedActivity().getAction());
        PrefsHelper.writeString(PrefKeys.PATTERN, "123");
        assertEquals(PermissionCheckerActivity.class.getName(), launch());
    }

    @Test
    public void pinSetOnFirstRunUnlocksPinLock() {
        Activity a = Robolectric.buildActivity(ResetPINActivity.class, start().getNextStartedActivity()).setup().get();
        View pin = a.findViewById(R.id.create_pin_pinview), go = a.findViewById(R.id.create_pin_continue_button);
        type(pin, "1239<4");
        go.performClick();
        type(pin, "1234");
        go.performClick();
        assertEquals("1234", LockSettings.getPinCode());
        assertTrue(a.isFinishing());
        type(lockScreen("pin_lock").findViewById(R.id.pinview), "1234");
        assertTrue(unlocked());
    }

    @Test
    public void pinErrorsMismatchAndReset() {
        Activity a = Robolectric.buildActivity(ResetPINActivity.class).setup().get();
        View pin = a.findViewById(R.id.create_pin_pinview), go = a.findViewById(R.id.create_pin_continue_button);
        View decor = a.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 720, 1280);
        int[] at = new int[2];
        go.getLocationInWindow(at);
        assertTrue(go.getHeight() > 0 && at[1] + go.getHeight() <= 1280);
        go.performClick();
        assertEquals(a.getString(R.string.please_enter_a_valid_pin), ShadowToast.getTextOfLatestToast());
        type(pin, "123");
        go.performClick();
        assertEquals(a.getString(R.string.minimum_four_digits), ShadowToast.getTextOfLatestToast());
        type(pin, "4");
        go.performClick();
        type(pin, "5678");
        go.performClick();
        assertEquals(a.getString(R.string.does_not_match), ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        assertEquals("0", LockSettings.getPinCode());
        a.findViewById(R.id.create_pin_reset_button).performClick();
        type(pin, "5678");
        go.performClick();
        type(pin, "5678");
        go.performClick();
        assertEquals("5678", LockSettings.getPinCode());
    }

    @Test
    public void patternCreatedOnFirstRunUnlocksPatternLock() {
        LockSettings.setPinCode("1234");
        ShadowActivity start = start();
        Intent create = start.getNextStartedActivityForResult().intent;
        Activity a = Robolectric.buildActivity(LockPatternActivity.class, create).setup().get();
        View view = a.findViewById(R.id.lockpattern_view);
        draw(view, 1, 2, 3, 6);
        draw(view, 1, 2, 3, 6);
        ShadowActivity sa = shadowOf(a);
        assertEquals(Activity.RESULT_OK, sa.getResultCode());
        assertEquals("1236", new String(sa.getResultIntent().getCharArrayExtra(LockPatternActivity.EXTRA_PATTERN)));
        start.receiveResult(create, sa.getResultCode(), sa.getResultIntent());
        assertEquals("1236", PrefsHelper.readString(PrefKeys.PATTERN, "none"));
        draw(lockScreen("pattern_lock").findViewById(R.id.lock_pattern), 1, 3, 6);
        assertTrue(unlocked());
    }

    @Test
    public void patternConfirmedWronglyStartsOverAndCancels() {
        Activity a = Robolectric.buildActivity(LockPatternActivity.class).setup().get();
        View view = a.findViewById(R.id.lockpattern_view);
        draw(view, 1, 2, 3);
        draw(view, 1, 4, 7);
        assertFalse(a.isFinishing());
        assertEquals(a.getString(R.string.lockpattern_patterns_do_not_match),
                ((TextView) a.findViewById(R.id.lockpattern_prompt_text)).getText().toString());
        a.findViewById(R.id.lockpattern_cancel_button).performClick();
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());
    }

    @Test
    public void resetPatternSavesOkAndKeepsOldOnCancel() {
        PrefsHelper.writeString(PrefKeys.PATTERN, "123");
        for (int result : new int[]{Activity.RESULT_CANCELED, Activity.RESULT_OK}) {
            Activity a = Robolectric.buildActivity(ResetPatternActivity.class).setup().get();
            Intent create = shadowOf(a).getNextStartedActivityForResult().intent;
            shadowOf(a).receiveResult(create, result, result == Activity.RESULT_OK
                    ? new Intent().putExtra(LockPatternActivity.EXTRA_PATTERN, "147".toCharArray()) : null);
            assertTrue(a.isFinishing());
            assertEquals(result == Activity.RESULT_OK ? "147" : "123", PrefsHelper.readString(PrefKeys.PATTERN, "none"));
        }
    }
}
