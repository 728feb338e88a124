/*
 * Runs the app's main screen: a toolbar, a navigation drawer, a bottom banner and a swipeable
 * pager of video, FLV, online, folder and, on newer platforms, bookmark fragments. onCreate builds
 * the pager and calls initializeAds, which reads the ad settings and may show a thank-you or
 * rating dialog. Tab selections, returns from the player, the LoadRecurringAd callback and back
 * presses then drive one shared interstitial. Its state sits in static fields that outlive a
 * single activity instance. instantiateRecurringAd must run before any load, and
 * loadOrScheduleInterstitial spaces loads at least 75 seconds after the last successful one, using
 * a one-thread scheduler that posts back to the UI thread.
 */
package br.com.calnovex.videoplayer;

import air.br.com.calnovex.FLVPlayer.R;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import br.com.calnovex.database.LocalDatabaseHandler;
import br.com.calnovex.fragment.BookmarkFragment;
import br.com.calnovex.fragment.FLVVideoFragment;
import br.com.calnovex.fragment.FileBrowserFragment;
import br.com.calnovex.fragment.MobileVideoFragment;
import br.com.calnovex.fragment.StreamingFragment;
import br.com.calnovex.interfaces.LoadRecurringAd;
import br.com.calnovex.videoplayer.ui.VideoPlayerActivity;
import br.com.calnovex.videoplayer.util.ConfigUtils;

