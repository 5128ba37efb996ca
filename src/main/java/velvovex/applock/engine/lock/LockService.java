/*
 * Draws a full-screen lock overlay over a locked app and removes it once the user proves who they
 * are. ForegroundMonitor starts the service through the shared LockServiceIntent. All setup
 * happens in onCreate: it builds a pattern or PIN view according to the lock type, can start
 * fingerprint authentication, and adds the overlay. A matching pattern, a matching PIN or a
 * fingerprint success broadcast calls dismissLock. That stops the service, removes the view and
 * broadcasts "applocker.unlocked", setting LockState.token so the monitor does not lock the same
 * app again right away.
 */
package velvovex.applock.engine.lock;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.KeyguardManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.cert.CertificateException;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import velvovex.applock.R;
import velvovex.applock.activities.ResetPatternActivity;
import velvovex.applock.activities.StartUpActivity;
import velvovex.applock.locksystem.lockpattern.widget.LockPatternView;
import velvovex.applock.locksystem.pin.PinView;

import unnamed.App;
import unnamed.LockState;
import unnamed.AppInfo;
import unnamed.PrefKeys;
import unnamed.LockSettings;
import unnamed.PrefsHelper;
import unnamed.LockServiceIntent;
import unnamed.FingerprintHelper;
import unnamed.FingerprintSupport;
import unnamed.PatternUtils;
import unnamed.PermissionChecker;
import unnamed.PermissionHelper;
import unnamed.PackageUtils;

public class LockService extends Service {
    private WindowManager windowManager;

    WindowManager.LayoutParams layoutParams;
    private View lockView;
    /**
     * Package being locked, read in onCreate from the shared intent's "locked_app" extra and used
     * for the icon and label.
     */
    private String lockedApp = "";

    private LockPatternView patternView;
    private PinView pinView;

    private ImageView appIcon, pinAppIcon, fingerprintIcon;
    private TextView appName, pinAppName, fingerprintText;

    private RelativeLayout appInfoLayout;

    private KeyStore keyStore;
    private Cipher cipher;
    private FingerprintManager.CryptoObject cryptoObject;
    private KeyguardManager keyguardManager;
    private FingerprintManager fingerprintManager;
    private KeyGenerator keyGenerator;
    /**
     * Text shown in the fingerprint area. It starts as a scan prompt and is replaced by a reason
     * when fingerprint setup stops early.
     */
    private String fingerprintMessage;
    private BroadcastReceiver fingerprintReceiver;

    /**
     * Only onPatternDetected acts. The other callbacks are empty.
     */
    private final LockPatternView.OnPatternListener patternListener = new LockPatternView.OnPatternListener() {

        @Override
        public void onPatternStart() {
        }

        @Override
        public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {
        }

        @Override
        public void onPatternDetected(List<LockPatternView.Cell> pattern) {
            // The entered cells become a string that is compared with the one stored under
            // PATTERN. The "none" default never equals an entered pattern.
            String enteredPattern = PatternUtils.patternToString(pattern);
            final String savedPattern = PrefsHelper.readString(PrefKeys.PATTERN, "none");

            if (savedPattern.equals(enteredPattern)) {
                dismissLock();
            } else {

                try {
                    final RelativeLayout appInfoHolder = (RelativeLayout) lockView.findViewById(R.id.lock_pattern_app_info_layout);
                    // A wrong pattern shakes the app info block for 500 ms. Any failure in the
                    // animation is ignored, so the pattern is still cleared.
                    YoYo.with(Techniques.Swing).duration(500).playOn(appInfoHolder);
                }
                catch (Exception ignored){

            }

                patternView.clearPattern();
            }
        }

        @Override
        public void onPatternCleared() {
        }
    };

    /**
     * Removes the overlay before announcing the unlock. Both steps are needed: without the
     * broadcast, the token stays unset and the monitor would lock the app again.
     */
    private void dismissLock(){
        stopLockService();
        broadcastUnlocked();
    }

