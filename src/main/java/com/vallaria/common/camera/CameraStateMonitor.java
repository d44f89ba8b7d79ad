package com.vallaria.common.camera;

/**
 * Holds the provider whose camera state it watches; the provider keeps one from construction.
 */
class CameraStateMonitor {
    final CameraProvider provider;

    CameraStateMonitor(CameraProvider cameraProvider) {
        this.provider = cameraProvider;
    }
}
