/*
 * Sets the owner's keepAlive on the GL thread; the field named enabled carries that keepAlive
 * value.
 */
package caldaren.vilo.im.gpuimagemodule.effects;

class SetKeepAliveTask implements Runnable {
    final OverlayRenderer owner;
    final boolean enabled;
    SetKeepAliveTask(OverlayRenderer owner, boolean enabled) {
        this.owner = owner;
        this.enabled = enabled;
    }
    @Override
    public void run() {
        owner.keepAlive = enabled;
    }
}
