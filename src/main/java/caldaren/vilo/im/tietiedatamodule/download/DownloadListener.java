/*
 * Callback contract that FileDownloadLogic relays to each entry of DownloadHelper.listeners,
 * covering pending and progress byte counts, errors and completion.
 */
package caldaren.vilo.im.tietiedatamodule.download;

import com.liulishuo.filedownloader.BaseDownloadTask;

public interface DownloadListener {

	void onPending(BaseDownloadTask task, int soFarBytes, int totalBytes);

	void onProgress(BaseDownloadTask task, int soFarBytes, int totalBytes);

	void onError(BaseDownloadTask task, Throwable e);

	void onCompleted(BaseDownloadTask task);

}
