/*
 * Receives the JPEG requested by CameraProvider.takePicture, wraps it in a CameraFrame built from
 * the provider's current geometry, and forwards both to the frame listener.
 */
package com.vallaria.common.camera;

import android.hardware.Camera;
import android.util.Log;

final class CameraPictureHandler implements Camera.PictureCallback {

    final CameraProvider provider;

    CameraPictureHandler(CameraProvider cameraProvider) {
        this.provider = cameraProvider;
    }

    @Override
    public void onPictureTaken(byte[] data, Camera camera) {
        Log.v("CameraProvider", "Jpeg Picture callback");
        // Ignores callbacks from a camera that the provider has since closed or replaced.
        if (this.provider.camera == camera) {
            CameraFrame cameraFrame = this.provider.createFrame(data, camera);
            if (this.provider.frameListener != null) {
                this.provider.frameListener.onTakePicture(data, cameraFrame);
            }
        }

    }
}
