/*
 * Wraps the android.hardware.Camera API: it picks a camera by facing, opens it in startPreview
 * with negotiated preview and picture sizes, NV21 format and a focus mode, and feeds preview
 * frames through a pool of ten callback buffers. The preview and picture callbacks turn raw bytes
 * into CameraFrame objects via createFrame, using geometry from cameraDataParameters and the
 * device orientation from sensorManager. Listeners hold each frame until they call releaseFrame or
 * recycleFrame, which may copy or crop the data into a pooled JniByteArray before the buffer goes
 * back to the camera. A preview target must be set before startPreview; stopPreview releases the
 * camera and resets the geometry.
 */
package com.vallaria.common.camera;

import android.graphics.ImageFormat;
import android.graphics.Point;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.view.SurfaceHolder;

import com.vallaria.common.buffer.BufferUtil;
import com.vallaria.jni.avffmpeg.JniByteArray;
import com.vallaria.jni.avffmpeg.JniByteArray.Pool;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;

import re.vilo.framework.log.Logger2;

public class CameraProvider {

    // 正常的普通视频模式
    public static int MODE_DEFAULT = 0;
    /** 替代方案
     * 拍照尺寸设置失败时，预览尺寸回退为640x480
     */
    public static int MODE_ALTERNATE = 1;

    private final int defaultWidth = 640;
    private final int defaultHeight = 480;
    /**
     * Read only by openCamera, which passes it to selectMaxFpsRange, so a change takes effect at
     * the next open.
     */
    private int zoom = 0;
    /**
     * Requested preview size. openCamera may drop it to 640x480 when the device rejects it, and it
     * also sets the callback buffer size.
     */
    protected int previewWidth = defaultWidth;
    protected int previewHeight = defaultHeight;

    private int pictureWidth = defaultWidth;
    private int pictureHeight = defaultHeight;
    private int cameraMode = MODE_DEFAULT;

    /**
     * Index passed to Camera.open; cameraOrientation is the sensor orientation that findCameraId
     * records alongside it.
     */
    int cameraId; // 当前使用的摄像头索引
    int cameraOrientation = 90;

    private SurfaceHolder surfaceHolder = null;
    private SurfaceTexture surfaceTexture = null;
    Camera camera;

    /**
     * Stays -1 until the first open; getOpenedCameraId reports that case as 0.
     */
    private int openedCameraId = -1;
    private boolean needsReopen = false;
    private boolean previewStarted = false;
    /**
     * Private and only read, so openCamera always passes true to enablePreviewCallback.
     */
    private boolean previewCallbackEnabled = true;

    private CameraPreviewHandler previewCallback = new CameraPreviewHandler(this);
    CameraFrameListener frameListener = null;
    /**
     * Callback buffers sized from the preview size. allocateBuffers locks on this list itself
     * because it is not a synchronized method.
     */
    private ArrayList<ByteBuffer> bufferPool = new ArrayList<>();
    /**
     * Source of the JniByteArray copies made by cropFrame and recycleFrame.
     */
    private Pool byteArrayPool = new Pool();
    private Parameters parameters = null;
    CameraSensorManager sensorManager = new CameraSensorManager();
    private CameraDataParameters cameraDataParameters = new CameraDataParameters(this);

    private CameraStateMonitor stateMonitor = new CameraStateMonitor(this);
    private CameraFocusCallback focusCallback = new CameraFocusCallback(this);
    private CameraPictureHandler pictureCallback = new CameraPictureHandler(this);
    private PreviewSizeListener sizeListener;


    /**
     * Shared instance held by CameraProviderHolder; the public constructors can still create
     * independent providers.
     */
    public static CameraProvider getInstance() {
        return CameraProviderHolder.instance;
    }


    /**
     * 根据摄像头朝向查找cameraId
     *
     * @param cameraID
     */
    public CameraProvider(int cameraID) {
        // If no camera has the requested facing, cameraId keeps its default of 0 and
        // cameraOrientation ends up holding the last camera's orientation.
        findCameraId(cameraID);
    }

    public CameraProvider() {
        this(Camera.CameraInfo.CAMERA_FACING_BACK);
    }

    /**
     * Allocates only when the pool is empty; existing buffers are kept even if the size changed.
     */
    public void resetBuffers() {
        this.allocateBuffers(false);
    }

