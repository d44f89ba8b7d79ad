package caldaren.vilo.im.gpuimagemodule.render;

import caldaren.vilo.im.gpuimagemodule.filter.BaseFilter;

/**
 * Copies the current video frame into a framebuffer of its own, so a group can hand the same
 * frame to several later stages while the input framebuffer goes back to the cache.
 */
public class VideoSource extends BaseFilter {
    public VideoSource() {
        super(VERTEX_SHADER, FRAGMENT_SHADER);
    }
}
