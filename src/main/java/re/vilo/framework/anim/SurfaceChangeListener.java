package re.vilo.framework.anim;

import android.graphics.Rect;

/**
 * Told the new drawing area whenever the surface hosting the scenes changes size.
 */
public interface SurfaceChangeListener {
	void onSurfaceChanged(Rect r);
}
