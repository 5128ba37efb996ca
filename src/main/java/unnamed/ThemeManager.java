package unnamed;

import android.graphics.Color;

public class ThemeManager {
        public static String primaryColorKey = "COLOR_PRIMARY",
            primaryDarkColorKey = "COLOR_PRIMARY_DARK",
            accentColorKey = "COLOR_ACCENT",
            themeKey = "KEY_THEME",
            themeDarkKey = "IS_THEME_DARK";

    public static int getPrimaryColor() {
        // Color.parseColor throws on a stored string it cannot parse.
        String color = PrefsHelper.readString(primaryColorKey, "#F44336");
        return Color.parseColor(color);
    }

    private static void setPrimaryColor(String primaryColor) {
        PrefsHelper.writeString(primaryColorKey, primaryColor);
    }

    /**
     * Stores the theme name, the three colour strings and the dark flag as separate preference
     * entries, each written on its own.
     */
    public static void applyTheme(String themeName, String primaryColor, String primaryDarkColor, String accentColor, boolean isDark) {
        LockSettings.setThemeName(themeName);
        setPrimaryColor(primaryColor);
        setPrimaryDarkColor(primaryDarkColor);
        setAccentColor(accentColor);
        setThemeDark(isDark);
    }

    private static void setThemeDark(boolean isDark) {
        PrefsHelper.writeBoolean(themeDarkKey, isDark);
    }

    public static int getPrimaryDarkColor() {
        String color = PrefsHelper.readString(primaryDarkColorKey, "#D32F2F");
        return Color.parseColor(color);
    }

    private static void setPrimaryDarkColor(String primaryDarkColor) {
        PrefsHelper.writeString(primaryDarkColorKey, primaryDarkColor);
    }

    public static int getAccentColor() {
        String color = PrefsHelper.readString(accentColorKey, "#FF5252");
        return Color.parseColor(color);
    }

    private static void setAccentColor(String accentColor) {
        PrefsHelper.writeString(accentColorKey, accentColor);
    }
}
