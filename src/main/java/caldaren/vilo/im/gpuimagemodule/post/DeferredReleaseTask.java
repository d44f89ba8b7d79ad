/*
 * On the GL thread, hands inputFramebuffer over as outputFramebuffer and clears the input
 * reference; nothing is unlocked or deleted here.
 */
package caldaren.vilo.im.gpuimagemodule.post;

class DeferredReleaseTask implements Runnable {
    final DeferredReleaseFilter owner;
    DeferredReleaseTask(DeferredReleaseFilter owner) {
        this.owner = owner;
    }
    @Override
    public void run() {
        owner.outputFramebuffer = owner.inputFramebuffer;
        owner.inputFramebuffer = null;
    }
}
