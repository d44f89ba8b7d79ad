/*
 * Static helpers for the android.hardware.Camera API: setting a focus area around a point,
 * starting autofocus, capping and applying zoom, and switching torch and flash modes. The zoom and
 * flash methods take an optional Parameters object and fall back to camera.getParameters() when it
 * is null. They then apply changes with setParameters and log any exception. setFocusArea instead
 * returns early on null parameters. The static zoomLevel holds the last zoom that setZoom applied,
 * and getZoom reads it back.
 */
package com.vallaria.common.camera;

import android.content.pm.PackageManager;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import re.vilo.framework.log.Logger2;
import re.vilo.framework.ui.BaseApplication;

public class CameraFocusUtil {

    private static Timer timer = null;
    /**
     * Last zoom value that setZoom applied successfully; it is 0 until then.
     */
    private static int zoomLevel = 0;

    /**
     * pt must already be in Camera.Area coordinates (-1000 to 1000); the method builds a 600x600
     * box around it and clamps the box's outer edges to that range.
     */
    public synchronized static void setFocusArea(Camera camera, Point pt, Camera.Parameters p) {
        try {
            Camera.Parameters parameters = p;
            if (parameters == null) {
                Logger2.error("CameraFocusUtil", "onFocus error, parameters is null");
                return;
            }
            Logger2.warning("CameraFocusUtil", "onFocus Areas point: " + pt.toString());
            // When the device cannot take focus areas, it falls back to a plain autofocus with no
            // callback.
            if (parameters.getMaxNumFocusAreas() <= 0) {
                Logger2.error("CameraFocusUtil", "getMaxNumFocusAreas error");
                camera.autoFocus(null);
            } else {
                List<Camera.Area> areas = new ArrayList<>();
                int left = pt.x - 300;
                int top = pt.y - 300;
                int right = pt.x + 300;
                int bottom = pt.y + 300;
                // Example: pt (900, -800) gives left 600, top -1000 (clamped from -1100), right
                // 1000 (clamped from 1200) and bottom -500.
                left = left < -1000 ? -1000 : left;
                top = top < -1000 ? -1000 : top;
                right = right > 1000 ? 1000 : right;
                bottom = bottom > 1000 ? 1000 : bottom;
                // A single area with weight 100, inside the 1 to 1000 weight range that
                // Camera.Area allows.
                areas.add(new Camera.Area(new Rect(left, top, right, bottom), 100));
                parameters.setFocusAreas(areas);
                camera.setParameters(parameters);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Synchronized on the class together with setFocusArea, so focus-area updates and autofocus
     * requests do not interleave.
     */
    public synchronized static void autoFocus(Camera camera) {
        if (camera != null) {
            camera.autoFocus(new FocusCallback());
        }
    }

    // //////////////////Zoom function///////////////////////////////
    public static int getMaxZoom(Camera camera, Camera.Parameters p) {
        // Returns -1 when there is no camera or no zoom support; otherwise it returns the device
        // maximum capped at 40, so a device maximum of 99 gives 40 and 30 gives 30.
        int ret;
        if (camera == null) {
            ret = -1;
        } else {
            Camera.Parameters parameters = p;
            if (parameters == null) {
                parameters = camera.getParameters();
            }
            if (!parameters.isZoomSupported()) {
                ret = -1;
            } else if (parameters.getMaxZoom() <= 40) {
                ret = parameters.getMaxZoom();
            } else {
                ret = 40;
            }
        }
        return ret;
    }

    public static void setZoom(int zoomLevel, Camera camera, Camera.Parameters p) {
        if (camera != null)
            try {
                Camera.Parameters parameters = p;
                if (parameters == null) {
                    parameters = camera.getParameters();
                }
                if (!parameters.isZoomSupported()) {
                    Logger2.error("CameraFocusUtil", "don't support camera zoom");
                } else {
                    // The level is not checked against getMaxZoom here; an out-of-range value that
                    // makes setParameters throw is logged and leaves zoomLevel unchanged.
                    parameters.setZoom(zoomLevel);
                    camera.setParameters(parameters);
                    // Recorded only after setParameters returns, so getZoom reflects what the
                    // camera accepted.
                    CameraFocusUtil.zoomLevel = zoomLevel;
                }
            } catch (Exception e) {
                Logger2.logException("CameraFocusUtil", e);
            }
    }

    public static int getZoom() {
        return zoomLevel;
    }

    // ///////////////////Flash light/////////////////////
    private static boolean isFlashSupported() {
        // Asks the application's PackageManager for the camera flash feature; returns false when
        // the feature is absent or the query throws.
        boolean isSupport = false;

        try {
            if (!BaseApplication.getInstance().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
                Logger2.error("CameraFocusUtil", "hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH) error");
            } else {
                isSupport = true;
            }
        } catch (Exception e) {
            Logger2.logWithThrowable("CameraFocusUtil", "isSupportFlash", e);
        }
        return isSupport;
    }

    /**
     * Flash light on
     */
    public static void turnLightOn(Camera camera, Camera.Parameters p) {
        if (camera != null)
            try {
                Camera.Parameters parameters = p;
                if (parameters == null) {
                    parameters = camera.getParameters();
                }
                // A null mode list means the camera has no flash control, so nothing is changed.
                List<String> modes = parameters.getSupportedFlashModes();
                if (modes == null) {
                    Logger2.error("CameraFocusUtil", "getSupportedFlashModes error");
                } else if (!isFlashSupported()) {
                    Logger2.error("CameraFocusUtil", "turnLightOn error,don't support flash");
                } else {
                    // Skips setParameters when torch mode is already active.
                    if (Camera.Parameters.FLASH_MODE_TORCH.equals(parameters.getFlashMode()))
                        return;

                    if (modes.contains(Camera.Parameters.FLASH_MODE_TORCH)) {
                        parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                        camera.setParameters(parameters);
                    } else {
                        Logger2.error("CameraFocusUtil", "turnLightOn error, FLASH_MODE_TORCH");
                    }
                }

            } catch (Exception e) {
                Logger2.logException("CameraFocusUtil", e);
            }
    }

    /**
     * Flash light off
     */
    public static void turnLightOff(Camera camera, Camera.Parameters p) {
        if (camera != null)
            try {
                Camera.Parameters parameters = p;
                if (parameters == null) {
                    parameters = camera.getParameters();
                }
                List<String> supportedModes = parameters.getSupportedFlashModes();
                String flashMode = parameters.getFlashMode();

                // Unlike turnLightOn, this returns without logging when no flash modes are
                // reported.
                if (supportedModes == null)
                    return;

                if (!isFlashSupported()) {
                    Logger2.error("CameraFocusUtil", "turnLightOFF error,don't support flash");
                } else {
                    // Already off, so the parameters are not reapplied.
                    if (Camera.Parameters.FLASH_MODE_OFF.equals(flashMode))
                        return;

                    if (supportedModes.contains(Camera.Parameters.FLASH_MODE_OFF)) {
                        parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                        camera.setParameters(parameters);
                    } else {
                        Log.e("CameraFocusUtil", "FLASH_MODE_OFF not supported");
                    }
                }
            } catch (Exception e) {
                Logger2.logException("CameraFocusUtil", e);
            }
    }

    /**
     * Flash on
     */
    public static void turnFlashOn(Camera camera, Camera.Parameters p) {
        if (camera != null)
            try {
                Camera.Parameters parameters = p;
                if (parameters == null) {
                    parameters = camera.getParameters();
                }

                List<String> modes = parameters.getSupportedFlashModes();
                if (modes == null) {
                    Logger2.error("CameraFocusUtil", "getSupportedFlashModes error");
                } else if (!isFlashSupported()) {
                    Logger2.error("CameraFocusUtil", "turnFlashOn error,don't support flash");
                } else {
                    // "on" is the value of Camera.Parameters.FLASH_MODE_ON, which fires the flash
                    // at capture rather than keeping it lit like torch mode.
                    if ("on".equals(parameters.getFlashMode()))
                        return;

                    if (modes.contains("on")) {
                        parameters.setFlashMode("on");
                        camera.setParameters(parameters);
                        Logger2.warning("CameraFocusUtil", "turnFlashOn4");
                    } else {
                        Logger2.error("CameraFocusUtil", "turnFlashOn error");
                    }
                }

            } catch (Exception e) {
                Logger2.logException("CameraFocusUtil", e);
            }
    }
}
