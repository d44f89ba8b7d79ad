/*
 * Handles player errors once per fragment. The first error sets hasError, shows a short
 * video_play_error toast and schedules VideoErrorExitTask two seconds later, and later errors are
 * ignored. Returning true marks every error as handled, so MediaPlayer does not go on to call the
 * completion listener.
 */
package zenlabex.vilo.im.ui.cropvideo.fragment;

import android.media.MediaPlayer;

import cartooncam.vilo.im.R;

import zenlabex.vilo.im.android.FragmentRouter;
import re.vilo.framework.utils.ToastUtil;
import re.vilo.framework.utils.thread.BackgroundExecutor;

/**
 * 提示视频打不开并退出
 */
class VideoErrorListener implements MediaPlayer.OnErrorListener {
    final CropVideoFragment fragment;

    VideoErrorListener(CropVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        if (!this.fragment.hasError) {
            this.fragment.hasError = true;
            ToastUtil.showShortToast(FragmentRouter.getActivity(), R.string.video_play_error);
            BackgroundExecutor.executeDelayed(new VideoErrorExitTask(this), 2000);
        }
        return true;
    }
}
