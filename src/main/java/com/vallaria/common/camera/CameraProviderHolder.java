package com.vallaria.common.camera;

/**
 * Lazy holder of the shared CameraProvider (back camera).
 */
class CameraProviderHolder {
    static final CameraProvider instance = new CameraProvider();
}
