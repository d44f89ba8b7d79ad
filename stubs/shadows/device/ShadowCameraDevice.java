/*
 * Stand-in for the phone's cameras behind android.hardware.Camera. A Robolectric shadow on top of
 * Robolectric's own (which keeps parameters, sizes, flash and focus modes, and preview state):
 * the device has a back camera (0, sensor at 90 degrees, with a flash) and a front camera (1, at
 * 270). While a preview runs, a plain generated frame (one solid colour per camera) comes about 30
 * times a second: the surface texture given to setPreviewTexture gets each frame and is told of
 * it, and the preview callback (setPreviewCallback, setOneShotPreviewCallback, or
 * setPreviewCallbackWithBuffer with the buffers given back through addCallbackBuffer) gets it as
 * NV21 of the preview size.
 * takePicture hands the shutter and JPEG callbacks a real JPEG of the picture size set. Callbacks
 * run on the looper of the thread that opened the camera (the main looper if it has none).
 */
package device;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.ref.WeakReference;
import java.util.ArrayDeque;
import java.util.Arrays;

import javax.imageio.ImageIO;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@Implements(Camera.class)
public class ShadowCameraDevice extends ShadowCamera {
    /** Each camera's frame colour: back, front. */
    private static final int[][] COLOURS = {{180, 90, 180}, {90, 180, 90}};

    @RealObject
    private Camera realCamera;
    private int cameraId;
    private Handler handler;
    private SurfaceTexture previewTexture;
    private Camera.PreviewCallback callback;
    private boolean withBuffer;
    private boolean oneShot;
    private final ArrayDeque<byte[]> buffers = new ArrayDeque<>();
    private Thread frames;
    private ShadowGLES20Readback.Picture picture;

    @Implementation
    protected static Camera open(int cameraId) {
        addCameras();
        Camera camera = ShadowCamera.open(cameraId);
        ShadowCameraDevice shadow = Shadow.extract(camera);
        shadow.cameraId = cameraId;
        Looper looper = Looper.myLooper();
        shadow.handler = new Handler(looper != null ? looper : Looper.getMainLooper());
        return camera;
    }

    @Implementation
    protected static int getNumberOfCameras() {
        addCameras();
        return ShadowCamera.getNumberOfCameras();
    }

    @Implementation
    protected static void getCameraInfo(int cameraId, Camera.CameraInfo info) {
        addCameras();
        ShadowCamera.getCameraInfo(cameraId, info);
    }

    private static void addCameras() {
        if (ShadowCamera.getNumberOfCameras() == 0) {
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                    .setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
            Camera.CameraInfo back = new Camera.CameraInfo();
            back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
            back.orientation = 90;
            Camera.CameraInfo front = new Camera.CameraInfo();
            front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
            front.orientation = 270;
            ShadowCamera.addCameraInfo(0, back);
            ShadowCamera.addCameraInfo(1, front);
        }
    }

    @Implementation
    protected void setPreviewTexture(SurfaceTexture texture) {
        previewTexture = texture;
    }

    @Implementation
    protected synchronized void setPreviewCallback(Camera.PreviewCallback cb) {
        super.setPreviewCallback(cb);
        callback = cb;
        withBuffer = false;
        oneShot = false;
    }

    @Implementation
    protected synchronized void setOneShotPreviewCallback(Camera.PreviewCallback cb) {
        super.setOneShotPreviewCallback(cb);
        callback = cb;
        withBuffer = false;
        oneShot = true;
    }

    @Implementation
    protected synchronized void setPreviewCallbackWithBuffer(Camera.PreviewCallback cb) {
        super.setPreviewCallbackWithBuffer(cb);
        callback = cb;
        withBuffer = true;
        oneShot = false;
    }

    @Implementation
    protected synchronized void addCallbackBuffer(byte[] buffer) {
        super.addCallbackBuffer(buffer);
        if (buffer != null) {
            buffers.add(buffer);
        }
    }

    @Implementation
    protected void startPreview() {
        super.startPreview();
        synchronized (this) {
            if (frames == null) {
                frames = new Thread(this::runFrames, "camera " + cameraId + " frames");
                frames.setDaemon(true);
                frames.start();
            }
        }
    }

