/*
 * GLSurfaceView renderer that drives each frame. On surface creation it sets the clear state,
 * queries GL capabilities and records the current thread as the GL thread for GlThreadRunner. On
 * each draw it runs the optional delegate, executes the next posted GL task, then either draws the
 * render target to the viewport or clears to black. A size change is forwarded to the delegate and
 * becomes the render target's bounds.
 */
package caldaren.vilo.im.gpuimagemodule.factory;

import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import caldaren.vilo.im.gpuimagemodule.core.GlCapabilities;
import caldaren.vilo.im.gpuimagemodule.core.GlThreadRunner;
import caldaren.vilo.im.gpuimagemodule.effects.ChangeListener;

public class GpuRendererWrapper implements GLSurfaceView.Renderer
{
	private boolean clearBuffers = false;
	private GLSurfaceView.Renderer delegate;
	private ChangeListener renderTarget = null;

	@Override
    public void onDrawFrame(GL10 gl)
	{
		if (delegate != null)
			delegate.onDrawFrame(gl);
		// Posted tasks such as TextureSetupTask run here, on the GL thread, before the target
		// draws.
		GlThreadRunner.runNext();
		if (renderTarget != null)
			renderTarget.drawToViewport();
		else
		{
			GLES20.glClearColor(0, 0, 0, 1);
			GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
		}
		// When enabled, this unbinds the texture and framebuffer and clears the screen again after
		// drawing.
		if (clearBuffers)
		{
			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
			GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
			GLES20.glClearColor(0, 0, 0, 1);
			GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
		}
	}

	@Override
    public void onSurfaceChanged(GL10 gl, int width, int height)
	{
		if (delegate != null)
			delegate.onSurfaceChanged(gl, width, height);
		if (renderTarget != null)
		{
			renderTarget.setBounds(0, 0, width, height);
		}
	}

	@Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config)
	{
		if (delegate != null)
			delegate.onSurfaceCreated(gl, config);
		GLES20.glDisable(GLES20.GL_DEPTH_TEST);
		GLES20.glClearColor(0, 0, 0, 1);
		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
		GlCapabilities.query();
		// The thread id recorded here identifies the GL thread for GlThreadRunner.
		GlThreadRunner.setThreadId(Thread.currentThread().getId());
	}

	public void setRenderTarget(ChangeListener target)
	{
		renderTarget = target;
	}

	public void setClearBuffers(boolean clear)
	{
		this.clearBuffers = clear;
	}

}
