/*
 * Exercises TabActivity from launch onward: tab titles and selection from an intent extra,
 * recreation, drawer and menu links, rate dialogs that depend on the launch count, and back in the
 * Folders tab. Banner and interstitial ads are observed through messages logged under "AdMob" and
 * "AppBrain" and through the banner's layout height. Several tests launch the activity more than
 * once. The dialog and ads-disabled checks rely on settings and counts that persist across
 * launches in one test. Only the static ad state is cleared by reset.
 */
package br.com.calnovex.videoplayer;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import air.br.com.calnovex.FLVPlayer.R;

import br.com.calnovex.videoplayer.util.ConfigUtils;

import com.google.android.gms.ads.InterstitialAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static br.com.calnovex.videoplayer.AppRunner.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * TabActivity: its start, tabs, drawer, menu, dialogs, ads and back.
 */
@RunWith(RobolectricTestRunner.class)
public class TabActivityTest {

    @Before
    public void setUp() {
        // Clears the static ad flags and the recurring interstitial so each test starts as a fresh
        // process would.
        reset();
    }

    @Test
    public void startShowsTabsToolbarDrawerAndBanner() throws Exception {
        TabActivity activity = launch().get();

        List<CharSequence> titles = new ArrayList<CharSequence>();
        for (int i = 0; i < tabs(activity).getTabCount(); i++) {
            titles.add(tabs(activity).getTabAt(i).getText());
        }
        assertEquals(Arrays.asList("Videos", "FLVs", "Online", "Folders", "Bookmarks"), titles);
        assertEquals(text(R.string.app_name), ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
        // The drawer holds exactly three items, the same three whose links are checked below.
        assertEquals(3, ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().size());
        // A shown banner is 50 dp high, converted to pixels by bannerHeight.
        assertEquals(bannerHeight(activity), activity.findViewById(R.id.adView).getLayoutParams().height);
        // The launch itself already requests ads, which shows up as AdMob log messages.
        assertFalse(ShadowLog.getLogsForTag("AdMob").isEmpty());
    }

    @Test
    public void extraOpensRequestedTabAndNonNumberIsIgnored() throws Exception {
        // The extra is a string. "3" parses to the Folders tab.
        Intent folders = new Intent(RuntimeEnvironment.getApplication(), TabActivity.class)
                .putExtra(TabActivity.EXTRA_SELECTED_FRAGMENT, "3");
        assertEquals(3, tabs(launch(folders).get()).getSelectedTabPosition());

        // A copy of the intent with a non-numeric value falls back to the first tab.
        Intent wrong = new Intent(folders).putExtra(TabActivity.EXTRA_SELECTED_FRAGMENT, "folders");
        assertEquals(0, tabs(launch(wrong).get()).getSelectedTabPosition());
    }

    @Test
    public void recreationKeepsSelectedTab() throws Exception {
        ActivityController<TabActivity> controller = launch();
        tab(controller.get(), 3);

        // After recreation the selected tab is restored rather than reset to 0.
        controller.recreate();
        settle();

        assertEquals(3, tabs(controller.get()).getSelectedTabPosition());
        // The pager now shows the restored fragments: a tab change that schedules the retry of a
        // failed interstitial load still has an activity to run it on.
        int loads = adMobLogs("interstitial load");
        // Moves startTime 74 seconds into the past, which the check below expects to make the tab
        // change schedule a retry of the failed interstitial load.
        TabActivity.startTime = SystemClock.elapsedRealtime() - 74 * 1000;
        tabs(controller.get()).getTabAt(1).select();
        // Waits up to five seconds for the scheduled retry, failing with a timeout if it never
        // runs.
        TabActivity.loaderHandler.get(5, TimeUnit.SECONDS);
        settle();
        // The retry must add exactly one load request.
        assertEquals(loads + 1, adMobLogs("interstitial load"));
    }

    @Test
    public void drawerAndOptionsMenuOpenTheirUrls() throws Exception {
        TabActivity activity = launch().get();
        NavigationView drawer = (NavigationView) activity.findViewById(R.id.nav_view);
        // The two arrays are parallel: drawer item i must open the URL string i with ACTION_VIEW.
        int[] items = {R.id.nav_rate_app, R.id.nav_more_apps, R.id.nav_privacy_policy};
        int[] urls = {R.string.app_url, R.string.more_apps_url, R.string.privacy_policy_url};

        for (int i = 0; i < items.length; i++) {
            drawer.getMenu().performIdentifierAction(items[i], 0);
            Intent opened = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, opened.getAction());
            assertEquals(activity.getString(urls[i]), opened.getDataString());
        }
        shadowOf(activity).clickMenuItem(R.id.menu_rate);
        assertEquals(activity.getString(R.string.app_url), shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void dialogsThankThenAskToRateUntilDontShowAgain() throws Exception {
        // The first launch shows no dialog, the second thanks the user and the third asks for a
        // rating. This depends on a launch count that persists between launches.
        launch();
        assertNull(ShadowDialog.getLatestDialog());

        launch();
        assertEquals(text(R.string.thank_title), dialogTitle());
        // Clears the latest dialog, so the dialogs checked next come only from later launches.
        ShadowDialog.reset();

        TabActivity activity = launch().get();
        assertEquals(text(R.string.rate_us_title), dialogTitle());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals(activity.getString(R.string.app_url), shadowOf(activity).getNextStartedActivity().getDataString());

        launch();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        settle();
        assertFalse(ConfigUtils.getBoolean(activity, "rate_dialog_enabled"));
        ShadowDialog.reset();
        launch();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void bannerFollowsTabsAndSettingAndInterstitialComesEveryHundredTabChanges() throws Exception {
        ActivityController<TabActivity> controller = launch();
        TabActivity activity = controller.get();
        View banner = activity.findViewById(R.id.adView);
        // The banner resumes once when the activity starts and once more here, giving two "banner
        // resumed" messages.
        controller.pause().resume();
        assertEquals(2, adMobLogs("banner resumed")); // at the start and on the return
        InterstitialAd.setLoadedForTest(true);

        // Selecting Online hides the banner by giving it a height of 0. With an ad loaded, this
        // first tab change shows an interstitial.
        tab(activity, 2);
        assertEquals(0, banner.getLayoutParams().height);
        assertEquals(1, adMobLogs("interstitial shown"));
        tab(activity, 3);
        assertEquals(bannerHeight(activity), banner.getLayoutParams().height);

        InterstitialAd.setLoadedForTest(true);
        // Moving to tab 3 was change 2. Each of these 98 selections alternates between tabs 0 and
        // 1, so each one is a change, numbered 3 to 100.
        for (int i = 0; i < 98; i++) {
            tabs(activity).getTabAt(i % 2).select();
        }
        assertEquals(1, adMobLogs("interstitial shown"));
        // Change 101 shows the second interstitial, one hundred changes after the first.
        tabs(activity).getTabAt(2).select();
        assertEquals(2, adMobLogs("interstitial shown"));

        // With ads turned off, a new launch has a banner height of 0, and a tab change shows no
        // interstitial even with one loaded.
        ConfigUtils.setBoolean(activity, "ads_enabled", false);
        TabActivity noAds = launch().get();
        assertEquals(0, noAds.findViewById(R.id.adView).getLayoutParams().height);
        InterstitialAd.setLoadedForTest(true);
        tabs(noAds).getTabAt(2).select();
        assertEquals(2, adMobLogs("interstitial shown"));
        // reset leaves the stored setting alone, so ads stay off. A later launch must then not
        // request an interstitial.
        reset();
        int loads = adMobLogs("interstitial load");
        launch();
        assertEquals(loads, adMobLogs("interstitial load"));
    }

    @Test
    public void backGoesUpInFoldersAndClosesAtTopWithExitInterstitial() throws Exception {
        file("movies/a.mp4", 10);
        TabActivity activity = launch().get();
        View folders = tab(activity, 3);
        TextView directory = (TextView) folders.findViewById(R.id.currentDirectoryTextView);
        String top = directory.getText().toString();
        // Row 0 is the only entry, the movies folder. Opening it appends "movies/" to the shown
        // path.
        row((android.support.v7.widget.RecyclerView) folders.findViewById(R.id.fileRecyclerView), 0).performClick();
        assertEquals(top + "movies/", directory.getText().toString());

        // In a subfolder, back goes up a level and does not finish the activity.
        activity.onBackPressed();
        assertEquals(top, directory.getText().toString());
        assertFalse(activity.isFinishing());

        // A fresh launch is on the Videos tab, where back finishes the activity and asks AppBrain
        // for an exit interstitial.
        TabActivity other = launch().get();
        other.onBackPressed();
        assertTrue(other.isFinishing());
        assertFalse(ShadowLog.getLogsForTag("AppBrain").isEmpty());
    }

    /**
     * Counts AdMob messages by prefix, so varying tails after "interstitial load" or "interstitial
     * shown" still match.
     */
    private static int adMobLogs(String start) {
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AdMob")) {
            count += item.msg.startsWith(start) ? 1 : 0;
        }
        return count;
    }

    private static int bannerHeight(TabActivity activity) {
        // Converts 50 dp to pixels. For example, a density of 1.5 gives 75.
        return Math.round(50 * activity.getResources().getDisplayMetrics().density);
    }

    private static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    private static CharSequence dialogTitle() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Reads the title view of the latest dialog. With no dialog, getLatestDialog returns null
        // and the call throws.
        return ((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString();
    }
}
