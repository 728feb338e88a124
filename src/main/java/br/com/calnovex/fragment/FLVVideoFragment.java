/*
 * Shows the static videoList in an EmptyRecyclerView and opens the player for a tapped row. Rows
 * come only through the static list and adapter, which other code fills and refreshes. Each new
 * view replaces the adapter but keeps the same list, so a tapped position indexes videoList
 * directly.
 */
package br.com.calnovex.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.calnovex.adapter.ClickListener;
import br.com.calnovex.adapter.LocalVideoRecyclerViewAdapter;
import br.com.calnovex.interfaces.LoadRecurringAd;
import br.com.calnovex.javafiles.Video;
import br.com.calnovex.recyclerview.EmptyRecyclerView;
import br.com.calnovex.videoplayer.ui.VideoPlayerActivity;
import br.com.calnovex.videoplayerlibrary2.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the .flv videos that MobileVideoFragment finds.
 */
public class FLVVideoFragment extends Fragment implements ClickListener {

	/**
	 * Static, so MobileVideoFragment can clear and fill it before or after this tab exists.
	 */
	public static List<Video> videoList = new ArrayList<Video>();
	public static LocalVideoRecyclerViewAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.video_list_activity_layout2,
				container, false);
		EmptyRecyclerView recyclerView = (EmptyRecyclerView) view
				.findViewById(R.id.recyclerView);
		recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		adapter = new LocalVideoRecyclerViewAdapter(getActivity(), videoList, this);
		recyclerView.setAdapter(adapter);
		// setAdapter and setEmptyView each run the emptiness check, and the check acts only once
		// both are set. When the list is already empty, this call therefore shows the empty view
		// at once.
		recyclerView.setEmptyView(view.findViewById(R.id.empty_view));
		return view;
	}

	@Override
	public void onItemClicked(int position) {
		Video currentvideo = videoList.get(position);
		// The host activity must implement LoadRecurringAd, or the cast on the next line throws
		// ClassCastException.
		Activity activity = getActivity();
		((LoadRecurringAd) activity).loadRecurringAd();
		// The player reads the "path" and "title" extras.
		Intent intent = new Intent(activity, VideoPlayerActivity.class);
		intent.putExtra("path", currentvideo.getPath());
		intent.putExtra("title", currentvideo.getTitle());
		activity.startActivity(intent);
	}

	@Override
	public boolean onItemLongClicked(int position) {
		return false;
	}
}
