/*
 * Picks an EGL framebuffer config in two stages. The constructor builds a fixed attribute list
 * once, from the channel sizes and the requested GLES version. chooseConfig then asks the display
 * for the count of matching configs, fetches them in a second call and filters them by exact
 * sizes. Every failure, including the case where no config matches exactly, throws
 * IllegalArgumentException instead of returning null, so surface setup stops there.
 */
package caldaren.vilo.im.gpuimagemodule.core;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

/**
 * EGL config chooser for GLTextureView, as GLSurfaceView's default one: RGB 888 with no alpha, a
 * 16-bit depth buffer when withDepthBuffer is set, and the renderable type of the requested GLES
 * version. Among the matching configs it takes the first with exactly those channel sizes and at
 * least the wanted depth.
 */
public class ConfigChooser implements GLSurfaceView.EGLConfigChooser {
    /**
     * EGL10 declares no renderable-type bits, so the EGL values are defined here: the ES2 bit and
     * the KHR ES3 bit.
     */
    private static final int EGL_OPENGL_ES2_BIT = 4;
    private static final int EGL_OPENGL_ES3_BIT_KHR = 0x40;

    private final int[] configSpec;
    private final int redSize = 8;
    private final int greenSize = 8;
    private final int blueSize = 8;
    private final int alphaSize = 0;
    private final int depthSize;
    private final int stencilSize = 0;

    public ConfigChooser(boolean withDepthBuffer, int eglContextClientVersion) {
        // With a depth of 0, the depth test in chooseConfig accepts any config, because every
        // queried depth is at least 0.
        depthSize = withDepthBuffer ? 16 : 0;
        int[] spec = new int[]{
                EGL10.EGL_RED_SIZE, redSize,
                EGL10.EGL_GREEN_SIZE, greenSize,
                EGL10.EGL_BLUE_SIZE, blueSize,
                EGL10.EGL_ALPHA_SIZE, alphaSize,
                EGL10.EGL_DEPTH_SIZE, depthSize,
                EGL10.EGL_STENCIL_SIZE, stencilSize,
                EGL10.EGL_NONE};
        // The spec is built once and shared by both eglChooseConfig calls.
        configSpec = filterConfigSpec(spec, eglContextClientVersion);
    }

    /**
     * Adds EGL_RENDERABLE_TYPE for GLES 2 and 3; version 0 or 1 leaves the spec as it is.
     */
    private static int[] filterConfigSpec(int[] spec, int version) {
        if (version != 2 && version != 3) {
            return spec;
        }
        int len = spec.length;
        int[] newSpec = new int[len + 2];
        // Copies everything except the trailing EGL_NONE, so the new pair goes before the
        // terminator. For example, the 13-entry spec becomes 15 entries: RENDERABLE_TYPE at index
        // 12, the bit at 13 and EGL_NONE at 14.
        System.arraycopy(spec, 0, newSpec, 0, len - 1);
        newSpec[len - 1] = EGL10.EGL_RENDERABLE_TYPE;
        newSpec[len] = version == 2 ? EGL_OPENGL_ES2_BIT : EGL_OPENGL_ES3_BIT_KHR;
        newSpec[len + 1] = EGL10.EGL_NONE;
        return newSpec;
    }

    @Override
    public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
        int[] numConfig = new int[1];
        // With a null array, this first call only writes the number of matching configs into
        // numConfig.
        if (!egl.eglChooseConfig(display, configSpec, null, 0, numConfig)) {
            throw new IllegalArgumentException("eglChooseConfig failed");
        }
        int numConfigs = numConfig[0];
        if (numConfigs <= 0) {
            throw new IllegalArgumentException("No configs match configSpec");
        }
        EGLConfig[] configs = new EGLConfig[numConfigs];
        // The second call fills an array sized from the first count.
        if (!egl.eglChooseConfig(display, configSpec, configs, numConfigs, numConfig)) {
            throw new IllegalArgumentException("eglChooseConfig#2 failed");
        }
        EGLConfig config = chooseConfig(egl, display, configs);
        if (config == null) {
            throw new IllegalArgumentException("No config chosen");
        }
        return config;
    }

    private EGLConfig chooseConfig(EGL10 egl, EGLDisplay display, EGLConfig[] configs) {
        for (EGLConfig config : configs) {
            int d = findConfigAttrib(egl, display, config, EGL10.EGL_DEPTH_SIZE);
            int s = findConfigAttrib(egl, display, config, EGL10.EGL_STENCIL_SIZE);
            // eglChooseConfig returns configs with at least the requested sizes, so here depth and
            // stencil are treated as minimums while colour and alpha must match exactly. For
            // example, an RGBA 8888 config passes the spec but is skipped, because a is 8, not 0.
            if (d >= depthSize && s >= stencilSize) {
                int r = findConfigAttrib(egl, display, config, EGL10.EGL_RED_SIZE);
                int g = findConfigAttrib(egl, display, config, EGL10.EGL_GREEN_SIZE);
                int b = findConfigAttrib(egl, display, config, EGL10.EGL_BLUE_SIZE);
                int a = findConfigAttrib(egl, display, config, EGL10.EGL_ALPHA_SIZE);
                if (r == redSize && g == greenSize && b == blueSize && a == alphaSize) {
                    return config;
                }
            }
        }
        return null;
    }

    private static int findConfigAttrib(EGL10 egl, EGLDisplay display, EGLConfig config, int attribute) {
        int[] value = new int[1];
        if (egl.eglGetConfigAttrib(display, config, attribute, value)) {
            return value[0];
        }
        // A failed query counts as 0. The config then fails the colour test against 8, and it
        // fails the depth test when 16 is wanted.
        return 0;
    }
}
