/*
 * Relays the footer's add-local tap to the adapter's AlbumAdapterListener, read at tap time; with
 * no listener set the tap is dropped.
 */
package zenlabex.vilo.im.ui.album.adapter;

import zenlabex.vilo.im.ui.album.holder.OnAddLocalListener;

class AddLocalCallback implements OnAddLocalListener {
    final AlbumAdapter adapter;

    AddLocalCallback(AlbumAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onAddLocalClick() {
        if (adapter.listener != null) {
            adapter.listener.onAddLocalRequested();
        }
    }
}
