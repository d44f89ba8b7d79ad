/*
 * Receives download notices for the current item from StickerPanelPresenter: a state change with a
 * flag, an error, or completion.
 */
package zenlabex.vilo.im.ui.takephotos.view;

import caldaren.vilo.im.tietiedatamodule.db.bean.TieTieItem2;
import caldaren.vilo.im.tietiedatamodule.download.TieException;

public interface ItemDownloadListener {
    void onItemStateChanged(boolean selectedByGroup, TieTieItem2 item);

    void onItemError(TieTieItem2 item, TieException exception);

    void onItemDone(TieTieItem2 item);
}
