/*
 * Runnable queued by SaveStickerTask. It hides the intercept view, passes showIcon to the
 * container's showPlayIcon with a label recording both flags, and pauses the container only while
 * the intercept view reports VISIBLE.
 */
package zenlabex.vilo.im.ui.edit;

import android.view.View;

class StickerSaveRunnable implements Runnable {
    final SaveStickerTask task;

    StickerSaveRunnable(SaveStickerTask task) {
        this.task = task;
    }

    public void run() {
        task.fragment.interceptView.setVisibility(View.GONE);
        if (task.fragment.gpuImageContainer != null) {
            // The label joins both flags; for example, willPlay true and showIcon false give
            // saveAllSticker:willPlay:true:showIcon:false.
            task.fragment.gpuImageContainer.showPlayIcon(task.showIcon, "saveAllSticker:willPlay:" + task.willPlay + ":showIcon" +
                    ":" + task.showIcon);
        }
        if (task.fragment.interceptView != null && task.fragment.interceptView.getVisibility() == View.VISIBLE) {
            if (task.fragment.gpuImageContainer != null) {
                task.fragment.gpuImageContainer.pause(false);
            }
        }
    }
}
