package re.vilo.framework.anim;

/**
 * Switches of the scene renderer, set by the app at start: whether CSurfaceView runs its render
 * loop, and the delay between two frames in ms.
 */
public class AnimSettings {
	public static boolean enabled = true;
	public static int interval = 33;
}
