package unnamed;

/**
 * Mutable process-wide statics with no synchronisation.
 */
public class SharedState {
    public static boolean pendingFlag = false;
    public static int pendingCount = 0;
}
