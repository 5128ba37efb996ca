package unnamed;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.CancellationSignal;
import android.support.v4.content.LocalBroadcastManager;

import velvovex.applock.R;

@TargetApi(Build.VERSION_CODES.M)
public class FingerprintHelper extends FingerprintManager.AuthenticationCallback {

    private static boolean cancelled;
    private static CancellationSignal cancellationSignal;

    private Context context;

    public FingerprintHelper(Context context) {
        this.context = context;
    }

    public static void cancelAuthentication() {
        if (cancellationSignal != null) {
            cancelled = true;
            cancellationSignal.cancel();
            cancellationSignal = null;
        }
    }

    private void broadcastResult(String action, String message) {
        Intent intent = new Intent();
        intent.setAction(action);
        intent.putExtra("message", message);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public void startAuthentication(FingerprintManager manager, FingerprintManager.CryptoObject cryptoObject) {
        if (PermissionChecker.checkAppPermission(context, Manifest.permission.USE_FINGERPRINT) == PackageManager.PERMISSION_GRANTED) {
            cancellationSignal = new CancellationSignal();
            cancelled = false;
            manager.authenticate(cryptoObject, cancellationSignal, 0, this, null);
        }
    }

    @Override
    public void onAuthenticationError(int errorCode, CharSequence errString) {
            broadcastResult("FINGERPRINT_WRONG", errString.toString());
    }

    @Override
    public void onAuthenticationFailed() {
            broadcastResult("FINGERPRINT_WRONG",
                    context.getString(R.string.authentication_failed));
    }

    @Override
    public void onAuthenticationHelp(int helpCode, CharSequence helpString) {
        broadcastResult("FINGERPRINT_WRONG", helpString.toString());

    }

    @Override
    public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
        broadcastResult("FINGERPRINT_SUCCESFULL",
                context.getString(R.string.authentication_succeeded));
    }
}
