package unnamed;

import android.database.sqlite.SQLiteDatabase;

/**
 * Holds the shared handle that LockSettings.initDatabase opens; it stays null until that call.
 */
public class LockDatabase {
    public static SQLiteDatabase database;
}
