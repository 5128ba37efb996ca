package unnamed;

public class LockModeChecker {
    static private int savedState;
    static private int currentState;

    /**
     * When the stored mode is 0 and differs from the current package mode, saved apps are locked
     * again. This happens only if a mail is stored and no lock is pending. The current mode is
     * always stored afterwards.
     */
    public static void syncLockMode() {
        savedState = LockSettings.getLockMode();
        currentState = PackageUtils.getPackageMode();
        if( savedState != currentState ) {
            switch(savedState)
            {
                case 0:
                    onModeOff();
                    if( hasRecoveryMail() && !LockSettings.isPendingLock() )
                        relockSavedApps();
                    break;
                default:
                    break;
            }
        }
        LockSettings.setLockMode(PackageUtils.getPackageMode());

    }

    // locks again every package saved space-separated under "lockedappskey"
    private static void relockSavedApps() {
        // An absent key yields "-nothing-", which is then passed to lockApp as a single name.
        String savedString = PrefsHelper.readString("lockedappskey","-nothing-");
        String[] packages = savedString.split(" ");
        for(String s: packages)
            LockSettings.lockApp(s);
        LockSettings.clearPendingLock();
    }

    private static boolean hasRecoveryMail() {
        return ! PrefsHelper.readString("mail", "nomail").equals("nomail");
    }

    private static void onModeOff() {

    }
}
