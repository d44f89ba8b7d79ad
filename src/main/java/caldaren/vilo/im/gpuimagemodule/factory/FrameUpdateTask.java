/*
 * Runnable queued by CameraPreviewController.onFrameAvailable that latches one camera frame. When
 * the controller's camera is active, its texture is updated and its previewTexture exists, it
 * calls updateTexImage on the given SurfaceTexture. It copies the transform into the controller's
 * shared matrix and picks a flag pair for ROTATION_90 from the signs of entries 1 and 4. Otherwise
 * it logs the three guard values.
 */
package caldaren.vilo.im.gpuimagemodule.factory;

import android.graphics.SurfaceTexture;

import caldaren.vilo.im.gpuimagemodule.extern.GPUImageController;
import caldaren.vilo.im.gpuimagemodule.extern.Rotation;
import re.vilo.framework.log.Logger2;

class FrameUpdateTask implements Runnable {
    final CameraPreviewController controller;
    final SurfaceTexture texture;

    public void run() {
        try {
            // All three conditions are needed because onPause clears textureUpdated and releases
            // and nulls previewTexture, so a frame queued just before pause must not touch it.
            if (controller.cameraActive && controller.textureUpdated && controller.previewTexture != null) {
                texture.updateTexImage();
                texture.getTransformMatrix(controller.transformMatrix);
                // With m[1]=-1 and m[4]=1 the flags are (true, true), with m[1]=-1 and m[4]=-1
                // they are (false, true), and any other combination gives (true, false).
                if (controller.transformMatrix[1] < 0 && controller.transformMatrix[4] > 0) {
                    GPUImageController.setRotation(Rotation.ROTATION_90, true, true);
                } else if (controller.transformMatrix[1] < 0 && controller.transformMatrix[4] < 0) {
                    GPUImageController.setRotation(Rotation.ROTATION_90, false, true);
                } else {
                    GPUImageController.setRotation(Rotation.ROTATION_90, true, false);
                }
            } else {
                Logger2.error(controller.tag, (new StringBuilder()).append("mCameraActive: ").append(controller.cameraActive).append(" mUpdateTexImage:").append(controller.textureUpdated).append(" mPreviewTexture:").append(controller.previewTexture == null).toString());
            }
            return;
        } catch (Exception ex) {
            Logger2.error(controller.tag, Logger2.formatStackTrace(ex));
        }
    }

    FrameUpdateTask(CameraPreviewController cameraviewcontroller, SurfaceTexture surfacetexture) {
        super();
        controller = cameraviewcontroller;
        texture = surfacetexture;
    }
}
