/*
 * Shows an edit preview in a square layout by hosting the activity's shared GL texture view, and
 * keeps a video player and an audio mixer in step. init() inflates the layout, attaches the GL
 * view, wires the player listeners and then loads media data. Loading rebuilds per-frame timing
 * from the film resource, writes the audio track to disk and prepares one blurred thumbnail. Play,
 * pause and the seek calls always move audio and video together, and music is decoded into audio
 * track 1. Messages arriving on the main thread through EventBus turn playback milliseconds into
 * segment indexes and pass them to whichever callbacks are set.
 */
package zenlabex.vilo.im.ui.edit.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import cartooncam.vilo.im.R;

import caldaren.vilo.im.gpuimagemodule.extern.GPUImageController;
import caldaren.vilo.im.gpuimagemodule.extern.GlLog;
import caldaren.vilo.im.gpuimagemodule.factory.FilmResource;
import caldaren.vilo.im.gpuimagemodule.factory.YoYoGLTextureView;
import caldaren.vilo.im.gpuimagemodule.newplay.NewPlayAnimationManager2;
import caldaren.vilo.im.takevideomodule.media.MediaFileSystem;
import caldaren.vilo.im.takevideomodule.movie.GifMakerController;
import caldaren.vilo.im.takevideomodule.movie.MovieMakerController;
import caldaren.vilo.im.util.CommonUtil;
import caldaren.vilo.im.temp.AppSettings;
import caldaren.vilo.im.videoplayermodule.OnProgressListener;
import caldaren.vilo.im.videoplayermodule.OnTimeUpdateListener;
import caldaren.vilo.im.videoplayermodule.VideoPlayerController;

import com.nostra13.universalimageloader.yoyo.ReImageLoader;
import com.vallaria.common.record.VoiceManager;
import com.vallaria.jni.avffmpeg.FrameDataInfo;
import com.vallaria.jni.avffmpeg.HyperShot.HyperFrameIndex;
import com.vallaria.jni.avffmpeg.HyperShot.HyperFrameInfo;
import com.vallaria.jni.avffmpeg.YoYoAV;
import com.vallaria.jni.avffmpeg.YoYoAvUtils;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import zenlabex.vilo.im.android.FragmentRouter;
import zenlabex.vilo.im.logic.edit.AudioLogic;
import zenlabex.vilo.im.logic.edit.EditLiveLogic;
import zenlabex.vilo.im.ui.edit.event.EditLayoutDataEvent;
import zenlabex.vilo.im.ui.edit.event.GpuimageContainerEvent;
import zenlabex.vilo.im.ui.edit.view.layout.FrameData;

import re.vilo.framework.event.EventBus;
import re.vilo.framework.log.Logger2;
import re.vilo.framework.ui.BaseView;
import re.vilo.framework.utils.BitmapUtil;
import re.vilo.framework.utils.StreamUtils;
import re.vilo.framework.utils.ToastUtil;
import re.vilo.framework.utils.task.BackgroundExecutor;

/**
 * 编辑视频布局
 */
public class GpuImageContainer extends BaseView {

    private static final String TAG = "GpuImageContainer";

    private RelativeLayout videoEditLayout;
    /**
     * Created with the view and set to null by destroySurface(), so only methods that null-check
     * it stay usable after teardown.
     */
    VideoPlayerController videoPlayer = new VideoPlayerController();
    AudioLogic audioLogic = new AudioLogic();
    private Context context;
    private String mediaName;
    private ImageView playIcon;
    private ProgressBar progressView;
    boolean suppressPickUp;
    private boolean isNeedPickUpSticker;
    boolean completed;
    boolean playingBeforeDrag;

    /**
     * Cut times of segments, in seconds; getSegmentIndex multiplies them by 1000 to compare with
     * millisecond progress.
     */
    private double[] segCutTimes = new double[1];
    private int fps;
    //视频尾巴的长度
    private double tailDuration;
    //视频总时长
    private double videoDuration;
    /**
     * Start time of each shot, in seconds, indexed by the shot position that seekTo(int) receives.
     */
    double[] shotTimes = new double[1];
    /**
     * Rebuilt by revalidatePlayerFrames, which gives the player and the movie and gif makers one
     * entry per hyper-shot frame.
     */
    private FrameDataInfo[] frameInfos;
    /**
     * Every entry references the same first-segment bitmap, so recycling any one entry recycles
     * all of them.
     */
    private Bitmap[] blurBitmaps;
    private ClipStateListener clipStateListener;

    RefreshCallback refreshCallback = null;
    EditViewCallback editViewCallback = null;
    private Marker marker = null;
    ClipListCallback clipListCallback = null;

