/*
 * Runnable that, when run, writes its flag into the YuvRenderer's released field.
 */
package caldaren.vilo.im.gpuimagemodule.render2;

class SetFlagTask implements Runnable {
    final boolean flag;
    final YuvRenderer renderer;

    SetFlagTask(YuvRenderer yuvRenderer, boolean flag) {
        this.renderer = yuvRenderer;
        this.flag = flag;
    }

    @Override
    public void run() {
        this.renderer.released = this.flag;
    }
}
