/*
 * Stand-in for the device's EGL driver (javax.microedition.khronos.egl.EGL10 / EGL11), handed out
 * by the stand-in EGLContext.getEGL(). EGL succeeds: the display initialises as EGL 1.4,
 * eglChooseConfig offers one config with exactly the attributes asked for, contexts and window
 * and pbuffer surfaces are handles that make-current accepts, and a swap takes a display frame
 * (16 ms). A context has no GL10 binding (getGL() is null); GLES20 calls go to
 * ShadowGLES20Readback.
 */
package device;

import java.util.HashMap;
import java.util.Map;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGL11;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL;

public class HostEgl implements EGL11 {
    private static final class Display extends EGLDisplay {
    }

    private static final class Config extends EGLConfig {
        final Map<Integer, Integer> attributes = new HashMap<>();
    }

    private static final class Surface extends EGLSurface {
    }

    private static final class Context extends EGLContext {
        /**
         * None: the app draws through GLES20 (ShadowGLES20Readback), and a GL10 object made out
         * here would clash with the sandbox's own copy of the GL interface.
         */
        @Override
        public GL getGL() {
            return null;
        }
    }

    private final Display display = new Display();
    private final ThreadLocal<Object[]> current = new ThreadLocal<>();

    @Override
    public boolean eglChooseConfig(EGLDisplay display, int[] attribList, EGLConfig[] configs, int configSize,
            int[] numConfig) {
        if (configs != null && configSize > 0) {
            Config config = new Config();
            // Every call yields exactly one config, holding just the attribute pairs asked for at
            // whatever values were asked. A real driver instead lists the matching configs it has
            // and may report none.
            for (int i = 0; attribList != null && i + 1 < attribList.length && attribList[i] != EGL_NONE; i += 2) {
                config.attributes.put(attribList[i], attribList[i + 1]);
            }
            configs[0] = config;
        }
        if (numConfig != null && numConfig.length > 0) {
            numConfig[0] = 1;
        }
        return true;
    }

    @Override
    public boolean eglCopyBuffers(EGLDisplay display, EGLSurface surface, Object nativePixmap) {
        return true;
    }

    @Override
    public EGLContext eglCreateContext(EGLDisplay display, EGLConfig config, EGLContext shareContext,
            int[] attribList) {
        return new Context();
    }

    @Override
    public EGLSurface eglCreatePbufferSurface(EGLDisplay display, EGLConfig config, int[] attribList) {
        return new Surface();
    }

    @Override
    public EGLSurface eglCreatePixmapSurface(EGLDisplay display, EGLConfig config, Object nativePixmap,
            int[] attribList) {
        return new Surface();
    }

    @Override
    public EGLSurface eglCreateWindowSurface(EGLDisplay display, EGLConfig config, Object nativeWindow,
            int[] attribList) {
        return nativeWindow == null ? EGL_NO_SURFACE : new Surface();
    }

    @Override
    public boolean eglDestroyContext(EGLDisplay display, EGLContext context) {
        return true;
    }

    @Override
    public boolean eglDestroySurface(EGLDisplay display, EGLSurface surface) {
        return true;
    }

    @Override
    public boolean eglGetConfigAttrib(EGLDisplay display, EGLConfig config, int attribute, int[] value) {
        Integer v = config instanceof Config ? ((Config) config).attributes.get(attribute) : null;
        // An attribute that was not asked for in eglChooseConfig reads as 0 here. A real config
        // reports its own value for every attribute.
        value[0] = v == null ? 0 : v;
        return true;
    }

    @Override
    public boolean eglGetConfigs(EGLDisplay display, EGLConfig[] configs, int configSize, int[] numConfig) {
        return eglChooseConfig(display, null, configs, configSize, numConfig);
    }

    @Override
    public EGLContext eglGetCurrentContext() {
        Object[] c = current.get();
        return c == null ? EGL_NO_CONTEXT : (EGLContext) c[0];
    }

    @Override
    public EGLDisplay eglGetCurrentDisplay() {
        return current.get() == null ? EGL_NO_DISPLAY : display;
    }

    @Override
    public EGLSurface eglGetCurrentSurface(int readdraw) {
        Object[] c = current.get();
        return c == null ? EGL_NO_SURFACE : (EGLSurface) c[1];
    }

    @Override
    public EGLDisplay eglGetDisplay(Object nativeDisplay) {
        return display;
    }

    @Override
    public int eglGetError() {
        // This is always EGL_SUCCESS, even after eglCreateWindowSurface gave EGL_NO_SURFACE for a
        // null window. That failure leaves no error code to read, unlike a real driver.
        return EGL_SUCCESS;
    }

    @Override
    public boolean eglInitialize(EGLDisplay display, int[] majorMinor) {
        if (majorMinor != null && majorMinor.length >= 2) {
            majorMinor[0] = 1;
            majorMinor[1] = 4;
        }
        return true;
    }

    @Override
    public boolean eglMakeCurrent(EGLDisplay display, EGLSurface draw, EGLSurface read, EGLContext context) {
        current.set(context instanceof Context ? new Object[]{context, draw} : null);
        return true;
    }

    @Override
    public boolean eglQueryContext(EGLDisplay display, EGLContext context, int attribute, int[] value) {
        value[0] = 0;
        return true;
    }

    @Override
    public String eglQueryString(EGLDisplay display, int name) {
        return name == EGL_VERSION ? "1.4" : name == EGL_VENDOR ? "host" : "";
    }

    @Override
    public boolean eglQuerySurface(EGLDisplay display, EGLSurface surface, int attribute, int[] value) {
        // Width, height and every other attribute read as 0, not the surface's real size.
        value[0] = 0;
        return true;
    }

    @Override
    public boolean eglReleaseThread() {
        current.remove();
        return true;
    }

    @Override
    public boolean eglSwapBuffers(EGLDisplay display, EGLSurface surface) {
        try {
            Thread.sleep(16);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return true;
    }

    @Override
    public boolean eglTerminate(EGLDisplay display) {
        return true;
    }

    @Override
    public boolean eglWaitGL() {
        return true;
    }

    @Override
    public boolean eglWaitNative(int engine, Object bindTarget) {
        return true;
    }
}
