package com.vallaria.common.camera;

/**
 * Told the preview size each time CameraProvider starts a preview.
 */
public interface PreviewSizeListener {
    void onPreviewSize(int width, int height);
}
