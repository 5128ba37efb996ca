package unnamed;

import android.os.Bundle;

import velvovex.applock.R;

public class SettingsFragment extends PreferenceBaseFragment {
    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        addPreferencesFromResource(R.xml.fragment_settings);
    }
}