    @Implementation
    protected void stopPreview() {
        super.stopPreview();
        stopFrames();
    }

    @Implementation
    protected void release() {
        stopFrames();
        super.release();
    }

    private void stopFrames() {
        Thread thread;
        synchronized (this) {
            thread = frames;
            frames = null;
        }
        if (thread != null) {
            thread.interrupt();
        }
    }

    private void runFrames() {
        try {
            while (!Thread.currentThread().isInterrupted()) {
                // Frames come every 33 ms, whatever preview frame rate or fps range the parameters
                // hold. A real camera paces them by those settings.
                Thread.sleep(33);
                handler.post(this::deliverFrame);
            }
        } catch (InterruptedException e) {
            // preview stopped
        }
    }

    private void deliverFrame() {
        Camera.PreviewCallback cb;
        byte[] frame;
        synchronized (this) {
            if (!isPreviewing() || isReleased()) {
                return;
            }
            cb = callback;
            Camera.Size size = realCamera.getParameters().getPreviewSize();
            int length = size.width * size.height * 3 / 2;
            frame = withBuffer ? buffers.poll() : new byte[length];
            // A buffer shorter than width * height * 3 / 2 bytes is dropped silently: it is taken
            // off the queue, not given back, and the callback is not called. For example, a
            // 640x480 preview needs 460800 bytes. A real camera instead calls the callback with
            // null data when a supplied buffer is too small.
            if (frame != null && frame.length >= length) {
                fillNv21(frame, size.width, size.height, COLOURS[cameraId % 2]);
            } else {
                frame = null;
            }
            if (oneShot) {
                callback = null;
                oneShot = false;
            }
        }
        if (cb != null && frame != null) {
            cb.onPreviewFrame(frame, realCamera);
        }
        SurfaceTexture texture = previewTexture;
        if (texture != null) {
            Camera.Size size = realCamera.getParameters().getPreviewSize();
            if (picture == null || picture.width != size.width || picture.height != size.height) {
                int[] rgb = COLOURS[cameraId % 2];
                int[] argb = new int[size.width * size.height];
                Arrays.fill(argb, 0xff000000 | (rgb[0] << 16) | (rgb[1] << 8) | rgb[2]);
                picture = new ShadowGLES20Readback.Picture(size.width, size.height, argb);
            }
            ShadowSurfaceTextureFrames.queueFrame(texture, picture);
            ReflectionHelpers.callStaticMethod(SurfaceTexture.class, "postEventFromNative",
                    ClassParameter.from(WeakReference.class, new WeakReference<>(texture)));
        }
    }

    private static void fillNv21(byte[] frame, int width, int height, int[] rgb) {
        int r = rgb[0];
        int g = rgb[1];
        int b = rgb[2];
        byte y = (byte) (16 + (66 * r + 129 * g + 25 * b + 128) / 256);
        byte u = (byte) (128 + (-38 * r - 74 * g + 112 * b + 128) / 256);
        byte v = (byte) (128 + (112 * r - 94 * g - 18 * b + 128) / 256);
        int luma = width * height;
        Arrays.fill(frame, 0, luma, y);
        for (int i = luma; i + 1 < luma + luma / 2; i += 2) {
            frame[i] = v;
            frame[i + 1] = u;
        }
    }

    /**
     * Unlike a real camera, the preview keeps running once the picture is taken, so frames keep
     * coming and startPreview need not be called again. The JPEG is one solid colour at the set
     * picture size, and the parameters' rotation is not applied.
     */
    @Implementation
    protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw,
            Camera.PictureCallback jpeg) {
        Camera.Size size = realCamera.getParameters().getPictureSize();
        byte[] picture = jpeg(size.width, size.height, COLOURS[cameraId % 2]);
        handler.post(() -> {
            if (shutter != null) {
                shutter.onShutter();
            }
            if (raw != null) {
                raw.onPictureTaken(null, realCamera);
            }
            if (jpeg != null) {
                jpeg.onPictureTaken(picture, realCamera);
            }
        });
    }

    private static byte[] jpeg(int width, int height, int[] rgb) {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(rgb[0], rgb[1], rgb[2]));
        g.fillRect(0, 0, width, height);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "jpg", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }
}
