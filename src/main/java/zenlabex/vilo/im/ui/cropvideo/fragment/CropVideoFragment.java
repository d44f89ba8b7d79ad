/*
 * Screen for choosing a time window, and a pan offset, in an imported video before exporting it.
 * VideoCropPresenter loads the video and its thumbnails and reports back through
 * VideoProcessListener callbacks. CropVideoProgressView reports range and cursor drags through
 * CropProgressListener. Nearly every callback posts a small task to BackgroundExecutor, and those
 * tasks read and write this fragment's package-private fields. Playback follows applyState, a
 * numbered state switch, plus a 20 ms Timer that advances currentPosition and loops inside
 * startTime to startTime plus selectionLength. Tapping OK sets isExporting, which blocks the back
 * key and playback until the export fails or ResetExportLockTask runs.
 */
package zenlabex.vilo.im.ui.cropvideo.fragment;

import android.os.Bundle;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cartooncam.vilo.im.R;

import caldaren.vilo.im.takevideomodule.takeNpa.NPAVideoDataModel;
import caldaren.vilo.im.util.CommonUtil;

import java.util.ArrayList;
import java.util.Timer;

import zenlabex.vilo.im.android.FragmentRouter;
import zenlabex.vilo.im.logic.importVideo.VideoItem;
import zenlabex.vilo.im.logic.video.VideoCropPresenter;
import zenlabex.vilo.im.logic.video.VideoProcessListener;
import zenlabex.vilo.im.ui.cropvideo.view.CropProgressListener;
import zenlabex.vilo.im.ui.cropvideo.view.CropVideoProgressView;
import zenlabex.vilo.im.ui.cropvideo.view.CropVideoView;

import re.vilo.framework.log.Logger2;
import re.vilo.framework.ui.NavigationFragment;
import re.vilo.framework.utils.DensityUtils;
import re.vilo.framework.utils.thread.BackgroundExecutor;

public class CropVideoFragment extends NavigationFragment implements View.OnClickListener, VideoProcessListener, CropProgressListener {
    static final String TAG = CropVideoFragment.class.getSimpleName();

    private static final String KEY_VIDEO_PATH = "extra_video_path";

    private static final String KEY_VIDEO_INFO = "extra_video_info";

    /**
     * Created in onCreate. It loads the video and thumbnails, receives seek and crop-end updates,
     * and performs the crop.
     */
    VideoCropPresenter controller;

    /**
     * Container whose margins CropGestureListener changes to pan the video.
     */
    RelativeLayout videoLayout;
    private RelativeLayout mediaLayout;

    CropVideoView videoView;

    private ImageView playButton;

    private View topLayout;

    private View backIcon;

    private View okIcon;

    CropVideoProgressView progressView;

    TextView cropTimeText;
    ImageView whiteForeground;
    ImageView moveGuide;

    /**
     * Upper limit of a crop in milliseconds (90 s). onCreate lowers it to the video's own duration
     * when that is shorter.
     */
    float maxDuration = 90000.0F;

    String videoPath;

    private VideoItem videoItem;

    private ArrayList<String> thumbnailPaths;

    private Timer playbackTimer;

    /**
     * Pixel margins on each side of the progress strip and the width of one of its five segments,
     * all set in initViews.
     */
    private int startMargin;
    private int endMargin;
    private int segmentWidth;

    /**
     * Chooses whether drags pan the video along Y (true) or X (false). It is also passed to
     * cropVideo.
     */
    boolean isVertical;

    /**
     * Current pan in pixels, kept between 0 and maxScroll by the gesture listener. A drag starts
     * from scrollBase.
     */
    int scrollOffset = 0;
    int scrollBase;
    int maxScroll;

    /**
     * Crop start, selected crop length and full video length, all in milliseconds.
     */
    float startTime = 0;
    float selectionLength = 0;
    float totalDuration = 0;

    /**
     * Timestamp of the last seek that checkSeekThrottle let through.
     */
    private long lastSeekTime = 0;

    /**
     * Playback position in ms. It is counted up by 20 on each timer tick, not read from the
     * player.
     */
    float currentPosition = 0;

