/*
 * Collects arrival flags for three inputs. On the arrival that completes the set, it posts the
 * draw, reports that arrival's time and resets every flag.
 */
package caldaren.vilo.im.gpuimagemodule.blend;

class SetThirdFrameTask implements Runnable {
    final ThreeInputFilter filter;
    final int slot;
    final double time;

    SetThirdFrameTask(ThreeInputFilter filter, int slot, double time) {
        this.filter = filter;
        this.slot = slot;
        this.time = time;
    }

    @Override
    public void run() {
        // Slots 0 and 1 map to the first two inputs, and every other slot, such as 2, marks the
        // third.
        if(slot == 0) {
            filter.firstReady = true;
        } else if(slot == 1) {
            filter.secondReady = true;
        } else {
            filter.thirdReady = true;
        }

        // Example: slots arrive as 2, 0, 1 with times 5, 6, 7; only the last arrival completes the
        // set, so time 7 is reported.
        if(filter.firstReady && filter.secondReady && filter.thirdReady) {
            filter.onDestroy();
            filter.notifyFrameTime(time);

            filter.firstReady = false;
            filter.secondReady = false;
            filter.thirdReady = false;
        }
    }
}