    /**
     * Sets up the fingerprint area and registers for results from the fingerprint helper. When
     * fingerprint is unsupported or turned off, its views are hidden and the app icon is moved to
     * the centre. These views are only assigned in the pattern layout. In PIN mode they are null,
     * and the catch leaves that layout unchanged.
     */
    private void registerFingerprintReceiver(){
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("FINGERPRINT_SUCCESFULL");
        intentFilter.addAction("FINGERPRINT_WRONG");

        try {
            fingerprintText.setText(fingerprintMessage);
            if(!FingerprintSupport.isFingerprintSupported() || !LockSettings.isFingerprintEnabled()) {
                fingerprintText.setVisibility(View.GONE);
                fingerprintIcon.setVisibility(View.GONE);

                RelativeLayout.LayoutParams appIconParams =(RelativeLayout.LayoutParams) appIcon.getLayoutParams();
                // A value of 0 removes the top alignment, so CENTER_IN_PARENT can take effect.
                appIconParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
                appIconParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                appIcon.setLayoutParams(appIconParams);
            }
        }
        catch (Exception ignored){

        }

        // Success dismisses the lock. A wrong finger only updates the text with the "message"
        // extra, so the user can try again or use the pattern or PIN.
        fingerprintReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                switch (intent.getAction()){
                    case "FINGERPRINT_SUCCESFULL":
                        dismissLock();
                        break;
                    case "FINGERPRINT_WRONG":
                        try {
                            fingerprintText.setText(intent.getStringExtra("message"));
                        }
                        catch (Exception ignored){

                        }
                        break;
                }
            }
        };

        try {
            // Registered with LocalBroadcastManager, so only broadcasts from within this app reach
            // it. onDestroy unregisters it.
            LocalBroadcastManager.getInstance(this).registerReceiver(fingerprintReceiver, intentFilter);
        }
        catch (Exception ignored){

        }
    }

    private void applyPatternSettings() {
        // Stealth mode defaults to off and tactile feedback to on when the preferences are unset.
        patternView.setInStealthMode(PrefsHelper.readBoolean(PrefKeys.STEALTH_MODE, false));
        patternView.setTactileFeedbackEnabled(PrefsHelper.readBoolean(PrefKeys.TACTILE_FEEDBACK, true));
    }

    private final Runnable clearPatternRunnable = new Runnable() {
        public void run() {
            patternView.clearPattern();
            patternListener.onPatternCleared();
        }
    };

    /**
     * Can run twice, once from dismissLock and again from onDestroy. The second
     * removeViewImmediate throws for a view that is no longer attached, and the catch prints it.
     * It also throws when the overlay was never added because the lock was skipped.
     */
    private void stopLockService() {
        try {
            stopSelf();
            stopService(LockServiceIntent.serviceIntent);
            windowManager.removeViewImmediate(lockView);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void broadcastUnlocked() {
        Intent unlockBroadcast = new Intent("applocker.unlocked");
        unlockBroadcast.putExtra("unlocked_app", LockState.pendingLockedApp);
        // lastUnlockedApp lets AdSystemListener skip ads for this app. The token stops
        // ForegroundMonitor from locking the same package again until another app comes to the
        // front.
        LockState.lastUnlockedApp = LockState.pendingLockedApp;
        LockState.token = LockState.pendingLockedApp;

        Log.w("unlocked, token is:" , LockState.token);
        // AdSystemListener counts this broadcast toward the next ad.
        sendBroadcast(unlockBroadcast);
    }

    /**
     * Checks in order: secure lock screen, fingerprint permission, enrolled fingerprints. The
     * first check that fails sets a message and ends setup. Only when all pass are a key and
     * cipher prepared and authentication started. Any exception there sets the enrol message.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void initFingerprint(){
        keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
        fingerprintManager = (FingerprintManager) getSystemService(Context.FINGERPRINT_SERVICE);

        if (!this.keyguardManager.isKeyguardSecure())
            fingerprintMessage=getString(R.string.lock_screen_security_not_enabled);
        else {
            if (PermissionChecker.checkAppPermission(this, Manifest.permission.USE_FINGERPRINT) !=
                    PackageManager.PERMISSION_GRANTED) {

                fingerprintMessage = getString(R.string.fingerprint_permission_not_enabled);
            } else {
                if (!this.fingerprintManager.hasEnrolledFingerprints()) {
                    // This happens when no fingerprints are registered.
                    fingerprintMessage=getString(R.string.register_at_least_one_fingerprint);
                } else {
                    try {
                        initKeyStore();
                        if (initCipher()) {

                            this.cryptoObject = new FingerprintManager.CryptoObject(this.cipher);

                            final FingerprintHelper helper = new FingerprintHelper(this);
                            helper.startAuthentication(fingerprintManager, cryptoObject);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        fingerprintMessage=getString(R.string.register_at_least_one_fingerprint);

                    }
                }
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    protected void initKeyStore() {
        try {
            keyStore = KeyStore.getInstance("AndroidKeyStore");
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        try {
            keyGenerator = KeyGenerator.getInstance(
                    KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
        }
        catch (NoSuchAlgorithmException | NoSuchProviderException e) {
        }

        try {
            keyStore.load(null);
            keyGenerator
                    .init(new KeyGenParameterSpec.Builder(
                            "fingerprint_key",
                            KeyProperties.PURPOSE_ENCRYPT |
                                    KeyProperties.PURPOSE_DECRYPT)
                            .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                            .setUserAuthenticationRequired(true)
                            .setEncryptionPaddings(
                                    KeyProperties.ENCRYPTION_PADDING_PKCS7)
                            .build());
            keyGenerator.generateKey();
        }
        catch (NoSuchAlgorithmException |
                InvalidAlgorithmParameterException
                | CertificateException | IOException e) {
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    public boolean initCipher() {
        try {
            cipher = Cipher.getInstance(
                    "AES/CBC/PKCS7Padding");
        }
        catch (NoSuchAlgorithmException |
                NoSuchPaddingException e) {
        }

        try {
            keyStore.load(null);
            SecretKey key = (SecretKey) keyStore.getKey("fingerprint_key",
                    null);
            cipher.init(Cipher.ENCRYPT_MODE, key);
            return true;
        }
        catch (Exception e) {
            return false;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d("lockservice","oncreate");
        stopForeground(true);
        // onCreate receives no intent, so the locked package is read from the shared static
        // intent. ForegroundMonitor sets that extra before starting the service.
        lockedApp = LockServiceIntent.serviceIntent.getStringExtra("locked_app");

        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

        // TYPE_SYSTEM_ERROR places the full-screen view above other apps' windows.
        // FLAG_NOT_FOCUSABLE keeps input focus away from the overlay, while its touches still
        // reach the pattern or PIN view.
        layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.TYPE_SYSTEM_ERROR, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS , PixelFormat.TRANSLUCENT);

        layoutParams.gravity = Gravity.CENTER;
        // Matches the overlay's orientation to the value PackageUtils returns, so the lock does
        // not rotate differently from the screen.
        layoutParams.screenOrientation = PackageUtils.getScreenOrientation();

        fingerprintMessage=getString(R.string.scan_your_fingerprint_to_unlock);
        if(FingerprintSupport.isFingerprintSupported() && LockSettings.isFingerprintEnabled()) {
            try {
                initFingerprint();
            }
            catch (Exception ignored){

            }
        }
        // Any lock type other than these two leaves lockView unset.
        switch (LockSettings.getLockType()) {
            case "pattern_lock":
                lockView = View.inflate(getBaseContext(), R.layout.lock_pattern_layout, null);
                lockView.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.material_drawer_dark_background));

                patternView = (LockPatternView) lockView.findViewById(R.id.lock_pattern);
                patternView.setOnPatternListener(patternListener);

                appIcon = (ImageView) lockView.findViewById(R.id.lock_pattern_app_icon);
                appIcon.setImageDrawable(AppInfo.getIcon(lockedApp));
                appName = (TextView) lockView.findViewById(R.id.lock_pattern_app_name);
                appName.setText(PackageUtils.getAppLabel(lockedApp));
                fingerprintText = (TextView) lockView.findViewById(R.id.fingerprint_text);
                fingerprintIcon = (ImageView) lockView.findViewById(R.id.fingerprint_icon);
                appInfoLayout = (RelativeLayout) lockView.findViewById(R.id.lock_pattern_app_info_layout);

                try {
                    ((App) getApplication()).loadBannerAd((LinearLayout) lockView.findViewById(R.id.adViewLayout));
                }
                catch (Exception e){
                    e.printStackTrace();
                }

                TextView forgetPattern = (TextView)lockView.findViewById(R.id.pattern_forget_pattern_text);
                forgetPattern.setVisibility(View.VISIBLE);
                forgetPattern.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Switches to the PIN lock, goes to the home screen, opens the pattern
                        // reset screen after 1 s, and restores pattern_lock after 2.5 s. Any
                        // LockService created within those 2.5 s shows the PIN screen. The pattern
                        // type comes back whether or not the reset finished.
                        LockSettings.setLockType("pin_lock");

                        Intent homeIntent = new Intent(Intent.ACTION_MAIN);
                        homeIntent.addCategory(Intent.CATEGORY_HOME);
                        homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        LockService.this.startActivity(homeIntent);

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                LockService.this.startActivity(new Intent(getApplicationContext(), ResetPatternActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                            }
                        }, 1000);

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                LockSettings.setLockType("pattern_lock");
                            }
                        }, 2500);
                    }
                });

                applyPatternSettings();
                break;
            case "pin_lock":
                lockView = View.inflate(getBaseContext(), R.layout.pin_layout, null);
                lockView.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.material_drawer_dark_background));

                pinView = (PinView) lockView.findViewById(R.id.pinview);

                pinAppIcon = (ImageView) lockView.findViewById(R.id.lock_pattern_app_icon);
                pinAppIcon.setImageDrawable(AppInfo.getIcon(lockedApp));

                pinAppName = (TextView) lockView.findViewById(R.id.lock_pattern_app_name);
                pinAppName.setText(PackageUtils.getAppLabel(lockedApp));

                pinView.setOnPINEnteredListener(new PinView.OnPINEnteredListener() {
                    @Override
                    public void onPINEntered(String enteredPIN) {
                        String savedPIN = LockSettings.getPinCode();
                        // The comparison waits until the entry is as long as the saved PIN. For
                        // example, with a saved "1234" nothing happens until the fourth digit.
                        // Then a match unlocks and a mismatch clears the entry.
                        if (savedPIN.length() == enteredPIN.length()) {
                            if (enteredPIN.equals(savedPIN))
                                dismissLock();
                            else
                                pinView.clearPin();
                        }
                    }
                });

                try {
                    ((App) getApplication()).loadBannerAd(
                            (LinearLayout) lockView.findViewById(R.id.adViewPinLayout));
                }
                catch (Exception e){
                    e.printStackTrace();
                }
                break;

        }

        // Runs for both layouts, so the fingerprint result receiver is always registered and
        // onDestroy can always unregister it.
        registerFingerprintReceiver();

        // The overlay is added only when overlay and accessibility permissions are both granted.
        // Otherwise the setup flow opens. A pending skip mark is used up here in place of one
        // lock.
        if(PermissionHelper.canDrawOverlays(this) && PermissionHelper.isAccessibilityEnabled(this)) {
            if(LockSettings.isNextLockSkipped())
                LockSettings.clearSkipNextLock();
            else
                windowManager.addView(lockView, layoutParams);
        }
        else {
            startActivity(new Intent(this, StartUpActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Fingerprint authentication is cancelled only on API 23 and above, where it may have
        // started.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && FingerprintSupport.isFingerprintSupported())
        FingerprintHelper.cancelAuthentication();

        stopLockService();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(fingerprintReceiver);
        Log.w("lockService", "onDestroy");
    }

    @Override
    @SuppressLint("InlinedApi")
    public int onStartCommand(Intent intent, int flags, int startId) {
        // NOT_STICKY keeps the system from recreating the service after it is killed. Because
        // setup happens only in onCreate, another start request while the service runs does not
        // rebuild the overlay.
        return START_NOT_STICKY;
    }
}
