package zenlabex.vilo.im.ui.edit.view.customView.liveRecyclerView;

/**
 * Drag events of the clip strip, by adapter position.
 */
public interface ItemDragListener {
    /**
     * The dragged item passes another one; true when the listener moved the data itself.
     */
    boolean onItemMove(int fromPosition, int toPosition);

    /**
     * The drag ended with the item moved from fromPosition to toPosition.
     */
    boolean onItemCompleteMove(int fromPosition, int toPosition);

    /**
     * The item was dropped on the trash area.
     */
    void onItemDismiss(int position);

    void onItemDragSelected(int position);

    void onItemClear(int position);
}