    OnTimeUpdateListener timeUpdateListener = null;
    OnProgressListener progressListener = null;
    /**
     * Index of the last frame before the first type-4 frame, or the last frame if there is none;
     * its duration is the playable video length.
     */
    private int lastFrameIndex;
    boolean playable;
    private boolean initialized;

    private ClipTouchCallback clipTouchCallback = new ClipTouchCallback(this);
    private int screenWidth = CommonUtil.getScreenWidth();

    private boolean saveSticker = true;
    private boolean hideIconInit = false;
    /**
     * Starts at -1 so the first progress message always differs from the computed segment (0 or
     * more) and triggers a notification.
     */
    private int currentPaIndex = -1;
    private String musicPath;
    /**
     * Maps consecutive Integer keys 0..n-1 to distinct FrameData thumbnails, and is posted to
     * listeners in an EditLayoutDataEvent.
     */
    HashMap frameDataMap = new HashMap<>();

    public GpuImageContainer(Context context) {
        super(context);
    }

    public GpuImageContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GpuImageContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration here is matched by the unregister in destroySurface(); without it
        // onEventMainThread receives no messages.
        EventBus.register(this);
        // Reattaches the shared GL view in case another screen took it while this one was paused.
        attachGlView(videoEditLayout);
        videoPlayer.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Passing false means no sticker pickup is requested, and the play icon is not shown
        // because neither flag is set.
        pause(false);
        videoPlayer.onPause();
    }

    /**
     * 销毁播放器
     */
    public void destroySurface() {
        Logger2.trace(TAG, "destroySurface1");
        audioLogic.stop();
        videoPlayer.release();
        videoPlayer = null;
        audioLogic.release();
        EventBus.unregister(this);
    }

    /**
     * 设置是否可以播放
     *
     * @param playable 能否播放
     */
    public void setPlayable(boolean playable) {
        this.playable = playable;
        if (videoPlayer != null) {
            videoPlayer.setRendering(true);
        }
    }

    /**
     * Whether the player starts again from the first frame when it reaches the end.
     */
    public void setLooping(boolean looping) {
        if (videoPlayer != null) {
            videoPlayer.setRendering(looping);
        }
    }

    public void setHideIconInit(boolean init) {
        this.hideIconInit = init;
    }

    /**
     * Order matters: initPlayer sets mediaName, which initAudio's track setup and initMediaData's
     * file paths rely on.
     */
    public void init(Context context) {
        Logger2.debug(TAG, "container init");
        this.context = context;
        inflate(context, R.layout.view_edit_gpuimagecontainer, this);
        videoEditLayout = (RelativeLayout) findViewById(R.id.video_edit);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) videoEditLayout.getLayoutParams();
        // Makes the preview square, as wide as the screen on both sides, before the GL view is
        // attached inside it.
        lp.width =
                screenWidth;
        lp.height = screenWidth;
        videoEditLayout.setLayoutParams(lp);
        attachGlView(videoEditLayout);
        playIcon = (ImageView) findViewById(R.id.video_edit_play);
        progressView = (ProgressBar) findViewById(R.id.progress_view);
        // Raised above the layout's other children so the icon and spinner draw over the video.
        playIcon.bringToFront();
        progressView.bringToFront();

        // hideIconInit 为 true 时初始隐藏播放图标
        if (hideIconInit) {
            playIcon.setAlpha(0.0F);
        }
        initPlayer();
        initAudio();
        initMediaData();
    }

    public void releasePlayer() {
        if (videoEditLayout != null) {
            // Unbinds the texture before removing the view, so the player does not keep rendering
            // into a detached surface.
            videoPlayer.setTextureView((YoYoGLTextureView) null);
            videoEditLayout.removeView(FragmentRouter.getActivity().getGlTextureView());
        }
    }

    private void attachGlView(ViewGroup viewGroup) {
        // The texture view belongs to the activity and is moved between containers, not created
        // per container.
        YoYoGLTextureView playGlView = FragmentRouter.getActivity().getGlTextureView();
        // Skips the add when the player already has this view, because adding a view that already
        // has a parent throws on Android.
        if (viewGroup == null || videoPlayer.isAttached(playGlView))
            return;

        //video view添加到viewGroup
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(-1, -1);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        viewGroup.addView(playGlView, lp);
        //texture view设置给播放器
        videoPlayer.setTextureView(playGlView);
        // The GL view was just added on top, so both overlays must be raised again or they would
        // be hidden behind the video.
        if (playIcon != null) {
            playIcon.bringToFront();
        }
        if (progressView != null) {
            progressView.bringToFront();
        }
    }

    public void showLoading() {
        playIcon.setVisibility(GONE);
        progressView.setVisibility(VISIBLE);
    }

    /**
     * Showing also resets alpha to 1, undoing the transparent start that hideIconInit sets; the
     * spinner is always hidden.
     */
    public void showPlayIcon(boolean needShow) {
        Logger2.info(TAG, "NPAViewTouchCallback:showPlayView-->" + needShow);
        if (needShow) {
            playIcon.setAlpha(1.0F);
            playIcon.setVisibility(VISIBLE);
        } else {
            playIcon.setVisibility(GONE);
        }
        progressView.setVisibility(GONE);
    }

    /**
     * Same as the one-argument form, plus a caller tag in the log line.
     */
    public void showPlayIcon(boolean needShow, String logInfo) {
        Logger2.info(TAG, "NPAViewTouchCallback:showPlayView-->" + needShow + ":FROM:" + logInfo);
        if (needShow) {
            playIcon.setAlpha(1.0F);
            playIcon.setVisibility(VISIBLE);
        } else {
            playIcon.setVisibility(GONE);
        }
        progressView.setVisibility(GONE);
    }

    private void initPlayer() {
        videoPlayer.initView(context);
        mediaName = AppSettings.getInstance().getName();
        audioLogic.setMediaName(mediaName);
        // Play is allowed by default; setPlayable can switch it off again for playIfReady.
        playable = true;
        videoPlayer.setOnErrorListener(new PlayerCompletionListener(this));
        progressListener = new ProgressDispatcher(this);
        videoPlayer.setOnProgressListener(progressListener);
        timeUpdateListener = new TimeDispatcher(this);
        videoPlayer.setOnTimeUpdateListener(timeUpdateListener);
        initialized = true;
        suppressPickUp = false;
        isNeedPickUpSticker = false;
    }


    private void initAudio() {
        audioLogic.init();
    }

    /**
     * The prepared listener is registered before setVideoPath, so it is already in place when
     * loading of that path begins.
     */
    private void initMediaData() {
        Logger2.trace(TAG, "initMediaData start");
        loadMediaData();
        GPUImageController.postOnGlThread(new CallbackRunnable(this));
        videoPlayer.setOnPreparedListener(new ReadyListener(this));
        videoPlayer.setVideoPath(MediaFileSystem.getOriginVideoPath(mediaName));
    }

    public double getVideoDuration() {
        return videoDuration;
    }

    /**
     * Every exception is caught and logged, so a failure part-way leaves the later fields, such as
     * blurBitmaps, unset or stale.
     */
    private void loadMediaData() {
        try {
            Logger2.trace(TAG, "initMediaData1, initVoice");
            audioLogic.setVoiceEnabled(true);
            //设置背景音
            audioLogic.setBackgroundLevel(audioLogic.getBackgroundLevel());

            Logger2.trace(TAG, "initMediaData2, revalidatePlayerFrames");
            revalidatePlayerFrames();
            // Durations are stored in milliseconds; dividing by 1000.0 gives the length in seconds
            // up to the last playable frame.
            videoDuration = frameInfos[lastFrameIndex].getmDuration() / 1000.0;
            if (hideIconInit) {
                NewPlayAnimationManager2.getInstance().setDataSize((long) frameInfos[0].getmDuration());
                NewPlayAnimationManager2.getInstance().setMp4Duration((long) frameInfos[lastFrameIndex].getmDuration());
            }
            GPUImageController.setItems(
                    GPUImageController.getFilmResource().items);

            videoPlayer.setRendering(false);
            Logger2.trace(TAG, "initMediaData3, mVideoDuration: " + videoDuration + " AUDIO_INDEX: " + MediaFileSystem.getOriginAudioPath(mediaName));

            Logger2.trace(TAG, "initMediaData4, getNPaThumbFilesPath");
            ArrayList<String> thumbs = MediaFileSystem.listOriginThumbs(mediaName);

            Logger2.trace(TAG, "initMediaData5, decodeFile");
            // Sized to the thumbnail count, but only index 0 is decoded below.
            blurBitmaps = new Bitmap[thumbs.size()];

            //blur只处理第一个片段
            for (int j = 0; j < 1; j++) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // A sample size of 4 decodes the thumbnail at a quarter of its width and height,
                // which cuts the pixel work for the blend.
                options.inSampleSize = 4;
                String path = thumbs.get(j);
                Bitmap b1 = BitmapFactory.decodeFile(path, options);
                // Copies the ARGB pixels into an int array so the native blend can change them in
                // place before a new bitmap is built from them.
                int[] m1 = new int[b1.getWidth() * b1.getHeight()];
                b1.getPixels(m1, 0, b1.getWidth(), 0, 0, b1.getWidth(), b1.getHeight());
                YoYoAV.getYoYoAV().blendWithBlack(m1, b1.getWidth(), b1.getHeight(), 4, 0.3f);
                Bitmap blurred = Bitmap.createBitmap(m1, b1.getWidth(), b1.getHeight(), Bitmap.Config.ARGB_8888);
                blurBitmaps[j] = blurred;
                // Only the downsampled source is recycled; the blended copy is kept in the array.
                BitmapUtil.recycleBitmap(b1);
            }

            Logger2.trace(TAG, "initMediaData6, blurImages");

            //剩余的片段，直接引用第一个片段的位图
            for (int j = 1; j < thumbs.size(); j++) {
                blurBitmaps[j] = blurBitmaps[0];
            }

        } catch (Exception e) {
            Logger2.error(TAG, e);
        }
    }

    /**
     * 根据FilmResource重建帧信息并刷新预览
     */
    public final void revalidatePlayerFrames() {

        Logger2.info(
                "EditTimelineLayout", "revalidatePlayerFrames called..");
        // Frame indexes point into the info array through getIdx(), so several frames can share
        // one HyperFrameInfo.
        FilmResource mFilmModel = GPUImageController.getFilmResource();
        HyperFrameIndex[] frames = mFilmModel.getHyperShot().getFrameArr();
        HyperFrameInfo[] infos = mFilmModel.getFrameInfos();
        frameInfos = new FrameDataInfo[frames.length];
        double[] durations = new double[frames.length];
        // Starts at the last index and moves only once, at the first type-4 frame; for example
        // five frames with type 4 at index 3 give iframe 2.
        int iframe = frames.length - 1;
        frameDataMap.clear();
        for (int i = 0, size = 0; i < frameInfos.length; i++) {
            HyperFrameInfo info = null;
            frameInfos[i] = new FrameDataInfo();
            info = infos[frames[i].getIdx()];

            // getT() is in seconds and stored as milliseconds; the same value goes into durations
            // for the timeline event.
            frameInfos[i].setmDuration(frames[i].getT() * 1000);
            durations[i] = frameInfos[i].getmDuration();
            frameInfos[i].setmHyperFrameInfo(info);
            frameInfos[i].setmPosition(info.getCount());
            frameInfos[i].setmDTS((long) (info.getTOut() * 1000));
            frameInfos[i].mThumbnailKey = info.mThumbnailKey;

            if (frames[i].getType() == 4 && iframe == frames.length - 1) {
                iframe = i - 1;
            }

            String path = MediaFileSystem.getVideoThumbPath(AppSettings.getInstance().getName(), info.mThumbnailKey);
            // The map key is the number of distinct thumbnails so far, so keys stay consecutive
            // even when duplicates are skipped.
            FrameData frameData = new FrameData(size, path, info.mThumbnailDuration);
            // containsValue compares with FrameData.equals, so a thumbnail equal to one already
            // stored is dropped and size does not grow.
            if (!frameDataMap.containsValue(frameData)) {
                frameDataMap.put(size, frameData);
                size++;
            }
        }

        for (int j = 0; j < frameDataMap.size(); j++) {
        }
        // 0.1 seconds per frame is the default and the upper bound, so fps is at least 10; for
        // example 4000 ms over 80 frames gives 0.05 and fps 20.
        double fpsValue = 0.1;
        if (infos != null && infos.length > 1) {
            double videoDuration = frameInfos[frameInfos.length - 1].getmDuration();
            double onFrameDuration = videoDuration / (frameInfos.length) / 1000.0;
            fpsValue = Math.min(onFrameDuration, 0.1);
        }

        fps = (int) (1 / fpsValue);
        GlLog.logWarn("revalidate video fps:" + fps);
        if (frames.length > 0) {
            tailDuration = 0;
        }
        // The player gets the full array, while setFrameCount limits it to frames up to iframe.
        videoPlayer.setFrameInfos(frameInfos);

        shotTimes = mFilmModel.getHyperShot().getShotTime();
        segCutTimes = mFilmModel.getHyperShot().getSegCutTime();
        lastFrameIndex = iframe;
        videoPlayer.setFrameCount(iframe);
        double shotTime = -0.5;
        shotTime += mFilmModel.getHyperShot().getVideoLengthWithoutTail();
        //最后一帧之前
        if (shotTimes.length > 1) {
            shotTime += frameInfos[iframe].getmDuration() / 1000 - 1;
        }

        //写入音频轨道数据
        YoYoAvUtils.getInstance().writeAudioTrackToFile(
                mFilmModel.getAudioData(), MediaFileSystem.getOriginAudioPath(mediaName));
        audioLogic.loadTrack(0);
        double duration = frameInfos[iframe].getmDuration() / 1000.0;
        // Overwrites the value loadMediaData set, so later callers of revalidatePlayerFrames also
        // refresh the duration.
        videoDuration = duration;
        EventBus.post(new EditLayoutDataEvent(frameDataMap, durations, videoDuration));
    }


    public void initMusic(String path, boolean needSoundTrack) {
        // Locks on the container so this and initLocalMusic never rebuild track 1 at the same
        // time.
        synchronized (this) {
            try {
                Logger2.debug(TAG, "init music " + path);
                // Track 1 is cleared first, so an empty path or a failed copy leaves no old music
                // on that track.
                audioLogic.resetTrack(1);
                // An empty path and that one fixed string are both treated as "no music", which
                // disables the music track.
                if (!TextUtils.isEmpty(path) && !path.equals("+T-23==53-X7-+YuRG")) {
                    musicPath = path;
                    //需要时先把音乐流拷贝到本地文件
                    if (com.nostra13.universalimageloader.yoyo.utils.ImagePathUtils.isPackagedResource(path)) {
                        String name = MediaFileSystem.getDecodeMp3Name();
                        FileOutputStream fos = null;
                        InputStream is = null;
                        try {
                            fos = new FileOutputStream(MediaFileSystem.getDecodeMp3Path(mediaName));
                            is = ReImageLoader.openStream(CommonUtil.toFullPath(path), context);
                            StreamUtils.copy(is, fos);
                        } catch (Exception ex) {
                            Logger2.error(TAG, ex);
                            // Returning from inside the try still runs the finally block, so both
                            // streams are closed before exit.
                            return;
                        } finally {
                            com.nostra13.universalimageloader.yoyo.utils.IoUtils.closeSilently(fos);
                            com.nostra13.universalimageloader.yoyo.utils.IoUtils.closeSilently(is);
                        }
                        musicPath = MediaFileSystem.getDecodeMp3Path(mediaName);
                        Logger2.debug(TAG, " name " + name + ", path " + musicPath);
                    }
                    //设置伴奏
                    audioLogic.setMusicEnabled(true);
                    String audioPath = MediaFileSystem.getChangeMusicPath(mediaName);
                    double videoTrimConstTime;
                    videoTrimConstTime = 0;
                    //最后一帧之前
                    if (shotTimes.length <= 1) {
                        videoTrimConstTime = 0;
                    } else {
                        if (frameInfos != null && frameInfos.length >= lastFrameIndex) {
                            videoTrimConstTime = frameInfos[lastFrameIndex].getmDuration() / 1000 - 1;
                        }
                    }

                    // Decodes the music to a wav file, looping it to cover the video length in
                    // seconds up to the last playable frame.
                    YoYoAvUtils.getInstance().decodeMp3FileToWavFileWithLoop(musicPath, frameInfos[lastFrameIndex].getmDuration() / 1000.0, audioPath, 0, videoTrimConstTime, null);
                    //把解码后的音乐设为伴奏音轨
                    audioLogic.setTrackPath(1, audioPath);
                    audioLogic.setBackgroundLevel(audioLogic.getBackgroundLevel());
                    // Restarts audio and video together from time zero so the new music starts in
                    // step with the first frame.
                    if (needSoundTrack) {
                        audioLogic.seekTo(0.0);
                        audioLogic.play();
                        videoPlayer.seekTo(0);
                        videoPlayer.start();
                        BackgroundExecutor.execute(new UpdateEditRunnable(this));
                    }
                } else {
                    audioLogic.setMusicEnabled(false);
                }
            } catch (Exception ex) {
                Logger2.error(TAG, ex);
            }
        }
    }

    //从指定区间解码本地音乐
    public void initLocalMusic(String path, boolean needSoundTrack, double start, double time) {
        synchronized (this) {
            try {
                Logger2.debug(TAG, "init music Local " + path);
                BackgroundExecutor.execute(new RefreshEditRunnable(this));
                audioLogic.resetTrack(1);
                if (!TextUtils.isEmpty(path) && !path.equals("+T-23==53-X7-+YuRG")) {
                    musicPath = path;
                    //设置伴奏
                    audioLogic.setMusicEnabled(true);
                    String audioPath = MediaFileSystem.getChangeMusicPath(mediaName);
                    double videoTrimConstTime = 0;
                    //最后一帧之前
                    if (shotTimes.length <= 1) {
                        videoTrimConstTime = 0;
                    } else {
                        if (frameInfos != null && frameInfos.length >= lastFrameIndex) {
                            videoTrimConstTime = frameInfos[lastFrameIndex].getmDuration() / 1000 - 1;
                        }
                    }
                    YoYoAvUtils.getInstance().decodeMp3FileToWavFileWithMPG123(musicPath, audioPath, start, time + 0.5, 0.0, videoTrimConstTime, null);

                    // The NULL_FILE marker is passed straight to the track instead of the decoded
                    // wav path.
                    if (musicPath.equals("NULL_FILE")) {
                        audioLogic.setTrackPath(1, "NULL_FILE");
                    } else {
                        audioLogic.setTrackPath(1, audioPath);
                    }
                    audioLogic.setBackgroundLevel(audioLogic.getBackgroundLevel());
                    if (needSoundTrack) {
                        audioLogic.seekTo(0.0);
                        audioLogic.play();
                        videoPlayer.seekTo(0);
                        videoPlayer.start();
                        BackgroundExecutor.execute(new ResetEditRunnable(this));
                    }
                } else {
                    audioLogic.setMusicEnabled(false);
                }
            } catch (Exception ex) {
                Logger2.error(TAG, ex);
            }
        }
    }

    /**
     * 设置播放器启/静音
     *
     * @param unmuted 是否是unmute
     */
    public static void setPlayerUnmuted(boolean unmuted) {
        // Both calls act on player channel 1 of the shared VoiceManager, so this holds for every
        // container at once.
        if (unmuted) {
            VoiceManager.getInstance().unmutePlayer(1);
        } else {
            VoiceManager.getInstance().mutePlayer(1);
        }
    }

    /**
     * 可以播放则播放
     */
    public void playIfReady() {
        // playable is set by initPlayer and setPlayable; when it is false the call does nothing.
        if (playable) {
            play();
        }
    }

    /**
     * 播放
     */
    public void play() {
        // Calls while already playing are ignored, so audio is never re-seeked during playback.
        if (!isPlaying()) {
            Logger2.debug(TAG, "play");
            // Audio is moved to the video's current position before both start, so they resume
            // from the same point.
            double time = videoPlayer.getCurrentPosition() / 1000;
            audioLogic.seekTo(time);
            audioLogic.play();
            if (videoPlayer != null) {
                videoPlayer.start();
            }
            BackgroundExecutor.execute(new PlayRunnable(this));
        }
    }

    public void pause(boolean needShowStickers) {
        pause(needShowStickers, false);
    }

    public void pause(boolean needShowStickers, boolean needShowPlayIcon) {
        // Audio is paused even when the video is not playing, so a stray audio track is always
        // stopped.
        audioLogic.pause();
        if (isPlaying()) {
            isNeedPickUpSticker = needShowStickers;
            Logger2.debug(TAG, "pause");
            videoPlayer.pause();
            // The icon appears only when pickup is not suppressed and the caller asked for
            // stickers or the icon.
            if (!suppressPickUp && (needShowStickers || needShowPlayIcon)) {
                showPlayIcon(true, "pause" + ":isNeedPickUpSticker:" + needShowStickers + ":isNeedShowPlayIcon:" + needShowPlayIcon);
            }
        }
    }

    /**
     * 插入一个任务到播放器
     *
     * @param task 任务描述
     */
    public void insertTask(int id, Object task) {
        videoPlayer.insertTask(id, task);
    }

    public void seekTo(int msec) {
        seekTo(msec, false);
    }

    /**
     * msec is an index into shotTimes, not a time; it is clamped, so with three shots a request
     * for 5 seeks to shot 2.
     */
    public void seekTo(int msec, boolean needShowStickers) {
        audioLogic.pause();
        isNeedPickUpSticker = needShowStickers;
        Message message = Message.obtain();
        message.what = 103;
        // Posts the sticker-save flag last stored by seekToTimestamp; case 103 passes it to
        // setEditing.
        message.obj = saveSticker;
        EventBus.post(new GpuimageContainerEvent(message));
        if (!suppressPickUp) {
            showPlayIcon(true, "seekTo" + ":position:" + msec + ":isNeedPickUpSticker:" + needShowStickers);
        }

        if (msec >= shotTimes.length) {
            Logger2.warn(TAG, "seek to position: " + msec + " shot time array length: " + shotTimes.length + " models size: " + GPUImageController.getFilmResource().getModels().length);
            msec = shotTimes.length - 1;
        }
        EditLiveLogic.getInstance().setPosition(msec);

        // Shot times are in seconds; the player takes milliseconds and the audio takes seconds.
        int time = (int) (shotTimes[msec] * 1000.0);

        Logger2.trace(TAG, "the seekTo time is : " + time);

        videoPlayer.seekTo(time);
        audioLogic.seekTo(shotTimes[msec]);
        Logger2.trace(TAG, "seekTo over");
    }

    /**
     * Always seeks to shot 0 and plays, with no icon change and no editing message.
     */
    public void seekToStartAndPlay() {
        audioLogic.pause();
        isNeedPickUpSticker = false;
        int msec = 0;
        EditLiveLogic.getInstance().setPosition(msec);

        int time = (int) (shotTimes[msec] * 1000.0);
        Logger2.trace(TAG, "the seekTo time is : " + time);
        videoPlayer.seekTo(time);
        audioLogic.seekTo(shotTimes[msec]);
        Logger2.trace(TAG, "seekTo over");
        play();
    }

    /**
     * timestamp is in seconds; the flag is also kept in saveSticker, which later seekTo(int) calls
     * post again.
     */
    public void seekToTimestamp(double timestamp, boolean needShowStickers) {
        Logger2.info(TAG, "seekToTimestamp" + ":timestamp:" + timestamp + ":isSaveSticker:" + needShowStickers);
        saveSticker = needShowStickers;
        Message message = Message.obtain();
        message.what = 103;
        message.obj = needShowStickers;
        EventBus.post(new GpuimageContainerEvent(message));
        // Shows the icon only if an earlier call left isNeedPickUpSticker set.
        if (!suppressPickUp && isNeedPickUpSticker) {
            showPlayIcon(true, "seekToTimestamp" + ":timestamp:" + timestamp + ":isSaveSticker:" + needShowStickers);
        }
        int time;
        time = (int) (1000.0 * timestamp);
        Logger2.trace(TAG, "the seekTo time is : " + time);
        videoPlayer.seekTo(time);
        audioLogic.seekTo(timestamp);
    }

    /**
     * 合成这段视频
     */
    public void startMovieMaking() {
        // Playback is paused first so the frames and audio levels read below are not changing
        // while the maker is set up.
        pause(false);
        MovieMakerController controller = MovieMakerController.getInstance();
        controller.setSourcePath(mediaName);
        controller.setAudioVolume(audioLogic.getBackgroundLevel());
        controller.setFrameRate(fps);
        controller.setVideoTailDuration(tailDuration);

        boolean isRecordVoice = audioLogic.hasRecordVoice();
        boolean isAccompany = audioLogic.hasAccompany();
        controller.setHasVoiceAudio(isRecordVoice);
        controller.setHasMusicAudio(isAccompany);
        Logger2.info(TAG, "BKLevel:" + audioLogic.getBackgroundLevel() + ", isAccompany:" + isRecordVoice + ", isRecordVoice:" + isAccompany);
        // The second argument is the last index of the full array, not lastFrameIndex.
        controller.setFrames(frameInfos, frameInfos.length - 1);
        controller.computeVoicePath(musicPath);
    }

    /**
     * 生成gif
     */
    public void startGifMaking() {
        pause(false);
        GifMakerController controller = GifMakerController.getInstance();
        controller.setMediaPath(mediaName);
        controller.setStartPosition(fps);
        controller.setScale(tailDuration);

        boolean isRecordVoice = audioLogic.hasRecordVoice();
        boolean isAccompany = audioLogic.hasAccompany();
        Logger2.info(TAG, "BKLevel:" + audioLogic.getBackgroundLevel() + ", isAccompany:" + isRecordVoice + ", isRecordVoice:" + isAccompany);
        controller.setFrames(frameInfos, frameInfos.length - 1);
    }

    public void setRefreshCallback(RefreshCallback refreshCallback) {
        this.refreshCallback = refreshCallback;
    }

    public void setClipListCallback(ClipListCallback clipListCallback) {
        this.clipListCallback = clipListCallback;
    }

    public void setClipStateListener(ClipStateListener clipStateListener) {
        this.clipStateListener = clipStateListener;
    }

    public void setEditViewCallback(EditViewCallback editViewCallback) {
        this.editViewCallback = editViewCallback;
    }

    public void setSuppressPickUp(boolean isSuppressPickUp) {
        this.suppressPickUp = isSuppressPickUp;
    }


    public void setVolume(int volume) {
        audioLogic.setBackgroundLevel(volume);
    }

    public void resize(float scaleRatio, float widthRatio) {
        int videoWidth = (int) (screenWidth * scaleRatio);
        videoEditLayout = (RelativeLayout) findViewById(R.id.video_edit);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) videoEditLayout.getLayoutParams();
        lp.width =
                videoWidth;
        lp.height = videoWidth;
        videoEditLayout.setLayoutParams(lp);
        ToastUtil.setViewHeight(videoWidth);
    }

    public void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }

    public double[] getShotTimes() {
        return shotTimes;
    }

    public Bitmap getBitmap(int idx) {
        if (blurBitmaps == null)
            return null;
        // Every entry of blurBitmaps is the same bitmap, so the result is the same for any index.
        return blurBitmaps[0];
    }

    public boolean isPlaying() {
        boolean result = false;
        if (videoPlayer != null) {
            result = videoPlayer.isPlaying();
        }
        return result;
    }

    public int getCurrentPaIndex() {
        return currentPaIndex;
    }

    public ClipTouchCallback getClipTouchCallback() {
        return clipTouchCallback;
    }

    /**
     * EventBus delivers this on the main thread by method name, so the callbacks below can touch
     * views.
     */
    public void onEventMainThread(GpuimageContainerEvent gpuimageContainerEvent) {
        Message msg = gpuimageContainerEvent.getMessage();
        switch (msg.what) {
            case 99:
                if (editViewCallback != null) {
                    editViewCallback.onLayoutChanged(false, isNeedPickUpSticker, currentPaIndex, msg.arg2);
                }
                break;
            //更新进度
            case 100:
                // arg2 carries playback progress in milliseconds; callbacks fire only when the
                // segment index changes.
                int newIndex = getSegmentIndex(msg.arg2);
                if (currentPaIndex != newIndex) {
                    Logger2.trace(TAG, "mCurrPaIndex: " + currentPaIndex + "  index: " + newIndex);
                    currentPaIndex = newIndex;
                    if (clipStateListener != null && videoPlayer != null) {
                        clipStateListener.onItemStateChanged(currentPaIndex, videoPlayer.isPlaying());
                    }
                    if (editViewCallback != null) {
                        editViewCallback.onLayoutChanged(false, isNeedPickUpSticker, currentPaIndex, msg.arg2);
                    }
                }
                break;
            //seek完成
            case 101:
                if (editViewCallback != null) {
                    Logger2.trace(TAG, "seek complete1:" + "mCurrPaIndex:" + currentPaIndex + ":isNeedPickUpSticker:" + isNeedPickUpSticker + ":msg.arg2:" + msg.arg2);
                    // The callback gets the segment index from before the seek; the index is
                    // recomputed only after it.
                    editViewCallback.onLayoutChanged(true, isNeedPickUpSticker, currentPaIndex, msg.arg2);
                    // The pickup flag is cleared only when a callback exists to consume it.
                    isNeedPickUpSticker = false;
                }
                currentPaIndex = getSegmentIndex(msg.arg2);
                Logger2.trace(TAG, "seek complete2:" + "mCurrPaIndex:" + currentPaIndex + ":isNeedPickUpSticker:" + isNeedPickUpSticker + ":msg.arg2:" + msg.arg2);
                if (clipStateListener != null && videoPlayer != null) {
                    clipStateListener.onItemStateChanged(currentPaIndex, videoPlayer.isPlaying());
                }
                break;
            //是否保存贴图
            case 103:
                if (editViewCallback != null) {
                    // obj may be a Boolean and is read through its string form, so any value other
                    // than "true" counts as false.
                    editViewCallback.setEditing(Boolean.valueOf(msg.obj.toString()));
                }
                break;
            case 104:
                if (clipListCallback != null) {
                    // arg1 is the clip index and obj its new label text.
                    clipListCallback.onItemLabelChanged(msg.arg1, msg.obj.toString());
                }
                break;
            case 105:
                if (clipListCallback != null) {
                    clipListCallback.onItemSelected(msg.arg1);
                }
                break;
        }
    }

    public void handleMessage(Message msg) {

    }

    /**
     * time is in milliseconds and the cut times in seconds; with cuts 0, 2 and 5 s, 3000 ms
     * returns 2, 1000 ms returns 1 and 6000 ms returns 2.
     */
    int getSegmentIndex(double time) {
        int currIndex = 0;
        // A null or empty cut array always maps to segment 0.
        if (segCutTimes == null || segCutTimes.length < 1) {
            Logger2.warn(TAG, "mSegCutTime == null");
            return currIndex;
        }
        // With a single cut time every time falls in segment 0.
        if (segCutTimes.length > 1) {
            if (time < segCutTimes[0] * 1000) {
                return currIndex;
            }
            if (time >= segCutTimes[segCutTimes.length - 1] * 1000) {
                return segCutTimes.length - 1;
            }
            for (int i = 0; i < segCutTimes.length - 1; i++) {
                double t0 = segCutTimes[i] * 1000;
                double t1 = segCutTimes[i + 1] * 1000;

                if (time >= t0 && time < t1) {
                    // A match counts only when a progress listener is set; otherwise the loop goes
                    // on and 0 is returned.
                    if (progressListener != null) {
                        return i + 1;
                    }
                }

            }
        }
        return currIndex;
    }
}
