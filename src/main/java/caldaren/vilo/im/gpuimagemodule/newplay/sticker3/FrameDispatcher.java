/*
 * Before each frame reaches the chain, pushes FilterChain.lastContext into the sticker filter
 * while the animation manager reports the frame is before the MP4 end, using setLastContext when
 * the default duration applies and setLastContextSynced otherwise; the frame is always forwarded.
 */
package caldaren.vilo.im.gpuimagemodule.newplay.sticker3;

import caldaren.vilo.im.gpuimagemodule.newplay.NewPlayAnimationManager2;

class FrameDispatcher {
    final FilterChain owner;
    private boolean faceFlag;
    FrameDispatcher(FilterChain owner){
        this.owner = owner;
        faceFlag = false;
    }
    public void onFrame(double timestamp, int textureId) {
        faceFlag = NewPlayAnimationManager2.getInstance().isDefaultDuration();
        if(NewPlayAnimationManager2.getInstance().isBeforeMp4End(timestamp)) {

            if(faceFlag){
                owner.playerFilter.setLastContext(FilterChain.lastContext);
            }else{
                owner.playerFilter.setLastContextSynced(FilterChain.lastContext);
            }
        }
        owner.passFrame(timestamp, textureId);
    }
}
