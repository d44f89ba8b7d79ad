package caldaren.vilo.im.gpuimagemodule.factory;

/**
 * The monitor every GLThread of the GLTextureViews waits on and signals through, as
 * GLSurfaceView's thread manager: state changes of one thread wake the threads and callers
 * waiting for them.
 */
class ThreadRegistry {

    /**
     * Called by a GLThread as its last step; wakes whoever waits for it to exit.
     */
    synchronized void threadExiting(GLThread thread) {
        thread.exited = true;
        notifyAll();
    }

    /**
     * Called with the monitor held when a thread gives up its EGL context.
     */
    void releaseEglContextLocked(GLThread thread) {
        notifyAll();
    }
}
