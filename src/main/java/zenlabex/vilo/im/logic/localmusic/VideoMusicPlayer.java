/*
 * Message-loop helper that maps a horizontal scroll offset to a time window in a music track. It
 * starts or stops playback of that window by posting LocalMusicItem events on the event bus.
 * Scrolling cancels any pending play and updates the start and end labels through
 * PlaybackCallback. schedulePlay then queues a delayed message that handleMessage turns into
 * startPlayback. isPlaying keeps start and stop events from being posted twice in a row, and
 * incoming LocalMusicItem events reach the callback as play, pause or stop requests.
 */
package zenlabex.vilo.im.logic.localmusic;

import android.os.Message;

import zenlabex.vilo.im.ui.localmusic.LocalMusicPrefs;
import zenlabex.vilo.im.ui.localmusic.model.LocalMusicItem;

import re.vilo.framework.event.EventBusHelper;
import re.vilo.framework.log.Logger2;
import re.vilo.framework.utils.BaseMessageLoop;
import re.vilo.framework.utils.DensityUtils;

public class VideoMusicPlayer extends BaseMessageLoop {

    private PlaybackCallback playbackCallback;

    private static final String TAG = VideoMusicPlayer.class.getSimpleName();
    private long totalDuration;
    private long viewLength;
    /**
     * 起始时间位置（ms）
     */
    private long position;
    /**
     * 单项目控件的宽度（px）
     */
    private static int itemWidthPx;
    /**
     * 是否正在播放
     */
    private boolean isPlaying = false;
    /**
     * 是否已经请求播放
     */
    private boolean playRequested = false;

    private String musicPath;

    private static final int MSG_PLAY_VIDEO = 1;

    /**
     * Sets the static item width, shared by all instances, to 88 dp in pixels. It also registers
     * this player on the event bus so that onEvent receives posted LocalMusicItem events.
     */
    public VideoMusicPlayer(PlaybackCallback callback) {
        super(null, TAG);
        playbackCallback = callback;
        itemWidthPx = DensityUtils.dpToPx(88.0F);
        EventBusHelper.register(this);
    }

    /**
     * MSG_PLAY_VIDEO, sent delayed by schedulePlay, is the only message acted on. false is
     * returned for every message.
     */
    @Override
    protected boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_PLAY_VIDEO:
                startPlayback();
                break;
            default:
                break;
        }
        return false;
    }



    public boolean isPlayRequested() {
        return playRequested;
    }

    /**
     * Treats one item width of scroll as one viewLength of time. For example, with viewLength
     * 15000 ms and an item width of 264 px, a 528 px scroll gives position 30000 ms. The position
     * is then clamped so the window ends no later than totalDuration and starts no earlier than 0.
     * The lower clamp runs second, so when totalDuration is shorter than viewLength the start
     * becomes 0.
     */
    public void seekByScroll(int newState, int totalDx) {
        // 非静止滚动状态（0）时取消播放
        if (newState != 0) {
            // isPlayRequested then reports false until startPlayback runs again.
            playRequested = false;
            cancelPlay();
        }

        position = (long) totalDx * viewLength / itemWidthPx;
        // 如果超出最大时间边界，填补
        if (position + viewLength > totalDuration) {
            position = totalDuration - viewLength;
        }
        // 如果超出最小时间边界， 填补
        if (position < 0) {
            position = 0;
        }

        if (playbackCallback != null) {
            playbackCallback.onCurrentTimeChanged(formatTime(position));
            playbackCallback.onEndTimeChanged(formatTime(position + viewLength));
        }
    }

    /**
     * Cancels any queued play first, so repeated calls leave a single pending message that fires
     * 500 ms after the last call.
     */
    public void schedulePlay() {
        cancelPlay();
        sendEmptyMessageDelayed(MSG_PLAY_VIDEO, 500L);
        Logger2.verbose(TAG, "sendMessage:MSG_PLAY_VIDEO, delay:500");
    }

    /**
     * 取消待执行的播放消息
     */
    public void cancelPlay() {
        Logger2.verbose(TAG, "removeMessage:MSG_PLAY_VIDEO");
        removeMessages(MSG_PLAY_VIDEO);
    }

    /**
     * Sets playRequested even when already playing, but posts a start event of type 5 only when
     * not playing. Start and end are sent in whole seconds by integer division; for example,
     * position 30500 ms with viewLength 15000 ms gives 30 and 45. The start position in
     * milliseconds is also saved.
     */
    public void startPlayback() {
        Logger2.verbose(TAG, "playVideoAndMusic: isPlaying:" + isPlaying);
        playRequested = true;
        if (!isPlaying) {
            LocalMusicItem startPlayItem = new LocalMusicItem(5);
            startPlayItem.setPath(musicPath);
            startPlayItem.setStartTime(position / 1000);
            startPlayItem.setEndTime((position + viewLength) / 1000);
            EventBusHelper.post(startPlayItem);
            saveLastStartTime(position);

            isPlaying = true;
            Logger2.verbose(TAG, "play!");
            if (playbackCallback != null) {
                playbackCallback.onPlayStarted();
            }
        }
    }

    /**
     * Stores the value in milliseconds under a fixed preference key.
     */
    public static void saveLastStartTime(long startTime) {
        LocalMusicPrefs.putLong("local_music_last_start_time", startTime);
    }

    /**
     * Always drops a pending play message. It posts a stop event of type 6, carrying the selected
     * flag, only while playing, so repeated calls send a single event.
     */
    public void stopPlayback(boolean selected) {
        cancelPlay();

        if (isPlaying) {
            LocalMusicItem stopPlayItem = new LocalMusicItem(6);
            stopPlayItem.selected = selected;
            EventBusHelper.post(stopPlayItem);

            isPlaying = false;
            Logger2.verbose(TAG, "stop!");
        }
    }

    /**
     * Formats milliseconds as zero-padded mm:ss, truncated to whole seconds; for example, 65999 ms
     * gives 01:05. Minutes do not wrap at 60, so 3600000 ms gives 60:00.
     */
    private String formatTime(long position) {
        long totalSeconds = position / 1000;
        long minute = totalSeconds / 60;
        long seconds = totalSeconds % 60;
        return (minute >= 10 ? "" : "0") + minute + ":" + (seconds >= 10 ? "" : "0") + seconds;
    }

    /**
     * Called by the event bus for posted LocalMusicItem events. Type 7 is passed on only while
     * playing, types 8 and 9 whenever a callback is set, and other types are ignored.
     */
    public void onEvent(LocalMusicItem localMusicItem) {
        switch (localMusicItem.type) {
            case 7:
                if (isPlaying && playbackCallback != null) {
                    playbackCallback.onPlayRequested();
                }
                break;
            case 8:
                if (playbackCallback != null) {
                    playbackCallback.onPauseRequested();
                }
                break;
            case 9:
                if (playbackCallback != null) {
                    playbackCallback.onStopRequested();
                }
                break;
            default:
                break;
        }
    }



}
