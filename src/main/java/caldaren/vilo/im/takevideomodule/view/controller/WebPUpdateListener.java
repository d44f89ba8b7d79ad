/*
 * Drives WebPController on each animator update. With a positive pendingFrame it shows the frame
 * for the current time. Otherwise it starts one preload, unless one is already running.
 */
package caldaren.vilo.im.takevideomodule.view.controller;

import android.animation.ValueAnimator;

class WebPUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final WebPController owner;

    WebPUpdateListener(WebPController owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        if (owner.pendingFrame > 0) {
            int index = owner.computeFrameIndex(owner.pendingFrame);
            owner.showFrame(index);
        } else if (!owner.preloading) {
            owner.preloading = true;
            owner.startPreload();
        }
    }
}
