/*
 * The upload steps run as messages handled on this loop. begin() posts MSG_START_UPLOAD, and its
 * handler builds an UploadSession, fetches tokens and starts one QiniuUploadTask per file type
 * through Qiniu or S3, depending on region. Task callbacks post MSG_PROGRESS_UPDATE,
 * MSG_UPLOAD_FINISH or MSG_TOKEN_DIS. Once both files finish, MSG_BEGIN publishes the video and
 * MSG_UPLOAD_DONE posts the success event. Success and failure both end in reset(), which stops
 * the loop and clears the session's tasks.
 */
package zenlabex.vilo.im.logic.publish.qiniu;

import android.content.Context;
import android.os.Message;
import android.util.SparseArray;

import caldaren.vilo.core.app.AppConfig;
import caldaren.vilo.im.takevideomodule.model.ShareVideoInfo;
import caldaren.vilo.im.tietiedatamodule.db.bean.TieTieItem2;
import caldaren.vilo.im.util.CommonUtil;

import com.amazonaws.services.s3.model.PutObjectRequest;
import com.qiniu.android.common.Zone;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import java.io.File;
import java.sql.Date;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import zenlabex.vilo.im.config.ServerConfig;
import zenlabex.vilo.im.statistics.yoyo.YoYoAgent;
import zenlabex.vilo.im.logic.edit.EditLiveLogic;
import zenlabex.vilo.im.logic.publish.aws.AwsProgressListener;
import zenlabex.vilo.im.logic.publish.aws.AwsUploadManager;

import re.vilo.framework.event.EventDispatcher;
import re.vilo.framework.log.Logger2;
import re.vilo.framework.utils.BaseMessageLoop;
import re.vilo.framework.utils.SystemInfoUtils;

/**
 * Message-loop state machine that runs one publish at a time: prepare(), begin(), token fetch,
 * upload of video and picture by region, then a done or failure event.
 */
public class PublicQiniuUploadManager extends BaseMessageLoop {

    /**
     * Also serves as the loop's name when the shared instance is created.
     */
    static final String LOG_TAG = "PublicUploadTaskManager_PublicQiniuUploadManager";

    /**
     * The shared instance is created when UploadManagerHolder is first loaded.
     */
    public static PublicQiniuUploadManager getInstance(){
        return UploadManagerHolder.INSTANCE;
    }
    /**
     * Registers the file extension for each type; buildKey appends it to the key.
     */
    PublicQiniuUploadManager(Context context, String name) {
        super(context, name);
        manager_fileExtensions.put(TYPE_MP4, ".mp4");
        manager_fileExtensions.put(TYPE_PIC, ".jpg");
    }

    /*video uploads resourceKey*/
    static final int TYPE_MP4 = 1;
    /**
     * Loops run from TYPE_MP4 to TYPE_PIC, so the two types must stay consecutive integers.
     */
    static final int TYPE_PIC = 2;
    /**
     * The carrier type copied in prepare(). It picks the backend in dispatchUpload, the token
     * source in UploadSession.fetchToken and the code returned by getRegionCode.
     */
    int region = 0;

    private ShareVideoInfo shareVideoInfo = null;

    /**
     * Cleared by begin() and reset(). While it is true, publishIfNotAborted skips publishing.
     */
    private boolean isAborted = false;

    /**
     * Passed to the token request in UploadSession.fetchToken.
     */
    QiniuServerHelper requestInfo = new QiniuServerHelper();
    private SparseArray<String> manager_fileExtensions = new SparseArray<>();

    private static final int STATE_FAILED = -1;
    private static final int STATE_IDLE = 0;
    private static final int STATE_REQUESING_TOKEN = 1;
    private static final int STATE_UPLOADING = 2;
    private static final int STATE_RESETTING = 4;
    private static final int STATE_DONE = 5;
    /**
     * prepare() and begin() proceed only from STATE_IDLE. reset() always returns the state here.
     */
    private int currentState = STATE_IDLE;

    /**
     * The non-private message codes are posted by UploadSession and QiniuUploadTask.
     */
    static final int MSG_TOKEN_DIS = 1;
    private static final int MSG_BEGIN = 2;
    private static final int MSG_START_UPLOAD = 3;
    static final int MSG_UPLOAD_DONE = 4;
    private static final int MSG_RESET = 5;
    private static final int MSG_PROGRESS_DONE = 6;
    static final int MSG_PROGRESS_UPDATE = 7;
    static final int MSG_UPLOAD_FINISH = 8;

    /**
     * Event ids passed to YoYoAgent.
     */
    private static final int PROGRESS_QINIU = 21063;
    private static final int PROGRESS_PUBLISH_OVER = 21215;
    private static final int PROGRESS_TOKEN_DISPATCH_ERROR = 21216;

