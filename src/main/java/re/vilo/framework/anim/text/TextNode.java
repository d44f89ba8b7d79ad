package re.vilo.framework.anim.text;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import re.vilo.framework.anim.sprite.CNode;

/**
 * Class that represents a Text that can be draw correctly in a scene.
 */
public class TextNode extends CNode {
	/** Local text buffer */
	private String text;

	/** Paint used to draw the text */
	private Paint paint;
	
	private Drawable drawable;

	@Override
	public synchronized void draw(Canvas c) {
		super.draw(c);
		// A null or empty text draws nothing, not even the background drawable.
		if (!TextUtils.isEmpty(text) && paint != null) {
			if (drawable != null) {
				int x = getPosition().x;
				int y = getPosition().y;
				// The background spans from the position to the position plus the measured text
				// width and height.
				drawable.setBounds(x, y, x + getTextWidth(), y + getTextHeight());
				drawable.draw(c);
			}
			c.drawText(text, getPosition().x, getPosition().y, paint);
		}
	}
	

	@Override
	public synchronized int getTextHeight() {
		// Height is taken from the advance width of "H", not from font metrics; without a paint it
		// is 0.
		return paint != null ? (int) paint.measureText("H") : 0;
	}

	@Override
	public synchronized int getTextWidth() {
		// Returns 0 without a paint or for null or empty text.
		return paint != null && !TextUtils.isEmpty(text) ? (int) paint.measureText(text) : 0;
	}

	/**
	 * Change current text of TextNode
	 * 
	 * @param text
	 */
	public synchronized void setText(String text) {
		this.text = text;
	}
}