    /**
     * With enforce, the pool is cleared and refilled so the buffers match the current preview
     * size. Without it, an existing pool is left as it is.
     */
    public void allocateBuffers(boolean enforce) {
        synchronized (this.bufferPool) {
            if (enforce) {
                this.bufferPool.clear();
            }

            if (this.bufferPool.size() == 0) {
                // NV21 needs 1.5 bytes per pixel, so 640x480 gives 460800 bytes per buffer.
                int bufferSize = this.previewWidth * this.previewHeight * 3 / 2;

                for (int x = 0; x < 10; ++x) {
                    ByteBuffer yuvBuffer = BufferUtil.allocate(bufferSize);
                    this.bufferPool.add(yuvBuffer);
                }
            }

        }
    }

    /**
     * Enabling queues every pooled buffer with the camera before installing the callback. Frames
     * arrive only while queued buffers remain, so each frame's buffer must come back through
     * releaseFrame or recycleFrame. Disabling removes the callback, and the method does nothing
     * before the camera is open.
     */
    public synchronized void enablePreviewCallback(boolean enable) {
        if (this.camera != null) {
            if (enable && this.previewCallback != null) {
                this.resetBuffers();
                for (int x = 0; x < this.bufferPool.size(); ++x) {
                    this.camera.addCallbackBuffer(this.bufferPool.get(x).array());
                }
                this.camera.setPreviewCallbackWithBuffer(this.previewCallback);
            } else {
                this.camera.setPreviewCallbackWithBuffer(null);
            }
        }

    }

    public void setFrameListener(CameraFrameListener frameListener) {
        this.frameListener = frameListener;
    }


    public void setSizeListener(PreviewSizeListener sizeListener) {
        this.sizeListener = sizeListener;
    }

    public boolean isPreviewStarted() {
        return this.previewStarted;
    }

    /**
     * 查找朝向与cameraID一致的摄像头，并记录其方向
     *
     * @param cameraID
     */
    public void findCameraId(int cameraID) {
        // Assigned on every pass, so after a match it holds that camera's orientation.
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        int count = Camera.getNumberOfCameras();
        Logger2.debug("CameraProvider", "numberOfCameras:" + count + " cameraID:" + cameraID);
        for (int i = 0; i < count; i++) {
            Camera.getCameraInfo(i, cameraInfo);
            this.cameraOrientation = cameraInfo.orientation;
            if (cameraInfo.facing == cameraID) {
                this.cameraId = i;
                break;
            }
        }
    }

    /**
     * Toggles between indices 0 and 1, then re-resolves through findCameraId by that camera's
     * facing, which can land on another index with the same facing. The camera is then closed and
     * reopened even if preview was not running, and this throws if no preview target is set.
     */
    public void switchCamera() {
        if (Camera.getNumberOfCameras() == 1) {
            Logger2.error("CameraProvider", "Phone only has one camera !");
        } else {
            this.cameraId = this.cameraId == 0 ? 1 : 0;
            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
            Camera.getCameraInfo(this.cameraId, cameraInfo);
            this.findCameraId(cameraInfo.facing);
            // 重启相机
            this.stopPreview();
            this.startPreview();
        }
    }

    public void setCameraId(int cameraId) {
        // Any different value triggers one switchCamera toggle; the argument itself is never used
        // as the new index.
        if (cameraId != this.cameraId) {
            this.switchCamera();
        }
    }

    public int getCameraId() {
        return this.cameraId;
    }

    public void setPreviewTexture(SurfaceTexture surfaceTexture) {
        Logger2.info("CameraProvider", "setPreviewTextureDisplay SurfaceTexture...");
        // A null argument is ignored rather than clearing the target (clearPreviewTargets does
        // that). The texture is only applied at the next openCamera.
        if (surfaceTexture != null) {
            this.surfaceTexture = surfaceTexture;
        }
    }

    /**
     * 设置预览用的 SurfaceHolder
     *
     * @param surfaceHolder
     */
    public synchronized void setPreviewDisplay(SurfaceHolder surfaceHolder) {
        Logger2.info("CameraProvider", "setPreviewDisplay SurfaceHolder...");
        if (surfaceHolder != null) {
            this.surfaceHolder = surfaceHolder;
        }
    }

