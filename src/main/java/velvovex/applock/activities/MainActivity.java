/*
 * Runs the app's main screen. onCreate colours the status bar, asks for runtime permissions,
 * builds a full navigation drawer with a collapsible mini drawer, shows the app list fragment and
 * loads a banner ad when a network is available. Drawer clicks swap the fragment inside
 * R.id.fragment_content. onResume starts the ForegroundMonitor service, reopens the themes screen
 * after a theme change, and fetches a remote app list while the static list is empty. That list is
 * parsed from JSON into AppDetails objects, kept in the static apps list and saved as JSON in the
 * default shared preferences under appListKey, from which loadApps reads it back.
 */
package velvovex.applock.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mikepenz.crossfader.Crossfader;
import com.mikepenz.fontawesome_typeface_library.FontAwesome;
import com.mikepenz.materialdrawer.AccountHeader;
import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.DrawerBuilder;
import com.mikepenz.materialdrawer.MiniDrawer;
import com.mikepenz.materialdrawer.holder.BadgeStyle;
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.Nameable;
import com.mikepenz.materialize.util.UIUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import velvovex.applock.R;
import velvovex.applock.engine.lock.ForegroundMonitor;

import unnamed.LockSettings;
import unnamed.SplashLauncher;
import unnamed.ThemeManager;
import unnamed.AboutFragment;
import unnamed.AppListFragment;
import unnamed.ExtraSecurityFragment;
import unnamed.SettingsFragment;
import unnamed.ThemesFragment;
import unnamed.PermissionHelper;
import unnamed.AppDetails;
import unnamed.ApiClient;
import unnamed.CrossfaderWrapper;

public class MainActivity extends AppCompatActivity {

    /**
     * Preference key under which AppFetchTask saves the fetched list. It is public and static so
     * other code can pass it to loadApps.
     */
    public static String appListKey = "applistmain";
    /**
     * Static, so it outlives this activity instance. AppFetchTask clears it in onPreExecute and
     * refills it from the response, and onResume starts a fetch only while it is empty.
     */
    public static ArrayList<AppDetails> apps = new ArrayList<AppDetails>();
    /**
     * Constant request code handed to PermissionHelper. onRequestPermissionsResult acts only on
     * results that carry it.
     */
    private final int permissionRequestCode = 22;
    public static ArrayList<AppDetails> savedApps = new ArrayList<AppDetails>();
    ArrayList<AppDetails> pendingApps = new ArrayList<AppDetails>();
    private AdView adView;
    private Activity activity;
    /**
     * Set by the drawer click handler: 0 lock apps, 1 themes, 2 extra security, 3 settings, 4
     * about.
     */
    private int currentTab = 0;
    private FragmentManager fragmentManager;
    /**
     * Null on a first launch. It decides whether showHomeFragment adds the home fragment, and it
     * lets the drawer and crossfader restore their state after recreation.
     */
    private Bundle savedState;
    private AccountHeader header = null;
    private MiniDrawer miniDrawer = null;
    private Drawer drawer = null;
    private Crossfader crossfader;

    /**
     * Returns null when nothing was ever saved under the key, because getString then yields its
     * null default and Gson turns a null string into null. The anonymous TypeToken keeps the
     * generic element type, so Gson builds AppDetails objects instead of maps.
     */
    public static ArrayList<AppDetails> loadApps(Context context, String appListKey) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        Gson gson = new Gson();

        String json = settings.getString(appListKey, null);
        TypeToken<ArrayList<AppDetails>> listApps = new TypeToken<ArrayList<AppDetails>>() {};

