/*
 * Tap and long-press callback that the adapters' view holders call with the row position.
 */
package br.com.calnovex.adapter;

public interface ClickListener {
    void onItemClicked(int position);
    boolean onItemLongClicked(int position);
}