    /**
     * Set in prepare(). QiniuUploadTask reads it to find the local video and picture files, so it
     * must be set before any task is built.
     */
    String mediaName;
    /**
     * Replaced on each token request, and reset() reads its task list.
     */
    UploadSession uploadSession;


    @Override
    protected boolean handleMessage(Message msg) {
        // Progress updates stay out of the verbose log because they arrive repeatedly during an
        // upload.
        if (msg.what != MSG_PROGRESS_UPDATE) {
            Logger2.verbose(LOG_TAG, "recvHandleMessage msg.what:" + msg.what + "  CurrentState: " + currentState);
        }
        switch (msg.what) {
            case MSG_TOKEN_DIS: {
                currentState = STATE_FAILED;
                // Joins the failure code and text, then caps the result at 300 characters. For
                // example, arg1 -910 and obj "k___k timeout" give "-910 k___k timeout".
                String errorString = msg.arg1 + " " + msg.obj;
                if (errorString.length() > 300) {
                    errorString = errorString.substring(0, 300);
                }
                // The video id is 0 when no session exists yet.
                YoYoAgent.sendEventWithPairs(PROGRESS_TOKEN_DISPATCH_ERROR, "vid", new
                                StringBuilder().append((uploadSession != null) ? uploadSession.videoId : 0).append("")
                                .toString(), "msg", errorString);
                // An error event carries progress 100, the same value the success event uses.
                EventDispatcher.post(new UploadProgressEvent(errorString, true, false, 100, mediaName));
                reset();
                break;
            }
            // Sent by onDownloaded once both files are uploaded.
            case MSG_BEGIN: {
                currentState = STATE_UPLOADING;
                publishIfNotAborted();
                break;
            }
            case MSG_START_UPLOAD: {
                currentState = STATE_REQUESING_TOKEN;
                // The token fetch runs on this loop's thread, so other messages wait until it
                // returns.
                requestUploadToken();
                break;
            }
            case MSG_UPLOAD_DONE: {
                currentState = STATE_DONE;
                reportEvent(PROGRESS_PUBLISH_OVER, (uploadSession != null) ? uploadSession.videoId : 0);
                UploadProgressEvent uploadProgressEvent = new UploadProgressEvent("success", false, false, 100,
                        mediaName);
                // msg.obj is the Long video id that UploadSession.publishVideo posted.
                uploadProgressEvent.setVideoId((Long) msg.obj);
                EventDispatcher.post(uploadProgressEvent);
                reset();
                break;
            }
            case MSG_RESET: {
                currentState = STATE_RESETTING;
                reset();
                break;
            }
            case MSG_PROGRESS_DONE:
                currentState = STATE_REQUESING_TOKEN;
                break;
            case MSG_PROGRESS_UPDATE:
                // arg1 is the file type and arg2 the percent. A non-video type gives -1 and 0%
                // gives 0, so neither posts an event.
                int progress = clampProgress(msg.arg1, msg.arg2);
                if (progress > 0) {
                    EventDispatcher.post(new UploadProgressEvent((msg.arg1 + " " + msg.obj), false, false,
                            progress, mediaName));
                }
                break;
            case MSG_UPLOAD_FINISH:
                // arg1 is the file type that finished.
                onDownloaded(msg.arg1);
                break;
        }
        return false;
    }

    /**
     * Sends nothing unless the edit logic has a valid selected item.
     */
    public static void reportEvent(int progressDispatchOver, long mVid) {
        TieTieItem2 nowItem = EditLiveLogic.getInstance().getSelectedItem();
        if (CommonUtil.isValid(nowItem)) {
            YoYoAgent.sendEventWithPairs(progressDispatchOver, "vid", "" + mVid, "country", "" + AppConfig.getCountry(), "stickerid", "" + nowItem.getItem_id(), "group", "" + nowItem.getGroup_id());
        }
    }

    /**
     * Needs uploadSession to exist, since it reads the session's task list.
     */
    private void reset() {
        // Paired with start() in prepare().
        stop();
        for (int i = TYPE_MP4; i <= TYPE_PIC; i++) {
            // Tasks are cancelled only when both are present. The SparseArray is keyed by type, so
            // get(1) and get(2) return the two tasks.
            if (uploadSession.tasks.size() == 2) {
                uploadSession.tasks.get(i).cancel();
            }
        }
        uploadSession.tasks.clear();
        shareVideoInfo = null;
        mediaName = "";

        isAborted = false;
        currentState = STATE_IDLE;
    }

