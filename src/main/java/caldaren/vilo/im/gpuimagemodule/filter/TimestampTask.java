/*
 * Runs a frame on the GL thread: the filter's draw step via onDestroy comes first, then
 * notification of its targets with the timestamp.
 */
package caldaren.vilo.im.gpuimagemodule.filter;

class TimestampTask implements Runnable {
    final BaseFilter filter;
    final double timestamp;

    TimestampTask(BaseFilter filter, double timestamp) {
        this.filter = filter;
        this.timestamp = timestamp;
    }

    @Override
    public void run() {
		// Cleanup the inputs and generate the pending frames
        filter.onDestroy();
        filter.notifyFrameTime(timestamp);
    }
}
