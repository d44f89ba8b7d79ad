/*
 * Told by GlThreadRunner.runNext, after it runs a task, that queued tasks still remain.
 */
package caldaren.vilo.im.gpuimagemodule.core;

public interface RunnerCallback {
    void onItemsRemaining();
}
