package com.vallaria.common.camera;

/**
 * The provider's own focus callback, a {@link FocusCallback} that knows its provider.
 */
class CameraFocusCallback extends FocusCallback {
    final CameraProvider provider;

    CameraFocusCallback(CameraProvider cameraProvider) {
        this.provider = cameraProvider;
    }
}
