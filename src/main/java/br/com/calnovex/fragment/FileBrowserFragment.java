/*
 * Shows a browsable list of one directory's entries, filtered by filenameFilter, and opens the
 * video player for a chosen file. The current directory is kept twice: as the File in path and as
 * its "/"-separated segments in pathDirsList. Clicking a folder or pressing back changes both, and
 * then refreshFileList rebuilds fileList and notifies the adapter. The adapter is built once over
 * fileList, and later code only clears and refills that list. When a directory yields no entries,
 * a single placeholder row with a null file is shown and directoryShownIsEmpty is set.
 */
package br.com.calnovex.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import br.com.calnovex.adapter.ClickListener;
import br.com.calnovex.adapter.FileListAdapter;
import br.com.calnovex.interfaces.LoadRecurringAd;
import br.com.calnovex.videoplayer.ui.VideoPlayerActivity;
import br.com.calnovex.videoplayer.util.CustomFileNameFilter;
import br.com.calnovex.videoplayerlibrary2.R;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FileBrowserFragment extends Fragment implements ClickListener {

	private static final String LOGTAG = "F_PATH";
	private TextView currentDirectoryTextView;
	/**
	 * Segments of path split on "/", with an empty first entry for the leading slash; for
	 * "/storage/emulated/0" it holds "", "storage", "emulated", "0". onBackPressed uses its size
	 * reaching zero to know there is nothing left to go up to.
	 */
	private ArrayList<String> pathDirsList = new ArrayList<String>();
	private List<FileListAdapter.Item> fileList = new ArrayList<FileListAdapter.Item>();
	private File path = null;
	/**
	 * True while fileList holds only the placeholder row; onItemClicked does not start the player
	 * while it is set.
	 */
	private boolean directoryShownIsEmpty = false;
	/**
	 * When true, the next back press reloads the current directory instead of going up.
	 */
	private boolean searchOccurred = false;
	public boolean exitAdLoaded = false;
	public static boolean videoCompleted = false;
	FileListAdapter adapter;
	private RecyclerView recyclerView;
	/**
	 * Protected so it can be set before onCreateView runs; if it is still null there, a
	 * CustomFileNameFilter is installed.
	 */
	protected FilenameFilter filenameFilter;

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (filenameFilter == null) {
			filenameFilter = new CustomFileNameFilter();
		}
		
		View view = inflater.inflate(R.layout.file_browser_layout2, container,
				false);

		recyclerView = (RecyclerView) view
				.findViewById(R.id.fileRecyclerView); 
		recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

		// Order matters: path must be chosen before it is split and listed, and the adapter is
		// created after the first load so it starts with rows.
		setInitialDirectory();
		parseDirectoryPath();
		loadFileList();
		adapter = new FileListAdapter(getActivity(), fileList, this);
		recyclerView.setAdapter(adapter);

		// Looked up before updateCurrentDirectoryTextView, which writes into it.
		this.currentDirectoryTextView = (TextView) view
				.findViewById(R.id.currentDirectoryTextView);
		updateCurrentDirectoryTextView();
		Log.d(LOGTAG, path.getAbsolutePath());
		
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	private void searchEnabledFiles() {
		File initialDirectory = null;

		if (Environment.getExternalStorageDirectory().isDirectory()
				&& Environment.getExternalStorageDirectory().canRead())
			initialDirectory = Environment.getExternalStorageDirectory();
		else
			initialDirectory = new File("/");

		File[] directoryFiles = initialDirectory.listFiles(this.filenameFilter);
		fileList.clear();
		
		getEnabledFilesRecursively(directoryFiles, filenameFilter);

		if (fileList.size() == 0) {
			Log.d(LOGTAG, "This directory is empty");
			directoryShownIsEmpty = true;
			fileList.add(0, new FileListAdapter.Item(null, "Directory is empty",
					-1, true));
		} else {
			Collections.sort(fileList, new ItemFileNameComparator());
		}

		adapter.notifyDataSetChanged();
		this.currentDirectoryTextView.setText("Showing search result");
		searchOccurred = true;
	}

	private void getEnabledFilesRecursively(File[] directoryFiles,
			FilenameFilter filenameFilter) {
		int trav = 0;

		while (trav <= directoryFiles.length - 1) {
			File currentFile = directoryFiles[trav];
			if (currentFile.isDirectory()) {
				getEnabledFilesRecursively(
						currentFile.listFiles(filenameFilter), filenameFilter);
			} else {
				addFileToList(currentFile);
			}
			trav++;
		}

	}

	private void setInitialDirectory() {
		// Picks a start only when none is set, so a path already held by the instance survives a
		// view recreation; falls back to the root when external storage is not a readable
		// directory.
		if (path == null) {
			if (Environment.getExternalStorageDirectory().isDirectory()
					&& Environment.getExternalStorageDirectory().canRead())
				path = Environment.getExternalStorageDirectory();
			else
				path = new File("/");
		}
	}

	private void parseDirectoryPath() {
		pathDirsList.clear();
		String pathString = path.getAbsolutePath();
		// String.split keeps the leading empty string produced by the first "/" but drops trailing
		// empty ones, so a trailing slash adds no segment.
		String[] parts = pathString.split("/");
		int i = 0;
		while (i < parts.length) {
			pathDirsList.add(parts[i]);
			i++;
		}
	}

	/**
	 * Returns true only when no segment is left to go up to, so the caller can let the back press
	 * through; otherwise it reloads the list and returns false. After a search, one back press
	 * only restores the current directory.
	 */
	public Boolean onBackPressed() {

		if (searchOccurred) {
			refreshFileList();
			searchOccurred = false;
		} else {
			loadDirectoryUp();
			// Reached after the root's empty segment is removed, which leaves path unchanged, so
			// no reload is done.
			if (pathDirsList.size() == 0) {
				return true;
			}
			refreshFileList();
		}
		return false;
	}

	private void refreshFileList() {

		loadFileList();
		adapter.notifyDataSetChanged();
		updateCurrentDirectoryTextView();
	}

	/**
	 * Cuts the last segment off the path text: with "/storage/emulated/0" and segment "0",
	 * lastIndexOf gives 18 and path becomes "/storage/emulated/". From "/storage" it becomes "/".
	 * Removing the final empty segment leaves path as it is, since lastIndexOf("") is the string's
	 * length.
	 */
	private void loadDirectoryUp() {
		Log.d(LOGTAG, "go Up Directory executed");
		if (pathDirsList.size() > 0) {
			String s = pathDirsList.remove(pathDirsList.size() - 1);
			path = new File(path.toString().substring(0,
					path.toString().lastIndexOf(s)));
			fileList.clear();
		}

	}

	/**
	 * Rebuilds the label from the segments, so "", "storage", "0" gives "Current directory:
	 * /storage/0/".
	 */
	private void updateCurrentDirectoryTextView() {
		int i = 0;
		String curDirString = "";
		while (i < pathDirsList.size()) {
			curDirString += pathDirsList.get(i) + "/";
			i++;
		}

		this.currentDirectoryTextView.setText("Current directory: "
				+ curDirString);
	}

	private void showToast(String message) {
		Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
	}

	@Override
	public boolean onItemLongClicked(int position) {
		return false;
	}

	@Override
	public void onItemClicked(int position) {

		// The placeholder row has a null file, so clicking it does nothing.
		File file = fileList.get(position).file;

		if (file != null) {
			Log.d(LOGTAG, "Clicked:" + file);
			if (file.isDirectory()) {
				if (file.canRead()) {
					// The segment and path are advanced together so that loadDirectoryUp can later
					// undo both.
					pathDirsList.add(file.getName());
					path = new File(file + "");
					Log.d(LOGTAG, "Just reloading the list");
					refreshFileList();
					Log.d(LOGTAG, path.getAbsolutePath());
				} else {
					showToast("Path does not exist or cannot be read");
				}
			} else {
				Log.d(LOGTAG, "item clicked");
				if (!directoryShownIsEmpty) {
					Log.d(LOGTAG, "File selected:" + file);
					Activity activity = getActivity();
					// The host activity must implement LoadRecurringAd, or this cast throws
					// ClassCastException.
					LoadRecurringAd lad = (LoadRecurringAd) activity;
					lad.loadRecurringAd();
					Intent intent = new Intent(activity, VideoPlayerActivity.class);
					intent.putExtra("path", file.getAbsolutePath());
					intent.putExtra("title", file.getName());
					startActivity(intent);
				}
			}
		}
	}

	private void loadFileList() {

		try {
			// Creates the directory if it is missing; a SecurityException is only logged and
			// listing goes on.
			path.mkdirs();
		} catch (SecurityException e) {
			Log.e(LOGTAG, "unable to write on the sd card ");
		}

		// Cleared even when path cannot be read, so an unreadable directory shows an empty list
		// rather than the previous one.
		fileList.clear();

		if (path.exists() && path.canRead()) {
			File[] fList = path.listFiles(filenameFilter);

			directoryShownIsEmpty = false;

			for (int i = 0; i < fList.length; i++) {
				addFileToList(fList[i]);
			}
			if (fileList.size() == 0) {

				Log.d(LOGTAG, "This directory doesn't have supported video files.");
				directoryShownIsEmpty = true;
				// Placeholder row with a null file and icon -1.
				fileList.add(0, new FileListAdapter.Item(null, "This directory doesn't have supported video files.", -1,
						true));

			} else {

				Collections.sort(fileList, new ItemFileNameComparator());

			}
		} else {
			Log.e(LOGTAG, "path does not exist or cannot be read");
		}

	}

	private void addFileToList(File f) {
		Log.d(LOGTAG,
				"File:" + f.getName() + " readable:"
						+ f.canRead());
		boolean readable = f.canRead();
		int drawableID;

		// Unreadable folders get the lighter icon and every non-directory gets the launcher icon;
		// readability is also stored in the item.
		if (f.isDirectory()) {
			if (readable)
				drawableID = R.drawable.folder_icon;
			else
				drawableID = R.drawable.folder_icon_light;

		} else {

			drawableID = R.drawable.ic_launcher;

		}
		FileListAdapter.Item item = new FileListAdapter.Item(f, f.getName(), drawableID, readable);
		fileList.add(item);
		Log.d("DIRECTORY", item.description);
		Log.d(LOGTAG, "Drawable:" + item.icon);

	}

	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			Log.d(LOGTAG, "ORIENTATION_LANDSCAPE");
		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			Log.d(LOGTAG, "ORIENTATION_PORTRAIT");
		}
	}

	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * Orders rows by description ignoring case, so "b.mp4" sorts after "A.mkv".
	 */
	private class ItemFileNameComparator implements
			Comparator<FileListAdapter.Item> {

		@Override
		public int compare(FileListAdapter.Item lhs, FileListAdapter.Item rhs) {

			String lhsStr = lhs.description.toLowerCase();
			String rhsStr = rhs.description.toLowerCase();

			return lhsStr.compareTo(rhsStr);
		}
	}
}