    /**
     * Returns false and changes nothing while an upload is running. Otherwise it starts the loop
     * and takes the region and media name for the coming upload. It must precede begin(), which
     * reads shareVideoInfo.
     */
    public boolean prepare(ShareVideoInfo shareInfo) {
        if (currentState != STATE_IDLE) {
            Logger2.error(LOG_TAG, "was upload, mCurrentState:" + currentState);
            return false;
        }
        start();
        region = ServerConfig.getCarrierType();
        shareVideoInfo = shareInfo;
        mediaName = shareVideoInfo.getMediaName();
        return true;
    }

    public void begin() {
        Logger2.verbose(LOG_TAG, "begin() mShareVideoInfo vid: " + shareVideoInfo.getVid());
        // The state is still STATE_IDLE after prepare(); it changes only once MSG_START_UPLOAD is
        // handled.
        if (currentState != STATE_IDLE) {
            return;
        }
        isAborted = false;
        sendEmptyMessage(MSG_START_UPLOAD);
    }

    /**
     * Returns false when the token fetch fails, in which case fetchToken has already posted
     * MSG_TOKEN_DIS. An exception is only logged, and no failure message is posted.
     */
    private boolean
    requestUploadToken() {
        try {
            // A new session is made on each run, so tokens and tasks from an earlier upload are
            // not reused.
            uploadSession = new UploadSession(this);

            YoYoAgent.sendEventWithPairs(PROGRESS_QINIU, "publish_qiniu", "getQinniuUploadToken start");
            if (!uploadSession.fetchToken()) {
                Logger2.error(LOG_TAG, "getQinniuUploadToken error");
                return false;
            }
            YoYoAgent.sendEventWithPairs(PROGRESS_QINIU, "publish_qiniu", "getQinniuUploadToken over");
            // Quality 0 selects the plain video/country/id keys in buildKey.
            dispatchUpload(uploadSession.tasks, 0, uploadSession.tokens, uploadSession.videoId);
            return true;
        } catch (Exception e) {
            Logger2.logException(LOG_TAG, e);
        }
        return false;
    }

    private void dispatchUpload(SparseArray<QiniuUploadTask> tasks, int quality,
                                SparseArray<String> tokens, long vid) {
        // Region 0 goes to Qiniu, regions 1 to 3 go to S3 in the uploadServer bucket, and -1 goes
        // to S3 in the default bucket. Any other value starts no upload and posts no message,
        // which leaves the state at STATE_REQUESING_TOKEN.
        switch (region) {
            case 0:
                uploadQiniu(tasks, quality, tokens, vid);
                break;
            /*us , sg*/
            case 1:
            case 2:
            case 3:
                uploadAws(tasks, quality, tokens, vid, QiniuServerHelper.uploadServer);
                break;
            case -1:
                uploadAws(tasks, quality, tokens, vid, AwsUploadManager.defaultBucket);
                break;
            default:
                break;
        }
    }

    private void uploadQiniu(SparseArray<QiniuUploadTask> tasks, int quality,
                             SparseArray<String> tokens, long vid) {
        tasks.clear();
        for (int i = TYPE_MP4; i <= TYPE_PIC; i++) {
            QiniuUploadTask QiniTtask = new QiniuUploadTask(this, i, quality, tokens.get(i), vid);
            tasks.put(i, QiniTtask);
            // QiniTtask.key holds the token and remoteKey the object name. Because putToQiniu
            // passes its token argument to Qiniu's key slot, remoteKey reaches Qiniu as the object
            // key and the session token as the upload token.
            putToQiniu(QiniTtask, QiniTtask.localPath, QiniTtask.key, QiniTtask.remoteKey);
        }
    }

    private void uploadAws(SparseArray<QiniuUploadTask> tasks, int quality,
                           SparseArray<String> tokens, long vid, String region) {
        tasks.clear();
        ArrayList<PutObjectRequest> putObjectRequests = new ArrayList<>();
        // The region argument is the bucket name, and the debug flag redirects every request to a
        // test bucket.
        String bucketName = region;
        for (int i = TYPE_MP4; i <= TYPE_PIC; i++) {
            QiniuUploadTask Qtask = new QiniuUploadTask(this, i, quality, tokens.get(i), vid);
            tasks.put(i, Qtask);
            if (AppConfig.debugFlagL) {
                bucketName = "overseas-test";
            }
            PutObjectRequest putObjectRequest = new PutObjectRequest(bucketName, Qtask.remoteKey, new File(Qtask.localPath));
            AwsProgressListener ProgressListener = new AwsProgressListener();
            // The task serves as progress handler, cancellation signal and completion handler, so
            // S3 events reach the same callbacks as a Qiniu upload.
            ProgressListener.init(Qtask, Qtask, Qtask, Qtask.remoteKey);
            ProgressListener.filePath = Qtask.localPath;
            // File.length() returns 0 for a missing file, and the listener divides by this value.
            ProgressListener.fileSize = new File(Qtask.localPath).length();
            putObjectRequest.setGeneralProgressListener(ProgressListener);
            putObjectRequests.add(putObjectRequest);
        }

        // setRequests must come first, because AwsUploadTask takes the list that is set when the
        // upload starts.
        AwsUploadManager.setRequests(putObjectRequests);
        AwsUploadManager.startUpload(mediaName);

    }

