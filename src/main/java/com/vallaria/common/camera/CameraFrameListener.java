package com.vallaria.common.camera;

/**
 * Receives the frames of CameraProvider. The listener owns a frame until it hands it back with
 * releaseFrame or recycleFrame.
 */
public interface CameraFrameListener {
    void onPreviewFrame(byte[] data, CameraFrame frame);

    /**
     * data is the JPEG of a takePicture call; frame carries the preview geometry.
     */
    void onTakePicture(byte[] data, CameraFrame frame);
}
