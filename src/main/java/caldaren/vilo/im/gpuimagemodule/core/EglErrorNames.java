/*
 * Turns an EGL error code into a readable name for logging. The EGL 1.0 error codes and EGL 1.1's
 * context-lost code map to their constant names. Any other code becomes a hexadecimal string.
 */
package caldaren.vilo.im.gpuimagemodule.core;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGL11;

/**
 * Maps EGL error codes returned from {@link EGL10#eglGetError} to their names.
 */
public final class EglErrorNames {

    /**
     * Every case returns directly, so no case falls through to the next.
     */
    public static String errorName(int errorCode) {
        switch (errorCode) {
            case EGL10.EGL_SUCCESS:
                return "EGL_SUCCESS";
            case EGL10.EGL_NOT_INITIALIZED:
                return "EGL_NOT_INITIALIZED";
            case EGL10.EGL_BAD_ACCESS:
                return "EGL_BAD_ACCESS";
            case EGL10.EGL_BAD_ALLOC:
                return "EGL_BAD_ALLOC";
            case EGL10.EGL_BAD_ATTRIBUTE:
                return "EGL_BAD_ATTRIBUTE";
            case EGL10.EGL_BAD_CONTEXT:
                return "EGL_BAD_CONTEXT";
            case EGL10.EGL_BAD_CONFIG:
                return "EGL_BAD_CONFIG";
            case EGL10.EGL_BAD_CURRENT_SURFACE:
                return "EGL_BAD_CURRENT_SURFACE";
            case EGL10.EGL_BAD_DISPLAY:
                return "EGL_BAD_DISPLAY";
            case EGL10.EGL_BAD_MATCH:
                return "EGL_BAD_MATCH";
            case EGL10.EGL_BAD_NATIVE_PIXMAP:
                return "EGL_BAD_NATIVE_PIXMAP";
            case EGL10.EGL_BAD_NATIVE_WINDOW:
                return "EGL_BAD_NATIVE_WINDOW";
            case EGL10.EGL_BAD_PARAMETER:
                return "EGL_BAD_PARAMETER";
            case EGL10.EGL_BAD_SURFACE:
                return "EGL_BAD_SURFACE";
            case EGL11.EGL_CONTEXT_LOST:
                return "EGL_CONTEXT_LOST";
            // Unlisted codes end up here, so callers always get a printable string and never null.
            default:
                return hexString(errorCode);
        }
    }

    /**
     * Integer.toHexString uses the unsigned bits and adds no padding: 4096 gives 0x1000 and -1
     * gives 0xffffffff.
     */
    private static String hexString(int errorCode) {
        return "0x" + Integer.toHexString(errorCode);
    }
}
