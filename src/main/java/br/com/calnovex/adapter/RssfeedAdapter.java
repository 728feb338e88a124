/*
 * ListView adapter for feed entries held as Video objects: each row shows the entry title and an
 * image that OnlineImageLoader fetches from the entry path, with the artist line blanked. Row
 * views are reused through a ViewHolder stored in the view tag. A position-keyed selection map
 * decides which rows get a highlight color instead of the selector background.
 */
package br.com.calnovex.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.calnovex.javafiles.Video;
import br.com.calnovex.lazy.OnlineImageLoader;
import br.com.calnovex.videoplayerlibrary2.R;

import java.util.HashMap;
import java.util.List;

public class RssfeedAdapter extends BaseAdapter {

    LayoutInflater inflater;
    List<Video> feedList;
    Activity activity;
    OnlineImageLoader loader;

    public RssfeedAdapter(Activity act, List<Video> feedList){
        inflater = LayoutInflater.from(act);
        this.feedList = feedList;
        activity = act;
        loader = new OnlineImageLoader(act, 70, true);
    }

    @Override
    public int getCount() {
        return feedList.size();
    }

    @Override
    public Object getItem(int i) {
        return feedList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so rows can only be told apart by position.
        return 0;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Child views are looked up only for newly inflated rows; a recycled row gets its holder
        // back from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.local_video_listview_items, parent, false);
            holder = new ViewHolder();

            holder.title = (TextView) convertView.findViewById(R.id.lcVideoTitle);
            holder.artist = (TextView) convertView.findViewById(R.id.lcVideoArtist);
            holder.poster = (ImageView) convertView.findViewById(R.id.lcVideoImage);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The artist text is cleared on every bind so a recycled row never shows text left over
        // from another row.
        holder.artist.setText("");
        holder.title.setText(feedList.get(i).getTitle());
        if (holder.poster != null) {
            // Appending an empty string turns a null path into the text "null" instead of passing
            // null to the loader.
            loader.DisplayImage(feedList.get(i).getPath()+"", holder.poster);
        }

        // The selector background is restored first so a reused view does not keep the highlight
        // from its previous position.
        convertView.setBackgroundResource(R.drawable.foreground_list_selector);
        if (mSelection.get(i) != null) {
            convertView.setBackgroundColor(Color.parseColor("#f8d58f"));
        }
        return convertView;
    }

    static class ViewHolder {
        TextView title;
        TextView artist;
        ImageView poster;
    }

    /**
     * Position-keyed selection entries; getView highlights any position that has an entry,
     * whatever its value.
     */
    private HashMap<Integer, Boolean> mSelection = new HashMap<Integer, Boolean>();
}
