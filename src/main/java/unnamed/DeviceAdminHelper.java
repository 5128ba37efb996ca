package unnamed;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;

public class DeviceAdminHelper {
    private static ComponentName adminComponent;
    private static DevicePolicyManager devicePolicyManager;

    public static void initDeviceAdmin() {
        devicePolicyManager = (DevicePolicyManager) App.instance.getSystemService(Context.DEVICE_POLICY_SERVICE);
        adminComponent = new ComponentName(App.instance, LockAdminReceiver.class);
    }

    /**
     * Adds the installer and store packages to the locked table. lockApp skips any that are
     * already locked.
     */
    public static void blockPackageInstallers() {
        LockSettings.lockApp("com.android.packageinstaller");
        LockSettings.lockApp("com.google.android.packageinstaller");
        LockSettings.lockApp("com.android.vending");
    }
}
