/*
 * Binds a list of Item records into RecyclerView rows, showing each item's description and icon
 * drawable. Each row's view holder forwards taps and long presses, with the row position, to the
 * ClickListener passed in at construction. The adapter keeps the list reference it was given, so
 * changes the caller makes to that list show up on the next bind.
 */
package br.com.calnovex.adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.calnovex.videoplayerlibrary2.R;

import java.io.File;
import java.util.List;

public class FileListAdapter extends RecyclerView.Adapter<FileListAdapter.FileViewHolder> {

    Activity act;
    List<Item> fileList;
    ClickListener clickListener;

    public FileListAdapter(Activity activity, List<Item> fileList, ClickListener clickListener) {
        this.act = activity;
        this.fileList = fileList;
        this.clickListener = clickListener;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be created before any items exist.
        return fileList == null ? 0 : fileList.size();
    }

    @Override
    public void onBindViewHolder(FileViewHolder fileViewHolder, int i) {
        int iconId = 0;
        Item ci = fileList.get(i);

        // An icon of -1 leaves the resource id at 0, which getDrawable cannot resolve, so the
        // catch below shows the launcher icon instead.
        if (ci.icon != -1) {
            iconId = ci.icon;
        }

        fileViewHolder.title.setText(ci.description);

        try {
            fileViewHolder.image.setImageDrawable(act.getResources().getDrawable(iconId));

        } catch (Resources.NotFoundException ex) {
            // Any id that does not resolve, including the 0 left for -1 icons, falls back to the
            // launcher icon rather than leaving the image empty.
            fileViewHolder.image.setImageResource(R.drawable.ic_launcher);
            ex.printStackTrace();
        }
    }

    @Override
    public FileViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.
                from(viewGroup.getContext()).
                inflate(R.layout.file_recyclerview_item, viewGroup, false);

        FileViewHolder fileViewHolder = new FileViewHolder(itemView, clickListener);
        return fileViewHolder;
    }


    public class FileViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        ImageView image;
        TextView title;
        TextView subtitle;

        private ClickListener listener;

        public FileViewHolder(View itemView, ClickListener listener) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.image);
            title = (TextView) itemView.findViewById(R.id.title);
            subtitle = (TextView) itemView.findViewById(R.id.subtitle);
            this.listener = listener;

            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onItemClicked(getPosition());
            }
        }

        @Override
        public boolean onLongClick(View v) {
            // With no listener this returns false, leaving the long press unconsumed.
            return listener != null && listener.onItemLongClicked(getPosition());
        }
    }

    public static class Item {
        public boolean canRead;
        public File file;
        public String description;
        public int icon;

        /**
         * The Integer icon is unboxed into the int field, so passing a null icon throws
         * NullPointerException here.
         */
        public Item(File file, String filename, Integer icon, boolean canRead) {
            this.file = file;
            this.description = filename;
            this.icon = icon;
            this.canRead = canRead;
        }

        @Override
        public String toString() {
            // Prefers the file's name and falls back to the description when the item has no file.
            return file != null ? file.getName() : description;
        }
    }
}
