/*
 * Creates and destroys EGL window surfaces for a GLSurfaceView, passing no attribute list.
 */
package caldaren.vilo.im.gpuimagemodule.core;

import android.annotation.TargetApi;
import android.opengl.GLSurfaceView;
import android.util.Log;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

@TargetApi(5)
public class WindowSurfaceFactory implements GLSurfaceView.EGLWindowSurfaceFactory {
	@Override
	public EGLSurface createWindowSurface(EGL10 egl, EGLDisplay display,
			EGLConfig config, Object nativeWindow) {
		EGLSurface result = null;
		try {
			// An IllegalArgumentException from this call is logged and turned into a null result
			// instead of propagating.
			result = egl.eglCreateWindowSurface(display, config, nativeWindow,
					null);
		} catch (IllegalArgumentException e) {
			Log.e("gpuimage_j", "DefaultWindowSurfaceFactory eglCreateWindowSurface",e);
		}
		return result;
	}

	@Override
	public void destroySurface(EGL10 egl, EGLDisplay display, EGLSurface surface) {
		egl.eglDestroySurface(display, surface);
	}
}
