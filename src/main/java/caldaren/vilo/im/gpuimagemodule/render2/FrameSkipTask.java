/*
 * Runnable on the GlThreadRunner queue behind OesTextureInput.queueFrame. It takes the input's
 * pendingMessage and clears it under the lock, runs it outside the lock, then stores its texture
 * id on the input and calls draw.
 */
package caldaren.vilo.im.gpuimagemodule.render2;

import caldaren.vilo.im.gpuimagemodule.core.QueueItem;

class FrameSkipTask implements Runnable {
    final int textureId;
    final QueueItem message;
    final OesTextureInput input;

    FrameSkipTask(OesTextureInput oesInput, QueueItem queueHandler, int textureId) {
        this.input = oesInput;
        this.message = queueHandler;
        this.textureId = textureId;
    }

    @Override
    public void run() {
        // Skipped only when state is 2 and ready is set; queueFrame creates its items at state 1.
        if (this.message.state != 2 || !this.message.ready) {
            QueueItem pMsg;
            synchronized (this.input.lock) {
                pMsg = this.input.pendingMessage;
                this.input.pendingMessage = null;
            }
            if (pMsg != null) {
                pMsg.runnable.run();
            }
            this.input.textureId = this.textureId;
            this.input.draw();
        }
    }
}
