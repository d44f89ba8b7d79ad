/*
 * Drives one upload of a generated image through a message loop, moving between the idle, prepare,
 * upload, finished and cancelled states. A caller runs startUpload and then begin. begin posts
 * REQUEST_TOKEN_SUCC, whose handler creates an UploadSession2, gets tokens and dispatches the file
 * to Qiniu or AwsUploadManager according to uploadMode. Each file's FileUploadCallback reports
 * back by message. When index 2 is done, the statistics event is sent and REQUEST_UPLOAD_TOKEN
 * leads through session.reportSuccess to UPLOAD_FINISHED. Finishing or an error calls resetState,
 * which stops the loop, cancels the callbacks when both are held, clears them and returns to idle.
 */
package zenlabex.vilo.im.logic.publish.qiniu;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Message;
import android.util.SparseArray;

import com.amazonaws.services.s3.model.PutObjectRequest;
import com.qiniu.android.common.Zone;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import java.io.File;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import caldaren.vilo.core.app.AppConfig;
import caldaren.vilo.im.util.CommonUtil;
import zenlabex.vilo.im.logic.publish.aws.AwsProgressListener;
import zenlabex.vilo.im.logic.publish.aws.AwsUploadManager;
import zenlabex.vilo.im.statistics.yoyo.YoYoAgent;
import re.vilo.framework.log.Logger2;
import re.vilo.framework.utils.BaseMessageLoop;
import re.vilo.framework.utils.BitmapUtil;
import re.vilo.framework.utils.SystemInfoUtils;
import re.vilo.framework.utils.thread.job.BackgroundExecutor;

public class QiniuUploadTask2 extends BaseMessageLoop {
    /**
     * 0:qiniu 1:aws us 2:aws sg 3:aws custom, -1: aws auto
     */
    int uploadMode = 0;
    /**
     * Selects which event reportStatistics sends; the string fields on this line fill that event's
     * pairs.
     */
    public int statType = 0;
    public String shareChannel = "", group = "", stickerId = "", square = "", country = "";
    // Handler_const
    static final int UPLOAD_ERROR = 1;
    private static final int REQUEST_UPLOAD_TOKEN = 2;
    private static final int REQUEST_TOKEN_SUCC = 3;
    static final int UPLOAD_FINISHED = 4;
    private static final int UPLOAD_CANCELED = 5;
    private static final int UPLOAD_RETRY_FAILED = 6;
    static final int UPLOAD_PROGRESS_UPDATE = 7;
    public static final int SINGLE_FILE_FINISHED = 8;

    /**
     * Maps file index to extension: 1 is .mp4 and 2 is .jpg. buildObjectKey falls back to
     * "unknowKey" for any other index.
     */
    private SparseArray<String> keyNames = new SparseArray<String>();

    private int state;
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARE = 1;
    private static final int STATE_UPLOAD = 2;
    private static final int STATE_CANCELED = 4;
    private static final int STATE_FINISHED = 5;

    /**
     * Replaced by each prepareUpload; null until the first one.
     */
    private UploadSession2 session;
    QiniuServerHelper serverHelper;
    /**
     * Path of the image to upload. startUpload sets it, the index-2 callback reads it, and
     * resetState clears it to "".
     */
    String fileKey;

    QiniuUploadTask2(Context context, String name) {
        super(context, name);

        state = STATE_IDLE;
        serverHelper = new QiniuServerHelper();
        keyNames.put(1, ".mp4");
        keyNames.put(2, ".jpg");
    }

