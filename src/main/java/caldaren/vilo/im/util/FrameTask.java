/*
 * A tick that posts itself again, advances a FrameAnimator and displays the next frame through
 * ReImageLoader.
 */
package caldaren.vilo.im.util;

import android.widget.ImageView;

import com.nostra13.universalimageloader.yoyo.ReImageLoader;

class FrameTask implements Runnable {
    final FrameAnimator owner;

    FrameTask(FrameAnimator owner) {
        this.owner=owner;
    }

    @Override
    public void run() {
        // Removes any pending post of this same task first, so the repost below never stacks two
        // copies.
        owner.handler.removeCallbacks(this);
        ImageView view = owner.viewRef.get();
        // A stopped animator or a collected view ends the chain and clears posted, so the next
        // start can post a new task.
        if ((!owner.running) || (view == null)) {
            owner.posted = false;
            return;
        }
        owner.posted = true;
        owner.currentTime = System.currentTimeMillis();
        int framesToSkip = 1;
        if (owner.adaptiveTiming) {
            int timeElapsed = (int) (owner.currentTime - owner.lastFrameTime);
            // With adaptive timing, a tick that is two or more delays late skips ahead; a 40 ms
            // delay and 130 ms elapsed advance 3 frames.
            if ((owner.lastFrameTime == -1) || (timeElapsed < owner.frameDelay*2))
                framesToSkip = 1;
            else
                framesToSkip = timeElapsed / owner.frameDelay;
        }

        owner.handler.postDelayed(this, owner.frameDelay);
        owner.lastFrameTime = System.currentTimeMillis();

        // only do the frame logic if the widget is on the screen
        if (!view.isShown()) {
            // Ticks keep rescheduling while the view is off screen but do not advance any frames.
            return;
        }

        // perform frame skipping
        int nextFrame = -1;
        for (int i=0; i < framesToSkip; i++)
            nextFrame = owner.nextFrame();
        if (nextFrame == -1) {
            // end of animation frames
            if (owner.resetOnStop) {
                ReImageLoader.getInstance().displayResource(owner.frames[0], view, true, true, null);
            }
            owner.lastFrameTime = -1;
            owner.running = false;
        } else {
            ReImageLoader.getInstance().displayResource(nextFrame, view, true, true, null);
        }

    }
}
