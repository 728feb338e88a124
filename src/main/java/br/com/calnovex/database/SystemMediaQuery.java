/*
 * Reads the id, file path and display name of each video in the external media store through the
 * app's ContentResolver and returns them as Video objects. No sort order is given, so they come in
 * the provider's default order.
 */
package br.com.calnovex.database;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import br.com.calnovex.javafiles.Video;

import java.util.ArrayList;
import java.util.List;

public class SystemMediaQuery {

    /**
     * The videos of the media store, titled by their file names. Empty where the resolver gives
     * no cursor.
     */
    public static List<Video> getTrackList(Context context) {
        List<Video> videos = new ArrayList<Video>();
        String[] columns = {MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.DISPLAY_NAME};
        // With no selection the query asks for every video row the provider has.
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI, columns, null, null, null);
        if (cursor == null) {
            return videos;
        }
        try {
            while (cursor.moveToNext()) {
                Video video = new Video();
                // getColumnIndexOrThrow throws IllegalArgumentException if a column is missing,
                // and the finally block still closes the cursor.
                video.setId(cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID)));
                video.setPath(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA)));
                video.setTitle(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME)));
                videos.add(video);
            }
        } finally {
            cursor.close();
        }
        return videos;
    }
}
