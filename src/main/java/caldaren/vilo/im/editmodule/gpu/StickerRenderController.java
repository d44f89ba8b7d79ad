package caldaren.vilo.im.editmodule.gpu;

import android.view.View;

import caldaren.vilo.im.editmodule.sticker.ScenarioSticker;
import caldaren.vilo.im.gpuimagemodule.extern.CropRect;
import caldaren.vilo.im.gpuimagemodule.extern.GPUImageController;
import caldaren.vilo.im.gpuimagemodule.extern.GpuSize;
import caldaren.vilo.im.gpuimagemodule.extern.StickerComponent;
import caldaren.vilo.im.gpuimagemodule.extern.StickerPositionState;
import caldaren.vilo.im.gpuimagemodule.sticker.ShotTimeline;

/**
 * Links a sticker to its renderer. renderer stays null and enabled stays false until a caller
 * assigns them; save hands the sticker's place to the renderer.
 */
public class StickerRenderController {

    protected final String tag = "RenderStickerController";
    private ScenarioSticker sticker;
    public StickerComponent renderer;

    public boolean enabled = false;

    public StickerRenderController(ScenarioSticker sticker) {
        this.sticker = sticker;
    }

    /**
     * Gives the renderer the content's place on the sticker layer, as one placement for the whole
     * film in the renderer's coordinates (-1 to 1 across the layer) at the sticker's rotation.
     */
    public void save(View content) {
        View layer = (View) sticker.getParent();
        float left = 0, top = 0;
        for (View view = content; view != layer; view = (View) view.getParent()) {
            left += view.getX();
            top += view.getY();
        }
        CropRect box = new CropRect(left * 2 / layer.getWidth() - 1, top * 2 / layer.getHeight() - 1,
                content.getWidth() * 2f / layer.getWidth(), content.getHeight() * 2f / layer.getHeight());
        StickerPositionState state = new StickerPositionState(true, 0, box, Math.toRadians(sticker.getRotation()));
        state.viewSize = new GpuSize(layer.getWidth(), layer.getHeight());
        ((ShotTimeline) renderer).select(GPUImageController.getFilm(), null, state, true, 0);
    }

}
