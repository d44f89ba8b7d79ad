package caldaren.vilo.im.editmodule.gpu;

import caldaren.vilo.im.editmodule.sticker.ScenarioSticker;
import caldaren.vilo.im.gpuimagemodule.extern.StickerComponent;

/**
 * Links a sticker to its renderer. renderer stays null and enabled stays false until a caller
 * assigns them.
 */
public class StickerRenderController {

    protected final String tag = "RenderStickerController";
    private ScenarioSticker sticker;
    public StickerComponent renderer;

    public boolean enabled = false;

    public StickerRenderController(ScenarioSticker sticker) {
        this.sticker = sticker;
    }

}
