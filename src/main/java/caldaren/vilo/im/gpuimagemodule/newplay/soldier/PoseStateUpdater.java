/*
 * Runs once per frame before the soldier group renders. While the animation is before its video
 * end, it pushes the shared lastContextId into the overlay filter. It rewires the group's face
 * effects and posts a music trigger event only when face presence changes between frames, then
 * hands the frame on to renderDirect.
 */
package caldaren.vilo.im.gpuimagemodule.newplay.soldier;

import android.os.Message;

import caldaren.vilo.im.gpuimagemodule.face.FaceDetector;
import caldaren.vilo.im.gpuimagemodule.newplay.NewPlayMusicTriggerEvent;
import caldaren.vilo.im.gpuimagemodule.newplay.NewPlayAnimationManager2;

class PoseStateUpdater {
    final SoldierFilterGroup group;
    private boolean wasFaceVisible;

    PoseStateUpdater(SoldierFilterGroup pipeline) {
        group = pipeline;
        wasFaceVisible = false;
    }

    public void update(double currentTime, int inputTexture) {
        // Holds the animation manager's default-duration result, which decides between fixing the
        // overlay offset and only marking it.
        wasFaceVisible = NewPlayAnimationManager2.getInstance().isDefaultDuration();
        if (NewPlayAnimationManager2.getInstance().isBeforeMp4End(currentTime)) {
            if (wasFaceVisible) {
                group.overlayFilter.setLastContext(SoldierFilterGroup.lastContextId);
            } else {
                group.overlayFilter.markContext(SoldierFilterGroup.lastContextId);
            }
        }

        if (FaceDetector.getInstance().faceCount > 0) {
            // faceTracking makes this an edge trigger, so the rewiring and message 111 happen once
            // per appearance rather than on every frame.
            if (!group.faceTracking) {
                group.enableFaceEffects();
                // a face appeared
                re.vilo.framework.event.EventBus.post(new NewPlayMusicTriggerEvent(
                        Message.obtain(null, 111)
                ));
                group.faceTracking = true;
            }
        } else {
            if (group.faceTracking) {
                group.disableFaceEffects();
                // the face was lost
                re.vilo.framework.event.EventBus.post(new NewPlayMusicTriggerEvent(
                        Message.obtain(null, 112)
                ));
                group.faceTracking = false;
            }
        }

        // Reached on every frame whatever the face state, so skipping it would stop all rendering
        // of the group.
        group.renderDirect(currentTime, inputTexture);
    }

}
