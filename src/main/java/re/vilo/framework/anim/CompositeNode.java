package re.vilo.framework.anim;

import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import java.util.List;

import re.vilo.framework.anim.sprite.CNode;

/**
 * Properties :
 * <ul>
 *   <li>Can receive touch event</li>
 *   <li>Has children</li>
 *   <li>Draw and update children</li>
 * </ul>
 */
public class CompositeNode extends CNode implements View.OnTouchListener {
	/** List of children */
	private List<CNode> children;
	
	/**
	 * Draw this CompositeNode's children
	 * 
	 * @param canvas
	 *            Canvas where children will be drawn
	 */
	@Override
	public synchronized void draw(Canvas canvas) {
		// The node's own content is drawn first, so children appear on top of it.
		super.draw(canvas);
		// A null list means a leaf-like node: nothing beyond the node itself is drawn.
		if (children != null) {
			// Any exception ends the pass silently; children after the failing one are not drawn
			// this frame.
			try {
				for (CNode child : children) {
					if (child != null && child.isVisible()) {
						child.draw(canvas);
					}
				}
			} catch (Exception e) {
			}
		}
	}
	
	/**
	 * Update all children
	 * 
	 * @param elapsedMillis
	 *            Elapsed time (in ms)
	 */
	@Override
	public synchronized void update(float elapsedMillis) {
		// Unlike draw, every child is updated, including invisible ones, and there is no null
		// check.
		super.update(elapsedMillis);
		if (children != null) {
			try {
				for (CNode child : children) {
					child.update(elapsedMillis);
				}
			} catch (Exception e) {
			}
		}
	}
	
	/**
	 * Dispatch touch event to all children
	 * 
	 * @return true if a child consumed the event
	 */
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// Children are asked in list order; the first one that returns true consumes the event and
		// later children never see it.
		if (children == null) {
			return false;
		}

		try {
			for (CNode child : children) {
				if (child.onTouch(view, event)) {
					return true;
				}
			}
		} catch (Exception e) {
		}
		return false;
	}
}