    @Override
    protected boolean handleMessage(Message msg) {
        // Progress messages are left out of the log; the SDK's progress handler can post them
        // repeatedly for a single file.
        if (msg.what != UPLOAD_PROGRESS_UPDATE) {
            Logger2.verbose("PublicUploadTaskManager_UploadFileToQiniuManagerWithStatistics", "recvHandleMessage msg.what:"
                    + msg.what + "  CurrentState: " + state);
        }
        switch (msg.what) {
            case UPLOAD_ERROR:
                // -1 marks the error only briefly, because resetState sets state back to
                // STATE_IDLE.
                state = -1;
                // Joins the error code and the message text and cuts the result to 300 characters.
                String errorInfo = "" + msg.arg1 + " " + msg.obj;
                if (errorInfo.length() > 300) {
                    errorInfo = errorInfo.substring(0, 300);
                }
                resetState();
                break;
            case UPLOAD_CANCELED:
                state = STATE_CANCELED;
                resetState();
                break;
            case REQUEST_UPLOAD_TOKEN:
                // Posted by onFileUploaded once the image is done. requestUploadToken sends no
                // request here; it goes to reportSuccess, which posts UPLOAD_FINISHED.
                state = STATE_UPLOAD;
                requestUploadToken();
                break;
            // This is what begin sends. prepareUpload fetches the tokens and then starts the
            // upload.
            case REQUEST_TOKEN_SUCC:
                state = STATE_PREPARE;
                prepareUpload();
                break;
            case UPLOAD_FINISHED:
                state = STATE_FINISHED;
                resetState();
                break;
            case UPLOAD_PROGRESS_UPDATE:
                // Only index 1 yields a value, capped at 99; any other index gives -1.
                int progress = clampProgress(msg.arg1, msg.arg2);
                if (progress > 0) {
                }
                break;
            case UPLOAD_RETRY_FAILED:
                // Moves back to prepare without starting another attempt.
                state = STATE_PREPARE;
                break;
            case SINGLE_FILE_FINISHED:
                onFileUploaded(msg.arg1);
                break;
            default:
                break;
        }

        return false;
    }

    /**
     * Reads session.uploadTasks, so it needs a session. The finish path, the error path and
     * prepareUpload's exception branch all run after prepareUpload has created one.
     */
    private void resetState() {
        stop();
        // Cancels only when both callbacks, at keys 1 and 2, are present; with fewer, the map is
        // just cleared.
        for (int i = 1; i <= 2 && session.uploadTasks.size() == 2; i++) {
            session.uploadTasks.get(i).cancel();
        }
        session.uploadTasks.clear();
        state = STATE_IDLE;
        // Clearing fileKey means the next upload needs another startUpload.
        fileKey = "";
    }

    /**
     * Accepted only from STATE_IDLE; otherwise returns false. It forces mode 2 and server
     * "zenlabex-sg", whatever selectUploadServer would pick. Call it before begin, because
     * FileUploadCallback reads fileKey as the file path.
     */
    public boolean startUpload(String key) {
        boolean success = false;
        if (state == STATE_IDLE) {
            // Starts the message loop so that the message begin posts is handled.
            start();
            uploadMode = 2;
            QiniuServerHelper.uploadServer = "zenlabex-sg"; // 手动切换区域
            fileKey = key;
            success = true;
        } else {
            Logger2.error("PublicUploadTaskManager_UploadFileToQiniuManagerWithStatistics", "was upload, mCurrentState:" + state);
        }

        return success;
    }

    /**
     * 开始上传文件
     *
     */
    public void begin() {
        Logger2.verbose("PublicUploadTaskManager_UploadFileToQiniuManagerWithStatistics", "begin() ");

        // Outside idle the call does nothing. startUpload leaves state at idle, so a begin that
        // follows it proceeds.
        if (state == STATE_IDLE) {
            sendEmptyMessage(REQUEST_TOKEN_SUCC);
        }
    }

    /**
     * Returns true once the file is dispatched, and false if the tokens could not be obtained or
     * an exception was thrown.
     */
    private boolean prepareUpload() {
        boolean success = false;

        try {
            // Each attempt gets a new session. On token failure the session has already posted
            // UPLOAD_ERROR. An exception is logged and the state is reset here, so a later
            // startUpload is accepted.
            session = new UploadSession2(this);

            if (!session.fetchUploadTokens()) {
                Logger2.error("PublicUploadTaskManager_UploadFileToQiniuManagerWithStatistics", "getQinniuUploadToken error");
                success = false;
            } else {
                // Passing videoMode 0 makes buildObjectKey produce keys of the form
                // video/<deviceId>/<videoId><ext>.
                dispatchUpload(session.uploadTasks, 0, session.uploadTokens, session.videoId);
                success = true;
            }
        } catch (Exception e) {
            Logger2.logException("PublicUploadTaskManager_UploadFileToQiniuManagerWithStatistics", e);
            success = false;
            if (session != null) {
                // resetState reads the session; when none exists, only the loop is stopped and the
                // state reset.
                resetState();
            } else {
                stop();
                state = STATE_IDLE;
            }
        }

        return success;
    }

