package com.vallaria.common.camera;

/**
 * The shared {@link CameraProvider} under the name its callers use; getInstance(), the modes and
 * every method are CameraProvider's.
 */
public class CameraController extends CameraProvider {
    private CameraController() {
    }
}
