/*
 * Plays a list of image paths as a timed frame animation and hands each new frame's bitmap to the
 * registered BitmapListeners. A running instance with two or more paths registers with one shared,
 * endlessly repeating ValueAnimator, used only as a tick. On each tick the frame index is worked
 * out from wall-clock time, and a load starts if the index changed. A load posts a cached bitmap
 * when it can; otherwise it queues a FrameLoadTask on a pooled FrameMessageLoop. Either way
 * postBitmap reaches showFrame through BackgroundExecutor, and the loading flag keeps one frame in
 * flight at a time.
 */
package caldaren.vilo.im.editmodule.sticker;

import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.animation.LinearInterpolator;

import caldaren.vilo.im.takevideomodule.view.controller.BitmapPool;
import caldaren.vilo.im.takevideomodule.view.controller.FrameMessageLoop;
import caldaren.vilo.im.util.CommonUtil;

import com.nostra13.universalimageloader.yoyo.ReImageLoader;

import re.vilo.framework.utils.thread.BackgroundExecutor;

import java.util.ArrayList;
import java.util.List;

public class StickerFrameAnimator implements ValueAnimator.AnimatorUpdateListener {

    private String[] paths;
    private boolean repeatable;
    private int loopCount;
    /**
     * Length of one full pass over all frames in ms; 0 means 66 ms per frame.
     */
    private long frameDuration;
    private long startTime;
    boolean cacheEnabled;
    private volatile boolean running;
    /**
     * Index of the frame last delivered to listeners, or -1 before the first; a tick loads only
     * when the computed index differs from it.
     */
    private volatile int currentFrame;
    /**
     * Set when a load starts and cleared by showFrame. showFrame delivers only while it is still
     * set, so stop() clearing it drops a frame in flight.
     */
    private volatile boolean loading;
    /**
     * onAnimationUpdate ignores ticks while this is null; scheduleAnimation sets it and
     * unscheduleAnimation clears it.
     */
    private ValueAnimator animatorRef;
    private List<BitmapListener> listeners;
    private boolean reuseBitmap;
    /**
     * Last loaded bitmap. postBitmap stores it before showFrame runs, and with reuse on and the
     * cache off, loadFrame decodes into it.
     */
    private volatile Bitmap cachedBitmap;
    /**
     * Pooled message loop for background loads, taken on the first cache miss and returned to
     * BitmapPool by cancelRequest.
     */
    private FrameMessageLoop pendingRequest;

    private volatile boolean paused = false;
    /**
     * Decode target size, also read by FrameLoadTask when it runs.
     */
    int width;
    int height;
    /**
     * One animator shared by all instances, created and started when the class loads; only its
     * update ticks are used, never its values.
     */
    private static ValueAnimator animator = createAnimator();

    /**
     * While true, every instance skips its ticks.
     */
    public static boolean globalPause = false;

    private static ValueAnimator createAnimator() {
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1000);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(1);
        animator.setRepeatCount(-1);
        animator.start();

