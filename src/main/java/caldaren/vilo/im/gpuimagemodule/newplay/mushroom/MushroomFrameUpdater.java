/*
 * Runs before every frame of the group. While the animation manager reports the video has not
 * ended, it hands the group's saved time to mushroomFilter. It fixes that time when
 * isDefaultDuration is true and otherwise only queues it as a pending resume. Then it renders the
 * group.
 */
package caldaren.vilo.im.gpuimagemodule.newplay.mushroom;

import caldaren.vilo.im.gpuimagemodule.newplay.NewPlayAnimationManager2;

class MushroomFrameUpdater {
    private boolean faceDetected;
    final MushroomPlayFilter owner2;

    MushroomFrameUpdater(MushroomPlayFilter owner2) {
        this.owner2 = owner2;
        faceDetected = false;
    }

    public void onFrame(double timestamp, int frameIndex) {
        faceDetected = NewPlayAnimationManager2.getInstance().isDefaultDuration();
        {
            boolean loopVideos = NewPlayAnimationManager2.getInstance().isBeforeMp4End(timestamp);
            if (loopVideos) {
                if (faceDetected) {
                    owner2.mushroomFilter.setLastContext(MushroomPlayFilter.lastContext);
                } else {
                    owner2.mushroomFilter.setPendingContext(MushroomPlayFilter.lastContext);
                }
            }
        }

        owner2.renderDirect(timestamp, frameIndex);

    }
}
