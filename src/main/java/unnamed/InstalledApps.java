package unnamed;

import android.content.pm.PackageInfo;

import java.util.List;

public class InstalledApps {

    public static List<PackageInfo> getApps() {
        return App.context.getPackageManager().getInstalledPackages(0);
    }
}
