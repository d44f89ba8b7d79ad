/*
 * Deletes the mask texture on the GL thread, where GL calls must run.
 */
package caldaren.vilo.im.gpuimagemodule.filter;

class HeadSegmentReleaseTask implements Runnable {

    final HeadSegmentFilter owner;

    HeadSegmentReleaseTask(HeadSegmentFilter owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.releaseMask();
    }

}
