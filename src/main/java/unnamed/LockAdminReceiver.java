package unnamed;

import android.app.admin.DeviceAdminReceiver;

/**
 * The device admin component registered in the manifest with xml/device_admin.
 */
public class LockAdminReceiver extends DeviceAdminReceiver {
}
