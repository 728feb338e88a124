/*
 * Tracks selected row positions in a SparseBooleanArray that stores only true entries. Its size is
 * therefore the selection count, and its keys, kept sorted, give positions in ascending order.
 * Positions are plain ints, held apart from the items.
 */
package br.com.calnovex.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView adapter that keeps which positions are selected. Each change redraws the rows it
 * touches.
 */
public abstract class SelectableAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    private SparseBooleanArray selectedItems = new SparseBooleanArray();

    public boolean isSelected(int position) {
        return selectedItems.get(position, false);
    }

    public void toggleSelection(int position) {
        if (selectedItems.get(position, false)) {
            selectedItems.delete(position);
        } else {
            selectedItems.put(position, true);
        }
        notifyItemChanged(position);
    }

    public void clearSelection() {
        // The positions are copied before clearing, so the rows that were selected can still be
        // redrawn afterward.
        List<Integer> selection = getSelectedItems();
        selectedItems.clear();
        for (Integer position : selection) {
            notifyItemChanged(position);
        }
    }

    public int getSelectedItemCount() {
        return selectedItems.size();
    }

    /**
     * The selected positions, ascending.
     */
    public List<Integer> getSelectedItems() {
        List<Integer> items = new ArrayList<Integer>(selectedItems.size());
        for (int i = 0; i < selectedItems.size(); i++) {
            // keyAt walks keys in ascending order, so toggling 3, then 1, then 4 twice yields [1,
            // 3].
            items.add(selectedItems.keyAt(i));
        }
        return items;
    }
}
