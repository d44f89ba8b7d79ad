/*
 * Starts item downloads and reports each step through one shared dispatcher, a
 * ThreadedDownloadObserver that relays callbacks on a background thread to the static listeners
 * list. download reports an error when there is no network or the network is mobile, and otherwise
 * calls startDownload; downloadImmediately skips those checks. startDownload needs a network and
 * proceeds only at item status 2: it marks the item 3, dispatches onComplete and a first progress,
 * then hands the URL and zip path to DownloadHelper with the dispatcher as listener.
 */
package caldaren.vilo.im.tietiedatamodule.download;

import caldaren.vilo.im.tietiedatamodule.TietieFileSystem;
import caldaren.vilo.im.tietiedatamodule.db.bean.TieTieItem2;
import re.vilo.framework.log.Logger2;
import re.vilo.framework.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DownloadManager extends CdnUrlResolver {
  /**
   * Copy-on-write, so notify tasks iterate a snapshot while listeners are added or removed on
   * other threads.
   */
  static List<TieDownloadListener> listeners=new CopyOnWriteArrayList<TieDownloadListener>();
    private static boolean isRunning=false;

    static TieDownloadListener dispatcher=new ThreadedDownloadObserver() ;


    public static void download(TieTieItem2 tietieItem, int adapterPosition) {
        if(NetworkUtils.isNetworkAvailable()){
            DownloadTask info = new DownloadTask();
            info.position = adapterPosition;
            info.item = tietieItem;
            if (NetworkUtils.isMobileNetwork()) {
                // Error code 7; returns before the onPaused dispatch below.
                dispatcher.onError(info, new TieException(7,"当前网络为手机网络"));
                return;
            }else{
                startDownload(tietieItem,info);
            }
        } else {  //没有网络
            DownloadTask info = new DownloadTask();
            info.position = adapterPosition;
            info.item = tietieItem;
            // Passes status 2, the value startDownload requires, then reports error code 4.
            dispatcher.updateItemStatus(tietieItem, 2);
            dispatcher.onError(info, new TieException(4,"没有网络，不能下载"));
            Logger2.debug("TietieDownload","onError :没有网络，不能下载:"+info.item.toShortString());
        }
        // Reached after a started download and after the no-network branch; a non-mobile network
        // also dispatches onPaused.
        if (!NetworkUtils.isMobileNetwork()) {
            DownloadTask info = new DownloadTask();
            info.position = adapterPosition;
            info.item = tietieItem;
            dispatcher.onPaused(info);
        }
    }

    private static void startDownload(TieTieItem2 tietieItem,DownloadTask info) {
        if (NetworkUtils.isNetworkAvailable()) {
            Logger2.debug("TietieDownload", "yocn 准备下载贴贴："+tietieItem.toShortString());
            String path = TietieFileSystem.getZipPath(tietieItem.getItemUrl());
            if (tietieItem.getTietieItemStatus().mDownStatus == 2) {
                Logger2.debug("TietieDownload", "yocn 下载："+tietieItem.toShortString());
                // Set before dispatching, so a repeated call for the same item finds status 3 and
                // does nothing.
                tietieItem.getTietieItemStatus().mDownStatus=3;
                dispatcher.onComplete(info);
                // Floor of 0.02: a stored 0 is reported as 0.02, while a stored 0.4 stays 0.4.
                final float progress=tietieItem.getTietieItemStatus().mDownloadProgress>0.02f ? tietieItem.getTietieItemStatus().mDownloadProgress :0.02F;
                dispatcher.onProgress(info,progress);
                synchronized (dispatcher) {
                    DownloadHelper.startDownload(tietieItem.getItemUrl(),path, info, dispatcher);
                }
            }
        }
    }

    public static void downloadImmediately(TieTieItem2 tietieItem, int adapterPosition) {
        DownloadTask info=new DownloadTask();
        info.position=adapterPosition;
        info.item=tietieItem;
        startDownload(tietieItem,info);
    }

    public static void addListener(TieDownloadListener onDownloadListener) {

        if(!listeners.contains(onDownloadListener)){//没有则添加

            listeners.add(onDownloadListener);
        }
    }

    public static void removeListener(TieDownloadListener onDownloadListener) {
        listeners.remove(onDownloadListener);
    }


}