    /**
     * True from the OK tap until an export failure or ResetExportLockTask clears it.
     */
    boolean isExporting = false;
    private int counter = 0;

    /**
     * Set on the first player error so that the error toast and the exit happen only once.
     */
    boolean hasError = false;

    private GestureDetector.SimpleOnGestureListener gestureListener = new CropGestureListener(this);
    GestureDetector gestureDetector = new GestureDetector(getActivity(), gestureListener);

    /**
     * Stores the path and VideoItem in the arguments bundle, and onCreate reads them back.
     */
    public static CropVideoFragment newInstance(final String videoPath, final VideoItem videoItem) {
        CropVideoFragment fragment = new CropVideoFragment();
        Bundle args = new Bundle();
        args.putString(KEY_VIDEO_PATH, videoPath);
        args.putSerializable(KEY_VIDEO_INFO, videoItem);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle saved) {
        super.onCreate(saved);

        controller = new VideoCropPresenter(this);

        // The path falls back to an empty string when the argument is missing.
        videoPath = getArguments().getString(KEY_VIDEO_PATH, "");
        videoItem = (VideoItem) getArguments().getSerializable(KEY_VIDEO_INFO);

        // 裁剪视频的最大时长
        if (videoItem.getDuration() < 90000.0F) {
            maxDuration = videoItem.getDuration();
        }

        // Saved state replaces the argument values, but maxDuration has already been taken from
        // the argument item above.
        if (saved != null) {
            if (saved.containsKey(KEY_VIDEO_PATH)) {
                videoPath = saved.getString(KEY_VIDEO_PATH);
            }
            if (saved.containsKey(KEY_VIDEO_INFO)) {
                videoItem = (VideoItem) saved.getSerializable(KEY_VIDEO_INFO);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString(KEY_VIDEO_PATH, videoPath);
        outState.putSerializable(KEY_VIDEO_INFO, videoItem);
        super.onSaveInstanceState(outState);
    }

    @Override
    public View onCreateView(final ViewGroup container, final Bundle savedInstanceState) {
        final View root = View.inflate(getActivity(), R.layout.fragment_crop_video, null);
        initViews(root);
        return root;
    }

    @Override
    public void onPause() {
        super.onPause();

        if (videoView != null) {
            videoView.pause();
            playButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Once the view is gone, thumbnail work and all presenter jobs are stopped.
        controller.cancelThumbnails();
        controller.stopAll();
    }

    @Override
    public void onResume() {
        super.onResume();

        // On every resume the video is reloaded, but only when this fragment is the current one in
        // the navigation stack.
        if (FragmentRouter.getInstance().isCurrentFragment(this, getNavController())) {
            startLoading();
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        if (videoView != null) {
            // The player is released and the timer and thumbnail loading are stopped here. A later
            // onResume starts over through startLoading.
            videoView.release();
        }
        stopTimer();
        controller.cancelThumbnails();
    }

    @Override
    public boolean handleBackKey(int keyCode) {
        // The back key is swallowed only while an export runs. Returning false leaves it to normal
        // navigation.
        boolean intercepted = false;
        if (keyCode == KeyEvent.KEYCODE_BACK && isExporting) {
            intercepted = true;
        }
        return intercepted;
    }

    /**
     * Narrows the strip for a video shorter than maxDuration so it fills only its share of the
     * five segments, centred on screen. For example, with a 1080 px screen, segmentWidth 180,
     * duration 30000 and maxDuration 90000, the strip is 300 px wide and each margin is
     * (1080-300)/2 = 390.
     */
    private void computeMargins() {
        long duration = videoItem.getDuration();
        // 当视频短于最大持续时间
        if (duration < maxDuration) {
            startMargin = (DensityUtils.getScreenSize() - (int) (duration * segmentWidth * 5 / maxDuration)) / 2;
            endMargin = startMargin;
        }
    }

    private void initViews(final View root) {
        int screenWidth = DensityUtils.getScreenSize();
        DensityUtils.initDensity();

        startMargin = DensityUtils.dpToPx(38);
        endMargin = DensityUtils.dpToPx(38);
        // The strip is split into five equal segments between 38 dp margins. At density 3 that is
        // (1080-114-114)/5 = 170 px, with the integer division dropping the remainder.
        segmentWidth = (screenWidth - startMargin - endMargin) / 5;
        computeMargins();

        mediaLayout = (RelativeLayout) root.findViewById(R.id.media_layout);
        videoLayout = (RelativeLayout) root.findViewById(R.id.video_layout);
        videoView = (CropVideoView) root.findViewById(R.id.re_video_view);
        playButton = (ImageView) root.findViewById(R.id.play_btn);
        topLayout = root.findViewById(R.id.top_layout);
        backIcon = root.findViewById(R.id.back_icon);
        okIcon = root.findViewById(R.id.ok_icon);
        progressView = (CropVideoProgressView) root.findViewById(R.id.crop_video_progress_layout);
        cropTimeText = (TextView) root.findViewById(R.id.crop_time);
        whiteForeground = (ImageView) root.findViewById(R.id.video_white_foreground);
        moveGuide = (ImageView) root.findViewById(R.id.move_guide);

        int length = DensityUtils.getScreenSize();

        // 将mediaLayout的高度设为屏幕宽度
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mediaLayout.getLayoutParams();
        layoutParams.height = length;
        mediaLayout.setLayoutParams(layoutParams);

        mediaLayout.setOnClickListener(this);
        playButton.setVisibility(View.VISIBLE);
        backIcon.setOnClickListener(this);
        okIcon.setOnClickListener(this);
        whiteForeground.setOnClickListener(this);

        // 首次调用初始化进度控件
        progressView.initialize(1200, maxDuration, 5, segmentWidth, startMargin, endMargin);
        progressView.setListener(this);

        // The label stays blank until CropTimeUpdateTask fills it.
        cropTimeText.setText("");

        root.findViewById(R.id.whole_layout).setOnClickListener(this);
        videoView.setCompletionListener(new VideoCompletionListener(this));
        videoView.setErrorListener(new VideoErrorListener(this));
    }

    private void startLoading() {
        // The progress view is reset after each load request, since onResume can call this many
        // times.
        controller.loadVideo(videoPath, videoItem, 1200, maxDuration, segmentWidth, 5);
        if (progressView != null) {
            progressView.reset();
        }
    }

    // 启动定时器
    final void startTimer() {
        // The null check keeps to one timer. Ticks start at once and repeat every 20 ms.
        if (playbackTimer == null) {
            playbackTimer = new Timer();
            playbackTimer.schedule(new PlaybackTimerTask(this), 0, 20);
        }
    }

    private void stopTimer() {
        if (playbackTimer != null) {
            // A cancelled Timer cannot be scheduled again, so the field is cleared and startTimer
            // builds a new one.
            playbackTimer.cancel();
            playbackTimer = null;
        }
    }

    // 视频导入失败
    @Override
    public void onImportFailed() {
        BackgroundExecutor.execute(new ImportFailedTask(this));
    }

    // 显示移动引导
    @Override
    public void onCancel() {
        // 显示引导，3秒后隐去引导
        BackgroundExecutor.execute(new ShowGuideTask(this));
        BackgroundExecutor.executeDelayed(new HideGuideTask(this), 3000);
    }

    // 隐藏移动引导
     final void hideGuide() {
        // Acts only while the guide is visible, and hides the white overlay along with it.
        if (moveGuide.getVisibility() == View.VISIBLE) {
            moveGuide.setVisibility(View.GONE);
            whiteForeground.setVisibility(View.GONE);
        }
    }

    // 视频太短
    @Override
    public void onVideoTooShort() {
        BackgroundExecutor.execute(new VideoTooShortTask(this));
    }

    @Override
    public void onRangeChanged(final int start, final int end, final int length) {
        BackgroundExecutor.execute(new CropLayoutTask(this, start, end, length));
    }

    // 设置裁剪区域的边界与长度
    @Override
    public void onDurationChanged(final float duration) {
        // totalDuration is stored before the task is posted, so the clamps in applyState and
        // SeekEndTask use the new length.
        totalDuration = duration;
        BackgroundExecutor.execute(new PlaybackProgressTask(this, duration));
    }

    // 设置裁剪区域的背景图片
    @Override
    public void onImagesReady(final ArrayList<String> paths) {
        // The field keeps its own list of the paths, while the task gets the caller's list itself.
        thumbnailPaths = new ArrayList<>();
        thumbnailPaths.addAll(paths);
        BackgroundExecutor.execute(new ThumbnailListUpdateTask(this, paths));
    }

    // 准备缩略图到进度控件
    @Override
    public void onPhotoSaved(final int index, final String fileName) {
        BackgroundExecutor.execute(new ProgressMessageTask(this, index, fileName));
    }

    // 预加载视频时，稍等300ms
    @Override
    public void onVideoValid() {
        BackgroundExecutor.execute(new PreparePlayerTask(this));
    }

    // 等待300ms后开始播放
    final void waitVideoStart() {
        Logger2.verbose(TAG, "wait video start");
        BackgroundExecutor.executeDelayed(new DelayedPlaybackTask(this), 300);
    }

    @Override
    public void onCropRequested() {
        BackgroundExecutor.execute(new ReleaseRecorderTask(this));
    }

    @Override
    public void onProgress(final int value) {
        // Export progress is sent on as event code 101, with the value as arg1.
        BackgroundExecutor.execute(new VideoMessagePostTask(this, value));
    }

    @Override
    public void onFailed() {
        BackgroundExecutor.execute(new VideoDoneMessageTask(this));
    }

    // 视频导入结束
    @Override
    public void onFinished(final String savePath, final NPAVideoDataModel dataModel) {
        // Muxing is queued at once. One second later the screen is closed and isExporting is
        // cleared.
        BackgroundExecutor.execute(new AddVideoTask(this, dataModel));
        BackgroundExecutor.executeDelayed(new ResetExportLockTask(this), 1000);
    }

    // 修改裁剪起始点与裁剪时长
    @Override
    public void onCropChanged(final float position, final float duration) {
        // Both values are stored before the controller is told, so the state 2 pause started by
        // CropTimeUpdateTask seeks to the new end.
        selectionLength = duration;
        startTime = position;
        if (controller != null) {
            controller.seekTo(position);
            controller.setCropEnd(duration);
        }
        BackgroundExecutor.execute(new CropTimeUpdateTask(this, duration));
    }

    // 停止拖动
    @Override
    public void onDragFinished() {
        BackgroundExecutor.execute(new SeekEndTask(this));
    }

    // 根据拖动位置修改起始点
    @Override
    public void onCursorChanged(final float position) {
        // startTime is updated at once, before StartPositionTask runs, so timer ticks in between
        // already use the new start.
        startTime = position;
        BackgroundExecutor.execute(new StartPositionTask(this, position));
    }

    // 停止滑动
    @Override
    public void onScrollFinished() {
        BackgroundExecutor.execute(new SeekToStartTask(this));
    }

    /**
     * 根据状态切换视频的暂停、跳转与播放
     * state：1、3暂停并跳到起始点，2暂停并跳到裁剪终点，4播放，5暂停，6从起始点重新播放
     */
    synchronized void applyState(int state) {
        if (videoView != null) {
            switch (state) {
                case 1:
                    // 暂停并跳到起始点
                    stopTimer();
                    videoView.pause();
                    // A forced check always passes and restarts the 500 ms window. A start at or
                    // below 0 seeks to 1 ms instead of 0.
                    if (checkSeekThrottle(true)) {
                        if (startTime <= 0) {
                            videoView.seekTo(1);
                        } else {
                            videoView.seekTo((int) startTime);
                        }
                    }
                    playButton.setVisibility(View.VISIBLE);
                    progressView.updateCursor(startTime);
                    progressView.setCursorVisible(false);
                    currentPosition = startTime;
                    break;
                case 2:
                    // 暂停并跳到裁剪终点
                    stopTimer();
                    float seek = startTime + selectionLength;
                    // The seek stays 40 ms before the end. For example, totalDuration 10000, start
                    // 8000 and length 5000 seek to 9960.
                    if (seek > totalDuration - 40) {
                        seek = totalDuration - 40;
                    }
                    videoView.pause();
                    // An unforced seek within 500 ms of the last one is skipped, but the button,
                    // cursor and currentPosition are still updated.
                    if (checkSeekThrottle(false)) {
                        videoView.seekTo((int) seek);
                    }
                    playButton.setVisibility(View.VISIBLE);
                    progressView.updateCursor(startTime);
                    progressView.setCursorVisible(false);
                    currentPosition = seek;
                    break;
                case 3:
                    // 拖动拖标
                    stopTimer();
                    seek = startTime;
                    videoView.pause();
                    if (checkSeekThrottle(false)) {
                        videoView.seekTo((int) seek);
                    }
                    playButton.setVisibility(View.VISIBLE);
                    progressView.updateCursor(startTime);
                    progressView.setCursorVisible(false);
                    currentPosition = startTime;
                    break;
                case 4:
                    // 视频播放
                    if (!isExporting) {
                        playButton.setVisibility(View.GONE);
                    }
                    // Within 100 ms of the crop end, play first rewinds. For example, start 2000,
                    // length 5000 and position 6950 exceed 6900, so the player seeks to 2000 and
                    // ResumePlaybackTask starts it after 300 ms.
                    if (currentPosition > startTime + selectionLength - 100) {
                        currentPosition = startTime;
                        videoView.seekTo((int) startTime);
                        BackgroundExecutor.executeDelayed(new ResumePlaybackTask(this), 300);
                    } else {
                        // While exporting, play only keeps the play button as it is and does not
                        // start the player or the timer.
                        if (!isExporting) {
                            videoView.start();
                            progressView.updateCursor(currentPosition);
                            progressView.setCursorVisible(true);
                            startTimer();
                        }
                    }
                    break;
                case 5:
                    // 单击暂停
                    stopTimer();
                    videoView.pause();
                    playButton.setVisibility(View.VISIBLE);
                    progressView.setCursorVisible(false);
                    break;
                // Used by PlaybackTickTask at the crop end. Unlike state 4, it rewinds and
                // restarts with no delay, and it does not go through the seek throttle.
                case 6:
                    stopTimer();
                    videoView.pause();
                    videoView.seekTo((int) startTime);
                    progressView.setCursorVisible(false);
                    if (!isExporting) {
                        currentPosition = startTime;
                        videoView.start();
                        progressView.updateCursor(currentPosition);
                        progressView.setCursorVisible(true);
                        startTimer();
                    }
                    break;
            }
        }
    }

    // 控制视频检索时间，不得少于500ms
    boolean checkSeekThrottle(boolean force) {
        // Example: after a seek at t=1000, an unforced call at 1300 returns false and keeps the
        // stamp, while one at 1600 returns true and stores 1600.
        boolean liberal = true;
        if (force) {
            lastSeekTime = System.currentTimeMillis();
        } else {
            if (System.currentTimeMillis() - lastSeekTime < 500) {
                liberal = false;
            } else {
                lastSeekTime = System.currentTimeMillis();
            }
        }
        return liberal;
    }

    @Override
    public void onClick(final View source) {
        // Clicks rejected by isClickAllowed2s are ignored.
        if (CommonUtil.isClickAllowed2s()) {
            switch (source.getId()) {
                case R.id.back_icon:
                    // 取消缩略图加载并返回
                    controller.cancelThumbnails();
                    goBack();
                    break;
                case R.id.ok_icon:
                    // 用户完成视频裁剪，开始裁剪视频
                    isExporting = true;
                    // isExporting is set before state 1, so later state 4 calls cannot restart
                    // playback. State 1 pauses the player and forces a seek to the crop start.
                    applyState(1);
                    topLayout.setVisibility(View.GONE);
                    controller.cropVideo(isVertical, scrollBase, maxScroll);
                    // Touch handling on the video is removed so the pan cannot change during the
                    // export.
                    videoLayout.setOnTouchListener(null);
                    break;
                case R.id.video_white_foreground:
                    // 隐藏移动引导
                    hideGuide();
                    break;
            }
        }
    }

}
