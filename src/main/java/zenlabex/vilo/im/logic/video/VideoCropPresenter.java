/*
 * Prepares an imported video for cropping and cuts the chosen segment into a new MP4. loadVideo
 * hands a metadata check to VideoInfoTask, which fills in size, rotation and duration and then
 * calls prepareThumbnails. Thumbnails are made in batches, each covering one run of unloaded
 * slots, and ThumbnailCallback clears thumbBusy and posts message 1 so the next run is requested.
 * seekTo posts message 2 to reload from the new position. cropVideoSegment decodes audio into a
 * WAV file, then feeds decoded video frames through Mp4FrameListener into an Mp4Muxer, with each
 * decode pass holding the shared decoder lock.
 */
package zenlabex.vilo.im.logic.video;

import android.os.Message;

import caldaren.vilo.im.cameramodule.CameraConfig;
import caldaren.vilo.im.takevideomodule.media.MediaFileSystem;
import caldaren.vilo.im.takevideomodule.takeNpa.Mp4Muxer;
import caldaren.vilo.im.util.VideoThumbnailUtil;

import com.nostra13.universalimageloader.yoyo.ReImageLoader;
import com.vallaria.common.io.FileManager;
import com.vallaria.common.io.WaveHeaderBuilder;
import com.vallaria.jni.avffmpeg.FileFormatDescriptor;
import com.vallaria.jni.avffmpeg.FrameDataInfo;
import com.vallaria.jni.avffmpeg.YoYoAV;
import com.vallaria.jni.avffmpeg.YoYoAvUtils;
import com.vallaria.jni.avffmpeg.YoYoAvUtils.IDecoderListener;
import com.vallaria.jni.avffmpeg.YoYoAvUtils.IDecoderMp4Listener;

import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

import zenlabex.vilo.im.logic.importVideo.VideoItem;
import zenlabex.vilo.im.ui.startguide.base.StartGuidePage;

import re.vilo.framework.log.Logger2;
import re.vilo.framework.utils.BaseMessageLoop;
import re.vilo.framework.utils.concurrent.task.TaskExecutor;

/**
 * Most state is package-private so VideoInfoTask, ThumbnailCallback and the other helpers update
 * it directly; only requestThumbnails and cancelThumbnails take the lock around thumbBusy.
 */
public class VideoCropPresenter extends BaseMessageLoop {

    static final String TAG = VideoCropPresenter.class.getSimpleName();

    VideoItem videoItem;
    String videoPath;

    // metric info
    int videoWidth;
    int videoHeight;

    // degree of rotation
    int videoRotation;
    private int fps;
    float durationSec;

    /**
     * thumbRate and thumbInterval convert a time position into a slot index as position *
     * thumbRate / thumbInterval, and a slot index back into a time.
     */
    private int thumbRate;
    private float thumbInterval;
    /**
     * Last position given to seekTo; cropVideo starts no crop task when it lies past durationSec.
     */
    float startTime;

    /**
     * Slot i always maps to i.jpg in the crop thumbs directory, so the same files are reused by
     * every video.
     */
    List<String> thumbPaths;
    /**
     * Parallel to thumbPaths: true once that slot's file has been saved; loadThumbnailsFrom scans
     * it for gaps.
     */
    ArrayList<Boolean> thumbLoaded;
    int thumbDimension;

    /**
     * True while a thumbnail batch runs; requestThumbnails ignores new requests until
     * ThumbnailCallback or cancelThumbnails clears it.
     */
    boolean thumbBusy;
    /**
     * Set by VideoInfoTask once a long enough video has been checked; loadVideo then skips the
     * check.
     */
    boolean infoReady;

    VideoProcessListener callback;

    /**
     * Makes the busy check and the thumbnail utility calls one step against a concurrent cancel.
     */
    private ReentrantLock lock = new ReentrantLock();

    /**
     * Set to true just before video frames are decoded in cropVideoSegment.
     */
    boolean cropping;

