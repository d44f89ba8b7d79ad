/*
 * Runs the queued S3 put requests in order on a background task and skips any request whose task
 * has been cancelled. Each request's listener must be an AwsProgressListener, as uploadAws sets
 * it. If a request throws, the loop stops, so later requests are never sent, and a 404 failure
 * goes to the completion handler of the last listener read.
 */
package zenlabex.vilo.im.logic.publish.aws;

import com.amazonaws.services.s3.model.PutObjectRequest;
import com.qiniu.android.http.ResponseInfo;

import java.util.List;

import re.vilo.framework.log.Logger2;
import re.vilo.framework.utils.async.task.AsyncTask2;

final class AwsUploadTask extends AsyncTask2 {

    // The requests set last when this upload started; a later upload's setRequests doesn't change them.
    private final List<PutObjectRequest> requests = AwsUploadManager.requests;

    @Override
    protected void runTask() {

        AwsProgressListener QiniuProgressHandler = null;
        try {
            for (int i = 0; i < requests.size(); i++) {
                Logger2.verbose(tag, "qiniu: " + requests.get(i).getKey());
                QiniuProgressHandler = (AwsProgressListener) requests.get(i).getGeneralProgressListener();
                // The cancellation signal is the QiniuUploadTask, so cancelling that task in
                // reset() keeps a request that has not started from being sent.
                if(QiniuProgressHandler.cancellationSignal.isCancelled()){
                    continue;
                }
                AwsUploadManager.getInstance().upload(requests.get(i));
            }
        } catch (Exception e) {
            Logger2.logException(tag, e);
            ResponseInfo info = new ResponseInfo(null, 404, "aws upload", "","", "", "", "", -1, 0.0, 0, e.getMessage());
            QiniuProgressHandler.completionHandler.complete(QiniuProgressHandler.key, info, null);
        }
    }

}
