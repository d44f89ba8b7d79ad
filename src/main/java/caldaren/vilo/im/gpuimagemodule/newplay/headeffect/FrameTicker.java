/*
 * Runs each frame of a HeadEffectFilter: it first hands the owner's shared context time to the
 * overlay, then renders the group.
 */
package caldaren.vilo.im.gpuimagemodule.newplay.headeffect;

import caldaren.vilo.im.gpuimagemodule.newplay.NewPlayAnimationManager2;

class FrameTicker {

    final HeadEffectFilter owner;

    private boolean useLastContext;
    FrameTicker(HeadEffectFilter owner) {
        this.owner = owner;
        useLastContext = false;
    }

    // Hands the stored context time to the overlay before the frame is rendered
    public void update(double time, int frameIndex) {
        // Picks the handoff for each frame. With the default duration, the overlay freezes on this
        // time; otherwise the time only shifts the overlay's start when its clock restarts.
        useLastContext = NewPlayAnimationManager2.getInstance().isDefaultDuration();
        if(NewPlayAnimationManager2.getInstance().isBeforeMp4End(time)){
            if(useLastContext) {
                owner.overlayFilter.setLastContext(owner.lastContext);
            }else{
                owner.overlayFilter.setLastContextPending(owner.lastContext);
            }
        }
        owner.updateSuper(time,frameIndex);
    }

}