    /**
     * Quality 0 gives "video/<country>/<videoId><ext>"; for example, TYPE_PIC with country US and
     * id 123 gives "video/US/123.jpg". An unknown type gets "unknowKey" as its extension, and any
     * other quality returns an empty key.
     */
    String buildKey(int type, int quality, long videoId) {
        String defaultValue = "unknowKey";
        String extension = manager_fileExtensions.get(type, defaultValue), key = "";
        if (quality == 0) {//video
            key = "video/" + AppConfig.getCountry() + "/" + videoId + extension;
        } else {
            StringBuffer sb = new StringBuffer(extension);
            sb.insert(extension.indexOf("."), "-" + quality);
            key = "";
        }
        Logger2.verbose(LOG_TAG, "key: " + key);
        return key;
    }

    private void publishIfNotAborted() {
        if (!isAborted) {
            uploadSession.publishVideo();
        }
    }

    /**
     * Marks the finished task and posts MSG_BEGIN only when both tasks are marked. For example, a
     * video finishing first waits, and the picture finishing next posts MSG_BEGIN.
     */
    private void onDownloaded(int type) {
        SparseArray<QiniuUploadTask> tasks = isAborted ? null : uploadSession.tasks;

        QiniuUploadTask task = tasks.get(type);
        task.uploaded = true;
        YoYoAgent.sendEventWithPairs(PROGRESS_QINIU, "publish_qiniu", task.remoteKey +
                "download succ");
        boolean ready = true;
        for (int i = TYPE_MP4; i <= TYPE_PIC; i++) {
            if (!tasks.get(i).uploaded) {
                ready = false;
                break;
            }
        }
        if (ready) {
            sendEmptyMessage(MSG_BEGIN);
        }
    }

    /**
     * Only video progress is used: 37 stays 37, and 100 becomes 99, so 100 appears only in the
     * done and error events. Any other type returns -1.
     */
    private int clampProgress(int type, int progress) {
        switch (type) {
            case TYPE_MP4:
                progress = (progress >= 99) ? 99 : progress;
                return progress;
        }
        return -1;
    }

    /**
     * Returns "US" for regions not listed. Region 3 takes the last two characters of uploadServer,
     * so "bucket-ab" gives "ab".
     */
    public String getRegionCode() {
        String region = "US";
        switch (this.region) {
            case 0:
                region = "CN";
                break;
            case -1:
            case 1:
                region = "US";
                break;
            case 2:
                region = "SG";
                break;
            case 3:
                int length = QiniuServerHelper.uploadServer.length();
                region = QiniuServerHelper.uploadServer.substring(length - 2, length);
                break;
        }
        return region;
    }

    /**
     * Builds a new Qiniu UploadManager on each call, with 256 KiB chunks, a 512 KiB put threshold,
     * 15 s connect and 60 s response timeouts and up to 6 retries.
     */
    public void putToQiniu(QiniuUploadTask task, String path, String key, String token) {
        Configuration config = new Configuration.Builder()
                .chunkSize(256 * 1024)
                .putThreshhold(512 * 1024)
                .connectTimeout(15) // 链接超时
                .responseTimeout(60) // 服务器响应超时
                .retryMax(6)
                .zone(Zone.zone0) // 设置区域
                .build();
        UploadManager uploadManager = new UploadManager(config);
        // Qiniu's put takes the key before the token, so this call swaps the two names back and
        // uploadQiniu relies on it. The task is the completion handler, progress handler and
        // cancellation signal.
        uploadManager.put(new File(path), token, key, task, new UploadOptions(null, null, false, task, task));
    }

    /**
     * The 1 ms sleep under the class lock keeps two calls from reading the same millisecond. The
     * yyyyMMddHHmmssSSS text has 17 digits, which fits in a long.
     */
    public static synchronized long generateTimestampId() {
        try {
            Thread.sleep(1);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        DateFormat format = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.CHINA);
        String dateTime = format.format(new Date(System.currentTimeMillis()));
        return SystemInfoUtils.toLong(dateTime);
    }

}