import com.appbrain.AppBrain;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class TabActivity extends AppCompatActivity implements LoadRecurringAd, NavigationView.OnNavigationItemSelectedListener {
    /**
     * The extra carries a tab index as a decimal string, parsed in onCreate; for example "2" opens
     * the third tab, Online.
     */
    public static final String EXTRA_SELECTED_FRAGMENT = "br.com.calnovex.videoplayer.EXTRA_SELECTED_FRAGMENT";
    public static final String FOLDER_TAB = "folder_tab";
    public static final String ONLINE_TAB = "online_tab";
    public static final String VIDEO_TAB = "video_tab";
    public static final String FLV_TAB = "flv_tab";
    public static final String BOOKMARKS_TAB = "bookmarks_tab";
    private static final String TAG = "flv_video_player";
    /**
     * True while the activity is resumed. onPause, onDestroy, the exit path and the rate button
     * clear it, and the dialog dismiss listener shows nothing while it is false.
     */
    public static boolean loadInterstitial = true;
    public static boolean adsEnabled = true;
    /**
     * Set by onAdFailedToLoad. showOrScheduleInterstitial and loadRecurringAd clear it and start a
     * new load.
     */
    public static boolean interstitialFailed = false;
    /**
     * Set when a load is requested while the interstitial is on screen; onAdClosed then performs
     * that load and clears it.
     */
    public static boolean loadAfterClose = false;
    public static boolean isInterstitialOpened = false;
    /**
     * Holds elapsedRealtime in milliseconds of the last successful load, and is measured against
     * by loadOrScheduleInterstitial.
     */
    public static long startTime = 0;
    public static long endTime = 0;
    /**
     * Holds only the most recently scheduled delayed load; earlier ones keep running.
     */
    public static ScheduledFuture loaderHandler;
    public static ScheduledExecutorService scheduler;
    private AdView adView;
    /**
     * Static, so it survives activity recreation; it stays bound to the activity passed to
     * instantiateRecurringAd.
     */
    private static InterstitialAd recurringInterstitial;
    private static final int TAB_COUNT_TO_SHOW_INTERSTITIAL = 100;
    /**
     * The {@link android.support.v4.view.PagerAdapter} that will provide
     * fragments for each of the sections. We use a
     * {@link FragmentPagerAdapter} derivative, which will keep every
     * loaded fragment in memory.
     */
    private ViewPagerAdapter adapter;
    /**
     * Starts at 99, so the first tab selection handled by the listener reaches 100 and tries an
     * interstitial. After a show it restarts at 0 and needs 100 more selections.
     */
    private Integer tabChangedCount = TAB_COUNT_TO_SHOW_INTERSTITIAL - 1;
    private Toolbar toolbar;
    private TabLayout tabLayout;
    private ViewPager viewPager;

    private DialogInterface.OnClickListener rateDialogClickListener;
    private DialogInterface.OnClickListener closeDialogClickListener;
    private DialogInterface.OnClickListener dontShowDialogAgainListener;
    private DialogInterface.OnDismissListener onDismissListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tab_activity2);

        initializeAds();

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // Keeps up to three pages on each side alive. From tab 0, for example, pages 0 to 3 stay
        // created.
        viewPager.setOffscreenPageLimit(3);
        adapter = new ViewPagerAdapter(getSupportFragmentManager());

        adapter.addFragment(new MobileVideoFragment(), "Videos");
        adapter.addFragment(new FLVVideoFragment(), "FLVs");
        adapter.addFragment(new StreamingFragment(), "Online");
        adapter.addFragment(new FileBrowserFragment(), "Folders");
        // The Bookmarks tab exists only on API 11 and later, so there are 4 or 5 tabs. Positions 0
        // to 3 mean the same either way.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            adapter.addFragment(new BookmarkFragment(), "Bookmarks");
        }

        viewPager.setAdapter(adapter);

        tabLayout = (TabLayout) findViewById(R.id.tablayout);
        tabLayout.setupWithViewPager(viewPager);

        //Create Database handler and store it in MobileVideoFragment and BookmarkFragment
        LocalDatabaseHandler dbHandler = new LocalDatabaseHandler(this);
        // Both fragments read this static handler, so it is replaced on every onCreate.
        MobileVideoFragment.dbHandler = dbHandler;
        BookmarkFragment.dbHandler = dbHandler;

        if (savedInstanceState != null) {
            // Relies on onSaveInstanceState having stored the key. The string is parsed back to
            // the selected position.
            String tabPositionString = savedInstanceState.getString("tabPosition");
            Integer tabPosition = Integer.parseInt(tabPositionString);
            if (tabPosition != null) {
                setCurrentTabByPosition(tabPosition);
            }
        }

        if (savedInstanceState == null) {
            // A non-numeric extra is caught below and ignored, leaving the first tab selected.
            String fragmentPosition = getIntent().getStringExtra(EXTRA_SELECTED_FRAGMENT);
            if (fragmentPosition != null) {
                try {
                    Integer tabPosition = Integer.parseInt(fragmentPosition);
                    if (tabPosition != null) {
                        setCurrentTabByPosition(tabPosition);
                        // Opening on a requested tab also creates a new interstitial bound to this
                        // activity and, while ads are enabled, starts loading it.
                        instantiateRecurringAd(this);
                        if (adsEnabled) {
                            loadEntryInterstitial();
                        }
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }

        // Swipes update the tab strip. The listener set on the next line moves the pager itself
        // with setCurrentItem. The selections made earlier in onCreate happen before it is
        // attached, so they do not count toward tabChangedCount.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setOnTabSelectedListener(onTabSelectedListener(viewPager));

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Opening or closing the drawer invalidates the options menu, so onCreateOptionsMenu runs
        // again.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
                TabActivity.this.invalidateOptionsMenu();
            }

            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                TabActivity.this.invalidateOptionsMenu();
            }
        };
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        if (id == R.id.nav_rate_app) {
            Intent fire = new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.app_url)));
            startActivity(fire);
        } else if (id == R.id.nav_more_apps) {
            Intent fire = new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.more_apps_url)));
            startActivity(fire);
        } else if (id == R.id.nav_privacy_policy) {
            Intent fire = new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.privacy_policy_url)));
            startActivity(fire);
        }

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }


    /**
     * The position must be between 0 and the tab count minus one. Otherwise getTabAt returns null
     * and select cannot be called.
     */
    public void setCurrentTabByPosition(Integer position) {
        TabLayout.Tab tab = tabLayout.getTabAt(position);
        tab.select();
    }

    private TabLayout.OnTabSelectedListener onTabSelectedListener(final ViewPager pager) {
        return new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // This listener is the only thing moving the pager on a tab tap, so this line
                // keeps the pager in step with the strip.
                pager.setCurrentItem(tab.getPosition());

                // Counts every selection, including ones caused by swiping, because the page
                // listener selects the matching tab.
                tabChangedCount++;
                if (tabChangedCount >= TAB_COUNT_TO_SHOW_INTERSTITIAL) {
                    showOrScheduleInterstitial(TabActivity.this);
                }

                if (adView != null) {
                    // Position 2 is the Online tab, the third one added. There the banner is
                    // collapsed to height 0. On other tabs it is 50dp high, for example 100 px at
                    // density 2.0.
                    if (tab.getPosition() == 2) {
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        adView.setLayoutParams(layoutParams);
                    } else {
                        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50,
                                getResources().getDisplayMetrics());

                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        adView.setLayoutParams(layoutParams);
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        };
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Stored as a string and read back with Integer.parseInt in onCreate.
        outState.putString("tabPosition", String.valueOf(tabLayout.getSelectedTabPosition()));
    }

    /**
     * act is passed on to loadOrScheduleInterstitial so a delayed load can post to its UI thread.
     */
    private void showOrScheduleInterstitial(FragmentActivity act) {
        // Nothing happens until instantiateRecurringAd has created the interstitial, or while ads
        // are disabled. If the last load failed, this trigger only starts a new load instead of
        // showing anything.
        if(recurringInterstitial != null && adsEnabled) {
            if (recurringInterstitial.isLoaded()) {
                recurringInterstitial.show();
                // Resets the counter, then queues the next load. Since onAdLoaded restarted the
                // clock, an ad loaded at 10 s and shown at 40 s gives 30 s elapsed, so the next
                // load waits 45 s.
                tabChangedCount = 0;
                loadOrScheduleInterstitial(act);
            }
            else if(interstitialFailed) {
                interstitialFailed = false;
                loadOrScheduleInterstitial(act);
            }
        }
    }

    /**
     * Must run after setContentView, since it looks up the adView of the inflated layout.
     */
    private void initializeAds() {
        AppBrain.init(this);

        // Read on every onCreate, so a config change takes effect on the next creation of this
        // activity.
        adsEnabled = ConfigUtils.getBoolean(this, "ads_enabled");

        // The flag is cleared when the thank-you dialog shows, so only that launch sees true.
        Boolean isFirstTime = ConfigUtils.getBoolean(this, "is_first_time");

        // The interstitial is static. When it already exists, a dialog may be shown first, and the
        // interstitial is shown from its buttons or on dismiss. Otherwise it is created now, and
        // loaded while ads are enabled.
        if(recurringInterstitial != null) {
            // When an ad is already loaded, it is shown at once only if loadInterstitial is still
            // true. onPause and onDestroy clear it and onResume sets it.
            if (recurringInterstitial.isLoaded()) {
                if(loadInterstitial) {
                    showOrScheduleInterstitial(this);
                }
            }
            else {
                // One listener serves OK, Close and Not now, and each of these tries to show the
                // interstitial.
                closeDialogClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        showOrScheduleInterstitial(TabActivity.this);
                    }
                };

                // Dismissal also follows a button press. After the rate button has set
                // loadInterstitial to false, this listener shows nothing, so no ad covers the
                // store page.
                onDismissListener = new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (loadInterstitial) {
                            showOrScheduleInterstitial(TabActivity.this);
                        }
                    }
                };

                // Unboxed from Boolean, so ConfigUtils must return a non-null value for this key.
                if (isFirstTime) {
                    ConfigUtils.setBoolean(this, "is_first_time", false);
                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle);
                    dialogBuilder.setTitle(R.string.thank_title);
                    dialogBuilder.setMessage(R.string.thank_description);
                    dialogBuilder.setPositiveButton(R.string.ok_label, closeDialogClickListener);
                    dialogBuilder.setNeutralButton(R.string.close_label, closeDialogClickListener);
                    dialogBuilder.setOnDismissListener(onDismissListener);

                    dialogBuilder.show();
                } else {
                    // The rating prompt shows only on later launches while this setting is true.
                    // Its "do not show again" button turns the setting off for good.
                    Boolean showRateDialog = ConfigUtils.getBoolean(this, "rate_dialog_enabled");

                    if (showRateDialog) {
                        rateDialogClickListener = new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface d, int which) {
                                rateApp();
                                loadInterstitial = false;
                            }
                        };

                        dontShowDialogAgainListener = new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface d, int which) {
                                ConfigUtils.setBoolean(TabActivity.this, "rate_dialog_enabled", false);
                                showOrScheduleInterstitial(TabActivity.this);
                            }
                        };

                        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle);
                        dialogBuilder.setTitle(R.string.rate_us_title);
                        dialogBuilder.setMessage(R.string.rate_us_description);
                        dialogBuilder.setPositiveButton(R.string.rate_app_label, rateDialogClickListener);
                        dialogBuilder.setNegativeButton(R.string.not_now_label, closeDialogClickListener);
                        dialogBuilder.setNeutralButton(R.string.do_not_show_again_label, dontShowDialogAgainListener);
                        dialogBuilder.setOnDismissListener(onDismissListener);

                        dialogBuilder.show();
                    }
                }
            }
        }
        else {
            // First creation in this process: the interstitial is created here and loaded right
            // away when ads are enabled, with no dialog.
            instantiateRecurringAd(this);
            if (adsEnabled) {
                loadEntryInterstitial();
            }
        }


        if(adsEnabled) {
            // The banner uses the same request setup as loadEntryInterstitial.
            AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("8B24D0698F6774E139F669BCF624A502")
                .addTestDevice("9BA0FBC148E1F930CCA97CE0A074A7A4")
                .addTestDevice("5C271B099435D2F4D2E81FD4CD6FC991")
                .addTestDevice("7F911BB79F94FEC1C80F4C0840C2F7F9")
                .addTestDevice("A94B93E5AEACAF39595B80EB25D156F8")
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)            // Emulators
                .build();

            // adView is assigned only when ads are enabled. The null checks in onTabSelected,
            // onResume, onPause and onDestroy cover the disabled case.
            adView = (AdView) findViewById(R.id.adView);

            adView.loadAd(adRequest);
        }
        else {
            // Collapse the ad view of this layout when ads are disabled
            findViewById(R.id.adView).setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 0));
        }
    }

    public static final String AD_UNIT_ID_RECURRINGADS = "ca-app-pub-0000000000000000/0000000000";//Entry / Exit / Recurring Ads
    public static void instantiateRecurringAd(Activity activity) {
        // scheduler and recurringInterstitial are created only here, so this must run before
        // loadOrScheduleInterstitial or loadEntryInterstitial. Later calls keep the scheduler.
        if (scheduler == null) {
            scheduler = Executors.newScheduledThreadPool(1);
        }

        // Backdating the clock by 75 s makes the first loadOrScheduleInterstitial before any
        // onAdLoaded find 75 s elapsed and load at once.
        startTime = SystemClock.elapsedRealtime() - 75 * 1000;

        // Each call swaps in a new, unloaded instance bound to the given activity, with its own
        // listener.
        recurringInterstitial = new InterstitialAd(activity);
        // Interstitial ad for recurring ads over the application.
        recurringInterstitial.setAdUnitId(AD_UNIT_ID_RECURRINGADS);
        recurringInterstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Restarts the 75-second spacing from the moment an ad is ready, not from when it
                // is shown.
                startTime = SystemClock.elapsedRealtime();
            }
            @Override
            public void onAdOpened() {
                // While this is true, loadEntryInterstitial defers loading by setting
                // loadAfterClose.
                isInterstitialOpened = true;
            }
            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdClosed() {
                // Cleared before the deferred load, so loadEntryInterstitial really loads instead
                // of deferring again.
                isInterstitialOpened = false;
                if (loadAfterClose) {
                    loadEntryInterstitial();
                    loadAfterClose = false;
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Only records the failure. The next tab trigger, or loadRecurringAd, starts the
                // retry.
                interstitialFailed = true;
            }
        });
    }

    /**
     * Requires scheduler to exist, which instantiateRecurringAd guarantees. The Runnable runs on
     * the scheduler thread and hops to the activity's UI thread, where the other loads also run.
     */
    public void loadOrScheduleInterstitial(final Activity activity) {
        Runnable loader = new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "Loading Admob interstitial...");
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        TabActivity.loadEntryInterstitial();
                    }
                });
            }
        };

        endTime = SystemClock.elapsedRealtime();

        long elapsedMilliSeconds = endTime - startTime;

        // Whole seconds, rounded down. For example 74,999 ms gives 74 s, so the delay is 1 s and
        // the load starts near 76 s after the last one.
        long elapsedSeconds = (long) (elapsedMilliSeconds / 1000.0);

        // Once 75 s have passed, the next interstitial loads now, or, while one is shown, when it
        // closes.
        if (elapsedSeconds >= 75) {
            loadEntryInterstitial();
        } else {
            long delay = 75 - elapsedSeconds;
            // Each call schedules a new task. Earlier pending tasks are not cancelled, so several
            // loads may fire.
            loaderHandler = scheduler.schedule(loader, delay, TimeUnit.SECONDS);
        }
    }

    /**
     * Requires recurringInterstitial to exist. Returns the built request whether it was used now
     * or deferred until the ad closes.
     */
    public static AdRequest loadEntryInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("8B24D0698F6774E139F669BCF624A502")
                .addTestDevice("9BA0FBC148E1F930CCA97CE0A074A7A4")
                .addTestDevice("5C271B099435D2F4D2E81FD4CD6FC991")
                .addTestDevice("7F911BB79F94FEC1C80F4C0840C2F7F9")
                .addTestDevice("A94B93E5AEACAF39595B80EB25D156F8")
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)            // Emulators
                .build();
        if (!isInterstitialOpened) {
            recurringInterstitial.loadAd(adRequest);
        }
        else {
            loadAfterClose = true;
        }

        return adRequest;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The returned value from super decides whether the menu is shown.
        getMenuInflater().inflate(R.menu.main_menu, menu);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        // Only the rate item is handled here; others, including the drawer toggle, go to the
        // superclass.
        if (item.getItemId() == R.id.menu_rate) {
            rateApp();
        } else {
            handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

    private void rateApp() {
        Intent fire = new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.app_url)));
        startActivity(fire);
    }

    @Override
    public void loadRecurringAd() {
        if(adsEnabled) {
            if (interstitialFailed) {
                interstitialFailed = false;
                loadOrScheduleInterstitial(this);
            }
            tabChangedCount = 0;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (adView != null) {
            adView.resume();
        }

        // Reset on each resume so the dialog listeners and initializeAds may show an interstitial
        // again.
        loadInterstitial = true;

        // The static flag on VideoPlayerActivity asks for an ad on return. The loaded interstitial
        // is shown, or an AppBrain interstitial as a fallback, then the next load is queued and
        // the flag cleared. With ads disabled the flag stays set. onCreate leaves
        // recurringInterstitial non-null before the first onResume.
        if(VideoPlayerActivity.showRecurringAd) {
            if(adsEnabled) {
                if (recurringInterstitial.isLoaded()) {
                    recurringInterstitial.show();
                }
                else {
                    AppBrain.getAds().showInterstitial(this);
                }
                loadOrScheduleInterstitial(this);
                VideoPlayerActivity.showRecurringAd = false;
            }
        }
    }

    @Override
    protected void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }

        // Prevents a dialog dismissed during teardown from showing an interstitial.
        loadInterstitial = false;

        super.onDestroy();
    }

    @Override
    protected void onPause() {
        if (adView != null) {
            adView.pause();
        }

        // Same as onDestroy: while paused, dismiss listeners and initializeAds do not show ads.
        loadInterstitial = false;

        super.onPause();
    }

    @Override
    public void onBackPressed() {

        int currentTab = tabLayout.getSelectedTabPosition();
        // getItem returns the instance added in onCreate. The loop below replaces it with the
        // first fragment of the same class held by the fragment manager, which is the one actually
        // attached after a restore.
        Fragment f = adapter.getItem(currentTab);

        if (f instanceof FileBrowserFragment) {
            FileBrowserFragment fileBrowserFragment = (FileBrowserFragment) f;

            List<Fragment> fragments = getSupportFragmentManager().getFragments();
            for (Fragment frag: fragments) {
                Class cls = frag.getClass();
                if (cls.equals(f.getClass())) {
                    fileBrowserFragment = (FileBrowserFragment)frag;
                    break;
                }
            }

            // The folder browser handles back itself first; only when it returns true does the
            // activity go back.
            if (fileBrowserFragment.onBackPressed()) {
                super.onBackPressed();
                // Runs after super.onBackPressed so isFinishing reflects whether back closed the
                // activity.
                showExitInterstitial();
            }
        } else {
            super.onBackPressed();
            showExitInterstitial();
        }
    }

    private void showExitInterstitial() {
        // Shows an AppBrain interstitial only when the activity is really closing and ads are on.
        // Clearing loadInterstitial keeps pending dialogs from showing the other interstitial.
        if (isFinishing() && adsEnabled) {
            loadInterstitial = false;
            AppBrain.getAds().showInterstitial(this);
        }
    }

    /**
     * Keeps fragments and titles in two parallel lists in insertion order, so a position indexes
     * both. Positions at or beyond getCount throw from the list lookup.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {

        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFragment(Fragment fragment, String title) {
            // Both lists grow together. Fragments must be added before setAdapter, since nothing
            // here notifies the pager of later changes.
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }
}
