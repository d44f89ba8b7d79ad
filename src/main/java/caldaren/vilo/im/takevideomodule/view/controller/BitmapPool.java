/*
 * Keeps a static stack of idle FrameMessageLoop instances for reuse. acquire pops the most
 * recently released loop, or creates and starts a new one outside the lock. release drops the
 * loop's queued tasks before returning it.
 */
package caldaren.vilo.im.takevideomodule.view.controller;

import java.util.ArrayList;

public class BitmapPool {
    private static ArrayList<FrameMessageLoop> mPool = new ArrayList<FrameMessageLoop>();

    public static FrameMessageLoop acquire() {
        FrameMessageLoop loop = null;
        synchronized (mPool) {
            final int size = mPool.size();
            if (size > 0) {
                loop = mPool.remove(size - 1);
            }
        }
        if (loop == null) {
            loop = new FrameMessageLoop();
            loop.start();
        }
        return loop;
    }

    public static void release(FrameMessageLoop loop) {
        loop.cancelPending();
        synchronized (mPool) {
            mPool.add(loop);
        }
    }
}
