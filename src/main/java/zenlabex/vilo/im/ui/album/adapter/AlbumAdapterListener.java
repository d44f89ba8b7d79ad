/*
 * Callbacks from AlbumAdapter, one after a data refresh and one for the add-local footer tap.
 */
package zenlabex.vilo.im.ui.album.adapter;

public interface AlbumAdapterListener {
    void onDataRefreshed();

    void onAddLocalRequested();
}
