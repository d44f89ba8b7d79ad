/*
 * Callback for the footer's add-local tap, set by AlbumAdapter through AddLocalCallback.
 */
package zenlabex.vilo.im.ui.album.holder;

public interface OnAddLocalListener {
    void onAddLocalClick();
}