    private void dispatchUpload(SparseArray<FileUploadCallback> uploadTasks, int videoMode,
                                SparseArray<String> tokens, long videoId) {
        // -1 uses AwsUploadManager.defaultBucket, and 1 to 3 use the shared uploadServer. Any other
        // mode uploads nothing.
        switch (uploadMode) {
            case -1:
                // Mode -1 takes the bucket from AwsUploadManager.defaultBucket instead of
                // uploadServer.
                uploadViaAws(uploadTasks, videoMode, tokens, videoId, AwsUploadManager.defaultBucket);
                break;
            case 0:
                uploadViaQiniu(uploadTasks, videoMode, tokens, videoId);
                break;
            case 1:
            case 2:
            case 3:
                uploadViaAws(uploadTasks, videoMode, tokens, videoId, QiniuServerHelper.uploadServer);
                break;
            default:
                break;
        }
    }

    private void uploadViaQiniu(SparseArray<FileUploadCallback> uploadTasks, int videoMode,
                                SparseArray<String> tokens, long videoId) {
        // Builds callbacks for indexes 1 and 2 with their tokens, but only index 2 is sent through
        // uploadFile; index 1 has no file path.
        uploadTasks.clear();
        for (int i = 1; i <= 2; i++) {
            Logger2.verbose("PublicUploadTaskManager_UploadFileToQiniuManagerWithStatistics", "uploadFilesToQiniuServer index:  " + i);
            FileUploadCallback cb = new FileUploadCallback(this, i, videoMode, tokens.get(i), videoId);
            uploadTasks.put(i, cb);
            if (i != 1) {
                uploadFile(cb, cb.filePath, cb.token, cb.url);
            }
        }

    }

    private void uploadViaAws(SparseArray<FileUploadCallback> uploadTasks, int videoMode,
                              SparseArray<String> tokens, long videoId, String server) {
        // Clears earlier callbacks, then queues one PutObjectRequest for index 2 under the given
        // server, or under overseas-test in debug builds. An AwsProgressListener routes progress,
        // completion and cancellation to the callback. The batch is handed to AwsUploadManager and
        // started.
        uploadTasks.clear();
        ArrayList<PutObjectRequest> batch = new ArrayList<PutObjectRequest>();
        for (int i = 1; i <= 2; i++) {
            FileUploadCallback cb = new FileUploadCallback(this, i, videoMode, tokens.get(i), videoId);
            uploadTasks.put(i, cb);
            if (i != 1) {
                String region = server;
                if (AppConfig.debugFlagL) {
                    region = "overseas-test";
                }
                PutObjectRequest request = new PutObjectRequest(region, cb.url,
                        new File(cb.filePath));
                AwsProgressListener progressListener = new AwsProgressListener();
                progressListener.init(cb, cb, cb, cb.url);
                progressListener.filePath = cb.filePath;
                progressListener.fileSize = new File(cb.filePath).length();
                request.setGeneralProgressListener(progressListener);
                batch.add(request);
            }
        }
        AwsUploadManager.setRequests(batch);
        AwsUploadManager.startUpload("aws");
    }

    /**
     * For mode 0, index 2 with videoId 123 gives video/<deviceId>/123.jpg.
     */
    String buildObjectKey(int index, int videoMode, long videoId) {
        String key = "";
        String ext = keyNames.get(index, "unknowKey");
        if (videoMode == 0) {
            key = "video/" + CommonUtil.getDeviceId() + "/" + videoId + ext;
        } else {
            StringBuffer sb = new StringBuffer(ext);
            int insertPos = ext.indexOf(".");
            sb.insert(insertPos, "-" + videoMode);
        }

        Logger2.verbose("PublicUploadTaskManager_UploadFileToQiniuManagerWithStatistics", "key: " + key);
        return key;
    }

    /**
     * Sends no request. It calls session.reportSuccess, which posts UPLOAD_FINISHED with the
     * videoId.
     */
    private void requestUploadToken() {
        session.reportSuccess();
    }



    /**
     * Marks the callback at index as finished, then checks only index 2, the one file that
     * uploadViaQiniu and uploadViaAws send. If index 2 is done, the statistics event goes out with
     * its object key and REQUEST_UPLOAD_TOKEN is posted. A finish for index 1 alone leaves
     * isFinished false.
     */
    private void onFileUploaded(int index) {
        boolean isFinished = true;

        SparseArray<FileUploadCallback> uploadTasks = session.uploadTasks;
        uploadTasks.get(index).finished = true;

        // 只有图片（索引2）会被上传
        for (int i = 2; i <= 2; i++) {
            if (i == 2 && uploadTasks.get(i).finished) {
                reportStatistics(uploadTasks.get(i).url);
            }
            if (!(uploadTasks.get(i).finished)) {
                isFinished = false;
                break;
            }
        }

        if (isFinished) {
            sendEmptyMessage(REQUEST_UPLOAD_TOKEN);
        }
    }

