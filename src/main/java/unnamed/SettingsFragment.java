package unnamed;

import android.os.Bundle;
import android.support.v7.preference.PreferenceFragmentCompat;

import velvovex.applock.R;

public class SettingsFragment extends PreferenceFragmentCompat {
    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        addPreferencesFromResource(R.xml.fragment_settings);
    }
}
