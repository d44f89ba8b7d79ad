/*
 * Closes the current muxer file and starts a new one at the record model's video path, on the
 * message loop.
 */
package caldaren.vilo.im.takevideomodule.takeNpa;

class MuxerRestartTask implements Runnable {
    final NpaRecorder recorder;

    MuxerRestartTask(NpaRecorder recorder) {
        this.recorder = recorder;
    }

    @Override
    public void run() {
        this.recorder.muxer.stop();
        this.recorder.muxer.setFilename(this.recorder.recordModel.getVideoPath());
        this.recorder.muxer.start();
    }
}
