/*
 * Composites a StickerFilter's output on the GL thread when posted from its onDestroy. It draws
 * the input frame first as background, then type-3 layers by placeLevel from lowest to highest,
 * then type-1 layers in config order, each blended over earlier draws.
 */
package caldaren.vilo.im.gpuimagemodule.newplay.sticker3;

import android.opengl.GLES20;

import caldaren.vilo.im.gpuimagemodule.core.FramebufferCache;
import caldaren.vilo.im.gpuimagemodule.core.TextureCoords;
import caldaren.vilo.im.gpuimagemodule.filter.BaseFilter;
import caldaren.vilo.im.gpuimagemodule.newplay.common.ext.FilterExtTyp3Cfg;

class StickerDrawTask implements Runnable {
    final StickerFilter owner;

    StickerDrawTask(StickerFilter owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        GLES20.glUseProgram(owner.program);

        owner.outputFramebuffer = FramebufferCache.fetch(owner.outputSize, null, false);

        owner.outputFramebuffer.lock();
        owner.outputFramebuffer.activate();

        owner.drawQuad(BaseFilter.QUAD_VERTICES, TextureCoords.NO_ROTATION, owner.inputFramebuffer.textureId);
        // Each level scans all layers, so layers with equal levels keep config order. With no
        // type-3 layers, min exceeds max and this pass is skipped.
        for (int j = owner.minPlaceLevel; j <= owner.maxPlaceLevel; j++) {
            for (int i = 0; i < owner.textureLayers.length; i++) {
                FilterExtTyp3Cfg.Texture texture = owner.config._Textures.get(i);
                if (texture.placeLevel == j && texture.type == 3)
                    owner.drawLayer(texture, i);
            }
        }
        for (int i = 0; i < owner.textureLayers.length; i++) {
            FilterExtTyp3Cfg.Texture texture = owner.config._Textures.get(i);
            if (texture.type == 1)
                owner.drawLayer(texture, i);
        }
        // Unbinds the target, then unlocks the input framebuffer and drops the filter's reference
        // to it.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        owner.inputFramebuffer.unlock();
        owner.inputFramebuffer = null;
    }
}
