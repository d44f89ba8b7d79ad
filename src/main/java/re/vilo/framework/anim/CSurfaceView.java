/*
 * Shows the SceneManager's current scene on a SurfaceView. Construction registers the view with
 * SceneManager as its view, its touch listener and its surface-change listener. surfaceCreated
 * starts a HandlerThread and sends message 1 to a RenderHandler bound to its looper. Each
 * drawFrame clears the canvas to transparent, then ticks and draws the current scene if there is
 * one. surfaceDestroyed removes pending message 1 and quits the thread, so no further frame is
 * queued for the destroyed surface.
 */
package re.vilo.framework.anim;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.os.HandlerThread;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * Surface that shows the SceneManager's current scene: a render thread draws a frame every
 * AnimSettings.interval ms while the surface exists.
 */
public class CSurfaceView extends SurfaceView implements SceneView, SurfaceHolder.Callback {
	final SurfaceHolder holder;
	/**
	 * This value is read again from AnimSettings.interval in surfaceCreated, so a changed interval
	 * takes effect with the next surface.
	 */
	long frameDelay = AnimSettings.interval;
	private HandlerThread renderThread;
	private RenderHandler renderHandler;
	private SurfaceChangeListener surfaceChangeListener;

	public CSurfaceView(Context context) {
		this(context, null);
	}

	public CSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		holder = getHolder();
		holder.addCallback(this);
		setOnTouchListener(SceneManager.getInstance());
		SceneManager.getInstance().view = this;
		surfaceChangeListener = SceneManager.getInstance();
	}

	/**
	 * Called on the render thread with the locked canvas.
	 */
	void drawFrame(Canvas c) {
		if (c == null) {
			return;
		}
		GameScene scene = SceneManager.getInstance().getCurrentScene();
		// CLEAR wipes the previous frame even when no scene is current, so a removed scene does
		// not stay on screen.
		c.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
		if (scene != null) {
			scene.tickFrame();
			scene.draw(c);
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder surfaceHolder) {
		// When rendering is disabled no thread starts, and surfaceDestroyed then finds both fields
		// null and does nothing.
		if (!AnimSettings.enabled) {
			return;
		}
		frameDelay = AnimSettings.interval;
		renderThread = new HandlerThread("CSurfaceView");
		renderThread.start();
		renderHandler = new RenderHandler(this, renderThread.getLooper());
		renderHandler.sendEmptyMessage(1);
	}

	@Override
	public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
		if (surfaceChangeListener != null) {
			surfaceChangeListener.onSurfaceChanged(new Rect(0, 0, width, height));
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
		if (renderHandler != null) {
			renderHandler.removeMessages(1);
			renderHandler = null;
		}
		if (renderThread != null) {
			renderThread.quit();
			renderThread = null;
		}
	}
}
