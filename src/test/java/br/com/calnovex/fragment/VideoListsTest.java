/*
 * Checks the Videos, FLVs and Bookmarks tabs. Each test lays out files in emulated storage, or
 * rows in the media store and the bookmark database, then launches TabActivity and reads the rows
 * through AppRunner. It then checks the started intents, the messages logged under "AdMob" and
 * "AppBrain", and the stored bookmarks. Fragment lists such as MobileVideoFragment.videoList and
 * BookmarkFragment.bookMarkVideos are static and outlive a single test. The tests therefore
 * replace or clear them where the result depends on their contents.
 */
package br.com.calnovex.fragment;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import br.com.calnovex.database.LocalDatabaseHandler;
import br.com.calnovex.javafiles.Video;
import br.com.calnovex.videoplayer.TabActivity;
import br.com.calnovex.videoplayer.ui.VideoPlayerActivity;
import br.com.calnovex.videoplayerlibrary2.R;

import com.google.android.gms.ads.InterstitialAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static br.com.calnovex.videoplayer.AppRunner.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Videos, FLVs and Bookmarks tabs, playing from them and bookmarking.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoListsTest {

    @Before
    public void setUp() {
        // Clears the static ad flags and the recurring interstitial and creates the storage root,
        // so ad checks start from a fresh process state.
        reset();
    }

    @Test
    public void videosTabListsMediaStoreAndStorageVideosByName() throws Exception {
        // 1536 bytes is 1.5 × 1024, which the third row shows as "1.5 KB". notes.txt is not a
        // video and must not be listed.
        file("c.mp4", 1536);
        file("sub/A.flv", 10);
        file("notes.txt", 10);
        // b.mp4 exists only as a media store row, with no file behind it. Its presence below shows
        // that media store entries and storage finds end up in one list.
        ContentValues row = new ContentValues();
        row.put(MediaStore.Video.Media.DISPLAY_NAME, "b.mp4");
        row.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
        RuntimeEnvironment.getApplication().getContentResolver()
                .insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, row);
        // Replaces the static list with one that records the calling thread of each add. Only two
        // adds are expected, one for each of the two video files on storage, although three rows
        // are shown.
        final List<Thread> adders = new ArrayList<Thread>();
        MobileVideoFragment.videoList = new ArrayList<Video>() {
            @Override
            public boolean add(Video video) {
                adders.add(Thread.currentThread());
                return super.add(video);
            }
        };

        TabActivity activity = launch().get();
        RecyclerView list = (RecyclerView) tab(activity, 0).findViewById(R.id.recyclerView);

        // sub/A.flv comes from a subfolder, so the scan goes below the storage root. The rows from
        // both sources are sorted together by name.
        assertEquals(Arrays.asList("A.flv", "b.mp4", "c.mp4"), titles(list));
        // The storage scan's finds join the list on the UI thread, which shows it.
        assertEquals(Arrays.asList(Looper.getMainLooper().getThread(), Looper.getMainLooper().getThread()), adders);
        // Row 2 is c.mp4, whose 1536 bytes divided by 1024 give 1.5.
        assertEquals("1.5 KB", ((TextView) row(list, 2).findViewById(R.id.lcVideoArtist)).getText());
    }

    @Test
    public void noVideosShowsEmptyText() throws Exception {
        // With no files and no media store rows, the Videos tab has nothing to list.
        View videos = tab(launch().get(), 0);

        // The empty text takes the place of the list: one is visible while the other is gone.
        assertEquals(View.VISIBLE, videos.findViewById(R.id.empty_view).getVisibility());
        assertEquals(View.GONE, videos.findViewById(R.id.recyclerView).getVisibility());
    }

    @Test
    public void tapPlaysVideoAndReturnShowsRecurringInterstitial() throws Exception {
        File video = file("a.mp4", 10);
        ActivityController<TabActivity> controller = launch();
        RecyclerView list = (RecyclerView) tab(controller.get(), 0).findViewById(R.id.recyclerView);

        row(list, 0).performClick();
        // The launch's interstitial load failed: playing tries it again.
        assertTrue(lastLog("AdMob").startsWith("interstitial load requested"));
        // The player intent names VideoPlayerActivity and carries the file's absolute path.
        Intent play = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(video.getAbsolutePath(), play.getStringExtra("path"));
        // Building the player from the same intent checks that the player takes its title from the
        // file name and plays the given path.
        VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class, play).setup().get();
        assertEquals("a.mp4", player.getTitle());
        VideoView videoView = (VideoView) player.findViewById(air.br.com.calnovex.FLVPlayer.R.id.video_view);
        assertEquals(video.getAbsolutePath(), shadowOf(videoView).getVideoPath());
        // The player sets this flag so that the next return to TabActivity asks for an ad.
        assertTrue(VideoPlayerActivity.showRecurringAd);

        // Pausing and resuming stands for the return from the player. No AdMob interstitial is
        // loaded after reset, so the request is logged under AppBrain and the flag is cleared.
        controller.pause().resume();
        assertEquals("interstitial requested", lastLog("AppBrain"));
        assertFalse(VideoPlayerActivity.showRecurringAd);

        // With AdMob now reporting a loaded ad, a second play and return shows the AdMob
        // interstitial instead of asking AppBrain.
        InterstitialAd.setLoadedForTest(true);
        row(list, 0).performClick();
        Robolectric.buildActivity(VideoPlayerActivity.class, play).setup();
        controller.pause().resume();
        assertTrue(lastLog("AdMob").startsWith("interstitial shown"));
    }

    @Test
    public void actionModeBookmarksSelectedVideos() throws Exception {
        file("a.mp4", 10);
        file("b.mp4", 10);
        file("c.mp4", 10);
        TabActivity activity = launch().get();
        RecyclerView list = (RecyclerView) tab(activity, 0).findViewById(R.id.recyclerView);

        // A long click starts selection with a.mp4. c.mp4 is then selected, and b.mp4 is selected
        // and deselected, which leaves a count of two in the action bar.
        row(list, 0).performLongClick();
        row(list, 2).performClick();
        row(list, 1).performClick();
        row(list, 1).performClick();
        settle();
        assertEquals("2", ((TextView) activity.findViewById(
                android.support.v7.appcompat.R.id.action_bar_title)).getText());
        // Bookmarking stores the two selected videos in the database, in list order a then c.
        activity.findViewById(R.id.menu_bookmark).performClick();
        settle();

        assertEquals(Arrays.asList("a.mp4", "c.mp4"), videoTitles(new LocalDatabaseHandler(activity).getBookmarkedVideos()));
        // Tab 4 is Bookmarks, and it must show the same two videos.
        ListView bookmarks = (ListView) tab(activity, 4).findViewById(R.id.list_view);
        assertEquals(Arrays.asList("a.mp4", "c.mp4"), titles(bookmarks));
    }

    @Test
    public void flvTabListsFlvVideosAndTapPlays() throws Exception {
        file("a.mp4", 10);
        // The upper-case extension still counts as FLV, while a.mp4 is left out of this tab.
        file("b.FLV", 10);
        TabActivity activity = launch().get();
        RecyclerView list = (RecyclerView) tab(activity, 1).findViewById(R.id.recyclerView);

        assertEquals(Arrays.asList("b.FLV"), titles(list));
        row(list, 0).performClick();
        // Tapping plays the file and passes its name as the "title" extra.
        assertEquals("b.FLV", shadowOf(activity).getNextStartedActivity().getStringExtra("title"));
    }

    @Test
    public void bookmarksTabShowsStoredBookmarksAndTapPlays() throws Exception {
        Video stored = new Video();
        stored.setTitle("kept.mp4");
        stored.setPath("/videos/kept.mp4");
        // The bookmark goes straight into the database before launch.
        new LocalDatabaseHandler(RuntimeEnvironment.getApplication()).bookMarkVideo(stored);
        // Clearing the static list means rows left in memory by an earlier test cannot account for
        // what the tab shows.
        BookmarkFragment.bookMarkVideos.clear();

        TabActivity activity = launch().get();
        ListView list = (ListView) tab(activity, 4).findViewById(R.id.list_view);

        assertEquals(Arrays.asList("kept.mp4"), titles(list));
        // Tapping a bookmark plays its stored path, even though no such file exists on storage.
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertEquals("/videos/kept.mp4", shadowOf(activity).getNextStartedActivity().getStringExtra("path"));
    }

    /**
     * Collects the titles in the order the database handler returned them.
     */
    private static List<String> videoTitles(List<Video> videos) {
        List<String> titles = new ArrayList<String>();
        for (Video video : videos) {
            titles.add(video.getTitle());
        }
        return titles;
    }

    /**
     * Returns the most recent message under the tag. With no messages, get(-1) throws and fails
     * the test.
     */
    private static String lastLog(String tag) {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(tag);
        return logs.get(logs.size() - 1).msg;
    }
}
