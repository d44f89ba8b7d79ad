/*
 * CarouselController variant whose animator decodes frames directly on each update instead of on a
 * pooled loop. Until a preload sets pendingFrame to a positive count, updates start a PreloadTask
 * thread. After that, each update maps wall-clock time to one of pendingFrame slots and shows that
 * frame.
 */
package caldaren.vilo.im.takevideomodule.view.controller;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.nostra13.universalimageloader.yoyo.ReImageLoader;

import java.util.ArrayList;
import java.util.List;

import caldaren.vilo.im.util.CommonUtil;

public class WebPController extends CarouselController {

    boolean preloading = false;
    int pendingFrame = -1;

    @Override
    public List<Animator> createAnimators() {


        float xOffset = getViewWidth() / 2;
        float yOffset = getViewHeight() / 2;

        // Each start clears preload and frame state, so the first frame is preloaded again.
        this.preloading = false;
        this.pendingFrame = -1;
        this.currentIndex = -1;
        this.currentBitmap = null;
        List<Animator> list = new ArrayList<Animator>();

        int frameCount = this.frames.length;
        // frameRate comes from the base class. With integer division, 25 gives 40 ms per frame,
        // and 12 frames run 480 ms per cycle.
        long duration = (long) (1000 / frameRate) * frameCount;

        float fromX = 0;
        float toX = frameCount;

        ValueAnimator animator = ValueAnimator.ofFloat(fromX, toX);
        animator.setDuration(duration);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(new WebPUpdateListener(this));

        animator.start();
        list.add(animator);
        return list;
    }


    final void startPreload() {
        new Thread(new PreloadTask(this)).start();
    }

    final void showFrame(final int index) {

        if (index != currentIndex) {
            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inBitmap = currentBitmap;
            options.inMutable = true;
            final Bitmap bitmap = ReImageLoader.getInstance().loadScaledBitmap(
                    CommonUtil.toFullPath(frames[index]), getViewWidth(), getViewHeight(), options, index);
            if (bitmap != null && !bitmap.isRecycled()) {
                currentBitmap = bitmap;
                currentIndex = index;
                invalidate();
            } else {
                // A failed decode resets pendingFrame, so the next update preloads again.
                pendingFrame = -1;
            }
        }
    }
}
