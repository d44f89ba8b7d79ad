/*
 * Base download listener for ad zips that reacts only to completion and error; every other
 * download callback is left empty. A task counts only when its tag is an ADModelHolder. On
 * completion its model goes to the abstract notifyCompleted. On error the task gets one automatic
 * restart before notifyError is called. Subclasses decide how those two notifications reach their
 * receivers.
 */
package zenlabex.vilo.im.logic.startguide;

import cartooncam.vilo.im.R;

import caldaren.vilo.im.tietiedatamodule.download.DownloadHelper;
import caldaren.vilo.im.tietiedatamodule.download.TieException;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;

import zenlabex.vilo.im.android.ZenlabexApp;

import re.vilo.framework.utils.NetworkUtils;

import java.util.HashSet;
import java.util.Set;

public abstract class AdDownloadListener extends FileDownloadListener {

    /**
     * URLs that have already had their one automatic retry. Set.add returns false for a URL
     * already present, and that is what limits the retry to one. Completion or the final failure
     * removes the URL, so a later download of it can retry again.
     */
    private final Set<String> retriedUrls = new HashSet<>();


    @Override
    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {

    }

    @Override
    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {

    }

    /**
     * Only tasks tagged with an ADModelHolder hand their model to notifyCompleted. All other tasks
     * are ignored.
     */
    @Override
    protected void completed(BaseDownloadTask task) {
        // Clearing the URL here means a later failure of a new download of the same URL gets a
        // fresh retry.
        retriedUrls.remove(task.getUrl());
        if (task.getTag() instanceof ADModelHolder) {
            if (task.getTag() == null) {
                return;
            }
            notifyCompleted(((ADModelHolder) task.getTag()).getModel());
        }
    }

    @Override
    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {

    }

    /**
     * With network available the download is started again once through DownloadHelper, the model
     * goes back to status 2, and no error is reported. Otherwise, status 2 is set and notifyError
     * receives code 4.
     */
    @Override
    protected void error(BaseDownloadTask task, Throwable ex) {
        if (task.getTag() instanceof ADModelHolder) {
            // Example: the first failure of URL U with the network up adds U and restarts the
            // task. If the restart fails too, add returns false and the else branch reports error
            // code 4.
            if (NetworkUtils.isNetworkAvailable() && retriedUrls.add(task.getUrl())) {
                // The restart reuses this task's path, tag and listener, so the same holder and
                // model come back to this listener.
                DownloadHelper.startDownload(task.getUrl(), task.getPath(), task.getTag(), task.getListener());
                if (task.getTag() != null) {
                    ADModel model = ((ADModelHolder) task.getTag()).getModel();
                    if (model != null) {
                        model.setDownloadStatus(2);
                    }
                }
            } else {
                retriedUrls.remove(task.getUrl());
                if (task.getTag() != null) {
                    ADModel model = ((ADModelHolder) task.getTag()).getModel();
                    if (model != null) {
                        model.setDownloadStatus(2);
                    }
                }
                notifyError(new TieException(4, ZenlabexApp.getAppContext().getString(R.string.Network_unavailable)));
            }
        }
    }

    @Override
    protected void warn(BaseDownloadTask task) {

    }


    public abstract void notifyError(TieException ex);

    public abstract void notifyCompleted(ADModel model);
}
