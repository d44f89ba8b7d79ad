/*
 * Runs before each render of ColorfulTieTieFilter. While the animation manager reports its default
 * duration, it pins the combine filter's forced timestamp to the shared saved phase, then renders
 * the group.
 */
package caldaren.vilo.im.gpuimagemodule.newplay.bighead.colorful;

import caldaren.vilo.im.gpuimagemodule.newplay.NewPlayAnimationManager2;

class ColorfulTrackingStateHandler {

    final ColorfulTieTieFilter owner;

    boolean isSwitching;
    boolean isPaused;

    private boolean pendingFlag;
    private boolean isFrozen;
    private boolean faceFound;

    ColorfulTrackingStateHandler(ColorfulTieTieFilter target) {
        this.owner = target;
        this.isSwitching = false;
        this.isPaused = false;

        this.pendingFlag = false;
        this.isFrozen = false;
        this.faceFound = false;
    }

    public void onFrame(double timestamp, int textureId) {
        faceFound = NewPlayAnimationManager2.getInstance().isDefaultDuration();
        if (faceFound) {
            // A saved value of 0 is not above zero, so live timestamps still choose the color.
            owner.colorfulFilter.forcedTimestamp =  ColorfulTieTieFilter.savedTimestamp;
        }
        owner.renderDirect(timestamp, textureId);
    }
}
