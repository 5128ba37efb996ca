package unnamed;

import android.os.Bundle;
import android.support.v7.preference.PreferenceFragmentCompat;
import android.support.v7.preference.CheckBoxPreference;

import velvovex.applock.R;

public class ExtraSecurityFragment extends PreferenceFragmentCompat {

    CheckBoxPreference fingerprintPreference;

    private void initPreferences() {

    }

    private void setupFingerprintPreference() {
        fingerprintPreference = (CheckBoxPreference)findPreference("fingerprint_unlock");

        if (!FingerprintSupport.isFingerprintSupported()) {
            fingerprintPreference.setEnabled(false);
            fingerprintPreference.setSummary(getString(R.string.fingerprint_hardware_does_not_exists));
        }
    }

    private void releasePreferences() {

    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        addPreferencesFromResource(R.xml.fragment_extrasecurity);

        setupFingerprintPreference();

        initPreferences();
    }

    @Override
    public void onResume() {
        super.onResume();

        releasePreferences();
    }

}
