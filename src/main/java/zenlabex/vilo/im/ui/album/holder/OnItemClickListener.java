/*
 * Callback for an image cell's selection tap; AlbumAdapter answers it with ItemClickCallback.
 */
package zenlabex.vilo.im.ui.album.holder;

public interface OnItemClickListener {
    void onItemClick();
}
