package com.vallaria.common.camera;

/**
 * The shared {@link CameraProvider} under the name its callers use; getInstance(), the modes and
 * every method are CameraProvider's.
 */
public class CameraProvider2 extends CameraProvider {
    private CameraProvider2() {
    }
}
