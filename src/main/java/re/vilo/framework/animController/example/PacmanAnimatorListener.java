package re.vilo.framework.animController.example;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class PacmanAnimatorListener extends AnimatorListenerAdapter {

    final PacmanAnimationController controller;

    PacmanAnimatorListener(PacmanAnimationController controller) {
        this.controller = controller;
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        // Each bite moves to the next rotation and colour pair; frameIndex stays within 0-2.
        controller.frameIndex = (controller.frameIndex + 1) % 3;
    }

}
