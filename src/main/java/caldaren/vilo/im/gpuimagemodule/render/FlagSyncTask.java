/*
 * Collects one ready flag per input slot. When all four are set, it queues the draw, reports the
 * timestamp of the frame that completed the set, and clears the flags.
 */
package caldaren.vilo.im.gpuimagemodule.render;

class FlagSyncTask implements Runnable {
    final TextureRenderer owner;
    final int slot;
    final double time;

    FlagSyncTask(TextureRenderer renderer, int index, double timestamp) {
        this.owner = renderer;
        this.slot = index;
        this.time = timestamp;
    }

    @Override
    public void run() {
        // Any slot other than 0, 1 or 2 counts as the fourth. Example: slots 2, 0, 3, 1 arrive,
        // and the draw fires on slot 1 with its time.
        if (slot == 0) {
            owner.firstReady = true;
        } else if (slot == 1) {
            owner.secondReady = true;
        } else if (slot == 2) {
            owner.thirdReady = true;
        } else {
            owner.fourthReady = true;
        }
        if (owner.firstReady && owner.secondReady && owner.thirdReady && owner.fourthReady) {
            owner.onDestroy();
            owner.notifyFrameTime(time);
            owner.firstReady = false;
            owner.secondReady = false;
            owner.thirdReady = false;
            owner.fourthReady = false;
        }
    }
}
