/*
 * Adapts S3 SDK progress events to the Qiniu callback interfaces, so one QiniuUploadTask can drive
 * either upload backend. Each event adds its byte count to a running total. Code 4 and code 8
 * become a success or a failure call on the completion handler, and codes with no case of their
 * own turn the total into a fraction for the progress handler. init() must run before the request
 * starts, and fileSize must be set before progress is reported.
 */
package zenlabex.vilo.im.logic.publish.aws;

import com.amazonaws.event.ProgressEvent;
import com.amazonaws.event.ProgressListener;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;

import re.vilo.framework.log.Logger2;

public class AwsProgressListener implements ProgressListener {

    protected final String TAG = "AwsProgressListener";
    public UpProgressHandler progressHandler;
    public UpCancellationSignal cancellationSignal;
    public UpCompletionHandler completionHandler;
    public String key;
    public String filePath;
    /**
     * Set by uploadAws from File.length() and used as the divisor in the progress fraction.
     */
    public double fileSize;
    private long bytesTransferred;

    /**
     * Zeroes the byte total as well as storing the handlers; remoteKey is the key passed back in
     * every handler call.
     */
    public void init(UpProgressHandler progressHandler, UpCancellationSignal cancellationSignal, UpCompletionHandler completionHandler, String remoteKey) {
        this.progressHandler = progressHandler;
        this.cancellationSignal = cancellationSignal;
        this.completionHandler = completionHandler;
        key = remoteKey;
        bytesTransferred = 0;
    }

    @Override
    public void progressChanged(ProgressEvent progressEvent) {
        // Added before the switch, so bytes from every event count, including events whose code
        // has its own case.
        bytesTransferred += progressEvent.getBytesTransferred();
        switch (progressEvent.getEventCode()) {
            case 1:
                Logger2.verbose(TAG, "PREPARING_EVENT_CODE");
                break;
            case 2:
                Logger2.verbose(TAG, "STARTED_EVENT_CODE");
                break;
            // The reqId "aws upload" lets QiniuUploadTask.complete tell this response from a Qiniu
            // one, and status 200 marks it as a success.
            case 4: {
                ResponseInfo info = new ResponseInfo(null, 200, "aws upload", "","", "", "", "", -1, 0.0, 0, null);
                completionHandler.complete(key, info, null);
                break;
            }
            case 8: {
                Logger2.error(TAG, "FAILED_EVENT_CODE, aws upload failed by morgan");
                // A non-200 status sends QiniuUploadTask.complete into its failure branch, and the
                // "aws upload" reqId stops it from retrying through Qiniu.
                ResponseInfo info = new ResponseInfo(null, 404, "aws upload", "","", "", "", "", -1, 0.0, 0, "aws upload failed by morgan");
                completionHandler.complete(key, info, null);
                break;
            }
            case 16:
                Logger2.verbose(TAG, "CANCELED_EVENT_CODE");
                break;
            case 32:
                Logger2.verbose(TAG, "RESET_EVENT_CODE");
                break;
            case 1024:
                Logger2.verbose(TAG, "PART_STARTED_EVENT_CODE");
                break;
            case 2048:
                Logger2.verbose(TAG, "PART_COMPLETED_EVENT_CODE");
                break;
            case 4096:
                Logger2.error(TAG, "PART_FAILED_EVENT_CODE");
                break;
            default:
                // Progress is reported only while the total is within the file size. For example,
                // 250 of 1000 bytes gives 0.25, which QiniuUploadTask scales to 25.
                if (bytesTransferred <= fileSize) {
                    double res = bytesTransferred / fileSize;
                    Logger2.verbose(TAG, "qiniu key:" + key + "   AwsProgressListener percent: " + res);
                    progressHandler.progress(key, res);
                }
        }
    }
}
