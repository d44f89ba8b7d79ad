/*
 * Per-item download callbacks; ItemDownloadAdapter maps DownloadManager's complete, pause,
 * progress, error and success events onto these five methods.
 */
package zenlabex.vilo.im.ui.takephotos.view;

import caldaren.vilo.im.tietiedatamodule.db.bean.TieTieItem2;
import caldaren.vilo.im.tietiedatamodule.download.TieException;

public interface ItemDownloadListener2 {

    void onItemProgress(TieTieItem2 item, float progress);

    void onItemError(TieTieItem2 item, TieException exception, int position);

    void onItemFinished(TieTieItem2 item, int position);

    void onItemStarted(TieTieItem2 item);

    void onItemCompleted(TieTieItem2 item);

}
