package zenlabex.vilo.im.ui.edit.view.customView.liveRecyclerView;

/**
 * A clip strip holder that can be dragged: told when its drag starts and ends, and where it
 * moved (-1, -1 when it stayed).
 */
public interface ItemTouchViewHolder {
    void onItemSelected();

    void onItemClear();

    boolean onItemCompleteMove(int fromPosition, int toPosition);
}
