package re.vilo.framework.anim;

import android.content.Context;

/**
 * The view that hosts the scenes of the SceneManager.
 */
public interface SceneView {
	Context getContext();

	boolean isShown();
}
