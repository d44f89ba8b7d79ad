/*
 * Records that input 0 or input 1 has a new frame and, once both have arrived, requests the draw
 * and reports the frame time.
 */
package caldaren.vilo.im.gpuimagemodule.blend;

class SetSecondFrameTask implements Runnable {
    final TwoInputFilter filter;
    final int slot;
    final double time;

     SetSecondFrameTask(TwoInputFilter filter, int slot, double time) {
        this.filter = filter;
        this.slot = slot;
        this.time = time;
    }

    @Override
    public void run() {
        // Any slot other than 0 counts as the second input, and a repeated slot only sets the same
        // flag again.
        if(slot == 0) {
            filter.firstReady = true;
        } else {
            filter.secondReady = true;
        }

        if(filter.firstReady && filter.secondReady) {
            filter.onDestroy();
            filter.notifyFrameTime(time);
            filter.firstReady = false;
            filter.secondReady = false;
        }
    }
}
