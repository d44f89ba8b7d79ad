/*
 * Posted from onVideoTooShort. It shows the Video_needs_at_least toast at the top centre, then
 * leaves the screen through goBack.
 */
package zenlabex.vilo.im.ui.cropvideo.fragment;

import cartooncam.vilo.im.R;

import re.vilo.framework.utils.ToastUtil;

/**
 * 视频太短
 */
class VideoTooShortTask implements Runnable {
    final CropVideoFragment fragment;

    VideoTooShortTask(CropVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        ToastUtil.showTopCenter(this.fragment.getContext(), R.string.Video_needs_at_least, R.layout.view_toast, R.id.show_text, 0, 0xff000000);
        this.fragment.goBack();
    }
}
