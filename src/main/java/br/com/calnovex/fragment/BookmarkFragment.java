/*
 * Lists bookmarked videos and opens the player for a tapped one. The static list is the one object
 * shared with the adapter and with other fragments, so it is emptied and refilled in place and
 * never replaced. Each new view replaces the static adapter. The database helper is built once,
 * from the first fragment's activity, and every later instance reuses it.
 */
package br.com.calnovex.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import br.com.calnovex.adapter.LocalVideoListAdapter;
import br.com.calnovex.database.LocalDatabaseHandler;
import br.com.calnovex.interfaces.LoadRecurringAd;
import br.com.calnovex.javafiles.Video;
import br.com.calnovex.videoplayer.ui.VideoPlayerActivity;
import br.com.calnovex.videoplayerlibrary2.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the bookmarked videos. MobileVideoFragment adds to bookMarkVideos as it bookmarks.
 */
public class BookmarkFragment extends Fragment implements AdapterView.OnItemClickListener {

	public static LocalDatabaseHandler dbHandler;
	public static List<Video> bookMarkVideos = new ArrayList<Video>();
	public static LocalVideoListAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (dbHandler == null) {
			dbHandler = new LocalDatabaseHandler(getActivity());
		}
		// The stored bookmarks, so they outlive a restart.
		bookMarkVideos.clear();
		bookMarkVideos.addAll(dbHandler.getBookmarkedVideos());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.video_list_activity_layout,
				container, false);
		ListView listView = (ListView) view.findViewById(R.id.list_view);
		// The adapter holds bookMarkVideos itself, so the positions onItemClick receives index the
		// same list the rows show.
		adapter = new LocalVideoListAdapter(getActivity(), bookMarkVideos);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		return view;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Video video = bookMarkVideos.get(position);
		// The host activity must implement LoadRecurringAd, or the cast on the next line throws
		// ClassCastException.
		Activity activity = getActivity();
		((LoadRecurringAd) activity).loadRecurringAd();
		// VideoPlayerActivity reads the extras "path" and "title" set here.
		Intent intent = new Intent(activity, VideoPlayerActivity.class);
		intent.putExtra("path", video.getPath());
		intent.putExtra("title", video.getTitle());
		activity.startActivity(intent);
	}
}