    public void setPreviewSize(int width, int height) {
        // Buffers are rebuilt only when the size actually changes. For example, 1280x720 after
        // 640x480 reallocates ten buffers of 1382400 bytes.
        boolean flag = this.previewWidth != width || this.previewHeight != height;
        this.previewWidth = width;
        this.previewHeight = height;
        this.allocateBuffers(flag);
    }

    public int getDisplayWidth() {
        return this.cameraDataParameters.displayWidth;
    }

    public int getDisplayHeight() {
        return this.cameraDataParameters.displayHeight;
    }

    /**
     * 操作zoom
     *
     * @param zoom
     */
    public void setZoom(int zoom) {
        this.zoom = zoom;
    }


    /**
     * Read by openCamera, so a change applies only after the camera is reopened.
     */
    public void setCameraMode(int mode) {
        this.cameraMode = mode;
    }

    public int getCameraMode() {
        return this.cameraMode;
    }

    /**
     * 打开相机启动预览
     */
    public synchronized void startPreview() {
        // A call while preview is already running does nothing. The orientation listener starts
        // first and is stopped again on either failure, so a thrown exception leaves no listener
        // running.
        if (!this.previewStarted) {
            this.sensorManager.startOrientationListener();
            try {
                this.openCamera();
            } catch (RuntimeException e) {
                this.sensorManager.stopOrientationListener();
                throw e;
            }
            // Reports the size openCamera settled on, which may be the 640x480 fallback, before
            // any frames start.
            if (this.sizeListener != null) {
                this.sizeListener.onPreviewSize(this.previewWidth, this.previewHeight);
            }

            try {
                this.camera.startPreview();
                this.previewStarted = true;
            } catch (RuntimeException e) {
                Logger2.logWithThrowable("CameraProvider", "startPreview error:", e);
                this.closeCamera();
                this.sensorManager.stopOrientationListener();
                throw e;
            }
        }
    }

    public synchronized void stopPreview() {
        // Acts only when a camera is open, so repeated calls do nothing.
        if (this.camera != null) {
            this.sensorManager.stopOrientationListener();
            this.closeCamera();
        }
    }

    /**
     * 返回已打开的cameraId，未打开过时返回0
     *
     * @return 已打开的cameraId
     */
    public int getOpenedCameraId() {
        return this.openedCameraId == -1 ? 0 : this.openedCameraId;
    }

