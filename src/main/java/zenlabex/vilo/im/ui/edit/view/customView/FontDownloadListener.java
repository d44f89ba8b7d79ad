/*
 * Download listener bound to one FontItemView. It ignores every event whose task item id differs
 * from the view's item. For its own item, progress goes to updateProgress and success is reported
 * as full progress. A failure gives a network-unavailable StickerOption on the event bus when
 * offline, or a DownloadErrorDialog when the network is up.
 */
package zenlabex.vilo.im.ui.edit.view.customView;

import cartooncam.vilo.im.R;

import caldaren.vilo.im.editmodule.config.StickerOption;
import caldaren.vilo.im.tietiedatamodule.download.DownloadTask;
import caldaren.vilo.im.tietiedatamodule.download.TieDownloadListener2;
import caldaren.vilo.im.tietiedatamodule.download.TieException;

import zenlabex.vilo.im.ui.edit.dialog.DownloadErrorDialog;

import re.vilo.framework.event.EventBus;
import re.vilo.framework.utils.NetworkUtils;

class FontDownloadListener extends TieDownloadListener2 {
    final FontItemView fontItemView;

    FontDownloadListener(FontItemView fontItemView) {
        this.fontItemView = fontItemView;
    }

    @Override // caldaren.vilo.im.tietiedatamodule.download.TieDownloadListener2
    public void onProgress(DownloadTask downloadTask, float progress) {
        // The item id check keeps events for other fonts from touching this view, since the same
        // listener sees every task it is registered for.
        if (downloadTask.item.getItem_id() == this.fontItemView.item.getItem_id()) {
            this.fontItemView.updateProgress(progress);
        }
    }

    @Override // caldaren.vilo.im.tietiedatamodule.download.TieDownloadListener2
    public void onFailure(DownloadTask downloadTask, TieException tieException) {
        if (downloadTask.item.getItem_id() == this.fontItemView.item.getItem_id()) {
            // Connectivity is checked at the moment of failure. Offline failures get a bus message
            // and online ones get the generic dialog.
            if (!NetworkUtils.isNetworkAvailable()) {
                EventBus.post(new StickerOption(this.fontItemView.getContext().getString(R.string.Network_unavailable), true));
            } else {
                new DownloadErrorDialog(this.fontItemView.getContext()).showMessage(R.string.Change_another);
            }
        }
    }

    @Override // caldaren.vilo.im.tietiedatamodule.download.TieDownloadListener2
    public void onSuccess(DownloadTask downloadTask) {
        if (downloadTask.item.getItem_id() == this.fontItemView.item.getItem_id()) {
            // Success reports exactly 1.0, so the view shows a full bar even if the last
            // onProgress value was lower.
            this.fontItemView.updateProgress(1.0f);
        }
    }
}
