package unnamed;

import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

public class AppInfo {

    /**
     * The app's icon, or the default activity icon when the package is not installed.
     */
    public static Drawable getIcon(String pkg) {
        PackageManager pm = App.context.getPackageManager();
        try {
            return pm.getApplicationIcon(pkg);
        } catch (PackageManager.NameNotFoundException e) {
            return pm.getDefaultActivityIcon();
        }
    }
}
