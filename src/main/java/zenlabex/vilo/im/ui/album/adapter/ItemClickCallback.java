/*
 * Turns an image cell's selection tap into AlbumAdapter.refresh, so marks are recomputed and every
 * cell is rebound.
 */
package zenlabex.vilo.im.ui.album.adapter;

import zenlabex.vilo.im.ui.album.holder.OnItemClickListener;

class ItemClickCallback implements OnItemClickListener {
    final AlbumAdapter adapter;

    ItemClickCallback(AlbumAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onItemClick() {
        adapter.refresh();
    }
}