    /**
     * openCamera 需要预览需surface
     */
    private synchronized void openCamera() {
        // Needs a target set by setPreviewTexture or setPreviewDisplay. UncheckedIOException lets
        // the IOException below propagate without a throws clause.
        if (this.surfaceTexture == null && this.surfaceHolder == null) {
            throw new IllegalStateException("Invalid surface holder or Texture !");
        }

        // An existing camera object is reused untouched, so size, mode and target changes need a
        // stopPreview first.
        if (this.camera == null) {
            this.camera = Camera.open(this.cameraId);
            Logger2.verbose("CameraProvider", "open mCameraId = " + this.cameraId);
            this.openedCameraId = this.cameraId;
            this.needsReopen = false;
            this.camera.setErrorCallback(new CameraErrorHandler(this));

            // 获取camera支持的所有预览尺寸
            Parameters cameraParams = this.camera.getParameters();
            CameraParametersUtil.logPreviewSizes(cameraParams);
            CameraParametersUtil.logPictureSizes(cameraParams);

            // 设置预览size
            if (!CameraParametersUtil.setPreviewSize(cameraParams, this.previewWidth, this.previewHeight)) {
                if (!CameraParametersUtil.setPreviewSize(cameraParams, defaultWidth, defaultHeight)) {
                    Logger2.error("CameraProvider", "setCameraResolutions 640x480 failed !");
                }
                this.setPreviewSize(defaultWidth, defaultHeight);
            }

            // 设置预览回调
            this.enablePreviewCallback(this.previewCallbackEnabled);

            // 设置picture size
            if (!CameraParametersUtil.setPictureSize(cameraParams, this.previewWidth, this.previewHeight)) {
                Logger2.error("CameraProvider", "setCameraPictureSize 1280x720 failed !, try 640x480");
                if (!CameraParametersUtil.setPictureSize(cameraParams, defaultWidth, defaultHeight)) {
                    Logger2.error("CameraProvider", "setCameraPictureSize 640x480 failed !");
                } else {
                    this.pictureWidth = defaultWidth;
                    this.pictureHeight = defaultHeight;
                }
                // In the alternate mode, a rejected picture size also drops the preview to
                // 640x480. The callback is then removed and reinstalled so the resized pool is
                // queued.
                if (this.cameraMode == MODE_ALTERNATE) {
                    if (!CameraParametersUtil.setPreviewSize(cameraParams, defaultWidth, defaultHeight)) {
                        Logger2.error("CameraProvider", "setCameraResolutions 640x480 failed !");
                    }
                    this.setPreviewSize(defaultWidth, defaultHeight);
                    this.enablePreviewCallback(false);
                    this.enablePreviewCallback(this.previewCallbackEnabled);
                }
            } else {
                this.pictureWidth = this.previewWidth;
                this.pictureHeight = this.previewHeight;
            }

            CameraParametersUtil.selectMaxFpsRange(cameraParams, this.zoom);
            // 指定数据接收格式 ImageFormat.YV12  ImageFormat.NV21
            CameraParametersUtil.setPreviewFormat(cameraParams, ImageFormat.NV21);

            Logger2.verbose("CameraProvider", "mCameraMode : " + this.cameraMode);
            // Default mode prefers continuous-video focus and reports the preview size as the
            // frame size. Alternate mode prefers continuous-picture focus and reports the picture
            // size. Both fall back to auto focus.
            if (this.cameraMode == MODE_DEFAULT) {
                if (!CameraParametersUtil.enableContinuousVideo(cameraParams)) {
                    CameraParametersUtil.enableAutoFocus(cameraParams);
                }
                this.cameraDataParameters.cameraWidth = this.previewWidth;
                this.cameraDataParameters.cameraHeight = this.previewHeight;
            } else if (this.cameraMode == MODE_ALTERNATE) {
                if (!CameraParametersUtil.enableContinuousPicture(cameraParams)) {
                    CameraParametersUtil.enableAutoFocus(cameraParams);
                }
                this.cameraDataParameters.cameraWidth = this.pictureWidth;
                this.cameraDataParameters.cameraHeight = this.pictureHeight;
            }

            int cameraDisplayDegree = CameraSensorManager.computeDisplayOrientation(this.cameraId);
            this.camera.setDisplayOrientation(cameraDisplayDegree);

            this.cameraDataParameters.startDeviceDegree = this.sensorManager.getOrientation();
            // At 90 or 270 the display swaps axes, so a 1280x720 camera size gives a 720x1280
            // display.
            if (cameraDisplayDegree != 90 && cameraDisplayDegree != 270) {
                this.cameraDataParameters.displayWidth = this.cameraDataParameters.cameraWidth;
                this.cameraDataParameters.displayHeight = this.cameraDataParameters.cameraHeight;
            } else {
                this.cameraDataParameters.displayWidth = this.cameraDataParameters.cameraHeight;
                this.cameraDataParameters.displayHeight = this.cameraDataParameters.cameraWidth;
            }

            // Needs cameraWidth/Height set above, because the crop offset is chosen from them. For
            // 1280x720 the buffer length below comes to 1382400 bytes.
            this.cameraDataParameters.computeCrop();
            // 计算数据长度 YUV420 = 3/2 h*w
            this.cameraDataParameters.videoBufLen = this.cameraDataParameters.cameraWidth * this.cameraDataParameters.cameraHeight * 3 / 2;
            this.cameraDataParameters.computeRotation();

            try {
                // Kept for focusAt and the zoom, light and flash helpers, which receive this same
                // object.
                this.parameters = cameraParams;
                this.camera.setParameters(cameraParams);
                // 设置预览输出
                if (this.surfaceTexture != null) {
                    this.camera.setPreviewTexture(this.surfaceTexture);
                    Logger2.verbose("CameraProvider", "setPreviewTexture texture");
                } else if (this.surfaceHolder != null) {
                    this.camera.setPreviewDisplay(this.surfaceHolder);
                    Logger2.verbose("CameraProvider", "setPreviewDisplay holder");
                }
            } catch (RuntimeException e) {
                Logger2.logWithThrowable("CameraProvider", "RuntimeException createCamera error ", e);
                this.closeCamera();
                throw e;
            } catch (IOException e) {
                Logger2.logWithThrowable("CameraProvider", "IOException createCamera error ", e);
                this.closeCamera();
                throw new UncheckedIOException(e);
            }

        }
    }