    IDecoderListener decoderListener = new DecodeProgressListener(this);

    float cropEnd;

    /**
     * Count of frames handed to the frame listener by the last processVideoFrames run; reset to 0
     * at the start of each run.
     */
    int importedFrames = 0;

    public VideoCropPresenter(VideoProcessListener callback) {
        super(null, TAG);
        this.cropping = false;
        this.infoReady = false;
        this.callback = callback;
        this.thumbBusy = false;
    }

    @Override
    protected boolean handleMessage(Message msg) {
        switch (msg.what) {
            // Message 1 cancels the running batch and looks for the first unloaded slot from the
            // start; ThumbnailCallback sends it after each batch.
            case 1:
                cancelThumbnails();
                loadThumbnailsFrom(0);
                break;

            // Message 2 is posted by seekTo with the position as a Double; the cancelled batch is
            // replaced by one starting at that position.
            case 2:
                cancelThumbnails();
                loadThumbnailsFrom((Double) msg.obj);
                break;

            // Message 3 acts only for non-square videos while the stored guide flag is unset; the
            // flag is stored before onCancel, so this fires once per stored flag.
            case 3:
                if (videoItem.getVideoWidth() != videoItem.getVideoHeight() && !StartGuidePage.getBoolean("has_show_video_crop_move_guide")) {
                    StartGuidePage.putBoolean("has_show_video_crop_move_guide", true);
                    callback.onCancel();
                }
                break;
        }

        return false;
    }

    /**
     * Pending thumbnail reload messages are removed before stopping, so queued reloads are
     * discarded rather than left waiting.
     */
    public void stopAll() {
        removeMessages(2);
        removeMessages(1);
        stop();
    }

    // ////////////////////////////////////////////////////////////////////////////////
    // Video access
    // ////////////////////////////////////////////////////////////////////////////////

    public void loadVideo(String filePath, VideoItem videoItem, float minPlayDuration, float thumbInterval, int thumbDimension, int thumbRate) {
        // Rate and interval are updated on every call, but thumbDimension is taken only inside
        // VideoInfoTask, so a call made after infoReady keeps the old dimension.
        this.thumbInterval = thumbInterval;
        this.thumbRate = thumbRate;

        start();
        // Once the info check has succeeded, later calls only report onVideoValid and keep the
        // existing thumbnails.
        if (infoReady) {
            if (callback != null) {
                callback.onVideoValid();
            }
            return;
        }

        // The check runs on TaskExecutor, and its results reach the caller through the callback
        // from that task.
        TaskExecutor.execute(new VideoInfoTask(this, videoItem, filePath, thumbDimension, minPlayDuration), "check video info");
    }

