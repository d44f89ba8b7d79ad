/*
 * Decides per frame whether the smile chain is on, then draws exactly once through drawSuperFrame.
 * While isBeforeMp4End is false, the user flag smileEnabled drives smileActive, and one locked
 * face texture may be saved to the manager. Otherwise, states from computeAnimState drive
 * effectShown, and a saved face can be replayed as the renderer's fallback. Crossing between these
 * phases turns off whichever flag was on.
 */
package caldaren.vilo.im.gpuimagemodule.newplay.smile;

import caldaren.vilo.im.gpuimagemodule.newplay.NewPlayAnimationManager2;

class SmileStateController {
    final SmileFilterWrapper wrapper;
    boolean smileActive;
    boolean effectShown;
    boolean smileEnabled;
    private boolean faceDetected;

    SmileStateController(SmileFilterWrapper filter) {
        wrapper = filter;
        this.smileActive = false;
        this.effectShown = false;
        this.smileEnabled = false;
        this.faceDetected = false;
    }

    public void update(double currentlyAnimatingTime, int texture) {
        faceDetected = NewPlayAnimationManager2.getInstance().isBeforeMp4End(currentlyAnimatingTime);

        if (!faceDetected) {

            if (effectShown) {
                effectShown = false;
                wrapper.stopSmile(currentlyAnimatingTime);
            }

            // Stores at most one face texture, with an extra lock so it survives the unlock in
            // releaseTextures. This check comes before activation, so it first applies on a later
            // frame.
            if (smileActive && NewPlayAnimationManager2.getInstance().currentlyAnimating && NewPlayAnimationManager2.getInstance().frameBuffers.size() < 1) {
                wrapper.smileRenderer.faceTexture.lock();
                NewPlayAnimationManager2.getInstance().frameBuffers.add(wrapper.smileRenderer.faceTexture);
            }

            if (!smileActive & smileEnabled) {
                NewPlayAnimationManager2.getInstance().logFaceInfo();
                smileActive = true;
                wrapper.startSmile(currentlyAnimatingTime);
            }

            if (!smileEnabled & smileActive) {
                smileActive = false;
                wrapper.stopSmile(currentlyAnimatingTime);
            }
            wrapper.drawSuperFrame(currentlyAnimatingTime, texture);
        } else {
            // Time is scaled by 1000 and truncated, so 1.2345 becomes 1234.
            int state = NewPlayAnimationManager2.getInstance().computeAnimState((long) (currentlyAnimatingTime * 1000));

            if (smileActive) {
                smileActive = false;
                wrapper.stopSmile(currentlyAnimatingTime);
            }

            // State 3 replays the saved face: the stored frame, its face info and its animation
            // time replace live input. startSmile must run first, because its releaseTextures
            // clears these fields.
            if (state == 3 & !effectShown) {
                effectShown = true;
                wrapper.startSmile(currentlyAnimatingTime);
                if (NewPlayAnimationManager2.getInstance().frameBuffers.size() > 0) {
                    wrapper.smileRenderer.fallbackTexture = NewPlayAnimationManager2.getInstance().frameBuffers.get(0);
                    wrapper.smileRenderer.fallbackTexture.lock();
                    wrapper.smileRenderer.faceTracker = NewPlayAnimationManager2.getInstance().lastFaceInfo;
                    wrapper.smileRenderer.setContext(NewPlayAnimationManager2.getInstance().lastCurrentlyAnimTime);
                }
                wrapper.drawSuperFrame(currentlyAnimatingTime, texture);
            } else if (state == 1 & !effectShown) {
                effectShown = true;
                wrapper.startSmile(currentlyAnimatingTime);
                wrapper.drawSuperFrame(currentlyAnimatingTime, texture);
            } else if (state == 2 && effectShown) {
                wrapper.drawSuperFrame(currentlyAnimatingTime, texture);
                effectShown = false;
                wrapper.stopSmile(currentlyAnimatingTime);
            } else if (state == 4 && effectShown) {
                effectShown = false;
                wrapper.stopSmile(currentlyAnimatingTime);
                wrapper.drawSuperFrame(currentlyAnimatingTime, texture);
            } else {
                wrapper.drawSuperFrame(currentlyAnimatingTime, texture);
            }
        }
    }
}
