/*
 * Blends incoming frames with a fixed background picture through an AlphaFilter, whose mix
 * setAlpha controls. The picture is loaded scaled to 480 by 480 and fed into slot 1 of the blend
 * filter. Incoming frames enter through targets2. While frozen, every incoming texture is replaced
 * with the first one received after freezing, which stays locked until unfreeze or stop.
 */
package caldaren.vilo.im.gpuimagemodule.newplay.thuglife;

import caldaren.vilo.im.gpuimagemodule.core.GpuFramebuffer;
import caldaren.vilo.im.gpuimagemodule.filter.AlphaFilter;
import caldaren.vilo.im.gpuimagemodule.filter.FilterGroup;
import caldaren.vilo.im.gpuimagemodule.filter.GBitmap;
import caldaren.vilo.im.gpuimagemodule.newplay.common.ext.FilterExtCfg;
import caldaren.vilo.im.gpuimagemodule.newplay.common.ext.FilterExtConstant;
import caldaren.vilo.im.gpuimagemodule.newplay.common.ext.FilterExtTyp2Cfg;
import caldaren.vilo.im.gpuimagemodule.render2.PictureInput;

import java.util.Vector;

public class TextureBackgroundFilter extends FilterGroup {
    /**
     * Texture captured while frozen. This filter holds a lock on it until it is released.
     */
    private GpuFramebuffer lastFilter;
    private boolean frozen = false;
    private FilterExtTyp2Cfg config;
    private AlphaFilter blendFilter;
    private PictureInput backgroundFilter;
    
    public TextureBackgroundFilter(FilterExtTyp2Cfg cfg) {
        config = cfg;
        blendFilter = new AlphaFilter();
        addFilter(blendFilter);
        backgroundFilter =
                new PictureInput(
                        new GBitmap(GBitmap.loadScaledBitmap(FilterExtCfg.getResource(
                                config,
                                FilterExtConstant.ThuglifeTexture.background
                                        .ordinal()),
                                480, 480)));
        backgroundFilter.start();
        backgroundFilter.addTargetAt(blendFilter, 1);
        blendFilter.setTextureCoords(new float[] { 0, 1, 1, 1, 0, 0, 1, 0 });
        targets2 = new Vector<>();
        targets2.add(blendFilter);
        nextFilter = blendFilter;
    }

    @Override
    public void renderFrame(double currentTime, int nRet){
        super.renderFrame(currentTime,nRet);
        // The frame time is passed to the background picture input after the group has rendered.
        this.backgroundFilter.notifyFrameTimeLater(currentTime);
    }

    @Override
    public void setTexture(GpuFramebuffer texture, int index) {
        // Only the first texture after freeze is kept and locked. Later textures are ignored, and
        // the kept one is passed on with the new index.
        if (frozen) {
            if (this.lastFilter == null) {
                this.lastFilter = texture;
                lastFilter.lock();
            }
            super.setTexture(this.lastFilter, index);
        }
        else {
            super.setTexture(texture, index);
        }
    }

    public void setAlpha(float alpha) {
        blendFilter.setMix(alpha);
    }

    public void freeze() {
        frozen = true;
    }

    public void unfreeze() {
        frozen = false;
        if (lastFilter != null) {
            lastFilter.unlock();
            lastFilter = null;
        }
    }

    @Override
    public void stop() {
        // Unlocks a held frozen texture before the group stops, so stopping while frozen does not
        // leave it locked.
        if (lastFilter != null) {
            lastFilter.unlock();
            lastFilter = null;
        }
        super.stop();
        if (backgroundFilter != null) {
            backgroundFilter.stop();
        }
        backgroundFilter = null;
    }
}
