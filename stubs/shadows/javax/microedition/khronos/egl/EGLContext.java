/*
 * Stand-in for the platform's javax.microedition.khronos.egl.EGLContext, whose EGL is the device's
 * native driver (com.google.android.gles_jni.EGLImpl). Robolectric loads javax.* classes outside
 * its sandbox, so no shadow can reach this class; this copy comes first on the test class path
 * and hands out the host EGL stand-in, device.HostEgl, instead.
 */
package javax.microedition.khronos.egl;

import javax.microedition.khronos.opengles.GL;

public abstract class EGLContext {
    private static final EGL EGL_INSTANCE = new device.HostEgl();

    public static EGL getEGL() {
        return EGL_INSTANCE;
    }

    public abstract GL getGL();
}
