/*
 * Tears down the camera of a GLCameraTextureView and then releases the semaphore so that a waiting
 * thread can continue.
 */
package caldaren.vilo.im.gpuimagemodule.factory;

import java.util.concurrent.Semaphore;

class CameraReleaseTask implements Runnable {
    final GLCameraTextureView view;
    final Semaphore semaphore;

    public void run() {
        if (view.cameraRunning) {
            view.stopCamera();
            view.cameraStarted = false;
            view.surfaceTexture.release();
            view.surfaceTexture = null;
        }
        // This is reached whether or not the camera was running, so a waiter is released in both
        // cases.
        semaphore.release();
    }

    CameraReleaseTask(GLCameraTextureView glcameratextureview, Semaphore semaphore) {
        super();
        view = glcameratextureview;
        this.semaphore = semaphore;
    }
}
