/*
 * Adds a StickerContent effect on top of a ShotTimeline: state snapshots carry it as textInfo,
 * filtering is skipped while inactive, and pausing recycles its bitmap.
 */
package caldaren.vilo.im.gpuimagemodule.sticker;

import caldaren.vilo.im.gpuimagemodule.extern.StickerContent;
import caldaren.vilo.im.gpuimagemodule.extern.StickerData;
import caldaren.vilo.im.gpuimagemodule.extern.StickerRenderable;

public class TrackedFilter extends ShotTimeline implements StickerRenderable {
    private StickerContent effect;
    private boolean active = true;

    public StickerContent getEffect() {
        return effect;
    }


    @Override
    public StickerData getState() {
        StickerData data = super.getState();
        if (effect != null) {
            data.textInfo = effect;
        }
        return data;
    }

    @Override
    public void applyFilter(double timestamp) {
        if (!active) {
            return;
        }
        super.applyFilter(timestamp);
    }

    @Override
    public void pause() {
        super.pause();

        // The bitmap is released only after the superclass has paused.
        if(effect != null) {
            effect.recycleBitmap();
        }
    }

    /**
     * Both superclass arguments are null.
     */
    protected TrackedFilter() {
        super(null, null);
    }
}
