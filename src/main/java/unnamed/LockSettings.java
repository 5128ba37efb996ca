package unnamed;

import android.content.Context;
import android.database.Cursor;

/**
 * Static helpers over two stores: locked package names live in the SQLite table lockedapps, and
 * every other setting lives in the default shared preferences.
 */
public class LockSettings extends PrefKeys {

    /**
     * Returns 0 when no mode has been stored.
     */
    public static int getLockMode() {
        return PrefsHelper.readInt(LOCK_MODE, 0);
    }


    public static void setThemeChanged(boolean enabled) {
        PrefsHelper.writeBoolean(THEME_CHANGED, enabled);
    }

    /**
     * Flips the lock state of one package, so calling it twice leaves the table as it was.
     */
    public static void toggleAppLock(String packageName) {
        if( isAppLocked(packageName) )
            unlockApp(packageName);
        else
            lockApp(packageName);
    }

    /**
     * The existence check means a package that is not locked costs only a query and no delete.
     */
    public static void unlockApp(String packageName) {
        if( isAppLocked(packageName)) {
            LockDatabase.database.execSQL("DELETE FROM lockedapps WHERE `packagename`=?",
                    new Object[]{String.valueOf(packageName)});
        }
    }

    public static void setLockType(String type) {
        PrefsHelper.writeString(LOCK_TYPE, type);
    }

    public static String getLockType() {
        // Falls back to "pattern_lock" until a type has been stored.
        return PrefsHelper.readString(LOCK_TYPE, "pattern_lock");
    }

    /**
     * A package counts as locked when at least one row carries its name. The cursor is closed on
     * both branches before returning.
     */
    public static boolean isAppLocked(String packageName) {
        boolean ret;

        Cursor query = LockDatabase.database
                .rawQuery("SELECT `packagename` FROM lockedapps WHERE `packagename`=?",
                        new String[]{String.valueOf(packageName)});
        query.moveToFirst();


        if (query.getCount() != 0) {
            ret = true;
            query.close();
        } else {
            ret = false;
            query.close();
        }

        return ret;
    }

    public static void setThemeName(String themeName) {
        PrefsHelper.writeString(THEME_NAME, themeName);
    }



    /**
     * Checking first keeps one row per package, since the table has no unique constraint.
     */
    public static void lockApp(String packageName) {
        if (!isAppLocked(packageName)) {
            LockDatabase.database.execSQL("INSERT INTO lockedapps VALUES(?);",
                    new Object[]{String.valueOf(packageName)});
        }
    }


    public static int getLockedAppCount() {
        Cursor query = LockDatabase.database
                .rawQuery("SELECT `packagename` FROM lockedapps", null);
        int ret = query.getCount();
        query.close();
        return ret;
    }

    /**
     * Returns every name with a trailing comma, for example "a,b,". Returns "" when the table is
     * empty or any row fails to read.
     */
    public static String getLockedPackages() {
        Cursor query = LockDatabase.database
                .rawQuery("SELECT * FROM lockedapps WHERE 1",null);
        String ret = "";
        while( query.moveToNext() ) {
            try {
                ret += query.getString(0) + ",";
            }
            catch(Exception e) {
                query.close();
                return "";
            }
        }
        query.close();
        return ret;
    }

    /**
     * Must run before any table call, because every other method uses LockDatabase.database
     * directly.
     */
    public static void initDatabase(Context c) {
        LockDatabase.database = c.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        LockDatabase.database.execSQL("CREATE TABLE IF NOT EXISTS lockedapps(packagename VARCHAR);");
    }

    public static void disableLockService() {
        PrefsHelper.writeBoolean(LOCK_SERVICE_ENABLED,false);
    }

    public static void setTutorialShown() {
        PrefsHelper.writeBoolean(TUTORIAL_SHOWN,true);
    }

    public static boolean isTutorialShown() {
        return PrefsHelper.readBoolean(TUTORIAL_SHOWN,false);
    }

    public static String getPinCode() {
        // Falls back to "0" while no PIN has been stored.
        return PrefsHelper.readString(PIN_CODE, "0");
    }

    public static void setPinCode(String code) {
        PrefsHelper.writeString(PIN_CODE, code);
    }

    public static void setLockMode(int mode) {
        PrefsHelper.writeInt(LOCK_MODE, mode);
    }

    public static void enableLockService() {
        PrefsHelper.writeBoolean(LOCK_SERVICE_ENABLED, true);
    }

    public static boolean isFirstRun() {
        // Reports true until FIRST_RUN has been written as false.
        return PrefsHelper.readBoolean(FIRST_RUN, true);
    }

    public static void clearPendingLock() {
        PrefsHelper.writeBoolean(PENDING_LOCK,false);
    }

    public static boolean isPendingLock() {
        return PrefsHelper.readBoolean(PENDING_LOCK,false);
    }




    public static boolean isLockServiceEnabled() {
        return PrefsHelper.readBoolean(LOCK_SERVICE_ENABLED, false);
    }

    public static boolean isRated() {
        return PrefsHelper.readBoolean(RATED, false);
    }

    public static boolean isThemeChanged() {
        return PrefsHelper.readBoolean(THEME_CHANGED, false);
    }

    public static boolean isHintEnabled() {
        return PrefsHelper.readBoolean(HINT_ENABLED,true);
    }


    public static boolean areRecommendationsShown() {
        return PrefsHelper.readBoolean(RECOMMENDATIONS_SHOWN, false);
    }


    public static void setRecommendationsShown() {
        PrefsHelper.writeBoolean(RECOMMENDATIONS_SHOWN, true);
    }


    public static void setRated() {
        PrefsHelper.writeBoolean(RATED, true);
    }

    public static String getLastPackageName() {
        return PrefsHelper.readString(LAST_PACKAGE, "nopackage");
    }

    public static String getThemeName() {
        return PrefsHelper.readString(THEME_NAME, "defaultTheme");
    }

    /**
     * The first run is over once initialize() has run.
     */
    public static boolean isInitialized() {
        return !isFirstRun();
    }

    public static void initialize() {
        PrefsHelper.writeBoolean(FIRST_RUN, false);
    }

    /**
     * Lets the next lock pass once, e.g. while an interstitial covers the app just launched.
     */
    public static void skipNextLock() {
        PrefsHelper.writeBoolean(SKIP_NEXT_LOCK, true);
    }

    public static boolean isNextLockSkipped() {
        return PrefsHelper.readBoolean(SKIP_NEXT_LOCK, false);
    }

    public static void clearSkipNextLock() {
        PrefsHelper.writeBoolean(SKIP_NEXT_LOCK, false);
    }

    public static boolean isFingerprintEnabled() {
        return PrefsHelper.readBoolean(FINGERPRINT_ENABLED, false);
    }

}
