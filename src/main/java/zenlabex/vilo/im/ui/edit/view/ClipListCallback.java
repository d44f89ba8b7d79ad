/*
 * Receives clip list events: drag start, selection, label change and item dismissal.
 */
package zenlabex.vilo.im.ui.edit.view;

public interface ClipListCallback {

    void onDragStart();

    void onItemSelected(int index);

    void onItemLabelChanged(int index, String label);

    void onItemDismissed(int position);

}
