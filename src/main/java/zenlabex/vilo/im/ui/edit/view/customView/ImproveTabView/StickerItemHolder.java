package zenlabex.vilo.im.ui.edit.view.customView.ImproveTabView;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import cartooncam.vilo.im.R;

import zenlabex.vilo.im.ui.edit.view.customView.StickerDownLoadIcon;

/**
 * One sticker cell: the playing sticker, its cover while not downloaded, a loading spinner and
 * the download icon with progress. The cell view's tag is the item id.
 */
class StickerItemHolder extends RecyclerView.ViewHolder {
    final StickerView stickerView;
    final ImageView coverView;
    final ProgressBar loadingView;
    final StickerDownLoadIcon downloadIcon;

    StickerItemHolder(View itemView) {
        super(itemView);
        stickerView = (StickerView) itemView.findViewById(R.id.sticker_view);
        coverView = (ImageView) itemView.findViewById(R.id.sticker_cover);
        loadingView = (ProgressBar) itemView.findViewById(R.id.loading_view);
        downloadIcon = (StickerDownLoadIcon) itemView.findViewById(R.id.download_icon);
    }
}
