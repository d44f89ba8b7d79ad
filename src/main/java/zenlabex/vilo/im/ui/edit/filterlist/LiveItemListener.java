/*
 * Callback that reports which position of the live image list was clicked.
 */
package zenlabex.vilo.im.ui.edit.filterlist;

public interface LiveItemListener {
    void onPositionClick(int position);
}