    /**
     * Index 1 progress is capped at 99, so 100 becomes 99 and only the finish message reports
     * completion; any other index returns -1.
     */
    private int clampProgress(int index, int progress) {
        if (1 == index) {
            progress = progress >= 99 ? 99 : progress;
        } else {
            progress = -1;
        }
        return progress;
    }

    /**
     * Each call builds a new UploadManager with 256 KB chunks, chunked upload for files above 512
     * KB, 15 s connect and 60 s response timeouts, and up to 6 retries in zone0. cb serves as
     * completion handler, progress handler and cancellation signal. FileUploadCallback's retry
     * path calls back into this method.
     */
    public void uploadFile(FileUploadCallback cb, String filepath, String token, String url) {

        Configuration cfg = new Configuration.Builder()
                .chunkSize(256 * 1024)
                .putThreshhold(512 * 1024) // 大于此值走分块上传，单位Byte
                .connectTimeout(15) // 单位秒
                .responseTimeout(60) // 单位秒
                .retryMax(6).zone(Zone.zone0).build();
        UploadManager uploadManager = new UploadManager(cfg);

        File file = new File(filepath);
        uploadManager.put(file, url, token, cb,
                new UploadOptions(null, null, false, cb, cb));

    }

    /**
     * Sends one event per listed statType, each with its own fields plus country and the object
     * key as url. Any other statType sends nothing.
     */
    private void reportStatistics(String shortUrl) {
        switch (statType) {
            case 21213:
                YoYoAgent.sendEventWithPairs(statType,
                        "share_channel", shareChannel,
                        "stickerid", stickerId,
                        "group", group,
                        "country", country,
                        "url", shortUrl);
                break;
            case 21303:
                YoYoAgent.sendEventWithPairs(statType,
                        "country", country,
                        "url", shortUrl);
                break;
            case 21404:
                YoYoAgent.sendEventWithPairs(statType,
                        "country", country,
                        "url", shortUrl);
                break;
            case 21413:
                YoYoAgent.sendEventWithPairs(statType,
                        "share_channel", shareChannel,
                        "stickerid", stickerId,
                        "group", group,
                        "country", country,
                        "url", shortUrl);
                break;
            case 21414:
                YoYoAgent.sendEventWithPairs(statType,
                        "square", square,
                        "country", country,
                        "url", shortUrl);
                break;
            case 21417:
                YoYoAgent.sendEventWithPairs(statType,
                        "stickerid", stickerId,
                        "group", group,
                        "country", country,
                        "url", shortUrl);
                break;
            default:
                break;
        }
    }

    /**
     * 获取当前的时间戳，作为video-id使用 yyyyMMddHHmmssSSS转换为long
     */
    public static synchronized long currentTimestampKey() {
        try {
            Thread.sleep(1);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        SimpleDateFormat sdf = new SimpleDateFormat(
                "yyyyMMddHHmmssSSS", Locale.CHINA);
        String timestamp = sdf.format(new Date(System.currentTimeMillis()));
        long videoId = SystemInfoUtils.parseTimestamp(timestamp);
        return videoId;
    }

    // 异步缩放图片并上传，完成后上报统计事件
    public static void sendPipStatistics(int statType, String shareChannel, String stickerId,
                                         String group, String fileSavePath,
                                         String square, String countryCode) {
        // Decodes the saved file as RGB_565 with the 100 by 100 size arguments before passing the
        // bitmap on.
        Bitmap bitmap = BitmapUtil.decodeFileOptimized(fileSavePath, Bitmap.Config.RGB_565, 100, 100);
        sendPipStatisticsWithBitmap(statType,
                shareChannel, stickerId, group, bitmap, square, countryCode);
    }

    public static void sendPipStatisticsWithBitmap(int statType, String shareChannel, String stickerId,
                                                   String group, Bitmap bitmap,
                                                   String square, String countryCode) {
        // The job scales, saves and uploads on a background thread. group is passed before
        // stickerId to match StatisticsUploadJob's constructor order.
        BackgroundExecutor.execute(
                new StatisticsUploadJob(statType,
                        shareChannel, group, stickerId,
                        square, countryCode, bitmap),
                "sendPIPStatisticsEvent Job_" + statType);
    }

}
