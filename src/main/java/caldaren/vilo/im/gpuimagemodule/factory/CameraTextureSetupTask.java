/*
 * GL-thread setup for a GLCameraTextureView. It creates an external texture and wraps it in a
 * SurfaceTexture that reports frames back to the view, then starts the camera and marks the view
 * as started. It calls removeTarget with a square size equal to the screen size and finally sets
 * updateOnFrame.
 */
package caldaren.vilo.im.gpuimagemodule.factory;

import android.graphics.Rect;
import android.graphics.SurfaceTexture;

import caldaren.vilo.im.gpuimagemodule.core.ShaderUtils;
import caldaren.vilo.im.gpuimagemodule.extern.GPUImageController;
import caldaren.vilo.im.gpuimagemodule.extern.GpuSize;
import re.vilo.framework.utils.DensityUtils;

class CameraTextureSetupTask implements Runnable {
    final GLCameraTextureView view;

    public void run() {
        view.textureId = ShaderUtils.createExternalTexture();
        view.surfaceTexture = new SurfaceTexture(view.textureId);
        view.surfaceTexture.setOnFrameAvailableListener(view);
        view.startCamera();
        // cameraStarted is set only after startCamera returns, so CameraFrameTask does not latch
        // frames until the preview is attached.
        view.cameraStarted = true;
        int screensize = DensityUtils.getScreenSize();
        Rect rect = new Rect(0, 0, screensize, screensize);
        GPUImageController.removeTarget(new GpuSize(rect.width(), rect.height()));
        view.updateOnFrame = true;
    }

    CameraTextureSetupTask(GLCameraTextureView glcameratextureview) {
        super();
        view = glcameratextureview;
    }
}
