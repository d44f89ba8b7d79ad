/*
 * Writes one frame to the muxer on the message loop, then releases the reference handleVideoFrame
 * took and decrements pendingWrites so frame dropping can ease.
 */
package caldaren.vilo.im.takevideomodule.takeNpa;

class WriteFrameTask implements Runnable {
    final NpaRecorder recorder;
    final RecordedFrame frame;
    final boolean forceKeyFrame;

    WriteFrameTask(NpaRecorder recorder, RecordedFrame frame, boolean forceKeyFrame) {
        this.recorder = recorder;
        this.frame = frame;
        this.forceKeyFrame = forceKeyFrame;
    }

    @Override
    public void run() {
        // The length is width*height*3/2 bytes (460800 for 640x480), and the timestamp is relative
        // to the recording's first frame.
        this.recorder.muxer.writeVideoFrame(null,
                this.frame.width * this.frame.height * 3 / 2, 0,
                this.frame.timestamp - this.recorder.firstTimestamp,
                this.frame.cameraState, this.frame.data.getHandle(),
                this.forceKeyFrame ? 1 : 0,
                this.recorder.recordModel.cameraDirection == 2);
        this.frame.data.Unref();
        this.recorder.pendingWrites.decrementAndGet();
    }
}
