/*
 * Handles one queued frame on the GL runner. It fires the one-shot first-frame callback, then
 * either drops the frame or uploads its bytes to the renderer's textures and posts a draw.
 */
package caldaren.vilo.im.gpuimagemodule.render2;

import caldaren.vilo.im.gpuimagemodule.core.QueueItem;
import caldaren.vilo.im.gpuimagemodule.extern.GPUImageController;
import caldaren.vilo.im.gpuimagemodule.extern.GlLog;

class FrameUploadTask implements Runnable {
    final YuvRenderer renderer;
    final QueueItem frame;

    FrameUploadTask(YuvRenderer render, QueueItem f) {
        renderer = render;
        frame = f;
    }

    @Override public void run() {

        long ts = System.currentTimeMillis();
        if (renderer.firstFrameCallback!=null)
        {

            GlLog.logInfo("video data input first render");

            renderer.firstFrameCallback.run();
            renderer.firstFrameCallback = null;
        }

        // An item that is ready and whose state has become 2 is returned to the pool unused;
        // submitFrame creates items with state 1.
        if (frame.ready && frame.state==2)
            renderer.frameQueue.recycle(frame.listener);

        else {
            renderer.timestamp = frame.listener.timestamp;

          ts = System.currentTimeMillis();

            GPUImageController.pushRawFrame(frame.listener.data, renderer.inputSize.width, renderer.inputSize.height, 0);
            ts = System.currentTimeMillis();

            renderer.uploadFrame(frame.listener.data);
            ts = System.currentTimeMillis();

            // Recycled only after uploadFrame has copied the bytes into the plane arrays.
            renderer.frameQueue.recycle(frame.listener);
            ts = System.currentTimeMillis();

            renderer.draw();

            ts = System.currentTimeMillis();
        }
    }
}
