package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v4.view.MenuItemCompat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import com.lsjwzh.widget.materialloadingprogressbar.CircleProgressBar;

import velvovex.applock.R;

public class AppListFragment extends BaseFragment implements SearchView.OnQueryTextListener {

    private RecyclerView recyclerView;
    private AppAdapter appAdapter;
    private View rootView;
    private CircleProgressBar loadingBar;

    private List<PackageInfo> installedApps = new ArrayList<>();

    private AppLoadTask loadTask;

    private RelativeLayout allAppsTab;
    private RelativeLayout lockedAppsTab;
    private TextView allAppsText;
    private TextView lockedTabText;
    private LinearLayout filterTab;
    private MenuItem searchMenuItem;

    private SearchView searchView;

    private BroadcastReceiver lockReceiver;

    //0: All Apps
    //1: Locked Apps
    private int filterMode = 0;
    private int lockedCount = 0;

    private void setupTabClicks() {
        allAppsTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAllApps();
            }
        });
        lockedAppsTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLockedApps();
            }
        });
    }

    private List<PackageInfo> filterLockedApps(List<PackageInfo> apps) {
        List<PackageInfo> filteredList = new ArrayList<>();
        for (PackageInfo info : apps) {
            if (LockSettings.isAppLocked(info.packageName)) {
                filteredList.add(info);
            }
        }
        return filteredList;
    }

    private List<PackageInfo> filterByName(List<PackageInfo> apps, String query) {
        String search = query.toLowerCase();
        List<PackageInfo> filteredList = new ArrayList<>();
        for (PackageInfo info : apps) {
            if (info.packageName.toLowerCase().contains(search)) {
                filteredList.add(info);
            }
        }
        return filteredList;
    }

    private void showAllApps() {
        filterMode = 0;

        allAppsTab.setBackgroundColor(Color.parseColor("#202020"));
        lockedAppsTab.setBackgroundColor(Color.parseColor("#FF262626"));
        allAppsText.setTextColor(ThemeManager.getAccentColor());
        lockedTabText.setTextColor(Color.parseColor("#A0A0A0"));
        List<PackageInfo> filtered = filterByName(installedApps,"");
        appAdapter.notifyDataSetChanged();
        appAdapter = new AppAdapter(filtered,getActivity());
        recyclerView.setAdapter(appAdapter);
    }

    private void showLockedApps() {
        filterMode = 1;

        //Collapse the search menu item and reset the SearchView
        MenuItemCompat.collapseActionView(searchMenuItem);
        searchView.setIconified(true);

        MenuItemCompat.collapseActionView(searchMenuItem);
        searchView.setIconified(true);

        lockedAppsTab.setBackgroundColor(Color.parseColor("#202020"));
        allAppsTab.setBackgroundColor(Color.parseColor("#FF262626"));
        lockedTabText.setTextColor(ThemeManager.getAccentColor());
        allAppsText.setTextColor(Color.parseColor("#A0A0A0"));
        List<PackageInfo> filtered = filterLockedApps(installedApps);
        appAdapter = new AppAdapter(filtered,getActivity());
        recyclerView.setAdapter(appAdapter);
    }

    private void findViews() {
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        recyclerView = (RecyclerView)rootView.findViewById(R.id.app_recyclerview);
        recyclerView.setLayoutManager(manager);
        loadingBar = (CircleProgressBar)rootView.findViewById(R.id.AppLoadingProgressBar);
        loadingBar.setColorSchemeColors(ThemeManager.getAccentColor());
        allAppsTab = (RelativeLayout)rootView.findViewById(R.id.filter_tab_allapps);
        lockedAppsTab = (RelativeLayout)rootView.findViewById(R.id.filter_tab_lockedapps);
        allAppsText = (TextView)rootView.findViewById(R.id.filter_tab_allapps_text);
        lockedTabText = (TextView)rootView.findViewById(R.id.filter_tab_lockedapps_text);
        filterTab = (LinearLayout)rootView.findViewById(R.id.filter_tab);
    }

    private void registerLockReceiver() {

        IntentFilter filter = new IntentFilter();

        filter.addAction("APP_LOCKED");
        filter.addAction("APP_UNLOCKED");

        lockReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                refreshLockedCount();
            }
        };

        try {
            getActivity().registerReceiver(lockReceiver,filter);
        } catch (Exception ignored) {

        }
    }

    class AppLoadTask extends AsyncTask<Void, Void, Void> {

        protected Void loadApps(Void... voids) {
            PackageManager pm = getActivity().getPackageManager();
            List<PackageInfo> installed = InstalledApps.getApps();
            installedApps = new ArrayList<>();

            //Keep only apps with a launch intent, skipping the support library package
            for (PackageInfo info : installed) {
                if (pm.getLaunchIntentForPackage(info.packageName) != null
                     && !info.packageName.equals("android.support.v4")
                        ) {
                    installedApps.add(info);
                }
            }

            Collections.sort(installedApps, new Comparator<PackageInfo>() {
                @Override
                public int compare(PackageInfo pa, PackageInfo pb) {
                    return compareLabels(pa,pb);
                }

                public int compareLabels(PackageInfo pa, PackageInfo pb) {
                    return getActivity().getPackageManager().getApplicationLabel(pa.applicationInfo).toString().toLowerCase().compareTo(getActivity().getPackageManager().getApplicationLabel(pb.applicationInfo).toString().toLowerCase());
                }
            });

            return null;
        }

        protected void showApps(Void s) {
            super.onPostExecute(s);
            recyclerView.setVisibility(View.VISIBLE);
            filterTab.setVisibility(View.VISIBLE);
            loadingBar.setVisibility(View.GONE);
            appAdapter = new AppAdapter(installedApps,getActivity());
            recyclerView.setAdapter(appAdapter);

            registerLockReceiver();
            refreshLockedCount();

            setContentShown(true);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            recyclerView.setVisibility(View.GONE);
            filterTab.setVisibility(View.GONE);
            loadingBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            return loadApps(voids);
        }

        @Override
        protected void onPostExecute(Void s) {
            showApps(s);
        }
    }

    private void showRecommendDialog() {

        final String[] APPS_TO_LOCK = new String[] {
                "com.android.vending",
                "com.facebook.katana",
                "com.instagram.android",
                "com.snapchat.android",
                "com.facebook.orca",
                "com.whatsapp",
                "com.google.android.talk",
                "com.viber.voip",
                "com.skype.raider",
                "com.turkcell.bip",
                "com.twitter.android",
                "com.google.android.apps.photos",
                "com.android.settings",
                "com.turkcell.bip",
                "com.estrongs.android.pop",
                "com.google.android.apps.plus",
                "tv.periscope.android",
                "com.google.android.apps.messaging",
                "com.tencent.mm",
                "jp.naver.line.android",
                "com.android.mms",
                "com.sec.android.gallery3d",
                "com.sec.android.app.myfiles",
                "org.telegram.messenger",
                "com.google.android.gm",
                "com.google.android.apps.tachyon",
                "com.google.android.apps.fireball"
        };

        new DialogBuilder(getActivity())
                .cancelable(false)
                .title(R.string.lock_recommended_apps)
                .message(R.string.lock_recommended_apps_detail)
                .positiveText(android.R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        for (String str : APPS_TO_LOCK) {
                            LockSettings.lockApp(str);
                        }

                        loadTask.cancel(true);
                        loadTask = new AppLoadTask();

                        loadTask.execute();

                        Toast.makeText(getActivity(),R.string.recommended_apps_locked,Toast.LENGTH_SHORT).show();

                        LockSettings.setRecommendationsShown();
                    }
                })
                .negativeText(android.R.string.no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        LockSettings.setRecommendationsShown();
                    }
                })
                .icon(android.R.drawable.ic_dialog_alert)
                .show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_applist,container,false);
        setHasOptionsMenu(true);

        findViews();
        setupTabClicks();

        loadTask = new AppLoadTask();
        loadTask.execute();

        LockSettings.lockApp("velvovex.applock");
        if (!LockSettings.areRecommendationsShown()) {
            showRecommendDialog();
            DeviceAdminHelper.blockPackageInstallers();
        }

        return rootView;
    }

    public void refreshLockedCount() {
        lockedCount = LockSettings.getLockedAppCount();
        if (isAdded()) {
            lockedTabText.setText(getResources().getText(R.string.locked_apps));
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_main, menu);

        searchMenuItem = menu.findItem(R.id.action_search);
        searchView = (SearchView)MenuItemCompat.getActionView(searchMenuItem);
        searchView.setOnQueryTextListener(this);
        searchView.setQueryHint(getString(R.string.search_apps));
        searchView.setOnSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAllApps();
            }
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {

        List<PackageInfo> filtered = filterByName(installedApps,newText);
        recyclerView.scrollToPosition(0);
        appAdapter = new AppAdapter(filtered,getActivity());
        recyclerView.setAdapter(appAdapter);
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        findViews();

        allAppsText.setTextColor(ThemeManager.getAccentColor());
    }

    @Override
    public void onPause() {
        super.onPause();
        loadTask.cancel(true);
    }

    @Override
    public void onStop() {
        super.onStop();
        loadTask.cancel(true);
    }
}
