/*
 * Camera error callback that logs every error, and only for code 100
 * (Camera.CAMERA_ERROR_SERVER_DIED) also stops the provider's preview.
 */
package com.vallaria.common.camera;

import android.hardware.Camera;

import re.vilo.framework.log.Logger2;

class CameraErrorHandler implements Camera.ErrorCallback {
    final CameraProvider provider;

    CameraErrorHandler(CameraProvider cameraProvider) {
        this.provider = cameraProvider;
    }

    @Override
    public void onError(int errorCode, Camera camera) {
        if (errorCode == 100) {
            Logger2.error("CameraProvider", "Media server died !");
            // stopPreview also stops the orientation listener and releases the camera, so a later
            // startPreview opens a fresh one.
            this.provider.stopPreview();
        } else {
            Logger2.error("CameraProvider", "Error unknown with the camera: " + errorCode);
        }
    }
}
