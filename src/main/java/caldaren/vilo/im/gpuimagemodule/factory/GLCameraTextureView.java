/*
 * Shows the camera preview by installing itself as the GL renderer of its base GLTextureView and
 * forwarding each renderer callback to an optional external renderer. Camera work is queued onto
 * the render thread. onResume queues a setup task, and onPause queues a release task and then
 * blocks. Each new camera frame queues a frame task and requests a redraw. startCamera and
 * stopCamera toggle the shared CameraProvider preview, and cameraRunning keeps repeated calls from
 * starting or stopping it twice.
 */
package caldaren.vilo.im.gpuimagemodule.factory;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

import caldaren.vilo.im.cameramodule.CameraProvider;
import caldaren.vilo.im.gpuimagemodule.extern.GPUImageController;
import caldaren.vilo.im.gpuimagemodule.extern.GpuSize;

import re.vilo.framework.utils.DensityUtils;

import java.util.concurrent.Semaphore;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class GLCameraTextureView extends GLTextureView implements
        SurfaceTexture.OnFrameAvailableListener, GLSurfaceView.Renderer {

    String tag = GLCameraTextureView.class.getSimpleName();

    GLSurfaceView.Renderer externalRenderer = null;
    SurfaceTexture surfaceTexture = null;

    int textureId = -1;

    float[] transformMatrix = new float[16];

    boolean cameraRunning = false;
    boolean cameraStarted = false;
    boolean updateOnFrame = true;

    public GLCameraTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The screen size is used for both sides, so the render area is a square: 1080 gives
        // Rect(0, 0, 1080, 1080) and a 1080x1080 GpuSize.
        int size = DensityUtils.getScreenSize();
        Rect rect = new Rect(0, 0, size, size);

        GPUImageController.setRenderArea(this, rect);
        GPUImageController.removeTarget(new GpuSize(rect.width(), rect.height()));
    }


    @Override
    public void onResume() {

        queueEvent(new CameraTextureSetupTask(this));


        requestRender();
        super.onResume();
        requestRender();
    }


    @Override
    public void onPause() {

        // Zero permits, so acquire below blocks until a permit is released; the only other holder
        // of this semaphore is the queued CameraReleaseTask. If the wait is interrupted, the stack
        // trace is printed and super.onPause runs without waiting.
        final Semaphore s = new Semaphore(0);
        queueEvent(new CameraReleaseTask(this, s));

        requestRender();

        try {
            s.acquire();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        super.onPause();
    }


    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {

        queueEvent(new CameraFrameTask(this));

        // When updateOnFrame is false the frame task and the redraw still happen; only the texture
        // id is not passed to GPUImageController.
        if (updateOnFrame)
            GPUImageController.setMode(textureId);
        requestRender();
    }

    @Override
    public void onSurfaceCreated(GL10 gl10, EGLConfig eglConfig) {
        if (externalRenderer != null)
            externalRenderer.onSurfaceCreated(gl10, eglConfig);
    }

    @Override
    public void onSurfaceChanged(GL10 gl10, int width, int height) {
        if (externalRenderer != null)
            externalRenderer.onSurfaceChanged(gl10, width, height);

    }

    @Override
    public void onDrawFrame(GL10 gl10) {

        if (externalRenderer != null)
            externalRenderer.onDrawFrame(gl10);
    }

    @Override
    public void setRenderer(GLSurfaceView.Renderer renderer) {
        // The first non-null renderer makes this view the base renderer, which starts the render
        // thread; later calls only swap externalRenderer. The base setRenderer throws if called
        // twice, so a first call with null would make the next call throw.
        if (externalRenderer == null)
            super.setRenderer(this);
        externalRenderer = renderer;
    }

    final int stopCamera() {

        if (cameraRunning) {
            cameraRunning =false;
            CameraProvider.getInstance().stopPreview();
        }

        return 0;
    }

    final int startCamera() {

        if (!cameraRunning) {
            cameraRunning = true;
            CameraProvider.getInstance().startPreview(0, surfaceTexture);
        }

        return 0;
    }

}
