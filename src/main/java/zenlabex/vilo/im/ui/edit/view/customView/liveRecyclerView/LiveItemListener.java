/*
 * Listener contract for the live list; LiveScrollListener calls onDragStart when a touch scroll
 * begins.
 */
package zenlabex.vilo.im.ui.edit.view.customView.liveRecyclerView;

public interface LiveItemListener {
    void onDragStart();

    void onItemSelected(int position);

    void onItemReleased(int position);
}
