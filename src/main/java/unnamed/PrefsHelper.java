package unnamed;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

/**
 * Both fields stay null until initPrefs runs after App.instance is set, so any read or write
 * before that throws.
 */
public class PrefsHelper {

    private static SharedPreferences prefs;
    private static SharedPreferences.Editor editor;
    public static void initPrefs() {
        prefs = PreferenceManager.getDefaultSharedPreferences(App.instance);
        editor = prefs.edit();
    }

    /**
     * Every write is applied at once through the one shared editor, with no batching.
     */
    public static void writeInt(String key, int value) {
        editor.putInt(key,value);
        editor.apply();
    }

    public static void writeBoolean(String key, Boolean value) {
        editor.putBoolean(key,value);
        editor.apply();
    }

    public static void writeString(String key, String value) {
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * Each read logs the key together with its default value.
     */
    public static int readInt(String key, int def) {
        Log.i(key,def+"");
        return prefs.getInt(key, def);
    }

    public static Boolean readBoolean(String key, Boolean def) {
        Log.i(key,def.toString());
        return prefs.getBoolean(key, def);
    }
    public static String readString(String key, String def) {
        Log.i(key,def);
        return prefs.getString(key, def);
    }


}
