/*
 * Stand-in for the device's camera-to-GPU frame path behind android.graphics.SurfaceTexture. A
 * Robolectric shadow on top of Robolectric's own: a SurfaceTexture made for a GL texture
 * remembers it, the camera stand-in (ShadowCameraDevice) hands it each preview frame, and
 * updateTexImage puts the latest frame into that texture for ShadowGLES20Readback, as a device's
 * external texture then samples it.
 */
package device;

import android.graphics.SurfaceTexture;

import java.lang.ref.WeakReference;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSurfaceTexture;

@Implements(SurfaceTexture.class)
public class ShadowSurfaceTextureFrames extends ShadowSurfaceTexture {
    private int texture;
    private ShadowGLES20Readback.Picture frame;

    @Implementation
    protected void nativeInit(boolean isDetached, int texName, boolean singleBufferMode,
            WeakReference<SurfaceTexture> weakSelf) {
        texture = isDetached ? 0 : texName;
    }

    @Implementation
    protected int nativeAttachToGLContext(int texName) {
        texture = texName;
        return 0;
    }

    @Implementation
    protected int nativeDetachFromGLContext() {
        texture = 0;
        return 0;
    }

    @Implementation
    protected void nativeUpdateTexImage() {
        ShadowGLES20Readback.Picture latest;
        synchronized (this) {
            latest = frame;
        }
        if (latest != null && texture != 0) {
            ShadowGLES20Readback.storeTexture(texture, latest);
        }
    }

    /** A new frame from the producer (the camera) for this surface texture. */
    static void queueFrame(SurfaceTexture surfaceTexture, ShadowGLES20Readback.Picture picture) {
        ShadowSurfaceTextureFrames shadow = Shadow.extract(surfaceTexture);
        synchronized (shadow) {
            shadow.frame = picture;
        }
    }
}
