/*
 * Preview callback that enablePreviewCallback registers together with its buffers. Each frame
 * becomes an in-use CameraFrame handed to the listener, which returns it through releaseFrame or
 * recycleFrame so the buffer is queued again.
 */
package com.vallaria.common.camera;

import android.hardware.Camera;

class CameraPreviewHandler implements Camera.PreviewCallback {

    final CameraProvider provider;

    CameraPreviewHandler(CameraProvider cameraProvider) {
        this.provider = cameraProvider;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // Frames from a stale camera are dropped without creating a CameraFrame.
        if (this.provider.camera == camera) {
            CameraFrame cameraFrame = this.provider.createFrame(data, camera);
            if (this.provider.frameListener != null) {
                this.provider.frameListener.onPreviewFrame(data, cameraFrame);
            }
        }

    }
}