        return animator;
    }

    public StickerFrameAnimator() {
        initFields();
    }

    public boolean isRunning() {
        return running;
    }

    public void pause() {
        paused = true;
    }

    public boolean isPaused() {
        return paused;
    }

    public void resume() {
        paused = false;
    }

    /**
     * Does nothing if already running. Otherwise it resets timing and frame state and loads frame
     * 0. With no paths it ends at once, with one path it shows that frame and ends as not running,
     * and with two or more it joins the shared animator.
     */
    public void start() {
        if (running) {
            return;
        }
        paused = false;
        int length = paths.length;
        running = true;
        startTime = System.currentTimeMillis();
        currentFrame = -1;
        loading = false;
        animatorRef = null;
        unscheduleAnimation();
        if (length == 0) {
            running = false;
            return;
        }
        loadFrame(0, true);
        if (length == 1) {
            running = false;
        } else {
            scheduleAnimation();
        }
    }

    /**
     * With a load in flight, clearing loading makes showFrame drop that frame and, seeing the
     * animator stopped, release the request loop; with nothing in flight the loop is released
     * here.
     */
    public void stop() {
        if (running) {
            running = false;
            unscheduleAnimation();
        }
        paused = false;
        if (loading) {
            loading = false;
        }
        else {
            cancelRequest();
        }
    }

    private void cancelRequest() {
        if (pendingRequest != null) {
            BitmapPool.release(pendingRequest);
            pendingRequest = null;
        }
        loading = false;
    }

    /**
     * null is treated as an empty list, so a later start() ends without running.
     */
    public void setPaths(ArrayList<String> paths) {
        if (paths != null) {
            this.paths = paths.toArray(new String[paths.size()]);
        }
        else {
            this.paths = new String[0];
        }
    }

    public void setRepeatable(boolean repeatable) {
        this.repeatable = repeatable;
    }

    public void setCacheEnabled(boolean cacheEnabled) {
        this.cacheEnabled = cacheEnabled;
    }

    public void setLoopCount(int loopCount) {
        this.loopCount = loopCount;
    }

    public void setFrameDuration(long durationMillis) {
        frameDuration = durationMillis;
    }

    public void setReuseBitmap(boolean reuseBitmap) {
        this.reuseBitmap = reuseBitmap;
    }

    /**
     * Delivers cachedBitmap to each non-null listener in order, and records frame as current, only
     * while the load is still wanted and the bitmap is not recycled. When the animator is not
     * running, as after a one-frame start or stop(), it releases the request loop. It always
     * clears loading so that ticks resume.
     */
    void showFrame(int frame) {
        if (loading && cachedBitmap != null && !cachedBitmap.isRecycled()) {
            for (int a = 0; a < listeners.size(); a++) {
                BitmapListener listener = listeners.get(a);
                if (listener != null) {
                    listener.onBitmapLoaded(cachedBitmap);
                }
            }
            currentFrame = frame;
        }
        if (!isRunning()) {
            cancelRequest();
        }
        loading = false;
    }

    /**
     * The bitmap is stored before the task is posted, so FrameApplyTask's showFrame call reads
     * this one.
     */
    void postBitmap(Bitmap bitmap, int forFrame) {
        cachedBitmap = bitmap;
        BackgroundExecutor.post(new FrameApplyTask(this, forFrame), false);
    }

    /**
     * Loads nothing when the path equals the current frame's path, so repeated paths keep the
     * shown bitmap and loading stays false. With the cache on, a cached bitmap is posted at once.
     * A miss is decoded here when now is false, and queued as a FrameLoadTask when now is true.
     */
    private void loadFrame(int frame, boolean now) {
        Bitmap bitmap = null;
        String path = paths[frame];
        String currentPath = currentFrame == -1 ? null : paths[currentFrame];
        if (currentPath == null || !currentPath.equals(path)) {
            BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
            // Decoding into the previous bitmap is requested only with reuse on and the cache off.
            if (reuseBitmap && !cacheEnabled) {
                bitmapOptions.inBitmap = cachedBitmap;
                bitmapOptions.inMutable = true;
            }

            if (cacheEnabled) {
                bitmap = ReImageLoader.getInstance().loadCachedBitmap(CommonUtil.toFullPath(path), width, height);
            }

            if (!now && (bitmap == null || bitmap.isRecycled())) {
                bitmap = ReImageLoader.getInstance().loadBitmap(CommonUtil.toFullPath(path), cacheEnabled, true, width, height, bitmapOptions);
            }

            loading = true;
            if (bitmap != null && !bitmap.isRecycled()) {
                postBitmap(bitmap, frame);
            }
            else {
                if (pendingRequest == null) {
                    pendingRequest = BitmapPool.acquire();
                }
                pendingRequest.post(new FrameLoadTask(this, path, bitmapOptions, frame));
            }
        }
    }

    public void addListener(BitmapListener listener) {
        listeners.add(listener);
    }

    public void clearListeners() {
        listeners.clear();
    }

    /**
     * Registers only once; a second call while animatorRef is set does nothing.
     */
    private void scheduleAnimation() {
        if (animatorRef != null) {
            return;
        }
        int length = paths.length;
        animatorRef = animator;
        animator.addUpdateListener(this);
        long delay = frameDuration / length;
        if (delay == 0) {
        }
    }

    private void unscheduleAnimation() {
        if (animatorRef != null) {
            animatorRef = null;
            animator.removeUpdateListener(this);
        }
    }

    /**
     * Removes the update listener of every instance at once; the shared animator keeps running.
     */
    public static void releaseAnimator() {
        if (animator != null) {
            animator.removeAllUpdateListeners();
        }
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * Maps time to a frame as (time mod total) x length / total: 10 frames with frameDuration 0
     * give total 660, and 400 ms elapsed gives 400 x 10 / 660 = 6. Endless animations use the wall
     * clock mod total instead of time since start, so endless instances with the same total and
     * length show the same index at the same moment.
     */
    private int computeFrameIndex() {
        int index = 0;
        int length = paths.length;
        if (length == 0) {
            return index;
        }
        long totalDuration = frameDuration;
        if (totalDuration == 0) {
            totalDuration = 66L * length;
        }
        long now = !isInfinite() ? System.currentTimeMillis() - startTime : System.currentTimeMillis() % totalDuration;
        // After loopCount loops, time is pinned to total - 1, which always maps to the last frame.
        // loopCount 0 pins at once; -1 never pins while repeatable, and plays one loop otherwise.
        long loops = !repeatable && loopCount == -1 ? 1 : loopCount;
        // With one loop and total 660, 1000 ms elapsed pins time to 659, and 6590 / 660 gives
        // frame 9.
        if (!isInfinite() && loops != -1 && now >= loops * totalDuration) {
            now = totalDuration - 1;
        }
        index = (int) (now % totalDuration * length / totalDuration);
        return index;
    }

    /**
     * Ticks are skipped while a frame is in flight, while paused locally or globally, or while not
     * registered. resume() continues from wall-clock time, so frames that fell in the pause are
     * skipped, not delayed.
     */
    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        if (loading || paused || animatorRef == null || globalPause) {
            return;
        }
        int length = paths.length;
        if (length < 1) {
            return;
        }
        int index = computeFrameIndex();
        if (index != currentFrame) {
            loadFrame(index, true);
        }
    }

    private boolean isInfinite() {
        return repeatable && loopCount == -1;
    }

    /**
     * Defaults: endless repeat, cache on, 66 ms per frame, no paths and nothing loaded.
     */
    private void initFields() {
        paths = new String[0];
        repeatable = true;
        loopCount = -1;
        frameDuration = 0L;
        startTime = 0L;
        cacheEnabled = true;
        running = false;
        currentFrame = -1;
        loading = false;
        animatorRef = null;
        listeners = new ArrayList<BitmapListener>();
        reuseBitmap = false;
        cachedBitmap = null;
        pendingRequest = null;
        paused = false;
        width = 0;
        height = 0;
    }
}
