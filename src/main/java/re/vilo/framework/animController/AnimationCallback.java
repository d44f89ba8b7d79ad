package re.vilo.framework.animController;

/**
 * Tells an animation controller whether its owner wants the animation running.
 */
public interface AnimationCallback {
	BaseAnimationController.AnimStatus getStatus();
}
