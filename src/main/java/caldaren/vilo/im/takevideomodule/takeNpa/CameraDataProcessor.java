/*
 * Owns the frame queue and the worker thread that CameraDataProcessLoop consumes. submitFrame
 * queues a frame and wakes the worker only while running with a listener set; otherwise it hands
 * the frame straight back through CameraProvider.releaseFrame. start launches the thread only on
 * its first call, because the running flag guards it and a Thread can be started once.
 */
package caldaren.vilo.im.takevideomodule.takeNpa;

import com.vallaria.common.camera.CameraFrame;
import com.vallaria.common.camera.CameraProvider;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class CameraDataProcessor {
    private Thread thread = null;
    final Queue<CameraFrame> frameQueue = new ConcurrentLinkedQueue<>();
    CameraDataListener listener;
    boolean running = false;
    public int processMode = 1;

    CameraDataProcessor() {
        thread = new Thread(new CameraDataProcessLoop(this));
    }

    void setListener(CameraDataListener l) {
        listener = l;
    }

    void submitFrame(CameraFrame frame) {
        if (running && listener != null) {
            frameQueue.offer(frame);
            synchronized (this) {
                notify();
            }
        }
        else
            CameraProvider.getInstance().releaseFrame(frame, false);
    }

    public void start() {
        if (!running) {
            running = true;
            thread.start();
        }
    }
}
