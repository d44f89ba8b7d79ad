/*
 * Carries a FaceDetector and the STMode chosen at post time, and hands that mode to applyMode when
 * the runner executes it.
 */
package caldaren.vilo.im.gpuimagemodule.face;

class ModeSwitchTask implements Runnable {
    final FaceDetector detector;
    final FaceDetector.STMode mode;

    ModeSwitchTask(FaceDetector face, FaceDetector.STMode mode) {
        this.detector = face;
        this.mode = mode;
    }

    @Override public void run() {
        detector.applyMode(mode);
     }
}
