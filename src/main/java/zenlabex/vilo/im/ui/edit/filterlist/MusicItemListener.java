/*
 * Forwards a music row's sticker action to the adapter's listener, if one is set.
 */
package zenlabex.vilo.im.ui.edit.filterlist;

import caldaren.vilo.im.tietiedatamodule.db.bean.TieTieItem2;

import zenlabex.vilo.im.ui.edit.view.customView.StickerItemListener;

class MusicItemListener implements StickerItemListener {

    final MusicHolder holder;

    MusicItemListener(MusicHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onStickerAction(int index, TieTieItem2 item) {
        if (holder.adapter.listener != null) {
            // The index argument is ignored, and the adapter's current selected position is
            // reported instead.
            holder.adapter.listener.onItemSelected(item, holder.adapter.selected);
        }
    }
}
