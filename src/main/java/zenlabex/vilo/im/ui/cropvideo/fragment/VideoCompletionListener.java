/*
 * Registered in initViews. When playback reaches the end of the file, it calls start and then
 * pause, which leaves the player paused instead of completed.
 */
package zenlabex.vilo.im.ui.cropvideo.fragment;

import android.media.MediaPlayer;

/**
 * 视频播放至结尾时重新启动并暂停
 */
class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
    final CropVideoFragment fragment;

    VideoCompletionListener(CropVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        this.fragment.videoView.start();
        this.fragment.videoView.pause();
    }
}