    /**
     * Removes the crop offsets from both sides into a pooled copy. A 1280x720 frame with cropLeft
     * 280 becomes 720x720 with bufferLength 777600. The frame then describes the copy with zero
     * crop, while buffer still points at the camera's data until it is returned.
     */
    private void cropFrame(CameraFrame cameraFrame) {
        int newWidth = cameraFrame.width - cameraFrame.cropLeft * 2;
        int newHeight = cameraFrame.height - cameraFrame.cropTop * 2;

        // YUV420 大小  数据的放置
        int bufferLength = newWidth * newHeight * 3 / 2;
        JniByteArray byteArray = this.byteArrayPool.get(bufferLength);
        byteArray.cropAndAppendYuvImage(cameraFrame.buffer, cameraFrame.width, cameraFrame.height, cameraFrame.cropLeft, cameraFrame.cropTop);
        cameraFrame.byteArray = byteArray;
        cameraFrame.width = newWidth;
        cameraFrame.height = newHeight;
        cameraFrame.cropLeft = 0;
        cameraFrame.cropTop = 0;
        cameraFrame.bufferLength = bufferLength;
    }

    /**
     * The flag chooses cropping into a copy before the buffer goes back. Without it no copy is
     * made, and byteArray stays null as createFrame left it.
     */
    public void releaseFrame(CameraFrame cameraFrame, boolean flag) {
        if (flag) {
            this.cropFrame(cameraFrame);
        }

        synchronized (this) {
            // Only the camera that produced the buffer gets it back; after a reopen the old buffer
            // is not queued again.
            if (this.camera == cameraFrame.camera) {
                this.camera.addCallbackBuffer(cameraFrame.buffer);
            }
        }

        // Clearing buffer and camera means the frame no longer refers to camera memory, so each
        // frame should be released or recycled once.
        cameraFrame.buffer = null;
        cameraFrame.inUse = false;
        cameraFrame.camera = null;
    }

    /**
     * Like releaseFrame, except that when flag is set and cropped is not, it makes a full-length
     * uncropped copy so the frame's data outlives the returned buffer.
     */
    public void recycleFrame(CameraFrame cameraFrame, boolean flag, boolean cropped) {
        // 拷贝到新的 buffer
        if (flag) {
            if (cropped) {
                this.cropFrame(cameraFrame);
            } else {
                JniByteArray byteArray = this.byteArrayPool.get(cameraFrame.bufferLength);
                byteArray.appendBytes(cameraFrame.buffer, 0, cameraFrame.bufferLength);
                cameraFrame.byteArray = byteArray;
                cameraFrame.cropLeft = 0;
                cameraFrame.cropTop = 0;
            }
        }

        synchronized (this) {
            if (this.camera == cameraFrame.camera) {
                this.camera.addCallbackBuffer(cameraFrame.buffer);
            }
        }

        cameraFrame.buffer = null;
        cameraFrame.inUse = false;
        cameraFrame.camera = null;

    }


    /**
     * Rotation is recomputed for every frame so it follows the latest orientation reading. Crop,
     * size and buffer length stay as openCamera set them.
     */
    CameraFrame createFrame(byte[] buffer, Camera camera) {
        this.cameraDataParameters.computeRotation();
        CameraFrame cameraFrame = new CameraFrame();
        cameraFrame.cameraId = this.cameraId;
        cameraFrame.cropLeft = this.cameraDataParameters.cropLeft;
        cameraFrame.cropTop = this.cameraDataParameters.cropTop;
        cameraFrame.bufferLength = this.cameraDataParameters.videoBufLen;
        cameraFrame.deviceDegree = this.cameraDataParameters.startDeviceDegree;
        cameraFrame.flipHorizontal = this.cameraDataParameters.flipHorizontal;
        cameraFrame.rotate = this.cameraDataParameters.rotate;
        cameraFrame.width = this.cameraDataParameters.cameraWidth;
        cameraFrame.height = this.cameraDataParameters.cameraHeight;
        // The picture target is the square crop of the camera size at the crop origin.
        cameraFrame.offsetX = this.cameraDataParameters.cropLeft;
        cameraFrame.offsetY = this.cameraDataParameters.cropTop;
        cameraFrame.targetWidth = Math.min(cameraFrame.width, cameraFrame.height);
        cameraFrame.targetHeight = cameraFrame.targetWidth;
        cameraFrame.buffer = buffer;
        cameraFrame.inUse = true;
        cameraFrame.byteArray = null;
        cameraFrame.camera = camera;
        return cameraFrame;
    }

