/*
 * Declares no-argument hooks for starting, stopping, pausing and resuming a component.
 */
package caldaren.vilo.im.gpuimagemodule.core;

public interface Lifecycle {
    void start();

    void stop();

    void pause();

    void resume();
}
