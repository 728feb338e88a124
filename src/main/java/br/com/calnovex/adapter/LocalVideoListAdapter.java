/*
 * ListView adapter that shows videos with their title, file size and a thumbnail that ImageLoader
 * loads from the video id, reusing row views through a ViewHolder stored in the view tag. A
 * position-keyed selection map drives a highlight color in getView, and each change made through
 * setNewSelection, removeSelection or clearSelection calls notifyDataSetChanged so that visible
 * rows are redrawn. getThumbnail builds a micro thumbnail synchronously, and the inner AsyncTask
 * runs it off the main thread, falling back to a bundled drawable when it returns null.
 */
package br.com.calnovex.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.calnovex.javafiles.Video;
import br.com.calnovex.lazy.ImageLoader;
import br.com.calnovex.videoplayer.util.FileUtils;
import br.com.calnovex.videoplayerlibrary2.R;

import io.vov.vitamio.ThumbnailUtils;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class LocalVideoListAdapter extends BaseAdapter {
    Activity act;
    LayoutInflater inflater;
    List<Video> videoList;
    ImageLoader loader;

    public LocalVideoListAdapter(Activity activity, List<Video> videoList) {
        act = activity;
        this.videoList = videoList;
        inflater = LayoutInflater.from(activity);
        loader = new ImageLoader(act, 50, false);
    }

    @Override
    public int getCount() {
        return videoList.size();
    }

    @Override
    public Object getItem(int i) {
        return videoList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so rows can only be told apart by position.
        return 0;
    }


    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        //check if it tag is null and then instantiate viewholder via inflater
        ViewHolder holder = null;

        // Child views are looked up only for newly inflated rows; a recycled row gets its holder
        // back from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.local_video_recyclerview_item, parent, false);
            holder = new ViewHolder();

            holder.title = (TextView) convertView.findViewById(R.id.lcVideoTitle);
            holder.artist = (TextView) convertView.findViewById(R.id.lcVideoArtist);
            holder.image = (ImageView) convertView.findViewById(R.id.lcVideoImage);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Video video = videoList.get(i);

        holder.title.setText(video.getTitle());

        File file;

        // Videos without a File object are sized from their path; File.length returns 0 for a
        // missing file, so an unreachable path shows a zero size instead of failing.
        if (video.getFile() != null)
            file = video.getFile();
        else
            file = new File(video.getPath());

        String filesize = FileUtils.showFileSize(file.length());
        holder.artist.setText(filesize);

        if (holder.image != null)
            loader.DisplayImage(videoList.get(i).getId(), holder.image);

        // The selector background is reset on every bind because a recycled view may still carry
        // the highlight color of a previously selected row.
        convertView.setBackgroundResource(R.drawable.foreground_list_selector);


        // Any position with an entry is highlighted, even one stored as false, whereas
        // isPositionChecked reads the stored value.
        if (mSelection.get(i) != null) {
            convertView.setBackgroundColor(Color.parseColor("#f8d58f"));
        }
        return convertView;
    }

    /**
     * WARNING: blocking operation
     */
    public Bitmap getThumbnail(int position) {
        // 3 = micro thumbnail kind
        Bitmap thumbnail = ThumbnailUtils.createVideoThumbnail(act, videoList.get(position).getPath(), 3);
        return thumbnail;
    }

    static class ViewHolder {
        TextView title;
        TextView artist;
        ImageView image;
    }

    /**
     * Maps a list position to its checked flag; entries are not shifted when the video list
     * changes, so each one refers to whatever video is at that index.
     */
    private HashMap<Integer, Boolean> mSelection = new HashMap<Integer, Boolean>();


    public void setNewSelection(int position, boolean value) {
        mSelection.put(position, value);
        notifyDataSetChanged();
    }

    public boolean isPositionChecked(int position) {
        Boolean result = mSelection.get(position);
        // A position missing from the map reads as unchecked.
        return result == null ? false : result;
    }

    public Set<Integer> getCurrentCheckedPosition() {
        // Returns the map's live key set, which also holds positions stored as false; after
        // clearSelection swaps in a new map, this set no longer changes.
        return mSelection.keySet();
    }

    public void removeSelection(int position) {
        mSelection.remove(position);
        notifyDataSetChanged();
    }

    public void clearSelection() {
        // Replacing the map instead of clearing it leaves any key set returned earlier unchanged.
        mSelection = new HashMap<Integer, Boolean>();
        notifyDataSetChanged();
    }

    class LoadThumbnail extends AsyncTask<Void, Void, Bitmap> {
        int position;
        ImageView thumbnailContainer;

        public LoadThumbnail(int p, ImageView imgView) {
            position = p;
            thumbnailContainer = imgView;
        }

        @Override
        protected Bitmap doInBackground(Void... voids) {
            // Runs the blocking getThumbnail on the worker thread; the result is applied in
            // onPostExecute on the main thread.
            return getThumbnail(position);
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            if (result == null) {
                // A null thumbnail falls back to a bundled drawable so the view does not keep its
                // previous image.
                thumbnailContainer.setImageDrawable(act.getResources().getDrawable(R.drawable.adele));
            } else {
                thumbnailContainer.setImageBitmap(result);
            }
            super.onPostExecute(result);
        }
    }
}
