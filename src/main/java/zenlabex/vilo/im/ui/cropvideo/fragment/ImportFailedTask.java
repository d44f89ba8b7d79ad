/*
 * Runs when the video cannot be imported. It shows the Video_cant_be_imported toast at the top
 * centre, then leaves the screen through goBack.
 */
package zenlabex.vilo.im.ui.cropvideo.fragment;

import cartooncam.vilo.im.R;

import re.vilo.framework.utils.ToastUtil;

/**
 * 视频无法导入
 */
class ImportFailedTask implements Runnable {
    final CropVideoFragment fragment;

    ImportFailedTask(CropVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        ToastUtil.showTopCenter(this.fragment.getContext(), R.string.Video_cant_be_imported, R.layout.view_toast, R.id.show_text, 0, 0xff000000);
        this.fragment.goBack();
    }
}
