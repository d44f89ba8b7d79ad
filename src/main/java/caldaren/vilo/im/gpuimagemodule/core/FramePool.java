/*
 * Keeps five reusable FrameData buffers and a semaphore with one permit per free buffer. obtain
 * takes a permit and fills a free buffer with a copy of the data. When no permit is left, it
 * either returns null or builds a one-off frame. recycle puts a frame back and returns its permit.
 */
package caldaren.vilo.im.gpuimagemodule.core;

import caldaren.vilo.im.gpuimagemodule.extern.GlLog;

import java.util.LinkedList;
import java.util.Queue;
import java.util.concurrent.Semaphore;

public class FramePool {
    private final int capacity = 5;
    private Semaphore permits;

    private Queue<FrameData> freeFrames;
    private Queue<FrameData> busyFrames;
    private long waitTimeout = 50;

    /**
     * The argument sets each buffer's byte size, not the buffer count; the count comes from the
     * field, five.
     */
    public FramePool(int capacity) {
        permits = new Semaphore(this.capacity);
        freeFrames = new LinkedList<>();
        busyFrames = new LinkedList<>();
        for (int i = 0; i < this.capacity; ++i)
            freeFrames.offer(new FrameData(this, capacity));
    }

    public synchronized FrameData obtain(byte[] data, double timestamp, boolean copy) {
        FrameData frameData = null;
        try {
            if (permits.tryAcquire()) {
                synchronized (freeFrames) {
                    frameData = freeFrames.poll();
                    boolean ifHaveData = true;
                    if (frameData == null)
                        ifHaveData = false;

                    GlLog.logConditional(ifHaveData,"production que poll a null data in frame que class");


                    if(frameData != null) {
                        // Copies the caller's bytes whatever the copy flag says.
                        frameData.setData(data, timestamp, true);
                        busyFrames.offer(frameData);
                    }
                }
            } else {
                // With no permit left, copy true makes obtain return null. Copy false builds a new
                // frame outside the pool, still copying the bytes.
                if (copy) return null;
                frameData = new FrameData(this, data, timestamp, true);
                busyFrames.offer(frameData);
            }
        }catch (Throwable throwable){
            // on failure, hand back whatever frame was obtained so far
        }

        return frameData;
    }


    public synchronized void recycle(FrameData frameData) {
        if (frameData != null) {
            busyFrames.remove(frameData);
            synchronized (freeFrames) {
                // A frame is kept, and its permit released, only while fewer than five frames sit
                // free. Otherwise it just leaves the busy queue.
                if (freeFrames.size() < capacity) {
                    freeFrames.offer(frameData);
                    permits.release();
                }
            }
        }
    }
}
