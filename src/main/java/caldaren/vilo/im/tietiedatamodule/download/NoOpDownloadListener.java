/*
 * Listener whose three callbacks do nothing, while the file handling it inherits from
 * TieDownloadListener2 still runs.
 */
package caldaren.vilo.im.tietiedatamodule.download;

final class NoOpDownloadListener extends TieDownloadListener2 {

    @Override
    public void onSuccess(DownloadTask task) {

    }

    @Override
    public void onProgress(DownloadTask task, float progress) {

    }

    @Override
    public void onFailure(DownloadTask task, TieException e) {

    }

}
