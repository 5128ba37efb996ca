package unnamed;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import velvovex.applock.R;
import velvovex.applock.activities.MainActivity;

public class AboutFragment extends BaseFragment {
    private View rootView;
    private TextView versionText;
    private GridView gridView;
    /**
     * Delay in milliseconds before the first grid refresh and between later reposts.
     */
    private final int refreshDelayMs = 4000;
    private AppGridAdapter adapter;
    Handler handler = new Handler();
    boolean loaded = false;
    public AboutFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_about, container, false);
        initViews();
        prepareViews();
        getVersionName();

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        updateVersionText();
    }

    private void prepareViews() {

    }


    /**
     * Uses the in-memory app list when it is non-empty and otherwise falls back to the saved list.
     * loadApps is called up to three times.
     */
    private void initViews() {
        versionText = (TextView) rootView.findViewById(R.id.about_version_tw);
        gridView = (GridView) rootView.findViewById(R.id.listBackData);
        startRefreshTimer();
        if( MainActivity.apps.size() > 0) {
            adapter = new AppGridAdapter(getContext(),MainActivity.apps);
            gridView.setAdapter(adapter);
        } else if( MainActivity.loadApps(getContext(),MainActivity.appListKey) != null && MainActivity.loadApps(getContext(),MainActivity.appListKey).size() > 0 ) {
            adapter = new AppGridAdapter(getContext(),MainActivity.loadApps(getContext(),MainActivity.appListKey));
            gridView.setAdapter(adapter);
        }
    }

    /**
     * Same source choice as initViews. Any exception, for example a null context after detach, is
     * swallowed.
     */
    private void refreshGrid() {
        try {
            if( MainActivity.apps.size() > 0) {
                adapter = new AppGridAdapter(getContext(),MainActivity.apps);
                gridView.setAdapter(adapter);
            } else if( MainActivity.loadApps(getContext(),MainActivity.appListKey) != null && MainActivity.loadApps(getContext(),MainActivity.appListKey).size() > 0 ) {
                adapter = new AppGridAdapter(getContext(),MainActivity.loadApps(getContext(),MainActivity.appListKey));
                gridView.setAdapter(adapter);
            }
        } catch (Exception e) {
            // failures while refreshing are ignored
        }


    }

    private void updateVersionText() {
            versionText.setText(getVersionName());
    }

    /**
     * The runnable reposts itself every 4000 ms with no stop condition. Only the first run
     * refreshes the grid, because loaded then stays true.
     */
    public void startRefreshTimer() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if( ! loaded ) {
                    refreshGrid();
                    loaded = true;
                }
                handler.postDelayed(this, refreshDelayMs);
            }
        }, refreshDelayMs);
    }


    public String getVersionName() {
        return "1.3";
    }


}
