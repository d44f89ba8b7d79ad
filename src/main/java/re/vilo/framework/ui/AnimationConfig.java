package re.vilo.framework.ui;

/**
 * The four animation resources of a page transition, as FragmentTransaction.setCustomAnimations
 * takes them; 0 means no animation.
 */
public class AnimationConfig {
	public int enterAnim = 0;
	public int exitAnim = 0;
	public int popEnterAnim = 0;
	public int popExitAnim = 0;
}
