/*
 * Shows streamed videos in a ListView through an RssfeedAdapter over the static videoDetails list.
 * onCreate empties the list and, when InternetConnection reports a network, runs LoadStreamAsync,
 * whose onPostExecute rebuilds the adapter; without a network it shows a toast instead. Tapping a
 * row calls loadRecurringAd on the host activity and opens VideoPlayerActivity with that item's
 * path and title.
 */
package br.com.calnovex.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import br.com.calnovex.adapter.RssfeedAdapter;
import br.com.calnovex.interfaces.LoadRecurringAd;
import br.com.calnovex.javafiles.InternetConnection;
import br.com.calnovex.javafiles.Video;
import br.com.calnovex.videoplayer.ui.VideoPlayerActivity;
import br.com.calnovex.videoplayerlibrary2.R;

import java.util.ArrayList;
import java.util.List;

public class StreamingFragment extends Fragment implements AdapterView.OnItemClickListener {

    public static final String ACTION = "streaming_Video_fragment";
    private ListView streamingVideoList;
    /**
     * Static and reset to a new empty list in every onCreate, so adapters built earlier keep
     * pointing at the old list.
     */
    public static List<Video> videoDetails;
    private RssfeedAdapter adapter;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        videoDetails = new ArrayList<>();
        startLoading();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
         View view = inflater.inflate(R.layout.video_list_activity_layout, container, false);
         streamingVideoList = (ListView) view.findViewById(R.id.list_view);
         updateUi();
         return view;
    }
    public void startLoading() {
        // getActivity() must be non-null here; onCreate satisfies this because the fragment is
        // already attached.
        if (InternetConnection.checkNetworkConnection(getActivity().getBaseContext())) {
            new LoadStreamAsync().execute();
        }
        else {
            Toast.makeText(getActivity().getBaseContext(), "Check Your Network Connection", Toast.LENGTH_LONG).show();
        }
    }



    /**
     * Builds a new adapter each call and registers this fragment as the row click listener;
     * streamingVideoList must already be inflated.
     */
    private void updateUi() {
        adapter = new RssfeedAdapter(getActivity(), videoDetails);
        streamingVideoList.setAdapter(adapter);
        streamingVideoList.setOnItemClickListener(this);


    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Activity activity = getActivity();
        ((LoadRecurringAd)activity).loadRecurringAd();
        Intent intent = new Intent(activity, VideoPlayerActivity.class);
        Video video = videoDetails.get(position);
        intent.putExtra("path", video.getPath());
        intent.putExtra("title", video.getTitle());
        startActivity(intent);

    }
    class LoadStreamAsync extends AsyncTask<Void, Void, Void> {
        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            updateUi();
            super.onPostExecute(result);


        }
    }
}
