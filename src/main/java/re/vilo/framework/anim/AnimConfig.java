package re.vilo.framework.anim;

/**
 * Debug switches of the scene renderer.
 */
public class AnimConfig {
	/** Shows the frame rate label of a scene. */
	public static boolean SHOW_FPS = false;
}
