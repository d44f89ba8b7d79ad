/*
 * Runs on the processor's worker thread and drains its frame queue, passing each frame to
 * CameraProvider.recycleFrame and then, when a listener is set, to onRecordNotify with code 13.
 * When the queue is empty it waits on the processor's monitor for up to one second. submitFrame's
 * notify can wake it sooner. It leaves the loop only after waking to an empty queue with running
 * false.
 */
package caldaren.vilo.im.takevideomodule.takeNpa;

import com.vallaria.common.camera.CameraFrame;
import com.vallaria.common.camera.CameraProvider;
import re.vilo.framework.log.Logger2;

class CameraDataProcessLoop implements Runnable {
    final CameraDataProcessor owner;
    CameraFrame currentFrame;
    CameraDataProcessLoop(CameraDataProcessor o) {
        owner = o;
    }

    @Override
    public void run() {
        while (true) {
            currentFrame = owner.frameQueue.poll();
            if (currentFrame == null) {
                synchronized (owner) {
                    try {
                        owner.wait(1000);
                    } catch (InterruptedException ex) {
                        Logger2.logException("CameraDataProcessLogic", ex);
                    }
                }
                if (!owner.running)
                    break;
                continue;
            }

            CameraProvider.getInstance().recycleFrame(currentFrame, owner.listener != null, owner.processMode == 0);

            if (owner.listener != null) {
                currentFrame.byteArray.Ref();
                owner.listener.onRecordNotify(13, null, 0, currentFrame, 0);
                currentFrame.byteArray.Unref();
            }
        }
    }
}
