/*
 * Tracks coarse device orientation through a DeviceOrientationListener and computes camera display
 * angles. CameraProvider starts the listener in startPreview and stops it when preview stops or
 * fails. The listener writes orientation, which CameraDataParameters reads. The static helpers
 * query Camera.getCameraInfo directly and need no instance.
 */
package com.vallaria.common.camera;

import android.content.Context;
import android.hardware.Camera;
import android.view.Surface;

import re.vilo.framework.log.Logger2;
import re.vilo.framework.ui.ActivityManager2;
import re.vilo.framework.ui.BaseApplication;

/**
 * <p>
 * 角度摩感应，获取姿态信息
 * </p>
 */
public class CameraSensorManager {

    private Context context = BaseApplication.getAppContext();
    DeviceOrientationListener orientationListener = new DeviceOrientationListener(this, this.context, 3);
    /**
     * Written by the listener, snapped to 0, 90, 180 or 270, and keeps its last value while the
     * listener is disabled.
     */
    int orientation;


    public void startOrientationListener() {
        this.orientationListener.enable();
    }

    public void stopOrientationListener() {
        this.orientationListener.disable();
    }

    public int getOrientation() {
        return this.orientation;
    }

    /**
     * Back-facing example: sensor orientation 90 with display rotation 270 gives (90-270+360)%360
     * = 180. For front cameras the sum is negated to undo mirroring, so 270 at rotation 0 gives
     * 90.
     */
    public static int computeDisplayOrientation(int cameraId) {
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, cameraInfo);

        int degrees = 0;
        // Requires a current activity with a window manager; an unexpected rotation value leaves
        // degrees at 0.
        switch (ActivityManager2.getCurrentActivity().getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
        }

        int result;
        if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            result = (cameraInfo.orientation + degrees) % 360;
            result = (360 - result) % 360;  // compensate the mirror
        } else {  // back-facing
            result = (cameraInfo.orientation - degrees + 360) % 360;
        }

        Logger2.debug("CameraSensorManager", "display degrees:" + degrees + ", camera info orientation:" + cameraInfo.orientation + ",facing:" + cameraInfo.facing + ", result: " + result);

        return result;
    }

    public static int getCameraOrientation(int cameraId) {
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, cameraInfo);
        return cameraInfo.orientation;
    }
}
