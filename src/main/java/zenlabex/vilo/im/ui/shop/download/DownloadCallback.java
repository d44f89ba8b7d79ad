/*
 * Progress and lifecycle events that TieTieDownloadPresenter reports to its user interface.
 */
package zenlabex.vilo.im.ui.shop.download;

public interface DownloadCallback {

    void setProgress(int progress);

    void onDownloadComplete();

    void onDeleteFinished();

    void onDownloadStart();

    void onDownloadError();

}
