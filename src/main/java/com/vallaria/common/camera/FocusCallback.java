package com.vallaria.common.camera;

import android.hardware.Camera;

import re.vilo.framework.log.Logger2;

/**
 * Result of an autoFocus request; only logged.
 */
class FocusCallback implements Camera.AutoFocusCallback {

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        Logger2.verbose("CameraFocusUtil", "onAutoFocus success: " + success);
    }
}
