/*
 * Deletes the mask texture on the GL thread when the filter is stopped, so the next update creates
 * it again.
 */
package caldaren.vilo.im.gpuimagemodule.filter;

class BackgroundSegmentReleaseTask implements Runnable {
    final BackgroundSegmentFilter filter;

    BackgroundSegmentReleaseTask(BackgroundSegmentFilter filter) {
        this.filter = filter;
    }

    @Override
    public void run() {
        filter.deleteMaskTexture();
    }
}
