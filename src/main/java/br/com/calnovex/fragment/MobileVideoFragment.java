/*
 * Lists the device's videos, first from SystemMediaQuery and then from a recursive walk of
 * external storage, and opens the player for a tapped one. The rows live in the static videoList,
 * and each load also refills FLVVideoFragment.videoList with entries whose titles contain ".flv".
 * LoadVideoAsync runs first and, when it finishes, starts LoadVideoAsync2. That second task
 * registers each newly found file with MediaStore and posts it to handler, which appends it to the
 * list. A long press starts a multi-select action mode whose bookmark item saves the chosen videos
 * through dbHandler and into BookmarkFragment's list.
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

public class MobileVideoFragment extends Fragment implements ClickListener,
		SearchView.OnQueryTextListener {

	/**
	 * Static and shared: LoadVideoAsync replaces its contents, handler appends to it, and
	 * ActionModeCallback reads it at the positions the adapter reports.
	 */
	public static List<Video> videoList = new ArrayList<Video>();
	private LocalVideoRecyclerViewAdapter adapter;
	private EmptyRecyclerView recyclerView;
	TextView emptyView;
	/**
	 * Created on the first onCreateView and then reused by every later instance.
	 */
	public static LocalDatabaseHandler dbHandler;
	public static final String ACTION = "video_fragment";
	/**
	 * Non-null only while the multi-select mode is shown; onItemClicked uses this to choose
	 * between toggling a row and playing it.
	 */
	private ActionMode actionMode;
	private ActionModeCallback actionModeCallback = new ActionModeCallback();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.video_list_activity_layout2,
				container, false);
		recyclerView = (EmptyRecyclerView) view
				.findViewById(R.id.recyclerView);
		recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		emptyView = (TextView) view.findViewById(R.id.empty_view);
		recyclerView.setEmptyView(emptyView);
		if (dbHandler == null) {
			dbHandler = new LocalDatabaseHandler(getActivity());
		}

		new LoadVideoAsync().execute();
		return view;
	}

	@Override
	public boolean onQueryTextChange(String newText) {
		return true;
	}

	@Override
	public boolean onQueryTextSubmit(String query) {
		return false;
	}

	

	/**
	 * Adds each video whose title contains ".flv", ignoring case, that FLVVideoFragment's list
	 * does not already contain, refreshing its adapter after each addition.
	 */
	private void updateFLVVideoList() {
		for (Video video : videoList) {
			if (video != null && video.getTitle() != null
					&& video.getTitle().toLowerCase().contains(".flv")) {
				if (FLVVideoFragment.videoList != null) {
					if (!FLVVideoFragment.videoList.contains(video)) {
						FLVVideoFragment.videoList.add(video);
						if (FLVVideoFragment.adapter != null)
							FLVVideoFragment.adapter.notifyDataSetChanged();
					}
				}
			}
		}
	}

	private void updateUI() {

		// Each task start makes a fresh adapter, so any selection held by the previous adapter is
		// dropped.
		adapter = new LocalVideoRecyclerViewAdapter(getActivity(),
				videoList, this);
		recyclerView.setAdapter(adapter);
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		recyclerView.setAdapter(adapter);
	}

	@Override
	public void onItemClicked(int position) {
		if (actionMode != null) {
			toggleSelection(position);
		} else {
			Video currentvideo = videoList.get(position);
			if (currentvideo != null) {
				Activity activity = getActivity();
				LoadRecurringAd lad = (LoadRecurringAd) activity;
				lad.loadRecurringAd();
				Intent intent = new Intent(activity, VideoPlayerActivity.class);
				intent.putExtra("path", currentvideo.getPath());
				intent.putExtra("title", currentvideo.getTitle());
				activity.startActivity(intent);

			}
		}

	}

	@Override
	public boolean onItemLongClicked(int position) {
		// The action mode is started only on API 11 and up; below that actionMode stays null, and
		// toggleSelection touches it only under the same check. Returning true consumes the long
		// press.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			if (actionMode == null) {
				AppCompatActivity activity = (AppCompatActivity)getActivity();
				actionMode = activity.startSupportActionMode(actionModeCallback);
			}
		}
		toggleSelection(position);
		return true;
	}

	private void toggleSelection(int position) {
		adapter.toggleSelection(position);
		int count = adapter.getSelectedItemCount();

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			// Clearing the last selection ends the mode, which runs onDestroyActionMode to clear
			// the selection and null actionMode; otherwise the title shows the count, such as "3".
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
		public boolean onCreateActionMode(ActionMode mode, Menu menu) {
			mode.getMenuInflater().inflate(R.menu.off_bm_menu, menu);
			return true;
		}

		@Override
		public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
			// Returning false reports that the menu was not changed.
			return false;
		}

		@Override
		public boolean onActionItemClicked(ActionMode mode, MenuItem item) {

			int id = item.getItemId();

			if (id == R.id.menu_bookmark) {
				// Positions index the static videoList, so they must match the order the adapter
				// shows.
				List<Integer> checkItems = adapter.getSelectedItems();
				for (Integer it : checkItems) {
					Video videoToInsert = videoList.get(it);
					// Each selected video is saved through dbHandler and added to
					// BookmarkFragment's shared list only if that list does not already contain
					// it.
					dbHandler.bookMarkVideo(videoToInsert);
					List<Video> bookmarks = BookmarkFragment.bookMarkVideos;
					if (!bookmarks.contains(videoToInsert)) {
						BookmarkFragment.bookMarkVideos.add(videoToInsert);

						if (BookmarkFragment.adapter != null)
							BookmarkFragment.adapter.notifyDataSetChanged();
					}
					Log.i("Bookmarked", ""
							+ videoList.get(it.intValue()).getTitle());
				}
				// Finishing the mode clears the selection through onDestroyActionMode.
				mode.finish();
				return false;
			}

			return false;
		}

		@Override
		public void onDestroyActionMode(ActionMode mode) {
			adapter.clearSelection();
			actionMode = null;
		}
	}

	class LoadVideoAsync extends AsyncTask<Void, Void, List<Video>> {
		ProgressDialog dialog;

		@Override
		protected void onPreExecute() {
			updateUI();
			super.onPreExecute();
		}

		@Override
		protected List<Video> doInBackground(Void... params) {
			return SystemMediaQuery.getTrackList(getActivity());
		}

		@Override
		protected void onPostExecute(List<Video> result) {
			// The contents are replaced rather than the list swapped, so the adapter made in
			// onPreExecute over this same static list shows the new rows.
			videoList.clear();
			videoList.addAll(result);
			Collections.sort(videoList, new ItemFileNameComparator());

			adapter.notifyDataSetChanged();
			// Cleared before refilling, so at this point the FLV list holds only the .flv entries
			// from this query; the second pass may add more.
			FLVVideoFragment.videoList.clear();
			updateFLVVideoList();
			// The file walk starts only after the query results are in videoList, so its contains
			// check can skip files already listed.
			new LoadVideoAsync2().execute();
			super.onPostExecute(result);
		}
	}

	class LoadVideoAsync2 extends AsyncTask<Void, Void, List<Video>> {
		@Override
		protected void onPreExecute() {
			updateUI();
			super.onPreExecute();
		}

		@Override
		protected List<Video> doInBackground(Void... params) {
			FilenameFilter filenameFilter = new CustomFileNameFilter();
			File initialDirectory = null;

			// The walk starts at external storage when it is a readable directory, otherwise at
			// the file system root.
			if (Environment.getExternalStorageDirectory().isDirectory()
					&& Environment.getExternalStorageDirectory().canRead())
				initialDirectory = Environment.getExternalStorageDirectory();
			else
				initialDirectory = new File("/");

			File[] directoryFiles = initialDirectory
					.listFiles(filenameFilter);
			getEnabledFilesRecursively(directoryFiles, filenameFilter);
			// Returns the shared list itself; the rows were added through handler messages, not by
			// this method.
			return videoList;
		}

		private void getEnabledFilesRecursively(File[] directoryFiles,
				FilenameFilter filenameFilter) {
			int trav = 0;

			// listFiles returns null when a path cannot be listed, so such branches are skipped.
			if (directoryFiles != null) {
				while (trav <= directoryFiles.length - 1) {
					File currentFile = directoryFiles[trav];
					if (currentFile.isDirectory()) {
						getEnabledFilesRecursively(
								currentFile.listFiles(filenameFilter),
								filenameFilter);
					} else {
						addFileToList(currentFile);
					}
					trav++;
				}
			}

		}

		private void addFileToList(File f) {
			Video currentVideo = new Video();

			currentVideo.setTitle(f.getName());
			currentVideo.setPath(f.getAbsolutePath());
			currentVideo.setFile(f);

			String ext = FileUtils.getFileExtension(f);

			// getActivity() is null once the fragment is detached; the file is then neither
			// registered nor listed.
			if (!videoList.contains(currentVideo)
					&& getActivity() != null) {
				// Registration is done only on API 11 and up; the MIME type is "video/" followed
				// by whatever FileUtils.getFileExtension returns for the file.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					ContentValues content = new ContentValues(3);
					content.put(MediaStore.Video.Media.TITLE,
							currentVideo.getTitle());
					content.put(MediaStore.Video.Media.MIME_TYPE, "video/" + ext);
					content.put(MediaStore.Video.Media.DATA,
							currentVideo.getPath());
					// Any RuntimeException from the provider is printed and swallowed, so a failed
					// registration does not stop the file from being posted to handler below.
					try {
						ContentResolver resolver = getActivity()
								.getContentResolver();
						Uri uri = resolver
								.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
										content);
						// Already registered: remove the existing file entry and insert it again
						if (uri == null) {
							Uri fileUri = MediaStore.Files
									.getContentUri("external");

							String[] columns = {
									MediaStore.Files.FileColumns._ID,
									MediaStore.Files.FileColumns.TITLE };
							String where = MediaStore.Files.FileColumns.DATA
									+ " = ?";
							String[] selectionArgs = { currentVideo.getPath() };

							Cursor fileCursor = resolver.query(fileUri,
									columns, where, selectionArgs, null);
							// An existing entry is replaced only when exactly one row matches the
							// path; zero or several matches leave MediaStore as it is.
							if (fileCursor.getCount() == 1) {
								fileCursor.moveToFirst();
								long id = fileCursor
										.getLong(fileCursor
												.getColumnIndex(MediaStore.Files.FileColumns._ID));
								fileCursor.close();
								uri = MediaStore.Files.getContentUri(
										"external", id);
								if (uri != null) {
									resolver.delete(uri, null, null);
									resolver.insert(
											MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
											content);
								}
							} else {
								fileCursor.close();
							}
						}
					} catch (UnsupportedOperationException e) {
						e.printStackTrace();
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (RuntimeException e) {
						e.printStackTrace();
					}
				}

				// The message asks the handler to add the video and refresh the list on its own
				// thread, the one that shows the list.
				handler.obtainMessage(0, currentVideo).sendToTarget();
			}
		}

		@Override
		protected void onPostExecute(List<Video> result) {
			// Sorts again once the walk is done and pushes any newly found .flv files into
			// FLVVideoFragment's list.
			Collections.sort(videoList, new ItemFileNameComparator());
			adapter.notifyDataSetChanged();

			updateFLVVideoList();

			super.onPostExecute(result);
		}
	}

	/**
	 * Orders by title ignoring case, so "b.avi" comes after "A.mp4"; a null title sorts before any
	 * non-null title, and two null titles compare equal.
	 */
	private class ItemFileNameComparator implements Comparator<Video> {

		@Override
		public int compare(Video lhs, Video rhs) {
			if (lhs.getTitle() != null && rhs.getTitle() != null) {
				String lhsStr = lhs.getTitle().toLowerCase();
				String rhsStr = rhs.getTitle().toLowerCase();

				return lhsStr.compareTo(rhsStr);
			} else if (lhs.getTitle() != null && rhs.getTitle() == null) {
				return 1;
			} else if (lhs.getTitle() == null && rhs.getTitle() != null) {
				return -1;
			} else {
				return 0;
			}
		}
	}

	/**
	 * Handler() binds to the looper of the thread that builds the fragment; each message carries
	 * one Video in obj and causes a full list refresh.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			videoList.add((Video) msg.obj);
			adapter.notifyDataSetChanged();
		}

	};

}
