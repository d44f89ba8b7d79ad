/*
 * Drives SmileFilterWrapper's per-frame switching between a simple pipeline and a full filter
 * pipeline, using NewPlayAnimationManager2's timing. Outside the MP4 window it resets any
 * triggered pipeline and may capture the overlay's output buffer once. Inside the window it reacts
 * to animation states 1 to 4. Every path through onFrame draws the frame exactly once via
 * drawFrameSuper.
 */
package caldaren.vilo.im.gpuimagemodule.newplay.sticker;

import caldaren.vilo.im.gpuimagemodule.newplay.NewPlayAnimationManager2;

class TrackingStateHandler {

    final SmileFilterWrapper handler;
    boolean wasFaceActive;
    boolean isTriggered;
    boolean pendingFlag;
    private boolean faceFound;

    TrackingStateHandler(SmileFilterWrapper target) {
        this.handler = target;
        this.wasFaceActive = false;
        this.isTriggered = false;
        this.pendingFlag = false;
        this.faceFound = false;
    }

    public void onFrame(double timestamp,int textureID) {
        faceFound = NewPlayAnimationManager2.getInstance().isBeforeMp4End(timestamp);
        if(!faceFound) {
            // Leaving the MP4 window drops a triggered full pipeline back to the simple one.
            if(isTriggered){
                isTriggered = false;
                handler.createSimplePipe(timestamp);
            }
            // Captures at most one overlay output buffer. The lock keeps it alive until state 3
            // hands it back to the overlay.
            if (wasFaceActive && NewPlayAnimationManager2.getInstance().currentlyAnimating && NewPlayAnimationManager2.getInstance().frameBuffers.size()<1) {
                handler.overlayFilter.outputBuffer.lock();
                NewPlayAnimationManager2.getInstance().frameBuffers.add(handler.overlayFilter.outputBuffer);
            }
            boolean wasPending = this.pendingFlag;
            // A non-short-circuit & on booleans gives the same result as && here.
            boolean justInitialized = wasPending & !wasFaceActive;

            if (justInitialized) {
                NewPlayAnimationManager2.getInstance().logFaceInfo();
                wasFaceActive = true;
                handler.createFullFilterPipe(timestamp);
            }

            // Active face state without a pending flag returns to the simple pipeline.
            if (!pendingFlag && wasFaceActive) {
                wasFaceActive = false;
                handler.createSimplePipe(timestamp);
            }
            handler.drawFrameSuper(timestamp, textureID);
        } else {
            // Seconds to milliseconds, for example 1.25 becomes 1250.
            int animState = NewPlayAnimationManager2.getInstance().computeAnimState((long) (timestamp * 1000));
            if (wasFaceActive) {
                wasFaceActive = false;
                handler.createSimplePipe(timestamp);
            }
            // == binds tighter than &, so this reads as not-triggered and state 3. It restores the
            // captured buffer, face info and animation time when a buffer exists.
            if (!isTriggered & animState == 3) {
                isTriggered = true;
                handler.createFullFilterPipe(timestamp);
                if (NewPlayAnimationManager2.getInstance().frameBuffers.size() > 0) {
                    handler.overlayFilter.tempBuffer = NewPlayAnimationManager2.getInstance().frameBuffers.get(0);
                    // Locked again because the overlay now holds its own reference alongside the
                    // manager's list.
                    handler.overlayFilter.tempBuffer.lock();
                    handler.overlayFilter.faceInfo = NewPlayAnimationManager2.getInstance().lastFaceInfo;
                    handler.overlayFilter.setLastContext(NewPlayAnimationManager2.getInstance().lastCurrentlyAnimTime);
                }
                handler.drawFrameSuper(timestamp, textureID);
            } else if (!isTriggered & animState == 1) {

                isTriggered = true;
                handler.createFullFilterPipe(timestamp);
                handler.drawFrameSuper(timestamp, textureID);
            } else if (animState == 2 &&(isTriggered )) {
                handler.drawFrameSuper(timestamp, textureID);
                isTriggered = false;
                handler.createSimplePipe(timestamp);
            } else if(animState == 4 && isTriggered){
                isTriggered = false;
                handler.createSimplePipe(timestamp);
                handler.drawFrameSuper(timestamp, textureID);
            }
            else {
                handler.drawFrameSuper(timestamp, textureID);
            }
        }
    }
}
