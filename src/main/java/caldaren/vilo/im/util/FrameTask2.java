/*
 * Performs one playback tick of FrameSequenceAnimator. While running with a live view it reposts
 * itself after delayMillis and, if the view is shown, decodes the next frame index into the shared
 * frameBuffer and displays it. Otherwise it clears scheduled so start can post again. Every
 * exception is logged, not thrown.
 */
package caldaren.vilo.im.util;

import android.graphics.Bitmap;
import android.widget.ImageView;

import re.vilo.framework.log.Logger2;

class FrameTask2 implements Runnable {

    final FrameSequenceAnimator owner;

    FrameTask2(FrameSequenceAnimator owner) {
        this.owner = owner;
    }

    public void run() {
        try {
            ImageView imageView = owner.viewRef.get();
            if (owner.running && imageView != null) {
                owner.scheduled = true;
                // Reposted before decoding, so a failed frame does not end the loop.
                owner.handler.postDelayed(this, owner.delayMillis);
                if (imageView.isShown()) {
                    int index = owner.nextFrameIndex();
                    // Goes through the static accessor because decodeFrame is private to the
                    // animator.
                    Bitmap frame = FrameSequenceAnimator.accessDecodeFrame(owner, owner.frameBuffer, index);
                    if (frame != null) {
                        imageView.setImageBitmap(frame);
                    }
                }
            } else {
                owner.scheduled = false;
            }
        } catch (Exception e) {
            Logger2.logException("FramesSequenceAnimationWithARGBBuffer", e);
        }
    }
}
