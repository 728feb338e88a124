/*
 * RecyclerView version of the video list: each row shows a video's title, its file size and a
 * thumbnail that ImageLoader fetches by video id. Selection state comes from the SelectableAdapter
 * base through isSelected, which toggles an overlay view instead of changing the background color.
 * Taps and long presses go from each VideoViewHolder, with the row position, to the ClickListener
 * given at construction. getThumbnail and the inner AsyncTask offer a blocking way and a
 * background way to build a micro thumbnail from the video path.
 */
package br.com.calnovex.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.calnovex.javafiles.Video;
import br.com.calnovex.lazy.ImageLoader;
import br.com.calnovex.recyclerview.SelectableAdapter;
import br.com.calnovex.videoplayer.util.FileUtils;
import br.com.calnovex.videoplayerlibrary2.R;

import io.vov.vitamio.ThumbnailUtils;

import java.io.File;
import java.util.List;

public class LocalVideoRecyclerViewAdapter extends SelectableAdapter<LocalVideoRecyclerViewAdapter.VideoViewHolder> {
    ClickListener clickListener;
    Activity act;
    List<Video> videoList;
    ImageLoader loader;

    public LocalVideoRecyclerViewAdapter(Activity activity, List<Video> videoList, ClickListener clickListener) {
        act = activity;
        this.videoList = videoList;
        this.clickListener = clickListener;
        loader = new ImageLoader(act, 50, false);
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return videoList == null ? 0 : videoList.size();
    }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.local_video_recyclerview_item, parent, false);

        VideoViewHolder viewHolder = new VideoViewHolder(v, clickListener);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(VideoViewHolder holder, int position) {
        Video video = videoList.get(position);

        holder.title.setText(video.getTitle());

        File file;

        // Falls back to a File built from the path when the video carries none; a missing file
        // reports length 0.
        if (video.getFile() != null)
            file = video.getFile();
        else
            file = new File(video.getPath());

        String filesize = FileUtils.showFileSize(file.length());
        holder.artist.setText(filesize);

        if (holder.image != null)
            loader.DisplayImage(videoList.get(position).getId(), holder.image);

        // The background is reset on each bind so a recycled row keeps nothing from the item it
        // showed before.
        holder.itemView.setBackgroundResource(R.drawable.foreground_list_selector);
        // INVISIBLE rather than GONE hides the overlay while keeping its space in the layout.
        holder.selectedOverlay.setVisibility(isSelected(position) ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * WARNING: blocking operation
     */
    public Bitmap getThumbnail(int position) {
        // 3 = micro thumbnail kind
        Bitmap thumbnail = ThumbnailUtils.createVideoThumbnail(act, videoList.get(position).getPath(), 3);
        return thumbnail;
    }

    public class VideoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        TextView title;
        TextView artist;
        ImageView image;
        View selectedOverlay;
        private ClickListener listener;

        public VideoViewHolder(View itemView, ClickListener listener) {
            super(itemView);

            this.title = (TextView) itemView.findViewById(R.id.lcVideoTitle);
            this.artist = (TextView) itemView.findViewById(R.id.lcVideoArtist);
            this.image = (ImageView) itemView.findViewById(R.id.lcVideoImage);
            this.selectedOverlay = itemView.findViewById(R.id.selected_overlay);

            this.listener = listener;
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // The position is read when the tap happens, so it reflects the holder's current
                // place in the list.
                listener.onItemClicked(getPosition());
            }
        }

        @Override
        public boolean onLongClick(View v) {
            // With no listener this returns false, leaving the long press unconsumed.
            return listener != null && listener.onItemLongClicked(getPosition());
        }
    }

    /**
     * Wraps the blocking getThumbnail: the bitmap is built on a worker thread and applied in
     * onPostExecute on the main thread.
     */
    class LoadThumbnail extends AsyncTask<Void, Void, Bitmap> {
        int position;
        ImageView thumbnailContainer;

        public LoadThumbnail(int p, ImageView imgView) {
            position = p;
            thumbnailContainer = imgView;
        }

        @Override
        protected Bitmap doInBackground(Void... voids) {
            return getThumbnail(position);
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            if (result == null) {
                // A null result falls back to a bundled drawable so the row does not keep its
                // previous image.
                thumbnailContainer.setImageDrawable(act.getResources().getDrawable(R.drawable.adele));
            } else {
                thumbnailContainer.setImageBitmap(result);
            }
            super.onPostExecute(result);
        }
    }
}
