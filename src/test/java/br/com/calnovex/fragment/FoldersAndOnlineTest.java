/*
 * Drives the Folders and Online tabs of a launched TabActivity under Robolectric. The AppRunner
 * helpers lay files into emulated external storage, select a tab, and wait with settle until
 * background work and the main looper are idle. The folder test walks into a subfolder, back up,
 * and into a folder with no videos. The online test serves a poster from a local HTTP server and
 * checks that it is scaled onto the row and that a tap plays the URL. The last test checks the
 * toast shown when there is no network.
 */
package br.com.calnovex.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import br.com.calnovex.javafiles.Video;
import br.com.calnovex.videoplayer.TabActivity;
import br.com.calnovex.videoplayerlibrary2.R;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.Arrays;

import static br.com.calnovex.videoplayer.AppRunner.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Folders and Online tabs.
 */
@RunWith(RobolectricTestRunner.class)
public class FoldersAndOnlineTest {

    @Before
    public void setUp() {
        // Clears the static ad flags and makes sure the storage root exists before any test writes
        // files into it.
        reset();
    }

    @Test
    public void foldersTabBrowsesFoldersAndPlaysFiles() throws Exception {
        // Folders are not compared in plain string order here: "docs" is expected before "Movies",
        // although 'M' sorts before 'd' in plain character order.
        file("Movies/x.mp4", 10);
        file("docs/notes.txt", 10);
        File top = file("top.flv", 10);
        TabActivity activity = launch().get();
        // Tab 3 is Folders, as the tab titles checked in TabActivityTest show.
        View folders = tab(activity, 3);
        RecyclerView list = (RecyclerView) folders.findViewById(R.id.fileRecyclerView);
        assertEquals(Arrays.asList("docs", "Movies", "top.flv"), titles(list));

        // Row 2 is top.flv. Clicking a file starts the player with the file's absolute path as the
        // "path" extra.
        row(list, 2).performClick();
        assertEquals(top.getAbsolutePath(), shadowOf(activity).getNextStartedActivity().getStringExtra("path"));

        // Row 1 is Movies. Opening it reloads the list in the background, so settle must run
        // before the titles are read.
        row(list, 1).performClick();
        settle();
        assertEquals(Arrays.asList("x.mp4"), titles(list));
        assertTrue(((TextView) folders.findViewById(R.id.currentDirectoryTextView)).getText().toString().endsWith("/Movies/"));

        // Back goes up to the root. Row 0 is then docs, which holds only notes.txt, so the list
        // shows a single message row instead of files.
        activity.onBackPressed();
        settle();
        row(list, 0).performClick();
        settle();
        assertEquals(Arrays.asList("This directory doesn't have supported video files."), titles(list));
        // The message row is not a file, so clicking it starts nothing and getNextStartedActivity
        // returns null.
        row(list, 0).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void onlineTabListsVideosWithPostersAndTapPlaysUrl() throws Exception {
        // Port 0 lets the system pick a free port, which is read back through getAddress when the
        // URL is built.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/poster.png", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                ByteArrayOutputStream png = new ByteArrayOutputStream();
                // The image is 140×70. The poster is expected to end up 70 wide and 35 high, half
                // size with the same 2:1 ratio.
                Bitmap.createBitmap(140, 70, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
                exchange.sendResponseHeaders(200, png.size());
                exchange.getResponseBody().write(png.toByteArray());
                exchange.close();
            }
        });
        server.start();
        // The finally block stops the server even when an assertion fails, so its port and thread
        // do not outlive the test.
        try {
            TabActivity activity = launch().get();
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/poster.png";
            Video video = new Video();
            video.setTitle("Trailer");
            video.setPath(url);
            // The video is added to the fragment's static list after launch, so the adapter has to
            // be notified before the row appears.
            StreamingFragment.videoDetails.add(video);
            ListView list = (ListView) tab(activity, 2).findViewById(R.id.list_view);
            ((BaseAdapter) list.getAdapter()).notifyDataSetChanged();
            settle();

            assertEquals(Arrays.asList("Trailer"), titles(list));
            ImageView poster = (ImageView) list.getChildAt(0).findViewById(R.id.lcVideoImage);
            // The poster loads asynchronously. This loop settles at most 200 times, until the
            // image view holds a bitmap 70 pixels wide, so a load that never finishes cannot hang
            // the test.
            for (int i = 0; i < 200 && !(poster.getDrawable() instanceof BitmapDrawable
                    && ((BitmapDrawable) poster.getDrawable()).getBitmap().getWidth() == 70); i++) {
                settle();
            }
            // 140×70 scaled to a width of 70 gives 70 × 70 / 140 = 35.
            assertEquals(35, ((BitmapDrawable) poster.getDrawable()).getBitmap().getHeight());
            // The video's path is the poster URL itself, so a tap must start the player with that
            // URL as "path".
            list.performItemClick(list.getChildAt(0), 0, 0);
            assertEquals(url, shadowOf(activity).getNextStartedActivity().getStringExtra("path"));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void onlineTabWithoutNetworkSaysSo() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the app sees no connection when it starts.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        launch();

        // The toast appears during launch itself, without any tab being selected.
        assertEquals("Check Your Network Connection", ShadowToast.getTextOfLatestToast());
    }
}
