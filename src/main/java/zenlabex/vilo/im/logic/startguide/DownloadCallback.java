/*
 * Receives ad download results: a finished model or an error.
 */
package zenlabex.vilo.im.logic.startguide;

import caldaren.vilo.im.tietiedatamodule.download.TieException;

public interface DownloadCallback {
    void onCompleted(ADModel model);

    void onError(TieException ex);
}
