package caldaren.vilo.im.gpuimagemodule.newplay.overlay;

import caldaren.vilo.im.gpuimagemodule.filter.BaseFilter;

/**
 * Last layer of the Bodian mode of BowenBodianFilter: draws the big-head frame into a framebuffer
 * of its own before the output stage.
 */
public class OverlayFilter extends BaseFilter {
    public OverlayFilter() {
        super(VERTEX_SHADER, FRAGMENT_SHADER);
    }
}
