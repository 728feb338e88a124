/*
 * Stores bookmarked videos in one SQLite table whose path column is UNIQUE, so the table itself
 * refuses a second row for the same path. bookMarkVideo writes with an insert that ignores that
 * conflict, and getBookmarkedVideos reads every row back ordered by rowid. SQLiteOpenHelper opens
 * the file on the first get*Database call and runs onCreate or onUpgrade there.
 */
package br.com.calnovex.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import br.com.calnovex.javafiles.Video;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the bookmarked videos, each path once.
 */
public class LocalDatabaseHandler extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "local_videos.db";
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE_BOOKMARKS = "bookmarks";
    private static final String KEY_ID = "id";
    private static final String KEY_TITLE = "title";
    private static final String KEY_PATH = "path";

    public LocalDatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // id carries the media store's _ID and is not a key, so uniqueness rests on path alone.
        // SQLite's UNIQUE lets several NULL paths coexist.
        db.execSQL("CREATE TABLE " + TABLE_BOOKMARKS + " (" + KEY_ID + " INTEGER, " + KEY_TITLE
                + " TEXT, " + KEY_PATH + " TEXT UNIQUE)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops the table, so every stored bookmark is lost before onCreate
        // builds an empty one.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_BOOKMARKS);
        onCreate(db);
    }

    /**
     * A path that is already bookmarked is left as it is.
     */
    public void bookMarkVideo(Video video) {
        ContentValues values = new ContentValues(3);
        values.put(KEY_ID, video.getId());
        values.put(KEY_TITLE, video.getTitle());
        values.put(KEY_PATH, video.getPath());
        getWritableDatabase().insertWithOnConflict(TABLE_BOOKMARKS, null, values,
                SQLiteDatabase.CONFLICT_IGNORE);
    }

    /**
     * The bookmarks in the order they were made.
     */
    public List<Video> getBookmarkedVideos() {
        List<Video> videos = new ArrayList<Video>();
        // rowid grows with each inserted row and an ignored duplicate adds none, so this order is
        // the order in which bookmarks were first made.
        Cursor cursor = getReadableDatabase().query(TABLE_BOOKMARKS,
                new String[]{KEY_ID, KEY_TITLE, KEY_PATH}, null, null, null, null, "rowid");
        try {
            while (cursor.moveToNext()) {
                Video video = new Video();
                // Indexes 0, 1 and 2 follow the order of the column array passed to query.
                video.setId(cursor.getLong(0));
                video.setTitle(cursor.getString(1));
                video.setPath(cursor.getString(2));
                videos.add(video);
            }
        } finally {
            cursor.close();
        }
        return videos;
    }
}
