/*
 * Drives GIF creation for an edited clip and reports its state to the share UI as ShareMessage
 * events on the EventBus. startGifGeneration starts GIF making on the container and queues a
 * VideoReadyListener; ResultEvents then map capture progress into 0 to 80, hand the captured
 * frames to a FrameSequenceAnimator, or report failure. The animator calls onProgress, which maps
 * encoding into 80 to 100 and posts success at 100. unregister removes the bus registration made
 * by the constructor.
 */
package zenlabex.vilo.im.logic.publish;

import android.os.Message;

import caldaren.vilo.im.gpuimagemodule.face.FaceDetector;
import caldaren.vilo.im.gpuimagemodule.face.FaceDetector.STMode;
import caldaren.vilo.im.takevideomodule.event.ResultEvent;
import caldaren.vilo.im.takevideomodule.media.MediaFileSystem;
import caldaren.vilo.im.takevideomodule.movie.GifMakerController;
import caldaren.vilo.im.takevideomodule.movie.ProgressCallback;
import caldaren.vilo.im.util.CommonUtil;
import caldaren.vilo.im.util.FrameSequenceAnimator;
import zenlabex.vilo.im.ui.edit.view.GpuImageContainer;
import zenlabex.vilo.im.ui.publish.message.ShareMessage;
import re.vilo.framework.event.EventBus;
import re.vilo.framework.log.Logger2;

/**
 * 制作gif
 * 
 */
public class GifPublisher implements ProgressCallback {

    // 动图视频日志
    private static final String TAG = GifPublisher.class.getSimpleName();

    // gif 制作进度
    private int baseProgress = 80;

    // 最后一次生成的gif 进度
    private int lastProgress = -1;

    private GpuImageContainer container;

    /** 最终的文件名 */
    private String mediaName;

    public GifPublisher(GpuImageContainer container, String mediaName) {
        this.container = container;
        this.mediaName = mediaName;
        EventBus.register(this);
        Logger2.verbose(TAG, "gif mMediaName: " + this.mediaName);
    }

    public void unregister() {
        // Checks registration first, so calling this more than once does nothing extra.
        if (EventBus.isRegistered(this)) {
            EventBus.unregister(this);
        }
    }

    private void postPreviewStart() {
        Message m = new Message();
        m.what = 8;
        EventBus.post(new ShareMessage(m));
    }

    private void postGifStart() {
        Message m = new Message();
        m.what = 2;
        EventBus.post(new ShareMessage(m));
    }

    /**
     * 制作gif
     */
    public void startGifGeneration() {

        // When the container is not valid nothing is started or posted.
        if (CommonUtil.isValid(container)) {
            FaceDetector.getInstance().setMode(STMode.STIMage);
            postGifStart();
            postProgress(0);

            container.setLooping(false);
            postPreviewStart();
            container.startGifMaking();

            // Queues the listener on the container; when it runs it points GPU output at the GIF
            // maker and starts frame capture.
            container.insertTask(1, new VideoReadyListener(this));
        }
    }

    /**
     * 流程结果回调
     * 
     * @param event 制作结果
     */
    public void onEventMainThread(ResultEvent event) {
        Message m = event.getMessage();
        switch (m.what) {
            // 帧动画合成gif
            case 200:
                // Code 200: the captured ARGB frames are encoded at 240x240 with the maker's frame
                // delay into the named GIF and its thumbnail, and this publisher receives the
                // encoding progress through onProgress.
                new FrameSequenceAnimator(this, MediaFileSystem.getArgbPath(), 240,
                        240, GifMakerController.getInstance().getFrameDelay()).makeGif(
                        MediaFileSystem.getVideoGifPath(mediaName), MediaFileSystem.getVideoGifThumbPath(mediaName));
                break;
            // 制作 gif失败
            case 201:
                postGifResult(true);
                Logger2.verbose(TAG, "make gif fail");
                break;
            // 设置gif制作进度
            case 202: {
                // Capture progress is scaled by 4/5 and capped at baseProgress, so arg1 50 posts
                // 40 and arg1 100 posts 80.
                int transfogifProgress = (m.arg1 * 4) / 5;
                transfogifProgress = (transfogifProgress > baseProgress) ? baseProgress : transfogifProgress;
                postProgress(transfogifProgress);
                break;
            }
            default:
                break;
        }
    }

    /**
     * 设置gif进度
     * 
     * @param progress 制作进度
     */
    private void postProgress(int progress) {
        // Keeps the bar from moving backwards: a value below the last posted one is logged and
        // dropped.
        if (lastProgress > progress || lastProgress > 100) {
            Logger2.error(TAG, "mLastGIfProgress: " + lastProgress + "   progress: " + progress);
        } else {
            lastProgress = progress;
            Message m = new Message();
            m.what = 9;
            // 进度
            m.arg1 = progress;
            EventBus.post(new ShareMessage(m));
        }
    }

    /**
     * gif 制作结束
     * 
     * @param failed 是否失败
     */
    private void postGifResult(boolean failed) {
        Message m = new Message();
        m.what = 10;
        m.obj = failed;
        EventBus.post(new ShareMessage(m));
    }

    /**
     * 帧动画制作进度返回
     */
    @Override
    public void onProgress(int progress) {
        // Encoding fills the last fifth: progress 50 gives 80 + 10 = 90 and 100 gives 100, which
        // also posts success. lastProgress is set back to -1 after each call, so the backward
        // check never rejects an encoding update.
        int transfogifProgress = baseProgress + (progress / 5);
        transfogifProgress = (transfogifProgress > 100) ? 100 : transfogifProgress;
        postProgress(transfogifProgress);
        if (transfogifProgress == 100) {
            postGifResult(false);
        }
        // 重置前次进度
        lastProgress = -1;
    }

}
