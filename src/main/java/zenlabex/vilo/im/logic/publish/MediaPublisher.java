/*
 * Drives publishing of edited media, based on which container it was given: publish makes a movie
 * through the GPU image container, renders a picture via MakePictureTask, or handles a local file.
 * It then saves to the gallery, uploads or shares, depending on the share type. Progress and state
 * changes go out as ShareMessage posts on the EventBus. Movie and upload results come back as
 * GifEvent and UploadProgressEvent, delivered because the constructor registers with the EventBus.
 * mMakingMovie and mUploading gate those handlers, while mMediaReady, mUploadDone and
 * mSavedToGallery let repeated publish calls reuse work until reset clears them.
 */
package zenlabex.vilo.im.logic.publish;

import android.os.Message;

import caldaren.vilo.im.gpuimagemodule.face.FaceDetector;
import caldaren.vilo.im.gpuimagemodule.face.FaceDetector.STMode;
import caldaren.vilo.im.takevideomodule.event.GifEvent;
import caldaren.vilo.im.takevideomodule.media.MediaFileSystem;
import caldaren.vilo.im.takevideomodule.model.ShareVideoInfo;
import zenlabex.vilo.im.logic.edit.StickerStatistics;
import zenlabex.vilo.im.logic.publish.qiniu.PublicQiniuUploadManager;
import zenlabex.vilo.im.logic.publish.qiniu.UploadProgressEvent;
import zenlabex.vilo.im.ui.edit.event.EditMarkerEvent;
import zenlabex.vilo.im.ui.edit.view.GpuImageContainer;
import zenlabex.vilo.im.ui.edit.view.GpuPictureContainer;
import zenlabex.vilo.im.ui.publish.PublishMoreHost;
import zenlabex.vilo.im.ui.publish.message.ShareMessage;
import zenlabex.vilo.im.ui.publish.model.ShareItem;
import re.vilo.framework.event.EventBus;
import re.vilo.framework.log.Logger2;
import re.vilo.framework.utils.concurrent.BackgroundExecutor;
import re.vilo.framework.utils.concurrent.task.TaskExecutor;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class MediaPublisher {
    static final String TAG = MediaPublisher.class.getSimpleName();
    /**
     * Static flag that publish sets to true; it is shared by all instances.
     */
    public static boolean isPublishing = false;
    /**
     * Share platform of the last publish call; nested tasks and runnables read it when they run,
     * not when they are created.
     */
    int mShareType;
    String mMediaName = "";
    String mFilePath;
    MediaListListener mListener;
    /**
     * Highest progress posted so far. updateProgress drops lower values, and the readiness checks
     * reset this to -1 so a new run can start from 0.
     */
    private int mLastProgress = -1;
    private boolean mIsLocalMedia;
    private AtomicBoolean mUploading = new AtomicBoolean(false);
    private AtomicBoolean mMakingMovie = new AtomicBoolean(false);
    boolean mMediaReady = false;
    private boolean mUploadDone = false;
    boolean mSavedToGallery = false;
    /**
     * Part of the 0–100 bar given to making the movie: 100 when no upload follows, 50 when an
     * upload does, and 5 when only uploading.
     */
    private int mProgressWeight = 5;
    /**
     * While this is true, media never counts as ready, so each publish makes it again;
     * hasUploadedSame also requires mUploadDone in this mode.
     */
    private boolean mIsGpuMode = true;

    public MediaPublisher(MediaListListener listener, GpuImageContainer gpuImageContainer, GpuPictureContainer gpuPictureContainer) {
        mListener = listener;
        mGpuImageContainer = gpuImageContainer;
        mGpuPictureContainer = gpuPictureContainer;
        // This registration routes GifEvent and UploadProgressEvent to the handler methods below;
        // unregisterEvents undoes it.
        EventBus.register(this);
    }

    public void setSource(boolean isLocal, String mediaPath) {
        mIsLocalMedia = isLocal;
        mFilePath = mediaPath;
    }

    public void setMediaName(String mediaName) {
        mMediaName = mediaName;
        Logger2.verbose(TAG, " mMediaName: " + mMediaName);
    }

    public void unregisterEvents() {
        if (EventBus.isRegistered(this)) {
            EventBus.unregister(this);
        }
    }

    public void setGpuMode(boolean mode) {
        mIsGpuMode = mode;
    }

    /**
     * Clears the reuse flags, so the next publish no longer reuses made media, a finished upload
     * or an earlier gallery save.
     */
    public void reset() {
        mMediaReady = false;
        mUploadDone = false;
        mSavedToGallery = false;
    }

    /**
     * Picks the China or global share item list and hands it to the listener if there is one; the
     * share title is refreshed either way.
     */
    public void notifyMediaList(boolean is4China) {

        ArrayList<ShareItem> result = is4China ? ShareHelper.getChinaShareItems() : ShareHelper
                .getGlobalShareItems();
        if (mListener != null) {
            mListener.onMediaList(result);
        }
        ShareHelper.updateShareTitle();
    }

    /**
     * Routes by container. The movie container takes priority, then the picture container; with
     * neither, only local media is handled, and any other case does nothing.
     */
    public void publish(int sharePlatform) {
        isPublishing = true;
        ShareHelper.updateShareTitle();
        mShareType = sharePlatform;
        if (mGpuImageContainer != null) {

            // isReadyForMovie also resets mLastProgress, so it must run before any progress is
            // posted.
            if (!isReadyForMovie()) {
                // Platforms 12 and 4 need no upload, so making the movie is the whole progress
                if (sharePlatform == 12 || sharePlatform == 4) {
                    mProgressWeight = 100;
                } else {
                    // With weight 50, a movie at 40% shows as 20, which leaves 50–100 for the
                    // upload.
                    mProgressWeight = 50;
                }
                makeMovie();
            } else {
                // The media is already made: report sticker use, then save it, share it directly,
                // or upload it first.
                StickerStatistics.reportStickerUse(MediaFileSystem.getFilterPicPath(mMediaName), ShareHelper.getChannelName(sharePlatform), sharePlatform == 12);

                if (sharePlatform == 12) {
                    if (mSavedToGallery) {
                        postSaved();
                    } else {
                        mSavedToGallery = true;
                        TaskExecutor.execute(new SaveMediaToGalleryTask(this), "saveMediaDataToGallery ");
                    }

                } else if (sharePlatform == 4) {
                    BackgroundExecutor.post(new PublishMediaRunnable(this));

                } else if (!hasUploadedSame()) { //如果不是同一个
                    Logger2.verbose(TAG, "prepare uploaded");
                    // Weight 5 makes the upload bar start at 5 and fill the remaining 95.
                    mProgressWeight = 5;
                    uploadMovie();
                } else {
                    ShareHelper.shareVideo(mMediaName, sharePlatform);
                }
            }
        } else if (mGpuPictureContainer != null) {

            if (!isReadyForPicture()) {
                mProgressWeight = 100;
                makePicture();
            } else {
                StickerStatistics.reportStickerPublish(mFilePath, ShareHelper.getChannelName(sharePlatform), sharePlatform == 12);

                if (sharePlatform == 12) {
                    if (mSavedToGallery) {
                        postSaved();
                    } else {
                        mSavedToGallery = true;
                        TaskExecutor.execute(new SaveVideoToGalleryTask(this), "saveMediaDataToGallery ");
                    }
                } else {
                    ShareHelper.shareImage(mFilePath, sharePlatform);
                }
            }
        } else {
            // Without either container, only local media can be published; a non-local source is
            // ignored.
            if (mIsLocalMedia) {
                StickerStatistics.reportGifOperation(mFilePath, ShareHelper.getChannelName(sharePlatform), sharePlatform == 12);
                if (sharePlatform == 12) {

                    if (mSavedToGallery) {
                        postSaved();
                    } else {
                        mSavedToGallery = true;
                        TaskExecutor.execute(new SaveVideoToDcimTask(this), "saveMediaDataToGallery ");
                    }
                } else {
                    ShareHelper.shareImage(mFilePath, sharePlatform);
                }
            }
        }
    }

    /**
     * Either container may be null; publish checks the image container first.
     */
    private GpuImageContainer mGpuImageContainer;
    private GpuPictureContainer mGpuPictureContainer;

    /**
     * This and isReadyForPicture return true only outside GPU mode, once media has been made. As a
     * side effect, both clear mLastProgress for the coming run.
     */
    private boolean isReadyForMovie() {
        mLastProgress = -1;
        return !mIsGpuMode && mMediaReady;
    }

    private boolean isReadyForPicture() {
        mLastProgress = -1;
        return !mIsGpuMode && mMediaReady;
    }

    /**
     * The stored name is written after a finished upload and cleared before a freshly made movie
     * is uploaded; the comparison ignores case.
     */
    private boolean hasUploadedSame() {
        String lastDate = PublishMoreHost.getString("last_uploaded_media_name", "");
        Logger2.verbose(TAG, "qiniu_ hasUploaded  mMediaName:" + mMediaName + "  lastMediaName:" + lastDate);
        return mIsGpuMode ? (mMediaName.equalsIgnoreCase(lastDate) && mUploadDone) : mMediaName.equalsIgnoreCase(lastDate);
    }


    /**
     * Puts the face detector in still-image mode, turns off looping, starts movie making and
     * queues PlayerPreparedListener on the container. Progress and the result then arrive in
     * onEventMainThread as GifEvent what codes 102, 100 or 101.
     */
    private void makeMovie() {

        FaceDetector.getInstance().setMode(STMode.STIMage);
        if (mListener != null) {
            postMovieStart();
            updateProgress(0, true);
        }
        // The flag is set before making starts so the GifEvent handler does not ignore early
        // events.
        mMakingMovie.set(true);

        mGpuImageContainer.setLooping(false);
        postStartMessage();
        mGpuImageContainer.startMovieMaking();
        mGpuImageContainer.insertTask(1, new PlayerPreparedListener(this));
    }

    private void postStartMessage() {
        Message message = new Message();
        message.what = 8;
        EventBus.post(new ShareMessage(message));
    }


    /**
     * Posts the start message and an EditMarkerEvent, then renders on a task thread.
     */
    private void makePicture() {
        postStartMessage();

        EventBus.post(new EditMarkerEvent());

        TaskExecutor.execute(new MakePictureTask(this), "doMakePicture");
    }

    /**
     * Starts the upload of mMediaName. Results come back as UploadProgressEvent, which is handled
     * only while mUploading is set.
     */
    private void uploadMovie() {
        if (mListener != null) {
            postMovieStart();
            updateProgress(mProgressWeight, false);
        }
        mUploading.set(true);

        ShareVideoInfo shareVideoInfo = new ShareVideoInfo();
        shareVideoInfo.setMediaName(mMediaName);
        PublicQiniuUploadManager.getInstance().prepare(shareVideoInfo);
        PublicQiniuUploadManager.getInstance().begin();
    }

    /**
     * True while a movie is being made or an upload is in flight.
     */
    public boolean isBusy() {
        return mMakingMovie.get() || mUploading.get();
    }

    /**
     * GifEvents are ignored unless this instance is making a movie.
     */
    public void onEventMainThread(GifEvent message) {
        if (mMakingMovie.get()) {
            Message msg = message.getMessage();
            switch (msg.what) {
                case 100:
                    mMakingMovie.set(false);
                    mMediaReady = true;
                    StickerStatistics.reportStickerUse(MediaFileSystem.getFilterPicPath(mMediaName), ShareHelper.getChannelName(mShareType), mShareType == 12);

                    if (mShareType == 12) {
                        if (mSavedToGallery) {
                            postSaved();
                        } else {
                            mSavedToGallery = true;
                            TaskExecutor.execute(new SaveMovieToGalleryTask(this), "saveMediaDataToGallery");
                        }
                        // This break skips the success log for the gallery branch.
                        break;
                    } else if (mShareType == 4) {

                        postComplete();
                        BackgroundExecutor.postDelayed(new DelayedPublishRunnable(this), 3100L);
                    } else {

                        // Clearing the stored name makes the freshly made movie count as not yet
                        // uploaded.
                        PublishMoreHost.putString("last_uploaded_media_name", "");

                        uploadMovie();

                    }
                    Logger2.verbose(TAG, "make movie success");
                    break;

                case 102:
                    if (mListener != null) {
                        // Scales the movie's own percent into its weight and caps it at the
                        // weight; for example, arg1 80 with weight 50 gives 40.
                        int progress = (int) (msg.arg1 * mProgressWeight * 1.0f / 100);
                        progress = progress > mProgressWeight ? mProgressWeight : progress;
                        Logger2.verbose(TAG, "make movie progress:" + msg.arg1 + ", wholeProgress:" + progress);
                        updateProgress(progress, true);
                    }
                    break;
                case 101:
                    mMakingMovie.set(false);
                    if (mListener != null) {
                        postError();
                    }
                    Logger2.verbose(TAG, "make movie fail");
                    break;
            }
        }
    }

    /**
     * Upload events are handled only while this instance is uploading; errors and timeouts both
     * end the upload the same way.
     */
    public void onEvent(UploadProgressEvent message) {
        if (mUploading.get()) {
            if (!message.isError && !message.isTimeOut) {
                if (message.progress >= 100) {
                    mUploading.set(false);
                    mUploadDone = true;
                    if (mListener != null) {
                        postComplete();
                    }
                    // The stored name lets a later publish of the same media skip the upload.
                    PublishMoreHost.putString("last_uploaded_vid", message.videoId);
                    PublishMoreHost.putString("last_uploaded_media_name", mMediaName);

                    if (mShareType == 4) {

                        // Share type 4 shares 3100 ms later on the background executor; the other
                        // types share at once.
                        BackgroundExecutor.postDelayed(new PublishMediaLaterRunnable(this), 3100L);
                    } else {

                        ShareHelper.shareVideo(mMediaName, mShareType);
                    }
                    mProgressWeight = 5;
                } else {
                    if (mListener != null) {
                        // Upload fills the part of the progress left after making the movie
                        int progress = (int) (mProgressWeight + (1 - mProgressWeight / 100.0) * message.progress);

                        // With weight 50 and upload progress 60, the result is 50 + 0.5 × 60 = 80;
                        // with weight 5 it is 5 + 0.95 × 60 = 62.
                        updateProgress(progress > 100 ? 100 : progress, false);
                    }
                }
            } else {
                Logger2.verbose(TAG, message.mediaName + " upload failed");
                mUploading.set(false);
                if (mListener != null) {
                    postUploadFailed();
                }
                mProgressWeight = 5;
            }
        }
    }

    /**
     * The post helpers each wrap an android Message with a fixed what code in a ShareMessage on
     * the EventBus. The codes are 1, 2, 4, 5 and 6 for postSaved, postMovieStart, postError,
     * postUploadFailed and postComplete, with 3 for progress and 8 for the start message;
     * receivers tell them apart by what alone.
     */
    final void postSaved() {
        Message message = new Message();
        message.what = 1;
        EventBus.post(new ShareMessage(message));
    }

    final void postMovieStart() {
        Message message = new Message();
        message.what = 2;
        EventBus.post(new ShareMessage(message));
    }

    /**
     * Drops any value below the last one posted, so the bar never moves back. Otherwise it posts
     * what 3, with the value in arg1 and noSlide boxed in obj. For example, after 50, a call with
     * 30 is logged and ignored.
     */
    void updateProgress(int progress, boolean noSlide) {
        if (mLastProgress > progress || mLastProgress > 100) {
            Logger2.error(TAG, "mLastProgress: " + mLastProgress + "   progress: " + progress);
            return;
        }
        mLastProgress = progress;
        Message message = new Message();
        message.what = 3;
        message.arg1 = progress;
        message.obj = noSlide;
        EventBus.post(new ShareMessage(message));
    }

    private void postError() {
        Message message = new Message();
        message.what = 4;
        EventBus.post(new ShareMessage(message));
    }

    private void postUploadFailed() {
        Message message = new Message();
        message.what = 5;
        EventBus.post(new ShareMessage(message));
    }

    final void postComplete() {
        Message message = new Message();
        message.what = 6;
        EventBus.post(new ShareMessage(message));
    }
}