        return gson.fromJson(json, listApps.getType());
    }

    /**
     * False when there is no active network at all; otherwise true only while that network is
     * connected or connecting.
     */
    public static boolean isNetworkAvailable(Context activity) {
        ConnectivityManager connectivityManager = (ConnectivityManager)activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    private void setupNothing() {
    }

    private void requestPermissions() {
        PermissionHelper.requestPermissions(activity, permissionRequestCode);
    }

    /**
     * Also sets fragmentManager, which the drawer click handler and onResume use. The fragment is
     * added only when savedState is null; on recreation the fragment manager restores the fragment
     * it already held, so adding it again would stack a second copy.
     */
    private void showHomeFragment() {
        fragmentManager = getSupportFragmentManager();
        if (savedState == null) {
            fragmentManager.beginTransaction().add(R.id.fragment_content, new AppListFragment()).commit();
        }
    }

    private void setupStub() {
    }

    /**
     * Builds the full drawer, wraps it in a MiniDrawer, and puts both into a Crossfader that
     * switches between a 300dp wide slider and a 72dp collapsed strip next to the fragment
     * content. Everything reads savedState so selection and expansion survive recreation.
     */
    private void setupDrawer() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setBackgroundColor(ThemeManager.getPrimaryColor());

        // The themes entry is the same either way, except it carries a NEW badge until the app is
        // rated.
        IDrawerItem themesItem = LockSettings.isRated() ? new PrimaryDrawerItem().withName(R.string.themes).withIcon(FontAwesome.Icon.faw_magic).withIdentifier(3L).withSelectedIconColor(ThemeManager.getAccentColor()).withSelectedTextColor(ThemeManager.getAccentColor()) :
                new PrimaryDrawerItem().withName(R.string.themes).withIcon(FontAwesome.Icon.faw_magic).withIdentifier(3L).withSelectedIconColor(ThemeManager.getAccentColor()).withSelectedTextColor(ThemeManager.getAccentColor())
                        .withBadgeStyle(new BadgeStyle(ThemeManager.getAccentColor(), ThemeManager.getAccentColor()))
                        .withBadge(R.string.NEW);

        // Identifiers 1 to 5 follow the display order. withSelectedItem(1L) marks the lock apps
        // entry at start, and onResume selects the themes entry by its identifier 3.
        drawer = new DrawerBuilder()
                .withActivity(this)
                .withToolbar(toolbar)
                .withDisplayBelowStatusBar(true)
                .withTranslucentStatusBar(false)
                .withSelectedItem(1L)
                .withAccountHeader(header)
                .addDrawerItems(
                        new PrimaryDrawerItem().withName(R.string.title_lock_apps).withIcon(FontAwesome.Icon.faw_lock).withIdentifier(1L)
                                .withSelectedIconColor(ThemeManager.getAccentColor()).withSelectedTextColor(ThemeManager.getAccentColor()),
                        new PrimaryDrawerItem().withName(R.string.title_extra_security).withIcon(FontAwesome.Icon.faw_shield).withIdentifier(2L)
                                .withSelectedIconColor(ThemeManager.getAccentColor()).withSelectedTextColor(ThemeManager.getAccentColor()),
                        themesItem,
                        new PrimaryDrawerItem().withName(R.string.title_settings).withIcon(FontAwesome.Icon.faw_cog).withIdentifier(4L)
                                .withSelectedIconColor(ThemeManager.getAccentColor()).withSelectedTextColor(ThemeManager.getAccentColor()),
                        new PrimaryDrawerItem().withName(R.string.title_about).withIcon(FontAwesome.Icon.faw_info_circle).withIdentifier(5L)
                                .withSelectedIconColor(ThemeManager.getAccentColor()).withSelectedTextColor(ThemeManager.getAccentColor()))

                .withOnDrawerItemClickListener(new Drawer.OnDrawerItemClickListener() {
                    @Override
                    public boolean onItemClick(View view, int position, IDrawerItem drawerItem) {
                        // Dispatch is by position, not by identifier, so reordering addItems
                        // changes which fragment each entry opens. currentTab does not follow
                        // position: themes is 1 and extra security is 2.
                        if (drawerItem instanceof Nameable) {
                            switch (position) {
                                case 0:
                                    fragmentManager.beginTransaction()
                                            .replace(R.id.fragment_content, new AppListFragment()).commit();
                                    currentTab = 0;
                                    break;
                                case 1:
                                    fragmentManager.beginTransaction()
                                            .replace(R.id.fragment_content,
                                                    new ExtraSecurityFragment()).commit();
                                    currentTab = 2;
                                    break;
                                case 2:
                                    if (LockSettings.isRated()) {
                                        fragmentManager.beginTransaction()
                                                .replace(R.id.fragment_content,
                                                        new ThemesFragment()).commit();
                                    } else {
                                        fragmentManager.beginTransaction()
                                                .replace(R.id.fragment_content,
                                                        new ThemesFragment()).commit();
                                    }
                                    currentTab = 1;
                                    break;

                                case 3:
                                    fragmentManager.beginTransaction()
                                            .replace(R.id.fragment_content,
                                                    new SettingsFragment()).commit();
                                    currentTab = 3;
                                    SplashLauncher.launchSplashAd();
                                    break;

                                case 4:
                                    fragmentManager.beginTransaction()
                                            .replace(R.id.fragment_content,
                                                    new AboutFragment()).commit();
                                    currentTab = 4;
                                    break;
                            }
                        }
                        // miniDrawer is assigned only after build() returns, so the listener
                        // must not fire during build.
                        return miniDrawer.onItemClick(drawerItem);
                    }
                })

                //save our position
                .withSavedInstance(savedState)

                .build();

        // Built from the finished drawer so it shows the same items as icons only.
        miniDrawer = new MiniDrawer().withDrawer(drawer).withInnerShadow(true).withAccountHeader(header);
        // dp are converted to pixels for the current density and truncated by the int cast. For
        // example, on a 2.0 density screen 72dp gives 144 px and the 300dp slider gives 600 px.
        int height = (int)UIUtils.convertDpToPixel(72f, this);

        crossfader = new Crossfader().withContent(findViewById(R.id.fragment_content))
                .withFirst(drawer.getSlider(), (int)UIUtils.convertDpToPixel(300f, this))
                .withSecond(miniDrawer.build(this), height)
                .withSavedInstance(savedState)
                .build();
        // Wired last because the crossfader itself needs miniDrawer.build(this), so the two
        // refer to each other.
        miniDrawer.withCrossFader(new CrossfaderWrapper(crossfader));
        // The slider now lives in the crossfader, so the toolbar's toggle widens it instead of
        // opening the drawer layout, which holds no drawer any more.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                crossfader.crossFade();
            }
        });
    }

    /**
     * Writes the whole list as one JSON string. commit() writes synchronously and returns only
     * after the write, and each call replaces what was stored under the key before.
     */
    void saveApps(Context context, String appListKey, ArrayList<AppDetails> list) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = settings.edit();
        Gson gson = new Gson();
        String json = gson.toJson(list);
        editor.putString(appListKey, json);
        editor.commit();
    }

    /**
     * The container is hidden when offline so no empty banner space remains. The check runs once,
     * from onCreate, so a network that appears later does not show the banner until the activity
     * is created again.
     */
    public void loadBanner() {
        LinearLayout llBanner = (LinearLayout)findViewById(R.id.llBanner);
        if (isNetworkAvailable(this)) {
            llBanner.setVisibility(View.VISIBLE);
            adView = (AdView)findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        } else {
            llBanner.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;

        // setStatusBarColor exists only from API 21. The translucent flag is cleared and the
        // system bar background flag added because the colour is not drawn without them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ThemeManager.getPrimaryDarkColor());
        }

        // Stored before setupDrawer and showHomeFragment, both of which read it.
        this.savedState = savedInstanceState;
        // Must come before setupDrawer and loadBanner, which look up views in this layout.
        setContentView(R.layout.activity_main);
        // Later steps run without waiting for the permission answer; the answer arrives in
        // onRequestPermissionsResult.
        requestPermissions();
        setupStub();
        setupDrawer();
        showHomeFragment();
        setupNothing();
        loadBanner();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Only the first entries of permissions and grantResults are examined, so with several
        // permissions requested together the others do not change the outcome. A grant needs no
        // further action.
        switch (requestCode) {
            case permissionRequestCode:
                // A denial asks again unless the user chose not to be asked again; an empty
                // result (a cancelled request) does not ask again.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                } else if (grantResults.length > 0 && ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[0])) {
                    PermissionHelper.requestPermissions(activity, permissionRequestCode);
                }
                return;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Start the foreground monitor service
        startService(new Intent(this, ForegroundMonitor.class));

        // Select the themes item again and reset the flag
        if (LockSettings.isThemeChanged()) {
            drawer.setSelection(3L, true);
            fragmentManager.beginTransaction()
                    .replace(R.id.fragment_content, new ThemesFragment()).commit();
            LockSettings.setThemeChanged(false);
        }

        // Both conditions must hold: an offline resume never fetches, and because apps is static,
        // a list already filled by an earlier fetch prevents a refetch even after this activity is
        // recreated.
        if (isNetworkAvailable(this)) {
            if (apps.size() <= 0) {
                if (isNetworkAvailable(this)) {
                    new MainActivity.AppFetchTask().execute(new String[0]);
                }
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The drawer writes its state into outState first, the crossfader adds its state to the
        // same bundle, and the base class then saves the rest. onCreate hands that bundle back
        // through savedState.
        super.onSaveInstanceState(crossfader.saveInstanceState(drawer.saveInstanceState(outState)));
    }

    /**
     * Raw AsyncTask. onPreExecute runs on the main thread before doInBackground runs on a worker
     * thread, so the lists are empty before the request starts.
     */
    class AppFetchTask extends AsyncTask {
        private AppFetchTask() {
        }

        /**
         * Hands the request to ApiClient with a listener and returns null straight away. The apps
         * list is filled later inside onSuccess, on whatever thread ApiClient calls it, not from
         * this method's return value.
         */
        protected String fetchApps(String... urls) {
            ApiClient.request("", "photo_video_apps.php", false, new ApiClient.ResponseListener() {
                @Override
                public void onSuccess(int statusCode, String content) {
                    System.out.println("Response-" + content);
                    System.out.println("Code-" + statusCode);

                    try {
                        // Expects an object holding a "details" array whose elements each have
                        // apps_name, app_links, app_icon and acc_link strings. A missing key
                        // throws JSONException and ends the loop, but items added before it stay:
                        // if the third element lacks acc_link, the first two remain in apps and in
                        // preferences.
                        JSONObject jsonObj = new JSONObject(content);
                        JSONArray jsonArray = jsonObj.getJSONArray("details");

                        for (int i = 0; i < jsonArray.length(); i++) {
                            AppDetails app = new AppDetails();
                            JSONObject obj = jsonArray.getJSONObject(i);

                            String name = obj.getString("apps_name");
                            String link = obj.getString("app_links");
                            String icon = obj.getString("app_icon");
                            String accountLink = obj.getString("acc_link");
                            System.out.println("photo_name -" + name);
                            System.out.println("photo_link -" + link);
                            System.out.println("photo_icon -" + icon);

                            app.setIcon(icon);
                            app.setLink(link);
                            app.setName(name);
                            app.setAccountLink(accountLink);
                            apps.add(app);
                            // Saves after every item, so preferences always hold exactly the items
                            // parsed so far.
                            saveApps(MainActivity.this, appListKey, apps);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, String content) {

                }
            });
            return null;
        }

        protected void publishResult(String result) {
            super.onPostExecute(result);
        }

        /**
         * onResume passes a String[] to execute, so the varargs array really is a String[] and the
         * cast succeeds.
         */
        protected Object doInBackground(Object[] objects) {
            return fetchApps((String[])objects);
        }

        protected void onPostExecute(Object o) {
            publishResult((String)o);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Clearing first keeps a new response from being appended to entries from an earlier
            // fetch.
            MainActivity.apps.clear();
            pendingApps.clear();
        }
    }

}
