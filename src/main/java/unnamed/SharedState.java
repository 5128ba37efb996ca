package unnamed;

/**
 * Mutable process-wide statics with no synchronisation.
 */
public class SharedState {
    public static boolean adDue = false;
    public static int unlockCount = 0;
}
