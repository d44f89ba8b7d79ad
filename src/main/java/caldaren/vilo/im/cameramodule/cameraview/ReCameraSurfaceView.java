/*
 * openCamera sets rotation, preview size and zoom through the imported CameraProvider, binds this
 * surface's holder and then starts the preview, doing nothing if a preview is already running. A
 * failure is logged, and on a first attempt a MessageEventAlt with what 105 is posted to
 * EventDispatcher. Stopping goes through a different class from the imported CameraProvider that
 * starts the preview.
 */
package caldaren.vilo.im.cameramodule.cameraview;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Message;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import caldaren.vilo.im.cameramodule.CameraConfig;
import caldaren.vilo.im.cameramodule.message.MessageEventAlt;

import com.vallaria.common.camera.CameraProvider;

import re.vilo.framework.event.EventDispatcher;
import re.vilo.framework.log.Logger2;

/**
 * Starts the camera preview when the surface is created and stops it through the module CameraProvider
 * when the surface is destroyed.
 */
public class ReCameraSurfaceView extends SurfaceView implements
        SurfaceHolder.Callback {

    private static final String TAG = ReCameraSurfaceView.class.getSimpleName();

    SurfaceHolder holder;
    Context context;

    /**
     * Registers this view as its own holder callback, so surface creation and destruction drive
     * openCamera and stopPreview.
     */
    public ReCameraSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Logger2.debug(TAG, "context, attrs");
        this.context = context;
        holder = getHolder();
        // 设置surfaceview不维护自己的缓冲区
        holder.setFormat(PixelFormat.TRANSPARENT);
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        holder.addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Logger2.info(TAG, "surfaceCreated start...");
        openCamera(true);
        Logger2.info(TAG, "surfaceCreated end...");
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
        Logger2.info(TAG, "surfaceChanged...");
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Logger2.info(TAG, "surfaceDestroyed...");
        caldaren.vilo.im.cameramodule.CameraProvider.getInstance().stopPreview();
    }

    /**
     * Synchronized on this view, so two calls cannot interleave the started check and the start
     * sequence. Every path returns 0, so the result does not tell whether the preview started;
     * isFirst only decides whether a failure is announced, and surfaceCreated always passes true.
     */
    public synchronized int openCamera(boolean isFirst) {
        if (!CameraProvider.getInstance().isPreviewStarted()) {
            try {
                CameraProvider.getInstance().setCameraMode(CameraConfig.currentRotation);
                CameraProvider.getInstance().setPreviewSize(CameraConfig.previewWidth, CameraConfig.previewHeightRaw);
                CameraProvider.getInstance().setZoom(30);
                CameraProvider.getInstance().setPreviewDisplay(holder);
                CameraProvider.getInstance().startPreview();
                return 0;
            } catch (Exception e) {
                Logger2.logWithThrowable(TAG, "check  CameraPermission ", e);
                if (isFirst) {
                    // notify the UI that the camera could not be opened
                    EventDispatcher.post(new MessageEventAlt(Message.obtain(null, 105)));
                }
                return 0;
            }
        }

        return 0;
    }
}
