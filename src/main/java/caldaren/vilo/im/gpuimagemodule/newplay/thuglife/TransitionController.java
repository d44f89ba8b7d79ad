/*
 * Decides each frame whether FaceTransitionGroupFilter starts, stops or resumes a transition.
 * While isBeforeMp4End is true, it follows computeAnimState results; otherwise it follows the
 * requested flag set from events. It renders the group through updateSuper after the resume check
 * and before these decisions.
 */
package caldaren.vilo.im.gpuimagemodule.newplay.thuglife;

import caldaren.vilo.im.gpuimagemodule.newplay.NewPlayAnimationManager2;

class TransitionController {
    final FaceTransitionGroupFilter owner;
    /**
     * triggered marks a transition started by request, and active marks one started by state.
     */
    boolean triggered;
    boolean active;
    boolean requested;
    private boolean detected;
    private int faceResult;

    TransitionController(FaceTransitionGroupFilter owner) {
        this.owner = owner;
        triggered = false;
        active = false;
        requested = false;
        detected = false;
    }

    public void onFrame(double nextTime, int textureId) {
        detected = NewPlayAnimationManager2.getInstance().isBeforeMp4End(nextTime);
        if (detected) {
            faceResult = NewPlayAnimationManager2.getInstance().computeAnimState(
                    (long) (1000 * nextTime));
            // Result 3 loads the saved state before this frame renders.
            if (faceResult == 3) {// 恢复动画
                owner.applySharedState();
            }
        }

        owner.updateSuper(nextTime, textureId);

        if (!detected) {
            if (active) { //若在中断动画中，
                active = false;
                owner.stopTransition();
            }

            // 保存快照
            if (triggered && NewPlayAnimationManager2.getInstance().currentlyAnimating) {
                if (FaceTransitionGroupFilter.sharedState == null) {
                    FaceTransitionGroupFilter.sharedState = new SegmentState(owner);
                    if (owner.faceFilter != null) {
                        FaceTransitionGroupFilter.sharedState.endMs = owner.faceFilter.getAnimationTime();
                    }
                    owner.saveSharedState();
                }
            }

            // 默认动画 //开启默认动画
            boolean requestedNow = requested;
            // A requested transition starts once per request and stops when the request is
            // cleared.
            if (!triggered & requestedNow) {
                NewPlayAnimationManager2.getInstance().logFaceInfo();
                triggered = true;
                owner.startTransition(false, false);
            }

            // 停止默认动画
            if (!requested && triggered) {
                triggered = false;
                owner.stopTransition();
                return;
            }
        }
        else {
            if (faceResult != 0) {
            }

            // 默认情况下停止
            if (triggered) {
                triggered = false;
                owner.stopTransition();
            }

            // 开始中断
            if (faceResult == 3 & !active) {
                active = true;
                owner.stopTransition();
                owner.startTransition(true, true);
                return;
            }else if (faceResult == 1 & !active) {
                active = true;
                owner.startTransition(true, false);
                return;
            }

            // 停止中断
            if (faceResult == 2 && active) {
                active = false;
                if (NewPlayAnimationManager2.getInstance().animState != 0
                        && (NewPlayAnimationManager2.getInstance().animState != 2))
                    owner.stopTransition();
            }
            else if (faceResult == 4 && active) {
                active = false;
                owner.stopTransition();
            }
        }
    }
}
