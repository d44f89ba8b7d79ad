/*
 * Runs once the manager's start offset has passed. If the detector reports no face, it clears
 * isAnimationStarted so updateAnimation can start again; otherwise it posts the start event.
 */
package caldaren.vilo.im.gpuimagemodule.newplay;

import caldaren.vilo.im.gpuimagemodule.face.FaceDetector;

import java.util.TimerTask;

class StartAnimationTimerTask extends TimerTask {
    final NewPlayAnimationManager manager;

    StartAnimationTimerTask(NewPlayAnimationManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        if (FaceDetector.getInstance().faceCount <= 0) {
            this.manager.isAnimationStarted = false;
        } else {
            this.manager.sendStartEvent();
        }

    }
}