    /**
     * Exceptions during teardown are logged and swallowed, so callers on failure paths still reach
     * their own rethrow.
     */
    private synchronized void closeCamera() {
        try {
            Logger2.verbose("CameraProvider", "destroyCamera 1");
            if (this.camera != null) {
                this.previewStarted = false;
                try {
                    this.camera.stopPreview();
                } catch (RuntimeException e) {
                    Logger2.logWithThrowable("CameraProvider", "stopPreview error:", e);
                }
                this.camera.setPreviewCallback(null);
                this.camera.setPreviewCallbackWithBuffer(null);
                this.camera.setOneShotPreviewCallback(null);
                this.camera.setErrorCallback(null);
                this.camera.release();
                this.camera = null;
                this.needsReopen = false;
                this.parameters = null;
                // Geometry is zeroed, but the display size is kept for getDisplayWidth/Height.
                this.cameraDataParameters.reset();
            }
        } catch (Exception e) {
            Logger2.error("CameraProvider", e.getMessage() != null ? e.getMessage() : "unknown error");
        }

        Logger2.verbose("CameraProvider", "destroyCamera over");
    }

    public void clearPreviewTargets() {
        this.surfaceHolder = null;
        this.surfaceTexture = null;
    }

    /**
     * Acts only while preview is running, and returns 0 in every case.
     */
    public synchronized int focusAt(Point point) {
        if (this.camera != null && this.previewStarted) {
            CameraParametersUtil.enableAutoFocus(this.parameters);
            CameraFocusUtil.setFocusArea(this.camera, point, this.parameters);
            CameraFocusUtil.autoFocus(this.camera);
        } else {
            Logger2.error("CameraProvider", "focusCamera error, mCamera=null");
        }

        return 0;
    }

    /**
     * Delegates to CameraFocusUtil.getMaxZoom with the cached parameters; both camera and
     * parameters are null while the camera is closed.
     */
    public int getSetting() {
        return CameraFocusUtil.getMaxZoom(this.camera, this.parameters);
    }

    public void setSetting(int value) {
        CameraFocusUtil.setZoom(value, this.camera, this.parameters);
    }

    /**
     * Calls CameraFocusUtil.getZoom without passing the camera or parameters.
     */
    public int getSettingOption() {
        return CameraFocusUtil.getZoom();
    }

    /**
     * This and the next two methods pass the camera and cached parameters to the CameraFocusUtil
     * light and flash helpers.
     */
    public void applySetting() {
        CameraFocusUtil.turnLightOn(this.camera, this.parameters);
    }

    public void applySettingAlt() {
        CameraFocusUtil.turnLightOff(this.camera, this.parameters);
    }

    public void applySettingExtra() {
        CameraFocusUtil.turnFlashOn(this.camera, this.parameters);
    }

    /**
     * The JPEG arrives asynchronously in CameraPictureHandler. Exceptions here are logged, not
     * thrown.
     */
    public void takePicture() {
        try {
            if (this.camera != null && this.isPreviewStarted()) {
                this.camera.takePicture(null, null, this.pictureCallback);
            } else {
                Logger2.error("CameraProvider", "mCamera: " + this.camera + "  getPreviewStarted: " + this.isPreviewStarted() + "  " + Logger2.getCallerTrace());
            }
        } catch (Exception e) {
            Logger2.logWithThrowable("CameraProvider", "Exception mCamera: " + this.camera + "  getPreviewStarted: " + this.isPreviewStarted(), e);
        }

    }

}
