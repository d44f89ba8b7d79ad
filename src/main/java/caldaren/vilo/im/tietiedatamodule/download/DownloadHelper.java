package caldaren.vilo.im.tietiedatamodule.download;

import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.FileDownloadListener;

import java.util.ArrayList;
import java.util.List;

public class DownloadHelper {
	
	/**
	 * Shared static list that FileDownloadLogic walks on every download callback.
	 */
	static List<DownloadListener> listeners=new ArrayList<>();
	

	private static FileDownloadListener fileDownloadListener = new FileDownloadLogic();

	/**
	 * The callbacks for this download go to listener. tag is handed back to it with each
	 * callback.
	 */
	public static void startDownload(String url,String path,Object tag,FileDownloadListener listener) {
		
        FileDownloader.getImpl()
                .create(url)
                .setPath(path)
                .setTag(tag)
                .setForceReDownload(true)
                .setAutoRetryTimes(1)
				.setListener(listener)
                .start();
	}

}
