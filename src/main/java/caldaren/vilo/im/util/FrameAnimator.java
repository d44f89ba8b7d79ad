/*
 * Plays a fixed list of drawable resources as a frame animation on an ImageView held through a
 * SoftReference. start posts one FrameTask to a Handler, and on each tick that task reads and
 * updates this object's package-private state and calls nextFrame. stop clears running and the
 * timing baseline, and the task sees this on its next run and ends. The posted flag stops a second
 * start from queuing another task while one is pending.
 */
package caldaren.vilo.im.util;

import android.graphics.Bitmap;
import android.os.Handler;
import android.widget.ImageView;

import java.lang.ref.SoftReference;

/**
 * 逐帧动画的触发器
 */
public class FrameAnimator {

    long currentTime;

    long lastFrameTime;

    int frameDelay;

    SoftReference<ImageView> viewRef;

    int frames[];

    private int frameIndex;

    private boolean loop;

    boolean running;

    boolean posted;

    Handler handler;

    boolean adaptiveTiming;

    boolean resetOnStop;

    private Bitmap cachedBitmap = null;

    private FrameListener listener = null;

    /**
     * @param view 想要设置动画的视图
     * @param frames 图片轮播播放列表, 通过将相应的drawable id加入数组里, 就可以控制播放的顺序
     * @param animFPS 图片播放的速度
     * @param loop 是否循环播放
     * @param adaptiveTiming 自适应FPS
     */
    public FrameAnimator(ImageView view, int frames[], int animFPS, boolean loop, boolean adaptiveTiming) {
        init(view, frames, animFPS, loop, adaptiveTiming, false);
    }

    private void init(ImageView view, int[] frames, int animFPS, boolean loop, boolean adaptiveTiming, boolean resetOnStop) {
        // The Handler binds to the Looper of the constructing thread, so the animator must be
        // created on a thread that has one, such as the main thread.
        handler = new Handler();
        this.frames = frames;
        frameIndex = 0;
        viewRef = new SoftReference<ImageView>(view);
        running=false;
        posted = false;
        this.loop = loop;
        // animFPS must be non-zero; 25 fps gives a 40 ms delay, and integer division drops any
        // remainder.
        frameDelay = 1000/animFPS;
        lastFrameTime = -1;
        this.adaptiveTiming = adaptiveTiming;
        this.resetOnStop = resetOnStop;
        // Frame 0 is shown at once and frameIndex stays 0, so the first tick moves to frame 1;
        // frames must hold at least one id.
        view.setImageResource(this.frames[0]);
    }

    final int nextFrame() {
        frameIndex++;
        // Running past the end without looping leaves frameIndex at frames.length; start later
        // turns that into -1 so playback restarts at frame 0.
        if (frameIndex >= frames.length) {
            if (!loop) {
                if (listener != null) {
                    listener.onFramesFinished();
                }
                return -1; // 播完帧
            } else
                frameIndex = 0;
        }
        return frames[frameIndex];
    }


    public void setListener(FrameListener listener) {
        this.listener = listener;
    }

    /**
     * 开始播放动画, 由Handler按FPS定时切换帧
     */
    public synchronized void start() {
        running=true;
        if (frameIndex >= frames.length) {
            frameIndex = -1; // 上次播完, 从第一帧重新播放
        }
        if (!posted) {
            FrameTask task = new FrameTask(this);
            posted = true;
            handler.post(task);
        }
    }

    /**
     * 终止动画播放
     */
    public synchronized void stop() {
        lastFrameTime = -1;
        running = false;
    }
}
