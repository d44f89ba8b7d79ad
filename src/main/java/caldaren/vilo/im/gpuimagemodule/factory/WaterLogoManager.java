/*
 * Places a watermark logo over the rendered video. The inherited filter feeds blendFilter.
 * setLogoItem builds a ShotTimeline with one TextureSprite that holds the logo at a fixed
 * placement from time 0 to 3600 past the video length. setSourceSize later rescales the box for
 * the frame's aspect ratio. videoLength is read from the renderer only if that renderer is ready
 * when passed to setRenderer, so until then it stays 0. Visibility changes are posted as
 * ToggleTask runs.
 */
package caldaren.vilo.im.gpuimagemodule.factory;

import caldaren.vilo.im.gpuimagemodule.core.GlThreadRunner;
import caldaren.vilo.im.gpuimagemodule.extern.CropRect;
import caldaren.vilo.im.gpuimagemodule.extern.GlLog;
import caldaren.vilo.im.gpuimagemodule.extern.GpuSize;
import caldaren.vilo.im.gpuimagemodule.extern.StickerContent;
import caldaren.vilo.im.gpuimagemodule.extern.StickerPositionState;
import caldaren.vilo.im.gpuimagemodule.filter.BaseFilter;
import caldaren.vilo.im.gpuimagemodule.sticker.ShotTimeline;
import caldaren.vilo.im.gpuimagemodule.sticker.TextureSprite;
import caldaren.vilo.im.tietiedatamodule.db.bean.TieTieItem2;

import java.util.Vector;

public class WaterLogoManager extends RendererHolder {

    ShotTimeline logoGroup = null;
    private BaseFilter blendFilter = new BaseFilter();
    private double videoLength;
    private StickerPositionState logoPlacement = null;

    boolean ready = false;

    public WaterLogoManager() {

        filter.addTarget(blendFilter);
        // The logo starts hidden by posting a false toggle.
        setLogoVisible(false);

    }

    @Override
    public void setRenderer(FilmResource renderer) {
        this.renderer = renderer;
        if (this.renderer != null && this.renderer.isReady()) {
            this.videoLength = renderer.getVideoInfo().getVideoLength();
        }
    }

    public void setLogoItem(TieTieItem2 item, StickerContent content, StickerPositionState state) {

        // The old timeline is detached from filter and destroyed first. With a null item or
        // content no new one is built, yet visibility is still set to true below.
        if (logoGroup != null) {
            filter.removeTarget(logoGroup);
            logoGroup.destroy();

            logoGroup = null;
        }

        TextureSprite filterSet = null;
        if (item != null && content != null) {
            filterSet = content != null ? FilterSetFactory.createFilterSetWithLogo(item, content) : FilterSetFactory.createFilterSet(item);

            // the same position from the start until well past the end of the video
            logoPlacement = new StickerPositionState(state);
            StickerPositionState startKeyframe = new StickerPositionState(logoPlacement);
            startKeyframe.timestamp = 0;
            StickerPositionState endKeyframe = new StickerPositionState(startKeyframe);
            // The end keyframe sits well past the video, so the position never changes during
            // playback: with a videoLength of 12.5 it lands at 3612.5.
            endKeyframe.timestamp = videoLength + 3600;
            Vector<StickerPositionState> group = new Vector<>();
            group.add(startKeyframe);
            group.add(endKeyframe);

            logoGroup = new ShotTimeline(group, filterSet);
            logoGroup.setLooping(false);
        }
        setLogoVisible(true);

    }

    public void setSourceSize(GpuSize size) {
        // Does nothing until setLogoItem has set both the placement and the timeline.
        if (logoPlacement != null && logoGroup != null) {
            float tempSx = logoPlacement.boxBounds.width;
            float tempSy = logoPlacement.boxBounds.height;
            if (size != null)
                if (size.width > size.height) {
                    tempSx = tempSx * 1f / ((size.width * 1f) / (size.height * 1f));
                } else {
                    tempSy = tempSy * 1f / ((size.height * 1f) / (size.width * 1f));
                }
            // The y position is 1 minus the height, so a height of 0.3 gives y = 0.7; x is fixed
            // at -1.
            float tempY = 1 - tempSy;
            // The first keyframe starts at zero and keeps the stored placement's angle.
            StickerPositionState newPosition = new StickerPositionState(logoPlacement.active, 0, new CropRect(-1, tempY, tempSx, tempSy), logoPlacement.angle);
            StickerPositionState endKeyframe = new StickerPositionState(newPosition);
            endKeyframe.timestamp = videoLength + 3600;
            Vector<StickerPositionState> group = new Vector<>();
            group.add(newPosition);
            group.add(endKeyframe);
            // The new keyframes replace those of the existing timeline rather than building a new
            // one, and they end at videoLength + 3600 as in setLogoItem.
            logoGroup.setKeyframes(group);
        }

    }

    public void setLogoVisible(boolean visible) {
        GlLog.logInfo("water logo " + visible);
        // The change is applied by ToggleTask on the GL thread, so it takes effect only when that
        // task runs.
        GlThreadRunner.post(new ToggleTask(this, visible));
    }

    @Override
    public void clearRenderer() {
        super.clearRenderer();
    }
}
