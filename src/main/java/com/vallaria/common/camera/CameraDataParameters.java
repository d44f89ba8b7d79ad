/*
 * Holds the frame geometry that CameraProvider stamps onto each frame: camera and display sizes,
 * crop offsets, NV21 buffer length, and rotation and mirror flags. openCamera fills in the sizes
 * and then calls computeCrop and computeRotation. createFrame calls computeRotation again for
 * every frame, so the device orientation read from provider.sensorManager stays current.
 */
package com.vallaria.common.camera;

import android.hardware.Camera;

class CameraDataParameters {

    public int startDeviceDegree;
    public int cropLeft;
    public int cropTop;
    public int videoBufLen;
    public boolean flipHorizontal;
    public int rotate;
    public int cameraWidth;
    public int cameraHeight;
    public int displayWidth;
    public int displayHeight;
    final CameraProvider provider;

    /**
     * The display size starts at 480x640 and keeps that value until openCamera overwrites it from
     * the chosen camera size.
     */
    CameraDataParameters(CameraProvider cameraProvider) {
        this.provider = cameraProvider;
        this.displayWidth = 480;
        this.displayHeight = 640;
    }

    @Override
    public String toString() {
        return "CameraDataParameters{mStartDeviceDegree=" +
                startDeviceDegree +
                ", mCropLeft=" + cropLeft +
                ", mCropTop=" + cropTop +
                ", mVideoBufLen=" + videoBufLen +
                ", mFlipHorizontal=" + flipHorizontal +
                ", mRotate=" + rotate +
                ", mCameraWidth=" + cameraWidth +
                ", mCameraHeight=" + cameraHeight + "}";
    }

    public void reset() {
        this.startDeviceDegree = 0;
        this.cropLeft = 0;
        this.cropTop = 0;
        this.videoBufLen = 0;
        this.flipHorizontal = false;
        this.rotate = 0;
        this.cameraWidth = 0;
        this.cameraHeight = 0;
    }

    /**
     * Only 1280x720 (offset 280) and 640x480 (offset 80) get a crop. cropFrame subtracts the
     * offset from both sides, so 1280-560 and 640-160 each leave the shorter side. Sensor
     * orientation 90 or 270 crops horizontally, 0 or 180 vertically, and any other size leaves
     * both offsets at zero.
     */
    void computeCrop() {
        int cropOffset = 0;
        int cameraOrientation = CameraSensorManager.getCameraOrientation(provider.cameraId);
        this.cropLeft = 0;
        this.cropTop = 0;

        if (this.cameraWidth == 1280 && this.cameraHeight == 720) {
            cropOffset = 280;
        }else if (this.cameraWidth == 640 && this.cameraHeight == 480) {
            cropOffset = 80;
        }

        switch (cameraOrientation) {
            case 0:
                this.cropTop = cropOffset;
                break;
            case 90:
                this.cropLeft = cropOffset;
                break;
            case 180:
                this.cropTop = cropOffset;
                break;
            case 270:
                this.cropLeft = cropOffset;
        }

    }

    void computeRotation() {
        this.startDeviceDegree = provider.sensorManager.getOrientation();
        int rotation = this.computeDisplayRotation(this.startDeviceDegree);
        if (provider.cameraId == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            this.flipHorizontal = true;
            this.rotate = (360 - rotation) % 360;
        } else {
            this.flipHorizontal = false;
            this.rotate = rotation % 360;
        }

    }

    /**
     * Front formula applies when cameraId equals CAMERA_FACING_FRONT. Example: sensor orientation
     * 90 with the device at 0 gives 90 on the back branch. Sensor 270 with the device at 0 gives
     * (360-270)%360 = 90 on the front branch, which computeRotation then turns into 270.
     */
    private int computeDisplayRotation(int oritation) {
        return provider.cameraId == Camera.CameraInfo.CAMERA_FACING_FRONT ? (360 - (provider.cameraOrientation + oritation) % 360) % 360 : (provider.cameraOrientation - oritation + 360) % 360;
    }
}
