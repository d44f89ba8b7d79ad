/*
 * Creates and destroys the GLES context for a render view, using the client version given at
 * construction. A failed destroy is only logged.
 */
package caldaren.vilo.im.gpuimagemodule.core;

import android.opengl.GLSurfaceView;
import android.util.Log;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

/**
 * EGL context factory for GLTextureView, as GLSurfaceView's default one: a context of the
 * requested client version (none given means EGL's default, GLES 1).
 */
public class ContextFactory implements GLSurfaceView.EGLContextFactory {
    /**
     * EGL10 has no name for this attribute, so EGL's value for the context client version is
     * defined here.
     */
    private static final int EGL_CONTEXT_CLIENT_VERSION = 0x3098;

    private final int eglContextClientVersion;

    public ContextFactory(int eglContextClientVersion) {
        this.eglContextClientVersion = eglContextClientVersion;
    }

    @Override
    public EGLContext createContext(EGL10 egl, EGLDisplay display, EGLConfig config) {
        int[] attribList = {EGL_CONTEXT_CLIENT_VERSION, eglContextClientVersion, EGL10.EGL_NONE};
        // A version of 0 passes a null attribute list, so EGL picks its default version. The new
        // context shares no objects with another context.
        return egl.eglCreateContext(display, config, EGL10.EGL_NO_CONTEXT,
                eglContextClientVersion != 0 ? attribList : null);
    }

    @Override
    public void destroyContext(EGL10 egl, EGLDisplay display, EGLContext context) {
        // The error is logged together with eglGetError's code, and no exception is thrown, so
        // teardown goes on.
        if (!egl.eglDestroyContext(display, context)) {
            Log.e("gpuimage_j", "DefaultContextFactory destroyContext failed, display: " + display
                    + " context: " + context + " error: " + egl.eglGetError());
        }
    }
}
