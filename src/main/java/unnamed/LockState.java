package unnamed;

/**
 * Process-wide state of the lock engine, shared by ForegroundMonitor, LockService and the ad
 * listeners. token is the package that was last unlocked and may pass until another app comes up.
 */
public class LockState {
    public static String token = "none";
    public static String lastLaunchedApp = "none";
    public static String lastUnlockedApp = "none";
    public static String pendingLockedApp = "none";
    public static String currentApp = "none";
}
