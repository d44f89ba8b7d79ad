package caldaren.vilo.im.tietiedatamodule.download;

import com.liulishuo.filedownloader.am;
import com.liulishuo.filedownloader.t;

import java.util.ArrayList;
import java.util.List;

public class DownloadHelper {
	
	/**
	 * Shared static list that FileDownloadLogic walks on every download callback.
	 */
	static List<DownloadListener> listeners=new ArrayList<>();
	

	private static t fileDownloadListener = new FileDownloadLogic();

	/**
	 * The callbacks for this download go to downloadListener2. tag is handed back to it with each
	 * callback.
	 */
	public static void startDownload(String url,String path,Object tag,t downloadListener2) {
		
        am.a()
                .a(url)
                .a(path)
                .a(tag)
                .b(true)
                .c(1)
				.a(downloadListener2)
                .c();
	}

}
