package re.vilo.framework.anim.sprite;

import android.graphics.Canvas;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;

import re.vilo.framework.anim.SceneManager;

/**
 * Base node of a scene: a position, a visibility flag, and draw/update/touch hooks that
 * composite and text nodes extend.
 */
public class CNode {
	private Point position = new Point(0, 0);
	private boolean visible = true;

	public synchronized void draw(Canvas canvas) {
	}

	public synchronized void update(float elapsedMillis) {
	}

	public boolean onTouch(View view, MotionEvent event) {
		return false;
	}

	public boolean isVisible() {
		return visible;
	}

	public Point getPosition() {
		return position;
	}

	public void setPosition(Point position) {
		this.position = position;
	}

	public synchronized int getTextHeight() {
		return 0;
	}

	public synchronized int getTextWidth() {
		return 0;
	}

	public int dpToPx(float dp) {
		return SceneManager.getInstance().dpToPx(dp);
	}
}
