/*
 * Tracks one file of an upload task and receives the upload SDK's completion, progress and
 * cancellation callbacks for it, reporting each result to the owning QiniuUploadTask2 as a
 * message. A failed upload is sent again through owner.uploadFile until the retry limit is used
 * up; after that an UPLOAD_ERROR goes to the owner. A successful upload posts SINGLE_FILE_FINISHED
 * with the file index. Only index 1 forwards progress, and cancel sets a flag that the SDK polls
 * through isCancelled.
 */
package zenlabex.vilo.im.logic.publish.qiniu;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;

import org.json.JSONObject;

import re.vilo.framework.log.Logger2;

public class FileUploadCallback implements UpCompletionHandler, UpCancellationSignal, UpProgressHandler {
    final QiniuUploadTask2 owner;

    /**
     * Retries allowed after the first failure: 1 by default, 0 for index 1.
     */
    public int maxRetries;
    private int retryCount;
    public boolean finished;
    private boolean cancelled;

    public int index;
    public int mode;
    public String url;
    public String token;

    public String filePath;

    /**
     * Index 1 gets no retries and no file path. Index 2 takes owner.fileKey as its path, so
     * startUpload must set fileKey before the callbacks are built. url is the object key built
     * from index, mode and videoId.
     */
    public FileUploadCallback(QiniuUploadTask2 owner, int index, int mode, String token, long videoId) {
        this.owner = owner;
        this.maxRetries = 1;
        this.retryCount = 0;
        this.finished = false;
        this.cancelled = false;
        this.index = index;
        this.mode = mode;
        this.token = token;
        switch (this.index) {
            case 1:
                this.maxRetries = 0;
                break;
            case 2:
                this.filePath = owner.fileKey;
                break;
            default:
                break;
        }

        this.url = owner.buildObjectKey(this.index, this.mode, videoId);
    }

    public void cancel() {
        this.cancelled = true;
    }

    @Override
    public void complete(String key, ResponseInfo info, JSONObject response) {
        if (info.isOK()) {
            Logger2.debug("PublicUploadTaskManager_UploadFileToQiniuManagerWithStatistics", this.url + " upload succ " + info.toString());
            Logger2.verbose("PublicUploadTaskManager_UploadFileToQiniuManagerWithStatistics", "Urls: " + this.url);

            owner.sendMessage(QiniuUploadTask2.SINGLE_FILE_FINISHED, index, 0);
        } else {
            // retryCount is compared before it is incremented. With maxRetries 1, the first
            // failure sees 0 < 1 and uploads again; the second sees 1 < 1 and reports the error. A
            // reqId of "aws upload" skips the retry.
            if (retryCount++ < maxRetries && !info.reqId.equalsIgnoreCase("aws upload")) {
                owner.uploadFile(this, filePath, this.token, this.url);
            } else {
                Logger2.error("PublicUploadTaskManager_UploadFileToQiniuManagerWithStatistics", this.url + " upload failed " + info.toString());
                String errorDescription = key + " " + info.error;
                // Sends -910 as arg1 and the key joined to the description as obj; the owner cuts
                // that text to 300 characters.
                owner.sendMessage(QiniuUploadTask2.UPLOAD_ERROR, -910, 0, key + "___" + errorDescription);
            }
        }
    }

    @Override
    public boolean isCancelled() {
        return this.cancelled;
    }

    @Override
    public void progress(String key, double percent) {
        if (1 == this.index) {
            // percent is scaled to 0..100 and truncated, so 0.456 becomes 45.
            owner.sendMessage(QiniuUploadTask2.UPLOAD_PROGRESS_UPDATE,
                    this.index, (int) (100 * percent));
        }
    }

}
