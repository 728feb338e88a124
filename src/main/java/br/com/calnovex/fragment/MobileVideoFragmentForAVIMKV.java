/*
 * Lists the device's videos in a RecyclerView and copies the ones whose titles contain ".avi" or
 * ".mkv" into AVIMKVVideoFragment's shared list. onCreateView sets up the list and starts
 * LoadVideoAsync, which reads entries from SystemMediaQuery off the main thread, replaces and
 * sorts videoList, and then starts LoadVideoAsync2. LoadVideoAsync2 walks external storage, or the
 * filesystem root when that is not a readable directory. It registers each new file with
 * MediaStore and posts it through handler. A tap plays a video in VideoPlayerActivity, and a long
 * press starts a selection action mode whose bookmark item saves the chosen videos through
 * dbHandler and BookmarkFragment.
 */
package br.com.calnovex.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ActionMode;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import br.com.calnovex.adapter.ClickListener;
import br.com.calnovex.adapter.LocalVideoRecyclerViewAdapter;
import br.com.calnovex.database.LocalDatabaseHandler;
import br.com.calnovex.database.SystemMediaQuery;
import br.com.calnovex.interfaces.LoadRecurringAd;
import br.com.calnovex.javafiles.Video;
import br.com.calnovex.recyclerview.EmptyRecyclerView;
import br.com.calnovex.videoplayer.ui.VideoPlayerActivity;
import br.com.calnovex.videoplayer.util.CustomFileNameFilter;
import br.com.calnovex.videoplayer.util.FileUtils;
import br.com.calnovex.videoplayerlibrary2.R;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MobileVideoFragmentForAVIMKV extends Fragment implements ClickListener, SearchView.OnQueryTextListener {
    public static final String ACTION = "video_fragment";
    /**
     * Static, so every instance of this fragment, both loading tasks, the handler and the adapter
     * share one list; positions passed to the click callbacks index into it.
     */
    public static List<Video> videoList = new ArrayList<>();
    public static LocalDatabaseHandler dbHandler;
    TextView emptyView;
    private LocalVideoRecyclerViewAdapter adapter;
    private EmptyRecyclerView recyclerView;
    /**
     * Non-null only while the selection action mode is open; onItemClicked relies on this to
     * choose between toggling a selection and starting playback.
     */
    private ActionMode actionMode;
    private ActionModeCallback actionModeCallback = new ActionModeCallback();
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.video_list_activity_layout2, container, false);
        recyclerView = (EmptyRecyclerView) view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        emptyView = (TextView)view.findViewById(R.id.empty_view);
        // Created on the first view creation and then kept in the static field for later
        // instances.
        if (dbHandler == null) {
            dbHandler = new LocalDatabaseHandler(getActivity());
        }
        // AsyncTask.execute runs onPreExecute on this thread before returning, so updateUI has
        // already set the adapter when the view is handed back.
        new LoadVideoAsync().execute();
        return view;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        return true;
    }

    /**
     * Matches ".avi" or ".mkv" anywhere in the lowercased title, so "Movie.MKV" qualifies. Null
     * entries, null titles and videos already in the target list (by equals) are skipped. After
     * each addition the target adapter is notified if it exists.
     */
    private void updateAVIMKVVideoList() {

        for (Video video : videoList) {

            if (video != null && video.getTitle() != null) {

                if ((video.getTitle().toLowerCase().contains(".avi") || video.getTitle().toLowerCase().contains(".mkv")) && AVIMKVVideoFragment.videoList != null && !AVIMKVVideoFragment.videoList.contains(video)) {
                    AVIMKVVideoFragment.videoList.add(video);
                    if(AVIMKVVideoFragment.adapter != null){
                        AVIMKVVideoFragment.adapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    /**
     * A no-argument Handler binds to the Looper of the thread that builds the fragment. The
     * storage walk uses it to add its finds and refresh the adapter on that thread rather than on
     * the background thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // msg.obj is the Video built in addFileToList; adapter is non-null here because each
            // task's onPreExecute calls updateUI before any message can be posted.
            videoList.add((Video) msg.obj);
            adapter.notifyDataSetChanged();
        };
    };

    /**
     * Wraps the same shared videoList in a fresh adapter; each loading task calls this first, so
     * every load replaces the adapter the handler and callbacks refer to.
     */
    private void updateUI() {

        adapter = new LocalVideoRecyclerViewAdapter(getActivity(), videoList,this);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onItemClicked(int position) {

        if( actionMode != null) {
            toggleSelection(position);
        } else {
            Video video =  videoList.get(position);
            if (video != null) {
                Activity activity = getActivity();
                ((LoadRecurringAd)activity).loadRecurringAd();
                Intent intent = new Intent(activity, VideoPlayerActivity.class);
                intent.putExtra("path", video.getPath());
                intent.putExtra("title", video.getTitle());
                activity.startActivity(intent);
            }



        }
    }

    @Override
    public boolean onItemLongClicked(int position) {

        // The action mode only starts on HONEYCOMB and later, but the row selection below is
        // toggled on every version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {

            if (actionMode == null) {
                AppCompatActivity activity = (AppCompatActivity) getActivity();
                actionMode = activity.startSupportActionMode(actionModeCallback);
            }
        }

        toggleSelection(position);

        return true;
    }


    /**
     * Toggles the row in the adapter and reads the new count. A count of 0 finishes the mode,
     * which through onDestroyActionMode clears the selection and nulls actionMode; otherwise the
     * title shows the count, e.g. "3" for three rows.
     */
    private void toggleSelection(int position) {

        adapter.toggleSelection(position);
        int count = adapter.getSelectedItemCount();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            if (count == 0) {
                actionMode.finish();
            } else {
                actionMode.setTitle(String.valueOf(count));
                actionMode.invalidate();
            }
        }

    }




    private class ActionModeCallback implements ActionMode.Callback {

        private final String TAG = ActionModeCallback.class.getSimpleName();

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {

            // Each selected position is looked up in videoList, saved through dbHandler, and added
            // to BookmarkFragment's list only if not already there. Finishing the mode then clears
            // the selection.
            if (item.getItemId() == R.id.menu_bookmark) {

                List<Integer> checkItems = adapter.getSelectedItems();
                for(Integer i : checkItems){
                    Video video = videoList.get(i);
                    dbHandler.bookMarkVideo( video);
                    if(!BookmarkFragment.bookMarkVideos.contains(video)) {
                        BookmarkFragment.bookMarkVideos.add(video);
                        if(BookmarkFragment.adapter != null) {
                            BookmarkFragment.adapter.notifyDataSetChanged();
                        }
                    }
                    Log.i("Bookmarked", "" + videoList.get(i).getTitle());
                }
                mode.finish();
            }

            return false;
        }

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {

            mode.getMenuInflater().inflate(R.menu.off_bm_menu, menu);

            return true;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Resetting actionMode to null puts taps back into playback mode.
            adapter.clearSelection();
            actionMode = null;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            return false;
        }

    }
    /**
     * First stage of loading: fetches the media-store list, then chains the storage walk.
     */
    class LoadVideoAsync extends AsyncTask<Void, Void, List<Video>> {
        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            updateUI();
            super.onPreExecute();
        }

        @Override
        protected List<Video> doInBackground(Void... voids) {

            // Runs on a worker thread; getActivity() is read from here.
            return SystemMediaQuery.getTrackList(getActivity());

        }

        @Override
        protected void onPostExecute(List<Video> result) {
            // The list is replaced rather than appended to, and the AVI/MKV list is emptied before
            // being rebuilt, so a reload leaves no stale entries. LoadVideoAsync2 starts only
            // after this, so its contains checks see the media-store results.
            videoList.clear();
            videoList.addAll(result);
            Collections.sort(videoList, new ItemFileNameComparator());
            adapter.notifyDataSetChanged();
            AVIMKVVideoFragment.videoList.clear();
            updateAVIMKVVideoList();
            new LoadVideoAsync2().execute();
            super.onPostExecute(result);
        }
    }
    /**
     * Orders by lowercased title; a null title sorts before any non-null one. For example, [null,
     * "b.mp4", "A.mkv"] becomes [null, "A.mkv", "b.mp4"].
     */
    private class ItemFileNameComparator implements Comparator<Video> {
        public int compare(Video lhs, Video rhs) {
            if (lhs.getTitle() != null && rhs.getTitle() != null) {
                return lhs.getTitle().toLowerCase().compareTo(rhs.getTitle().toLowerCase());
            }
            else {
                if (lhs.getTitle() != null && rhs.getTitle() == null) {
                    return +1;
                }
                else if (lhs.getTitle() == null && rhs.getTitle() != null) {
                    return -1;
                }
                return 0;
            }
        }
    }
    /**
     * Second stage of loading: walks the file tree and adds files that the media-store query did
     * not return.
     */
    class LoadVideoAsync2 extends AsyncTask<Void, Void, List<Video>> {

        @Override
        protected void onPreExecute() {
            updateUI();
            super.onPreExecute();
        }

        @Override
        protected List<Video> doInBackground(Void... voids) {

            FilenameFilter filter = new CustomFileNameFilter();
            File rootSDCardFolder;
            // Falls back to "/" when external storage is missing or unreadable.
            if (Environment.getExternalStorageDirectory().isDirectory() && Environment.getExternalStorageDirectory().canRead()) {
                rootSDCardFolder = Environment.getExternalStorageDirectory();
            }
            else {
                rootSDCardFolder = new File("/");
            }
            File[] filesAndFoldersList = rootSDCardFolder.listFiles(filter);
            getEnabledFilesRecursively(filesAndFoldersList, filter);
            return videoList;
        }

        /**
         * Depth-first walk. Each level is listed through the same filter, so only entries the
         * filter accepts are visited or descended into. A null array, as listFiles returns for a
         * folder it cannot read, is skipped.
         */
        private void getEnabledFilesRecursively(final File[] filesAndFoldersList,
                                                final FilenameFilter filter) {

            if (filesAndFoldersList != null) {
                for (int cntr = 0; cntr <= filesAndFoldersList.length - 1; cntr ++) {
                    if (filesAndFoldersList[cntr].isDirectory()) {
                        // recurse into this sub-folder, and get those files too
                        File[] nestedFilesAndFolders = filesAndFoldersList[cntr]
                                .listFiles(filter);
                        getEnabledFilesRecursively(nestedFilesAndFolders, filter);
                    }
                    else {
                        // checked filename against filter already, so don't need
                        // to check again
                        addFileToList(filesAndFoldersList[cntr]);
                    }



                }
            }
        }
        /**
         * Builds a Video from the file's name and absolute path. Files already in videoList (by
         * Video.equals) are ignored. Others are registered in MediaStore when the fragment is
         * attached and the version is HONEYCOMB or later, with the MIME type "video/" plus the
         * file extension, and are then posted to the handler.
         */
        private void addFileToList(final File file) {
            Video video = new Video();
            video.setTitle(file.getName());
            video.setPath(file.getAbsolutePath() );
            video.setFile(file);



            if (!videoList.contains(video)) {

                if (getActivity() != null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        ContentValues content = new ContentValues(3);
                        content.put(MediaStore.Video.VideoColumns.TITLE, video.getTitle());
                        content.put(MediaStore.Video.VideoColumns.MIME_TYPE, "video/" + FileUtils.getFileExtension(file));
                        content.put(MediaStore.Video.VideoColumns.DATA, video.getPath());

                        try {
                            ContentResolver resolver = getActivity().getContentResolver();
                            Uri uri = resolver.insert(
                                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                                    content);

                            // A null insert result triggers a lookup of the row by its DATA path
                            // in the Files table.
                            if (uri == null) {
                                final Uri filesUri = MediaStore.Files.getContentUri("external");
                                String selection = MediaStore.Video.VideoColumns.DATA + " = ?";
                                String selectArgs[] = {video.getPath()};
                                final String columns[] = {
                                        MediaStore.Video.VideoColumns._ID,
                                        MediaStore.Video.VideoColumns.TITLE
                                };
                                Cursor cursor = resolver.query(filesUri, columns, selection, selectArgs, null);
                                // The row is deleted and the video re-inserted only when exactly
                                // one row matches; zero or several matches leave MediaStore
                                // untouched.
                                if (cursor.getCount() == 1) {
                                    cursor.moveToFirst();
                                    long rowId = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.VideoColumns._ID));
                                    cursor.close();
                                    Uri deleteUri = MediaStore.Files.getContentUri("external", rowId);
                                    if (deleteUri != null) {

                                        resolver.delete(deleteUri, null, null);

                                        resolver.insert( MediaStore.Video.Media.EXTERNAL_CONTENT_URI, content);

                                    }
                                } else {
                                    cursor.close();
                                }
                            }
                        }catch(UnsupportedOperationException e){
                            // Failures while registering are only printed; the video is still
                            // posted to the handler below.
                            e.printStackTrace();
                        }catch(IllegalArgumentException e){
                            e.printStackTrace();
                        }catch(RuntimeException e) {
                            e.printStackTrace();
                        }


                    }
                }
                // Each found file is posted to the handler, which adds it and refreshes the
                // adapter, not on this thread.
                handler.obtainMessage(0, video).sendToTarget();
            }

        }

        @Override
        protected void onPostExecute(List<Video> result) {
            // Sorts once the walk is done, then copies any new AVI/MKV entries across;
            // updateAVIMKVVideoList skips ones already present.
            Collections.sort(videoList, new ItemFileNameComparator());
            adapter.notifyDataSetChanged();
            updateAVIMKVVideoList();
            super.onPostExecute(result);
        }
    }
}
