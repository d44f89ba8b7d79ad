/*
 * Acts as the per-frame hook for VortexFilterGroup. While the animation manager reports the
 * default duration, it pins the group's sticker filter to the shared static context. It then
 * always lets the group render.
 */
package caldaren.vilo.im.gpuimagemodule.newplay.facesticker;

import caldaren.vilo.im.gpuimagemodule.newplay.NewPlayAnimationManager2;

class VortexUpdateHelper
{
    final VortexFilterGroup owner;
    boolean pending;
    boolean enabled;
    private boolean pendingReset;
    private boolean lastFlag;
    private boolean faceDetected;

    VortexUpdateHelper(final VortexFilterGroup ownerGroup)
    {
        owner = ownerGroup;
        pending = false;
        enabled = false;
        pendingReset = false;
        lastFlag = false;
        faceDetected = false;
    }

    public void onFrame(final double frameTime, final int frameIndex)
    {
        // The manager is queried on every frame, so pinning follows its state frame by frame.
        faceDetected = NewPlayAnimationManager2.getInstance().isDefaultDuration();

        if (faceDetected) {
            owner.vortexFilter.setLastContext(VortexFilterGroup.lastContext);
        }

        owner.processFrame(frameTime, frameIndex);
    }
}
