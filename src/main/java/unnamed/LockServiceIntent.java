package unnamed;

import android.content.Intent;

import velvovex.applock.engine.lock.LockService;

public class LockServiceIntent {
    /**
     * Built when the class loads, so App.instance must already be set by then.
     */
    public static Intent serviceIntent = new Intent(App.instance, LockService.class);
}
