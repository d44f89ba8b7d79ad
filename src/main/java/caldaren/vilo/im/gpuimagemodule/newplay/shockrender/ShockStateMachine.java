/*
 * Decides each frame which route ShockFilter takes, then renders the group once through drawBase
 * on every path. When the manager reports the frame is not before the mp4 end, enabled controls
 * the frozen flag and its shock route, and the frozen frame is handed to the manager. Before the
 * end, the manager's animation state drives effectRunning: states 1 and 3 start the effect, 2 and
 * 4 stop it. State 3 also restores the stored frame, face info and animation time.
 */
package caldaren.vilo.im.gpuimagemodule.newplay.shockrender;

import caldaren.vilo.im.gpuimagemodule.newplay.NewPlayAnimationManager2;

class ShockStateMachine {

    final ShockFilter owner;
    /**
     * frozen marks the enabled-driven shock route after the mp4 end; effectRunning marks the
     * state-driven route before it.
     */
    boolean frozen;
    boolean effectRunning;
    
    boolean enabled;
    private boolean faceDetected;
    
    ShockStateMachine(ShockFilter filter) {
        owner = filter;
        frozen = false;
        effectRunning = false;
        enabled = false;
        faceDetected = false;
    }
    
    /**
     * 描述:更根据播放内容帧变化
     *
     * @param frameSeconds
     * @param inputTexture
     */
    public void update(double frameSeconds, int inputTexture) {

        // Holds isBeforeMp4End for this time; false means the frame is not before the end.
        faceDetected = NewPlayAnimationManager2.getInstance().isBeforeMp4End(frameSeconds);

        if (!faceDetected) {
            // Crossing the end stops any state-driven effect first.
            if (effectRunning) {
                effectRunning = false;
                owner.routeToPassthrough(frameSeconds);
            }

            // While frozen and the manager is animating with no stored frame, the shown frame is
            // locked and stored, so this adds at most one entry.
            if (frozen && NewPlayAnimationManager2.getInstance().currentlyAnimating && NewPlayAnimationManager2.getInstance().frameBuffers.size() < 1) {
                owner.shockRender.currentFrame.lock();
                NewPlayAnimationManager2.getInstance().frameBuffers.add(owner.shockRender.currentFrame);
            }

            // Enabling while not frozen logs face info and switches to the shock route.
            if (!frozen & enabled) {
                NewPlayAnimationManager2.getInstance().logFaceInfo();  // 记录脸部跟踪信息
                frozen = true;
                owner.routeToShockOutput(frameSeconds);
            }

            if (!enabled && frozen) {
                frozen = false;
                owner.routeToPassthrough(frameSeconds);
            }

            owner.drawBase(frameSeconds, inputTexture);

        } else {

            // Time goes to whole milliseconds, so 2.5 s becomes 2500.
            final int animState = NewPlayAnimationManager2.getInstance().computeAnimState((long) (frameSeconds * 1e3));

            if (frozen) {
                frozen = false;
                owner.routeToPassthrough(frameSeconds);
            }

            // Routing comes first because it clears cachedFrame, face info and flash time; the
            // stored frame is locked again for this use, and its face and time are set afterwards
            // so they survive.
            if (animState == 3 & !effectRunning) {
                effectRunning = true;
                owner.routeToShockOutput(frameSeconds);         // shockRender
                if (NewPlayAnimationManager2.getInstance().frameBuffers.size() > 0) {
                    owner.shockRender.cachedFrame = NewPlayAnimationManager2.getInstance().frameBuffers.get(0);
                    owner.shockRender.cachedFrame.lock();
                    owner.shockRender.faceTracker = NewPlayAnimationManager2.getInstance().lastFaceInfo;
                    owner.shockRender.setLastContext(NewPlayAnimationManager2.getInstance().lastCurrentlyAnimTime);
                }

                owner.drawBase(frameSeconds, inputTexture);

            } else if (animState == 1 & !effectRunning) {
                effectRunning = true;
                owner.routeToShockOutput(frameSeconds);
                owner.drawBase(frameSeconds, inputTexture);
            } else if (animState == 2 & effectRunning) {
                owner.drawBase(frameSeconds, inputTexture);
                effectRunning = false;
                owner.routeToPassthrough(frameSeconds);
            } else if (animState == 4 & effectRunning) {
                effectRunning = false;
                owner.routeToPassthrough(frameSeconds);
                owner.drawBase(frameSeconds, inputTexture);
            } else {
                owner.drawBase(frameSeconds, inputTexture);
            }
        }
    }


}
