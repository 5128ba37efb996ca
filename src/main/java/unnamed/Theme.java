package unnamed;

/**
 * A colour theme; the colours are "#RRGGBB" strings.
 */
public class Theme {
    public final String displayName;
    public final String themeName;
    public final String primaryColor;
    public final String primaryDarkColor;
    public final String accentColor;
    public final boolean isDark;

    public Theme(String displayName, String themeName, String primaryColor, String primaryDarkColor, String accentColor, boolean isDark) {
        this.displayName = displayName;
        this.themeName = themeName;
        this.primaryColor = primaryColor;
        this.primaryDarkColor = primaryDarkColor;
        this.accentColor = accentColor;
        this.isDark = isDark;
    }
}
