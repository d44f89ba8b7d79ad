package caldaren.vilo.im.tietiedatamodule.download;

import com.liulishuo.filedownloader.a_2;

/**
 * Callbacks fanned out by FileDownloadLogic for each download task.
 */
public interface DownloadListener {

	void onPending(a_2 task, int soFarBytes, int totalBytes);

	void onProgress(a_2 task, int soFarBytes, int totalBytes);

	void onError(a_2 task, Throwable e);

	void onCompleted(a_2 task);

}
