/*
 * Starts ad zip downloads and records which callbacks want the results. Every download shares one
 * static listener. That listener reports each completion or error to every callback in the static
 * list, not only to the callback passed for that download.
 */
package zenlabex.vilo.im.logic.startguide;

import cartooncam.vilo.im.R;

import caldaren.vilo.im.tietiedatamodule.download.CdnUrlResolver;
import caldaren.vilo.im.tietiedatamodule.download.DownloadHelper;
import caldaren.vilo.im.tietiedatamodule.download.TieException;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import zenlabex.vilo.im.android.ZenlabexApp;

import re.vilo.framework.utils.NetworkUtils;

public class AdDownloader extends CdnUrlResolver {
    static List<DownloadCallback> listeners = new CopyOnWriteArrayList<>();

    static AdDownloadListener listener = new MainThreadDownloadListener();

    public static void download(ADModel model, String urlStr, String targetPath, DownloadCallback callback) {
        // Each callback is registered once, however many downloads it starts.
        if (!listeners.contains(callback)) {
            listeners.add(callback);
        }
        ADModelHolder holder = new ADModelHolder();
        holder.setModel(model);
        // Offline, no task is started and the network error goes straight to every registered
        // callback, including the one just added.
        if (!NetworkUtils.isNetworkAvailable()) {
            listener.notifyError(new TieException(4, ZenlabexApp.getAppContext().getString(R.string.Network_unavailable)));
        } else {
            synchronized (listener) {
                DownloadHelper.startDownload(urlStr, targetPath, holder, listener);
            }
        }
    }
}
