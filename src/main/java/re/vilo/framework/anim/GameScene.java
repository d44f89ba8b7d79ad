package re.vilo.framework.anim;

import android.graphics.Point;
import android.graphics.Rect;

import re.vilo.framework.anim.text.TextNode;

/**
 * Class implementation of a generic Scene in the 2D Viewport.<br/>
 * Design to extends and redefine some basic method to implement draw method.<br/>
 */
public class GameScene extends CompositeNode {

	/** Text node displaying the frame rate */
	private TextNode fpsText;

	/** Time of the last frame (in ms) */
	private long lastFrameTime;

	public void onViewportChanged(SceneView view, Rect r) {}
	
	/**
	 * Update the scene with the time elapsed since the last frame
	 */
	public void tickFrame() {
		// Nothing advances until the manager has a sized viewport, a shown view and a current
		// scene.
		if (!SceneManager.getInstance().isReady())
			return;

		// While the manager is running the clock is reset, so the next non-running tick only
		// records a start time and does not update.
		if (SceneManager.getInstance().isRunning()) {
			lastFrameTime = -1;
		} else {
			long now = System.currentTimeMillis();

			if (lastFrameTime > 0) {
				// Update the scene with elapsed time (in ms.)
				update(now - lastFrameTime);

				// The now != lastFrameTime check avoids a division by zero. Integer division
				// truncates, e.g. 30 ms gives 1000 / 30 = 33 FPS.
				if (AnimConfig.SHOW_FPS && fpsText != null && now != lastFrameTime) {
					fpsText.setText(1000 / (now - lastFrameTime) + " FPS");
				}
			}
			lastFrameTime = now;
		}
	}

	/**
	 * Update this CompositeNode and its children
	 * 
	 * @param elapsedMillis
	 *            Elapsed time (in ms)
	 */
	@Override
	public synchronized void update(float elapsedMillis) {
		// When not ready, neither the FPS label nor any child is updated.
		if (!SceneManager.getInstance().isReady())
			return;

		// The FPS label is repositioned on every update, before the children update.
		if (fpsText != null) {
			fpsText.setPosition(new Point(0, getTextHeight() - dpToPx(20.0F)));
		}
		super.update(elapsedMillis);
	}

	
}
