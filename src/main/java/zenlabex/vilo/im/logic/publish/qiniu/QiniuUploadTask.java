/*
 * Holds one file's upload and acts as Qiniu's cancellation signal, completion handler and progress
 * handler; AwsProgressListener also calls it for S3 uploads. Its callbacks only post messages to
 * the manager, so the manager's state changes on its own loop. The constructor picks the local
 * file from the manager's mediaName and builds the object key with buildKey, so prepare() must
 * have set mediaName first.
 */
package zenlabex.vilo.im.logic.publish.qiniu;

import caldaren.vilo.im.takevideomodule.media.MediaFileSystem;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;

import org.json.JSONObject;

import re.vilo.framework.log.Logger2;

public class QiniuUploadTask implements UpCancellationSignal, UpCompletionHandler, UpProgressHandler {
    /**
     * Sent as arg1 with MSG_TOKEN_DIS once the retries are used up.
     */
    private static final int PROGRESS_QINIU_UPLOAD_FAIL = -910;

    final PublicQiniuUploadManager manager;
    public String localPath;
    public String remoteKey;
    /**
     * The number of retries allowed for a failed Qiniu upload: 1 for the picture and 0 for the
     * video.
     */
    public int maxRetries;
    /**
     * The quality passed to buildKey.
     */
    public int sessionIndex;
    public int fileType;
    /**
     * The upload token from the session; the object key is remoteKey.
     */
    public String key;
    private int retryCount;
    public boolean uploaded;
    private boolean cancelled;

    public QiniuUploadTask(PublicQiniuUploadManager manager, int fileType, int sessionIndex, String key, long videoId) {
        this.maxRetries = 1;
        this.retryCount = 0;
        this.uploaded = false;
        this.cancelled = false;
        this.manager = manager;
        this.fileType = fileType;
        this.sessionIndex = sessionIndex;
        this.key = key;

        switch (this.fileType) {
            case PublicQiniuUploadManager.TYPE_MP4:
                localPath = MediaFileSystem.getFinalVideoPath(manager.mediaName);
                maxRetries = 0;
                break;
            case PublicQiniuUploadManager.TYPE_PIC:
                localPath = MediaFileSystem.getFilterPicPath(manager.mediaName);
                break;
        }

        this.remoteKey = manager.buildKey(fileType, sessionIndex, videoId);
    }

    @Override
    public boolean isCancelled() {
        return this.cancelled;
    }

    /**
     * Read by Qiniu through isCancelled and by AwsUploadTask before a request is sent; reset()
     * calls it.
     */
    public void cancel() {
        this.cancelled = true;
    }

    @Override
    public void progress(String key, double percent) {
        // Only the video reports progress. percent in 0..1 is scaled to 0..100, e.g. 0.37
        // becomes 37.
        if (this.fileType == 1) {
            manager.sendMessage(PublicQiniuUploadManager.MSG_PROGRESS_UPDATE, this.fileType, (int) (percent * 100));
            return;
        }
    }

    @Override
    public void complete(String key, ResponseInfo info, JSONObject obj) {
        if (!info.isOK()) {
            // The post-increment counts this failure, so the picture gets one retry (0 < 1) and
            // the video none (0 < 0). S3 results, marked by the reqId "aws upload", are never
            // retried here.
            if (this.retryCount++ < this.maxRetries && !info.reqId.equalsIgnoreCase("aws upload")) {
                // Uses the same argument order as uploadQiniu, so remoteKey again reaches Qiniu as
                // the object key.
                manager.putToQiniu(this, this.localPath, this.key, this.remoteKey);
            } else {
                Logger2.error(PublicQiniuUploadManager.LOG_TAG, remoteKey + " upload failed " + info.toString());
                String error = key + " " + info.error;
                // The failure text is the key, then "___", then the key again and the error. For
                // example, key k with error timeout gives "k___k timeout".
                String newKey = key;
                newKey += "___";
                newKey += error;
                manager.sendMessage(PublicQiniuUploadManager.MSG_TOKEN_DIS, PROGRESS_QINIU_UPLOAD_FAIL, 0, newKey);
            }
        } else {
            Logger2.debug(PublicQiniuUploadManager.LOG_TAG, remoteKey + " upload succ " + info.toString());
            Logger2.verbose(PublicQiniuUploadManager.LOG_TAG, "Urls: " + remoteKey);
            // arg1 names the finished file type for onDownloaded.
            manager.sendMessage(PublicQiniuUploadManager.MSG_UPLOAD_FINISH, this.fileType, 0);
        }
    }
}
