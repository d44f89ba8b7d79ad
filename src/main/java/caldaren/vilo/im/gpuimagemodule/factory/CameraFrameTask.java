/*
 * Runnable bound to a GLCameraTextureView. It runs only when the view's camera is both running and
 * started. It latches the newest camera frame into the view's SurfaceTexture and copies that
 * frame's transform matrix into the view's shared array. From the signs of two matrix entries it
 * picks one of three flag pairs to pass with ROTATION_90 to GPUImageController.
 */
package caldaren.vilo.im.gpuimagemodule.factory;

import caldaren.vilo.im.gpuimagemodule.extern.GPUImageController;
import caldaren.vilo.im.gpuimagemodule.extern.Rotation;

class CameraFrameTask implements Runnable {
    final GLCameraTextureView view;

    public void run() {
        // Both flags are required because CameraReleaseTask clears cameraStarted and nulls
        // surfaceTexture, so this guard keeps the texture from being read before setup or after
        // release.
        if (view.cameraRunning && view.cameraStarted) {
            view.surfaceTexture.updateTexImage();
            view.surfaceTexture.getTransformMatrix(view.transformMatrix);
            // Entries 1 and 4 are the off-diagonal terms of the column-major 4x4 matrix. For
            // example, m[1]=-1 and m[4]=1 gives (true, true), m[1]=-1 and m[4]=-1 gives (false,
            // true), and any other sign combination falls to (true, false).
            if (view.transformMatrix[1] < 0.0F && view.transformMatrix[4] > 0.0F) {
                GPUImageController.setRotation(Rotation.ROTATION_90, true, true);
                return;
            }
            if (view.transformMatrix[1] < 0.0F && view.transformMatrix[4] < 0.0F) {
                GPUImageController.setRotation(Rotation.ROTATION_90, false, true);
                return;
            } else {
                GPUImageController.setRotation(Rotation.ROTATION_90, true, false);
                return;
            }
        } else {
            return;
        }
    }

    CameraFrameTask(GLCameraTextureView glcameratextureview) {
        super();
        view = glcameratextureview;
    }
}
