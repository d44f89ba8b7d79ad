/*
 * Runs on the GL thread to give CameraPreviewController its camera texture. It creates the
 * external texture and a SurfaceTexture whose frames call back into the controller, starts the
 * camera, and then sets textureUpdated and readyToDraw.
 */
package caldaren.vilo.im.gpuimagemodule.factory;

import android.graphics.SurfaceTexture;

import caldaren.vilo.im.gpuimagemodule.core.ShaderUtils;

class TextureSetupTask implements Runnable {
    final CameraPreviewController controller;

    public void run() {
        controller.textureId = ShaderUtils.createExternalTexture();
        controller.previewTexture = new SurfaceTexture(controller.textureId);
        controller.previewTexture.setOnFrameAvailableListener(controller);
        controller.startCamera();
        // This flag is set after startCamera, so FrameUpdateTask begins latching frames only once
        // the preview is running.
        controller.textureUpdated = true;
        controller.readyToDraw = true;
    }

    TextureSetupTask(CameraPreviewController cameraviewcontroller) {
        super();
        controller = cameraviewcontroller;
    }
}
