package unnamed;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.util.Log;

public class FingerprintSupport {
    public static boolean isFingerprintSupported() {
        boolean result = false;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            FingerprintManager fingerprintManager = ((FingerprintManager)App.context.getSystemService(Context.FINGERPRINT_SERVICE));

            if (PermissionChecker.checkAppPermission(App.context, Manifest.permission.USE_FINGERPRINT) == PackageManager.PERMISSION_GRANTED) {
                if (!fingerprintManager.isHardwareDetected()) {
                    result = false;
                } else if (!fingerprintManager.hasEnrolledFingerprints()) {
                    result = true;
                } else {
                    result = true;
                }
            }
        }

        Log.w("fingerprint support?",result+" ");
        return result;
    }

}
