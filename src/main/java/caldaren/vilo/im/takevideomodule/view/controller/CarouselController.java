/*
 * Plays a list of image files as a looping frame animation. Each animator update picks the frame
 * for the current wall-clock time. If no load is in flight, it decodes that frame on a pooled
 * FrameMessageLoop, reusing the current bitmap's memory. draw then stretches the newest bitmap
 * over the view. When the animator ends or is cancelled, the loop goes back to BitmapPool,
 * deferred behind any running load.
 */
package caldaren.vilo.im.takevideomodule.view.controller;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.DrawFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.List;

import caldaren.vilo.im.util.CommonUtil;
import com.nostra13.universalimageloader.yoyo.ReImageLoader;
import re.vilo.framework.animController.BaseAnimationController;
import re.vilo.framework.animController.BaseAnimationController.AnimStatus;
import re.vilo.framework.log.Logger2;

public class CarouselController extends BaseAnimationController {

    /**
     * Holds 12 null entries until setFrames; frameCount stays 0 meanwhile, so no frame is loaded.
     */
    protected String[] frames = new String[12];
    protected volatile int currentIndex = -1;
    protected volatile Bitmap currentBitmap = null;
    /**
     * Set before a load is posted and cleared in the load's finally block, so a failed decode
     * doesn't block later loads.
     */
    volatile boolean loading = false;
    private volatile boolean running = false;
    private FrameMessageLoop loopHandler = null;
    private int backgroundColor = 0;
    private int repeatCount = -1;
    /**
     * Forces the next load even when the computed index equals currentIndex.
     */
    private boolean framesChanged;
    int frameCount = 0;
    Matrix matrix = new Matrix();
    DrawFilter drawFilter = new PaintFlagsDrawFilter(0,
            Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);

    public void setFrames(String[] frames) {
        if (CommonUtil.isValid(frames)) {
            // The cloned array keeps the caller's later changes out; each entry is then turned
            // into a full path.
            this.frames = frames.clone();
            for (int i = 0; i < this.frames.length; i++) {
                this.frames[i] = CommonUtil.toFullPath(this.frames[i]);
            }
            this.frameCount = this.frames.length;
            this.framesChanged = true;
        }
    }

    public void setRepeatCount(int count) {
        this.repeatCount = count;
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {

        if (currentBitmap != null && !currentBitmap.isRecycled()) {
            try {
                // Width and height scale independently to fill the view: a 400x400 bitmap in a
                // 200x100 view is drawn at 0.5 by 0.25.
                float dw = (float) getViewWidth() * 1.0f / currentBitmap.getWidth();
                float dh = (float) getViewHeight() * 1.0f / currentBitmap.getHeight();
                canvas.setDrawFilter(drawFilter);
                matrix.reset();
                matrix.setScale(dw, dh);
                canvas.drawBitmap(currentBitmap, matrix, paint);

                // A nonzero backgroundColor is painted over the drawn bitmap.
                if (backgroundColor != 0) {
                    canvas.save(Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG | Canvas.FULL_COLOR_LAYER_SAVE_FLAG | Canvas.CLIP_TO_LAYER_SAVE_FLAG);
                    canvas.drawColor(backgroundColor);
                    canvas.restore();
                }
            } catch (Exception e) {
                Logger2.error(tag, "trying to use a recycled bitmap");
            }
        } else {
            Logger2.error(tag, "mCurrBitmap == null " +
                    "mCurrBitmap.isRecycled()");
        }

    }

    @Override
    public List<Animator> createAnimators() {
        getView().setBackgroundColor(0);
        List<Animator> list = new ArrayList<Animator>();

        // The animated value is never read; updates only act as ticks that drive loading.
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1000);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.setRepeatCount(-1);
        // This call sets the effective repeat count.
        animator.setRepeatCount(repeatCount);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The loop breaks after one pass, so it acts as an if. It loads only when nothing
                // is loading, the controller is active, and the callback is absent or started.
                while (!loading && isActive() && (callback == null || callback.getStatus() == AnimStatus.START)) {
                    int index = computeFrameIndex(frameCount);
                    loadFrame(index);
                    break;
                }
            }
        });

        animator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                advanceFrame();
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                super.onAnimationEnd(animator);
                advanceFrame();
            }

        });

        list.add(animator);
        running = true;
        animator.start();

        return list;
    }

    /**
     * Splits a 500 ms cycle into equal slots by wall-clock time, ignoring the animator's value.
     * With 4 frames each slot is 125 ms, and time 1337 gives 337 / 125 = 2. Above 500 frames the
     * slot becomes 0, the division throws, and the catch returns -1.
     */
    protected int computeFrameIndex(int frameCount) {
        int index = -1;
        if (frameCount != 0) {
            try {
                long curTime = System.currentTimeMillis();
                long animDuration = 500;
                long duration = (int) (animDuration / (double) frameCount);
                index = (int) ((curTime % (duration * frameCount)) / duration);
            } catch (Exception e) {
                Logger2.logException(tag, e);
            }
        }
        return index;
    }

    private void loadFrame(final int index) {
        // The range check also rejects the -1 returned for an empty list.
        if ((framesChanged || index != currentIndex)
                && (index >= 0 && index < frames.length)) {
            framesChanged = false;
            final BitmapFactory.Options options = new BitmapFactory.Options();
            // Decoding into the current bitmap's memory requires a mutable result, hence
            // inMutable.
            options.inBitmap = currentBitmap;
            options.inMutable = true;
            loading = true;
            if (loopHandler == null) {
                loopHandler = BitmapPool.acquire();
            }
            loopHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Rechecked on the loop because setFrames may have replaced the array
                        // since posting.
                        if (index < frames.length) {
                            Bitmap bitmap = ReImageLoader.getInstance()
                                    .loadBitmap(CommonUtil.toFullPath(frames[index]),
                                            false, true, getViewWidth(), getViewHeight(), options);
                            setFrameBitmap(index, bitmap);
                        }
                    } finally {
                        loading = false;
                    }
                }
            });
        }

    }

    private void advanceFrame() {
        if (running) {
            running = false;
            // With a load in flight, queued loads are dropped and the release is queued behind the
            // running load on the same loop. This keeps the loop out of the pool until that load
            // finishes.
            if (loading) {
                // discard any pending frame loads
                loopHandler.cancelPending();
                loopHandler.post(new ReleaseTask(this));
            } else {
                releaseLoader();
            }
        }
    }

    final void releaseLoader() {

        if (loopHandler != null) {
            BitmapPool.release(loopHandler);
            loopHandler = null;
        }
        loading = false;
    }

    private void setFrameBitmap(int index, Bitmap bm) {
        // Null or recycled results are ignored, so the previous frame stays shown.
        if (bm != null && !bm.isRecycled()) {
            currentBitmap = bm;
            currentIndex = index;
            invalidate();
        }
    }
}