    /**
     * Copies metadata from videoItem, which VideoInfoTask must set before calling this.
     */
    final void readVideoInfo() {
        String duration = videoItem.getDuration() + "";
        int rawWidth = videoItem.getVideoWidth();
        int rawHeight = videoItem.getVideoHeight();
        int rotation = videoItem.getVideoRotate();
        int fps = videoItem.getVideoFPS();

        Logger2.verbose(TAG, "duration:" + videoItem.getDuration() + ", width:" + rawWidth + ", height:" + rawHeight + ", rotation:" + rotation
                + ", fps:" + fps);
        try {
            // The duration is parsed from its string form first; if parsing throws, none of the
            // fields below are updated.
            this.durationSec = Float.parseFloat(duration);
            this.videoWidth = rawWidth;
            this.videoHeight = rawHeight;
            this.videoRotation = rotation;
            this.fps = fps;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // ////////////////////////////////////////////////////////////////////////////////
    // Thumbnails
    // ////////////////////////////////////////////////////////////////////////////////

    final void prepareThumbnails() {
        String thumbsDir = MediaFileSystem.getCropThumbsDir();
        // The slot count is the ceiling of durationSec * thumbRate / thumbInterval: with duration
        // 10.5, rate 1 and interval 2, 5.25 truncates to 5 and the remainder adds a sixth slot.
        int thumbCount = (int) ((durationSec * thumbRate) / thumbInterval);
        if ((durationSec * thumbRate) % thumbInterval != 0) {
            thumbCount++;
        }
        // Fresh lists replace any earlier ones, so every slot starts unloaded.
        thumbPaths = Collections.synchronizedList(new ArrayList<String>());
        thumbLoaded = new ArrayList<>();
        ArrayList<String> images = new ArrayList<>();
        for (int i = 0; i < thumbCount; i++) {
            thumbPaths.add(thumbsDir + "/" + i + ".jpg");
            thumbLoaded.add(false);

            // Paths are reused by index across videos, so the loader's entry for each path is
            // removed to avoid showing an earlier video's frame.
            ReImageLoader.getInstance().removeImage(ReImageLoader.FILE_PREFIX + thumbsDir + "/" + i + ".jpg");

            // Every slot first shows the same drawable placeholder until its thumbnail is saved.
            images.add(ReImageLoader.DRAWABLE_PREFIX + "2130837649");
        }

        if (callback != null) {
            callback.onImagesReady(images);
        }

        // Requests the first batch, starting at slot 0.
        loadThumbnailsFrom(0);
    }

    /**
     * From the position's slot the scan finds the first unloaded slot and extends the batch up to,
     * but not including, the next loaded slot or the end. With loaded flags [T,F,F,T,F] and
     * position 0, the batch is slots 1 and 2. Synchronized on the presenter, so it waits while a
     * crop runs.
     */
    public synchronized void loadThumbnailsFrom(double position) {
        try {
            if (thumbLoaded == null) {
                return;
            }

            int startIndex = 0;
            int endIndex = 0;
            // With thumbRate 1 and thumbInterval 2, position 5 gives slot 2 and a batch start time
            // of 2 * 2 / 1 = 4.
            startIndex = (int) ((position * thumbRate) / thumbInterval);
            // first not yet loaded thumb up to the next loaded one
            for (int i = startIndex; i < thumbLoaded.size(); i++) {
                if (!thumbLoaded.get(i)) {
                    startIndex = i;
                    for (endIndex = startIndex + 1; endIndex < thumbLoaded.size(); endIndex++) {
                        if (thumbLoaded.get(endIndex)) {
                            break;
                        }
                    }
                    break;
                }
            }

            // endIndex stays 0 when every slot from startIndex on is loaded, so nothing is
            // requested; a found gap always leaves endIndex above startIndex.
            if (endIndex > 0 && startIndex < thumbLoaded.size()) {

                Logger2.verbose(TAG, "startIndex:" + startIndex + ", endIndex:" + endIndex);

                // Copied because subList is only a view of the shared list.
                List<String> list = new ArrayList<>(thumbPaths.subList(startIndex, endIndex));
                // The start time is recomputed from the slot index, so it snaps back to that
                // slot's boundary instead of using the raw position.
                double startTime = startIndex * thumbInterval / thumbRate;
                requestThumbnails(list, startTime);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A request made while a batch is busy is ignored rather than queued; its gap is picked up
     * when the running batch finishes and posts message 1.
     */
    private void requestThumbnails(List<String> thumbPaths, double startTime) {
        lock.lock();
        try {
            if (!thumbBusy) {
                thumbBusy = true;

                Logger2.verbose(TAG, "getMultiThumbNail: startTime(秒):" + startTime / 1000.0 + ", thumbs size:" + thumbPaths.size());
                // Width and height are rounded up to an even number (75 becomes 76); the start
                // time is divided by 1000 and the end is left open with Double.MAX_VALUE.
                VideoThumbnailUtil.getInstance().requestThumbnails(videoPath, thumbPaths.toArray(new String[0]),
                        thumbDimension % 2 == 0 ? thumbDimension : thumbDimension + 1, thumbDimension % 2 == 0 ? thumbDimension : thumbDimension + 1, 0,
                        false, startTime / 1000.0, Double.MAX_VALUE, new ThumbnailCallback(this, thumbPaths));

            }
        } finally {
            lock.unlock();
        }

    }

    /**
     * thumbBusy is cleared under the same lock, so the next requestThumbnails can start a batch at
     * once.
     */
    public void cancelThumbnails() {
        lock.lock();
        try {
            VideoThumbnailUtil.getInstance().cancel();
            thumbBusy = false;
        } finally {
            lock.unlock();
        }
    }

    public void setCropEnd(float endTime) {
        this.cropEnd = endTime;
    }

    /**
     * Removing the pending message before posting one with a 500 ms delay means rapid seeks reload
     * thumbnails only for the last position.
     */
    public void seekTo(float startTime) {
        this.startTime = startTime;
        removeMessages(2);
        sendMessageDelayed(2, 0, 0, Double.valueOf(startTime), 500L);
    }

    /**
     * rotated, rotationFromUI and dstWidth are handed unchanged to CropVideoTask.
     */
    public void cropVideo(boolean rotated, int rotationFromUI, int dstWidth) {
        if (callback != null) {
            callback.onCropRequested();
        }
        // onCropRequested is called even when the start is past the duration and no crop runs.
        if (startTime > durationSec) {
            Logger2.verbose(TAG, "start time:" + startTime + "> video duration:" + durationSec + ", so just return");
            return;
        }
        TaskExecutor.execute(new CropVideoTask(this, dstWidth, rotated, rotationFromUI), "cropVideo");
    }

    /**
     * Synchronized like both decode helpers and loadThumbnailsFrom, so on one presenter only one
     * crop runs at a time and thumbnail scans wait for it. Audio is decoded first into a WAV file,
     * then video frames go to the muxer through Mp4FrameListener. The result reflects only
     * muxer.start and muxer.stop; a failed audio pass just leaves out the audio track.
     */
    synchronized final boolean cropVideoSegment(String filePath, IDecoderListener callback, double startTime, double endTime, int rotation, int subOffset,
                                                int dstFrameFmt, int dstWidth, int dstHeight, String fileName) {

        double duration = endTime - startTime;

        // One fixed WAV path, so each crop overwrites the previous audio file.
        String AudioWavePath = MediaFileSystem.getVideoDir() + "/cropOut.wav";

        Mp4Muxer muxer = new Mp4Muxer("CropVideoPresenter");
        muxer.setInputWidth(dstWidth);
        muxer.setInputHeight(dstHeight);
        muxer.setWidth(dstWidth);
        muxer.setHeight(dstHeight);
        muxer.setVideoDuration(duration);
        muxer.setInputFrameFmt(4);
        muxer.setVideoFrameNum(importedFrames);
        muxer.setAudioPath(AudioWavePath);
        muxer.setFilename(MediaFileSystem.getOriginVideoPath(fileName));
        muxer.setPicPath(fileName);

        if (muxer.start() < 0) {
            Logger2.error(TAG, " cropMp4File error");
            return false;
        }

        boolean validAudio = processAudioFrames(filePath, AudioWavePath, callback, startTime, endTime);
        if (validAudio) {
            // add audio track
            muxer.addAudioTrack(AudioWavePath, duration, 0.5);
        }

        cropping = true;
        // add images with frame to muxer
        Mp4FrameListener listener = new Mp4FrameListener(this, callback, muxer, fileName, dstWidth, dstHeight);
        processVideoFrames(filePath, listener, startTime, endTime, rotation, subOffset, dstFrameFmt, dstWidth, dstHeight);

        return muxer.stop() >= 0;
    }

    /**
     * Holds the YoYoAvUtils decode lock for the whole pass and releases it in finally, even on an
     * early return. Progress is sent as 5 and 10 during setup, 41 to 91 while frames are read,
     * then 96 and 98. Returns true only when at least CameraConfig.zoomMax frames were kept.
     */
    synchronized private boolean processVideoFrames(String videoPath, IDecoderMp4Listener callback, double startTime, double endTime, int videoOrientation,
                                                    int dstCropX, int dstCropY, int dstWidth, int dstHeight) {
        Logger2.verbose(TAG, "processMp4FileVideoData lock ");
        YoYoAvUtils.getInstance().getDecodeLock().lock();
        try {
            Logger2.verbose(TAG, "processMp4FileVideoData  startTime :" + startTime + "  endTime :" + endTime + "  dstCropX :" + dstCropX + "  dstCropY :"
                    + dstCropY + "  dstWidth :" + dstWidth + "  dstHeight :" + dstHeight);
            int dstFrameFmt = 4;
            // Odd sizes are rounded up to even, so 721 becomes 722; a size of 0 stays 0 for the
            // fallback below.
            if (dstWidth % 2 != 0) {
                dstWidth += 1;
            }
            if (dstHeight % 2 != 0) {
                dstHeight += 1;
            }

            YoYoAvUtils.getInstance().sendDecoderProgress(callback, 5);
            YoYoAV yoYoAV = new YoYoAV();
            double videoTime = endTime - startTime;

            if (-1 == yoYoAV.initFileDeMuxer(videoPath, 1)) {
                Logger2.error(TAG, "initFileDeMuxer failed");
                return false;
            }

            YoYoAvUtils.getInstance().sendDecoderProgress(callback, 5);

            FileFormatDescriptor fileFormat = yoYoAV.getInputFileFormat();
            Logger2.verbose(TAG, fileFormat.toString() + "  ");
            // A zero size falls back to the source dimensions reported by the demuxer.
            if (dstWidth == 0 || dstHeight == 0) {
                dstWidth = fileFormat.getWidth();
                dstHeight = fileFormat.getHeight();
            }
            // The frame buffer holds width * height * 3 / 2 bytes, so 720 x 1280 gives 1,382,400.
            // Each read overwrites it, and the same array goes to the listener.
            byte[] in = new byte[dstWidth * dstHeight * 3 / 2];

            FrameDataInfo frameInfo = new FrameDataInfo();
            frameInfo.setmDstWidth(dstWidth);
            frameInfo.setmDstHeight(dstHeight);
            frameInfo.setmCropX(dstCropX);
            frameInfo.setmCropY(dstCropY);
            frameInfo.setmRotate(videoOrientation);
            frameInfo.setmDstFrameFmt(dstFrameFmt);

            double lastVideoDuration = 0;
            double fristVideoDuration = -1;

            YoYoAV.getDataParm(dstWidth, dstHeight, 0, 0, 0, 0, 0, false, 0, 0, 0, dstWidth, dstHeight, dstWidth, dstHeight, dstFrameFmt);
            Logger2.warning(TAG, "processMp4FileVideoData: FrameDataInfo : " + frameInfo.toString());

            YoYoAvUtils.getInstance().sendDecoderProgress(callback, 10);
            // Frames at or before startTime are still read after the seek but are not kept.
            yoYoAV.seekVideoFrame(startTime);
            importedFrames = 0;
            // Up to five read passes: the inner loop stops on a non-zero read result or on a frame
            // past endTime, and only the second case ends the passes early.
            for (int i = 0; i < 5; i++) {
                int ret = 0;
                while (true) {
                    ret = yoYoAV.readOneVideoFrame(in, frameInfo, 0);
                    if (ret != 0) {
                        break;
                    }
                    int prog;
                    // For video frames, progress is 41 + 50 * (time - startTime) / length: with a
                    // range from 2 to 12, a frame at 7 gives 66.
                    if (frameInfo.getmDataType() == 0) {
                        // video
                        prog = (int) (50.0 * ((frameInfo.getmDuration() - startTime) / videoTime)) + 41;

                        Logger2.verbose(TAG, "processMp4FileVideoData video datalen= " + frameInfo.getmDataLen() + " datatype:" + frameInfo.getmDataType()
                                + " duration:" + frameInfo.getmDuration() + "(info.getmDuration() - lastVideoDuration): "
                                + (frameInfo.getmDuration() - lastVideoDuration) + "  " + CameraConfig.aspectRatio + "  progress: " + prog);
                        // Only frames after startTime are considered; apart from the first, a
                        // frame is kept only when it lies more than CameraConfig.aspectRatio after
                        // the last kept one.
                        if (frameInfo.getmDuration() > startTime) {
                            // 取样最小间隔
                            if (lastVideoDuration == 0 || frameInfo.getmDuration() - lastVideoDuration > CameraConfig.aspectRatio) {
                                lastVideoDuration = frameInfo.getmDuration();

                                if (callback != null) {
                                    if (fristVideoDuration < 0) {
                                        fristVideoDuration = frameInfo.getmDuration();
                                    }
                                    // Timestamps passed on are relative to the first kept frame,
                                    // so the first kept frame gets 0.
                                    callback.onDecodeProgress(prog, in, in.length, (frameInfo.getmDuration() - fristVideoDuration));
                                }
                                importedFrames++;
                                // A value of 93 or more needs time - startTime of at least 1.04
                                // times the length, so it occurs only past endTime and is not
                                // sent.
                                if (prog < 93) {
                                    YoYoAvUtils.getInstance().sendDecoderProgress(callback, prog);
                                }

                            } else {
                                Logger2.verbose(TAG, "drop frame");
                            }

                        }

                        // The frame that passes endTime has already been considered above, so it
                        // can be among the kept frames.
                        if (frameInfo.getmDuration() > endTime) {
                            Logger2.verbose(TAG, "video > endTime : " + frameInfo.getmDuration());
                            break;
                        }
                    }
                }
                // ret is 0 here only when the inner loop broke on endTime, so a finished range
                // ends all passes.
                if (0 == ret && frameInfo.getmDuration() > endTime) {
                    Logger2.verbose(TAG, "video > endTime :" + endTime + " info.getmDuration(): " + frameInfo.getmDuration());
                    break;
                }
            }

            YoYoAvUtils.getInstance().sendDecoderProgress(callback, 96);

            Logger2.verbose(TAG, "getNumberOfImprotFrames :" + importedFrames);
            yoYoAV.deinitFileDeMuxer();
            YoYoAvUtils.getInstance().sendDecoderProgress(callback, 98);

            return importedFrames >= CameraConfig.zoomMax;
        } catch (Exception e) {
            Logger2.logException(TAG, e);
        } finally {
            YoYoAvUtils.getInstance().getDecodeLock().unlock();
        }
        return false;
    }

    /**
     * Writes a WAV header sized for endTime - startTime, then appends raw audio frame data from
     * the seek point until the running time passes endTime. Progress runs from 10 up to 39 while
     * reading. Returns true once the pass completes, however few bytes were written.
     */
    synchronized private boolean processAudioFrames(String videoPath, String AudioWavePath, IDecoderListener callback, double startTime, double endTime) {
        Logger2.verbose(TAG, "processMp4FileAuudioData lock ");
        YoYoAvUtils.getInstance().getDecodeLock().lock();
        RandomAccessFile m_randAudio = null;
        try {
            YoYoAvUtils.getInstance().sendDecoderProgress(callback, 5);
            YoYoAV yoYoAV = new YoYoAV();

            m_randAudio = FileManager.getInstance().openRandomAccessFile(AudioWavePath, false);
            double audioTime = endTime - startTime;
            // The header is written first and sized from the requested length, not from the bytes
            // that follow.
            m_randAudio.write(WaveHeaderBuilder.getInstance().build(audioTime, 0));

            if (-1 == yoYoAV.initFileDeMuxer(videoPath, 1)) {
                Logger2.error(TAG, "initFileDeMuxer failed");
                return false;
            }

            YoYoAvUtils.getInstance().sendDecoderProgress(callback, 5);

            FileFormatDescriptor fileFormat = yoYoAV.getInputFileFormat();

            Logger2.verbose(TAG, fileFormat.toString() + "  ");
            // The read buffer is sized from the video dimensions, as in processVideoFrames, and
            // reused for each audio frame.
            byte[] in = new byte[fileFormat.getWidth() * fileFormat.getHeight() * 3 / 2];

            FrameDataInfo audioFrameInfo = new FrameDataInfo();
            audioFrameInfo.setmDstWidth(fileFormat.getWidth());
            audioFrameInfo.setmDstHeight(fileFormat.getHeight());
            audioFrameInfo.setmCropX(0);
            audioFrameInfo.setmCropY(0);
            audioFrameInfo.setmRotate(0);
            audioFrameInfo.setmDstFrameFmt(4);

            Logger2.warning(TAG, "processMp4FileAudioData: FrameDataInfo : " + audioFrameInfo.toString());
            YoYoAvUtils.getInstance().sendDecoderProgress(callback, 10);
            yoYoAV.seekAudioFrame(startTime);

            // Audio time is tracked by counting bytes from startTime, not from frame timestamps.
            double currAudioDuration = startTime;
            for (int i = 0; i < 5; i++) {
                int ret = 0;
                while (true) {
                    ret = yoYoAV.readOneAudioFrame(in, audioFrameInfo, 0);
                    if (ret != 0) {
                        break;
                    }

                    // Audio progress is 10 + 30 * (time - startTime) / length, so halfway gives
                    // 25; only values below 40 are sent.
                    if (audioFrameInfo.getmDataType() == 1) {
                        int prog = (int) (30.0 * ((audioFrameInfo.getmDuration() - startTime) / audioTime)) + 10;
                        Logger2.warning(TAG, "audio datalen= " + audioFrameInfo.getmDataLen() + " datatype:" + audioFrameInfo.getmDataType() + " duration:"
                                + audioFrameInfo.getmDuration() + " progress: " + prog + " currAudioDuration:" + currAudioDuration);

                        // The running time starts equal to startTime, so the first frame after the
                        // seek is not written and later frames are.
                        if (currAudioDuration > startTime) {

                            m_randAudio.write(in, 0, audioFrameInfo.getmDataLen());
                        }

                        if (prog < 40) {
                            YoYoAvUtils.getInstance().sendDecoderProgress(callback, prog);
                        }
                        if (currAudioDuration > endTime) {
                            Logger2.verbose(TAG, "audio > endTime : " + audioFrameInfo.getmDuration());
                            break;
                        }
                        // Each frame advances the time by its length over 44100 * 2 * 2 = 176400
                        // bytes per second; 4096 bytes add about 0.0232 s.
                        currAudioDuration += audioFrameInfo.getmDataLen() * 1.0f / (44100 * 2 * 2.0);

                    }

                }
                // As in the video pass, ret is 0 here only after an endTime break, which ends all
                // passes.
                if (0 == ret && currAudioDuration > endTime) {
                    Logger2.verbose(TAG, "audio > endTime :" + endTime + " info.getmDuration(): " + audioFrameInfo.getmDuration());
                    break;
                }
            }

            YoYoAvUtils.getInstance().sendDecoderProgress(callback, 96);
            m_randAudio.close();
            yoYoAV.deinitFileDeMuxer();
            YoYoAvUtils.getInstance().sendDecoderProgress(callback, 98);

            return true;
        } catch (Exception e) {
            Logger2.logException(TAG, e);
        } finally {
            // Closing here also covers the early return after a demuxer failure and any exception.
            if (m_randAudio != null) {
                try {
                    m_randAudio.close();
                } catch (Exception e) {
                    Logger2.logException(TAG, e);
                }
            }
            YoYoAvUtils.getInstance().getDecodeLock().unlock();
        }
        return false;
    }
}
