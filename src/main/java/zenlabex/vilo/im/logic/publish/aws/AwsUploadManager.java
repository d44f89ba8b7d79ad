package zenlabex.vilo.im.logic.publish.aws;

import com.amazonaws.auth.AnonymousAWSCredentials;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.PutObjectRequest;

import java.util.ArrayList;
import java.util.List;

import re.vilo.framework.log.Logger2;
import re.vilo.framework.utils.async.task.TaskExecutor;

/**
 * Uploads the share video and its cover to S3 for the carrier types that do not use Qiniu. The
 * requests of one share are handed over together (setRequests) and put one after the other by
 * AwsUploadTask; progress and results reach the upload tasks through each request's
 * AwsProgressListener. The S3 endpoint is a placeholder host, and no credentials are built in.
 */
public class AwsUploadManager {
    private static final String TAG = "AwsUploadManager";

    /**
     * Bucket used when the server named no region; debug builds use "overseas-test" instead.
     */
    public static final String defaultBucket = "overseas";

    static final String ENDPOINT = "https://s3.upload.example";

    static List<PutObjectRequest> requests = new ArrayList<>();

    private static AwsUploadManager instance;

    private final AmazonS3Client client;

    private AwsUploadManager() {
        client = new AmazonS3Client(new AnonymousAWSCredentials());
        client.setEndpoint(ENDPOINT);
    }

    public static synchronized AwsUploadManager getInstance() {
        if (instance == null) {
            instance = new AwsUploadManager();
        }
        return instance;
    }

    public static synchronized void setRequests(List<PutObjectRequest> putObjectRequests) {
        requests = new ArrayList<>(putObjectRequests);
    }

    /**
     * Starts putting the requests set last, in the background; name only labels the job.
     */
    public static void startUpload(String name) {
        Logger2.info(TAG, "start aws upload: " + name + ", files: " + requests.size());
        TaskExecutor.execute(new AwsUploadTask(), "aws upload " + name);
    }

    /**
     * Puts one file; blocks until S3 answers. Failures are thrown to the caller.
     */
    public void upload(PutObjectRequest request) {
        client.putObject(request);
    }
}
