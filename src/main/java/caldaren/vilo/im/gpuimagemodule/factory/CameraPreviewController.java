/*
 * Feeds camera preview frames into a GL texture view. onResume calls
 * GPUImageController.removeTarget with a size chosen by camera mode, then posts a TextureSetupTask
 * to the GL thread, which creates the external texture and SurfaceTexture and starts the camera.
 * Each camera frame arrives in onFrameAvailable, which queues a FrameUpdateTask on the view's GL
 * thread and requests a render. onPause stops the camera and releases the SurfaceTexture. The
 * cameraActive, textureUpdated and previewTexture fields are read and written by those tasks as
 * well as by this class.
 */
package caldaren.vilo.im.gpuimagemodule.factory;

import android.graphics.SurfaceTexture;

import caldaren.vilo.im.cameramodule.CameraConfig;
import caldaren.vilo.im.cameramodule.CameraProvider;
import caldaren.vilo.im.gpuimagemodule.core.GlThreadRunner;
import caldaren.vilo.im.gpuimagemodule.extern.GPUImageController;
import caldaren.vilo.im.gpuimagemodule.extern.GpuSize;
import caldaren.vilo.im.gpuimagemodule.extern.GlLog;
import com.vallaria.common.camera.CameraController;
import re.vilo.framework.log.Logger2;

public class CameraPreviewController implements SurfaceTexture.OnFrameAvailableListener {

    protected final String tag = "CameraViewController";
    /**
     * Set to -1 until TextureSetupTask stores the external texture it creates, and passed to
     * GPUImageController.setMode on each frame.
     */
    int textureId;
    /**
     * Sixteen-float buffer that FrameUpdateTask overwrites on every frame with the SurfaceTexture
     * transform.
     */
    float[] transformMatrix;
    SurfaceTexture previewTexture = null;
    /**
     * Makes startCamera and stopCamera idempotent, so repeated calls do not start or stop the
     * preview twice.
     */
    boolean cameraActive;
    /**
     * Set by TextureSetupTask and cleared in onPause, and FrameUpdateTask latches frames only
     * while it is true.
     */
    boolean textureUpdated;
    boolean readyToDraw = true;
    private int cameraId = CameraConfig.MODE_480;
    private YoYoGLTextureView textureView;

    public CameraPreviewController() {
        textureId = -1;
        transformMatrix = new float[16];
        cameraActive = false;
        textureUpdated = false;
        readyToDraw = true;
        // The listener is registered once per controller, so every preview-size change is
        // forwarded through CameraSizeListener.
        CameraController.getInstance().setSizeListener(new CameraSizeListener(this));

    }

    public void setTextureView(YoYoGLTextureView textureView) {
        this.textureView = textureView;
    }

    public void onResume() {
        try {
            GlLog.logDebug("CameraViewController onresume ");
            // MODE_ALTERNATE selects 720x1280 and every other mode selects 480x640.
            if (CameraController.getInstance().getCameraMode() == CameraController.MODE_ALTERNATE) {
                GPUImageController.removeTarget(new GpuSize(720, 1280));
            } else {
                GPUImageController.removeTarget(new GpuSize(480, 640));
            }
            if (textureView != null) {
                //初始化 相机
                GlThreadRunner.post(new TextureSetupTask(this));
                textureView.onResume();
                textureView.requestRender();
            }
        } catch (Exception e) {
            Logger2.logWithThrowable(tag, "mGLTextureView is null ", e);
        }
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        try {
            if (textureView != null && textureView.isAvailable()) {
                // updateTexImage must run on the thread that owns the texture's GL context, so the
                // latch is queued onto the view instead of being done on the callback thread.
                textureView.queueEvent(new FrameUpdateTask(this, surfaceTexture));

                if (readyToDraw) {
                    GPUImageController.setMode(textureId);
                }
                textureView.requestRender();
            } else if (textureView != null) {
                Logger2.error(tag, "这个地方没有改好，会导致画面不渲染，onFrameAvailable mGLTextureView.isAvailable =, "
                        + textureView.isAvailable() + "  " + Logger2.getCallerTrace());
            } else {
                Logger2.error(tag, "onFrameAvailable mGLTextureView == null, " + Logger2.getCallerTrace());
            }
        } catch (Exception e) {
            Logger2.logWithThrowable(tag, "onFrameAvailable", e);
        }
    }

    public void onPause() {
        try {
            Logger2.verbose(tag, "onPause mGLTextureView: " + (textureView == null)
                    + " mCameraActive: " + cameraActive);
            if (textureView != null) {
                GlLog.logDebug("camera texture view onpause");
                // The order matters: textureUpdated is cleared first so queued FrameUpdateTasks
                // skip the texture, then the preview stops, and only then is the SurfaceTexture
                // released and nulled.
                if (cameraActive) {
                    this.textureUpdated = false;
                    stopCamera();
                    previewTexture.release();
                    this.previewTexture = null;
                }
                textureView.requestRender();
                textureView.onPause();
            }
        } catch (Exception e) {
            Logger2.logWithThrowable(tag, "onPause, mGLTextureView is null ", e);
        }
    }

    public int stopCamera() {
        if (this.cameraActive) {
            this.cameraActive = false;

            CameraProvider.getInstance().stopPreview();

        }
        return 0;
    }

    /**
     * The preview is started with the previewTexture current at call time, so callers must create
     * it first, as TextureSetupTask does.
     */
    public int startCamera() {
        if (!this.cameraActive) {
            this.cameraActive = true;
            CameraProvider.getInstance().startPreview(cameraId, previewTexture);
        }


        return 0;
    }


}
