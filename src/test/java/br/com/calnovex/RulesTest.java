/*
 * Checks the rules the lists depend on, each test standing alone: size text, extensions and the
 * filter on a TemporaryFolder, toggling on a five-row anonymous adapter, bookmark dedup in the
 * app's SQLite file, and the media query with no cursor.
 */
package br.com.calnovex;

import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import br.com.calnovex.database.LocalDatabaseHandler;
import br.com.calnovex.database.SystemMediaQuery;
import br.com.calnovex.javafiles.Video;
import br.com.calnovex.recyclerview.SelectableAdapter;
import br.com.calnovex.videoplayer.util.CustomFileNameFilter;
import br.com.calnovex.videoplayer.util.FileUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.*;

/**
 * The rules that the lists rest on: sizes, extensions and the video filter, the selection, the
 * bookmarks and the media query.
 */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void sizeTextPicksReadableUnit() {
        assertEquals("0 B", FileUtils.showFileSize(0));
        assertEquals("512 B", FileUtils.showFileSize(512));
        // 1536 is at least 1024, so one division gives 1.5 and unit 1, "KB".
        assertEquals("1.5 KB", FileUtils.showFileSize(1536));
        assertEquals("2.0 MB", FileUtils.showFileSize(2 * 1024 * 1024));
        // Dividing 1181116006 by 1024 three times gives 1153433.6, then 1126.4, then about 1.1,
        // which is below 1024. That is unit 3, "GB", and "%.1f" prints "1.1".
        assertEquals("1.1 GB", FileUtils.showFileSize(1181116006L));
    }

    @Test
    public void filterTakesVideosAndVisibleFoldersByLowerCaseExtension() throws Exception {
        assertEquals("mp4", FileUtils.getFileExtension(new File("a.b.MP4")));
        assertEquals("", FileUtils.getFileExtension(new File("notes")));
        // The dot is at index 0, and getFileExtension needs a dot past index 0, so ".hidden" has
        // no extension.
        assertEquals("", FileUtils.getFileExtension(new File(".hidden")));

        folder.newFolder("movies");
        folder.newFolder(".thumbnails");
        // "a.FLV" passes through lower-casing and "notes.txt" fails on its extension. The file
        // named "mp4" fails for lack of a dot, and ".thumbnails" is rejected as a hidden folder.
        for (String name : new String[]{"a.FLV", "b.mkv", "c.webm", "notes.txt", "mp4"}) {
            folder.newFile(name);
        }
        String[] accepted = folder.getRoot().list(new CustomFileNameFilter());
        // File.list gives no set order, so the result is sorted before comparing.
        Arrays.sort(accepted);
        assertArrayEquals(new String[]{"a.FLV", "b.mkv", "c.webm", "movies"}, accepted);
    }

    @Test
    public void selectionTogglesAndListsPositionsAscending() {
        SelectableAdapter<RecyclerView.ViewHolder> adapter = new SelectableAdapter<RecyclerView.ViewHolder>() {
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
                return null;
            }

            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            public int getItemCount() {
                return 5;
            }
        };
        adapter.toggleSelection(3);
        adapter.toggleSelection(1);
        adapter.toggleSelection(4);
        // The second toggle of 4 deselects it, leaving 1 and 3.
        adapter.toggleSelection(4);

        assertEquals(Arrays.asList(1, 3), adapter.getSelectedItems());
        assertTrue(adapter.isSelected(3));
        assertFalse(adapter.isSelected(4));
        adapter.clearSelection();
        assertEquals(0, adapter.getSelectedItemCount());
    }

    @Test
    public void videoBookmarkedTwiceIsStoredOnce() {
        LocalDatabaseHandler database = new LocalDatabaseHandler(RuntimeEnvironment.getApplication());
        Video video = new Video();
        video.setId(7);
        video.setTitle("a.mp4");
        video.setPath("/videos/a.mp4");

        // The second insert meets the UNIQUE path and is ignored, leaving one row. Video.equals
        // compares paths only, so the stored id is checked separately.
        database.bookMarkVideo(video);
        database.bookMarkVideo(video);

        assertEquals(Collections.singletonList(video), database.getBookmarkedVideos());
        assertEquals(7, database.getBookmarkedVideos().get(0).getId());
    }

    @Test
    public void mediaQueryWithoutCursorGivesNoVideos() {
        // A null provider for the media store's authority should leave the query without a cursor,
        // so getTrackList takes its early return.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, null);

        assertTrue(SystemMediaQuery.getTrackList(RuntimeEnvironment.getApplication()).isEmpty());
    }
}
